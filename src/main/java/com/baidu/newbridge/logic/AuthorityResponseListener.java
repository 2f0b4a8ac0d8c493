/*
 * Turns the authority response into two switches on the browse visitor logic, turning off
 * reception when the server marks the resource "reception" with scope -1. It only ever clears the
 * flags and never sets them back to true.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.requests.GetAuthorityRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class AuthorityResponseListener implements IResponseListener {
    /**
     * The logic whose receptionEnabled and receptionAvailable flags this listener clears.
     */
    final BrowseVisitorLogic logic;

    AuthorityResponseListener(BrowseVisitorLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        try {
            // Any other response type, or a null one, leaves both flags as they are.
            if ((response != null) && (response instanceof GetAuthorityRequest.GetAuthorityResponse)) {
                GetAuthorityRequest.GetAuthorityResponse resp = (GetAuthorityRequest.GetAuthorityResponse) response;
                for (GetAuthorityRequest.GetAuthorityResponse.Data data : resp.data) {
                    // Every matching entry clears both flags, and entries for other resources are
                    // ignored. Any exception thrown while reading the data, for example from a
                    // null data array, is caught and dropped, so the flags keep the values set
                    // before the failure.
                    if (("reception".equals(data.resourceId)) && (-1 == data.scope)) {
                        logic.receptionEnabled = false;
                        logic.receptionAvailable = false;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
