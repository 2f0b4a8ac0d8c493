/*
 * Collects one page's monitoring data and turns it into reportable maps of JSON strings.
 * sendRequest stamps each request's start time in requestTimeMap; addHttp removes that stamp,
 * stores the response, and records requestFinished once no stamps remain. checkPageLanded reads
 * those two fields to decide whether the page finished loading, and getUnFinishedRequest reports
 * the stamps still left. Every collection is created lazily on first add and set back to null by
 * reset, so readers treat null and empty alike.
 */
package com.baidu.bainuo.component.provider.monitor.models;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.provider.monitor.PageLandedMonitor;
import com.baidu.bainuo.component.provider.monitor.PageLandesStatus;
import com.baidu.tuan.core.dataservice.StringInputStream;
import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.util.Log;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.utils.URLEncodedUtils;
import com.google.gson.Gson;
import org.json.JSONObject;

public class StatisticsData {

    private static final String TAG = "---StatisticsData---";
    /**
     * JSON inputs given by addHttpInputParams; whether this is empty picks the rule
     * checkPageLanded uses.
     */
    private LinkedList<JSONObject> httpInputParamsList;

    /**
     * Answered requests keyed by request object; a value may be null, and parseHttpData then drops
     * that entry.
     */
    private Map<MApiRequest, MApiResponse> responseDataMap;

    private LinkedList<String> consoleErrorList;

    private LinkedList<JSInterfaceData> interfaceDataList;

    private String pageParams;

    /**
     * Start time of each request that was sent but not yet answered; entries leave through
     * addHttp.
     */
    private Map<MApiRequest, Long> requestTimeMap;

    /**
     * Time the pending set last became empty in addHttp; -1 until then and after reset.
     */
    private long requestFinished = -1;

    /**
     * Builds one HttpData per entry, or returns null when none could be built; a failure for one
     * entry, such as a null response or a result that is not a String, is logged and only that
     * entry is skipped.
     */
    private static LinkedList<HttpData> parseHttpData(Map<MApiRequest, MApiResponse> dataMap) {
        LinkedList<HttpData> res = null;
        if (dataMap != null) {
            final int size = dataMap.size();
            if (size > 0) {
                final Set<Map.Entry<MApiRequest, MApiResponse>> entrySet = dataMap.entrySet();
                for (Map.Entry<MApiRequest, MApiResponse> entry : entrySet) {
                    if (entry != null) {
                        try {
                            RequestData requestData = new RequestData();
                            parseRequestData(entry.getKey(), requestData);

                            HttpData httpData = new HttpData();
                            httpData.request = requestData;

                            MApiResponse response = entry.getValue();
                            Object result = response.result();
                            httpData.code = response.statusCode();
                            // A parsed result wins over raw bytes, and raw bytes are decoded with
                            // the platform default charset.
                            if (result != null) {
                                httpData.response = ((String)result).trim();
                            } else {
                                byte[] rawData = response.rawData();
                                if (rawData != null) {
                                    httpData.response = new String(rawData);
                                }
                            }

                            if (res == null) {
                                res = new LinkedList<HttpData>();
                            }
                            res.add(httpData);
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * Generic over RequestData so the same filling serves plain requests and
     * UnFinishedReuqestData. Only POST requests get a postbody: form streams become url-encoded
     * pairs, string streams use toString, and any other stream leaves it null.
     */
    private static <T extends RequestData> void parseRequestData(MApiRequest apiRequest, T requestData) {
        requestData.url = apiRequest.url();

        if ("POST".equals(apiRequest.method())) {
            InputStream is = apiRequest.input();
            if (is != null) {
                String str = null;
                if (is instanceof FormInputStream) {
                    FormInputStream fis = (FormInputStream) is;
                    str = URLEncodedUtils.format(fis.form(), "UTF-8");
                } else if (is instanceof StringInputStream) {
                    str = is.toString();
                }

                try {
                    if(!TextUtils.isEmpty(str)) {
                        // The body is URL-encoded once more and then capped at 3072 chars; the
                        // form a=1, b=2 becomes a=1&b=2 and then a%3D1%26b%3D2.
                        str = URLEncoder.encode(str, "UTF-8");
                        if(str.length() > 3072) {
                            str = str.substring(0, 3072);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestData.postbody = str;
            }
        }
    }

    public void addConsoleError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if(consoleErrorList == null) {
                consoleErrorList = new LinkedList<String>();
            }

            consoleErrorList.add(msg);
        }
    }

    public void addHttp(MApiRequest apiRequest, MApiResponse data) {
        if (apiRequest != null) {
            // Removing before the size check lets the last outstanding answer stamp
            // requestFinished: after sendRequest(A) and sendRequest(B), addHttp(A) leaves B
            // pending, and addHttp(B) empties the map and sets the time. When sendRequest was
            // never called, each addHttp stamps it.
            if(requestTimeMap != null) requestTimeMap.remove(apiRequest);
            if (responseDataMap == null) {
                responseDataMap = new ArrayMap<MApiRequest, MApiResponse>();
            }

            responseDataMap.put(apiRequest, data);
            if(requestTimeMap == null || requestTimeMap.size() == 0) requestFinished = System.currentTimeMillis();
        }
    }

    public void addHttpInputParams(JSONObject inputParams) {
        if (inputParams != null) {
            if (httpInputParamsList == null) {
                httpInputParamsList = new LinkedList<JSONObject>();
            }

            httpInputParamsList.add(inputParams);
        }
    }

    /**
     * Returns the new record so the caller can attach the response later through setResponse;
     * returns null and records nothing when service or action is empty.
     */
    public JSInterfaceData addInvokedAction(String service, String action, JSONObject params) {
        JSInterfaceData res = null;
        if(!TextUtils.isEmpty(service) && !TextUtils.isEmpty(action)) {
            if(interfaceDataList == null) {
                interfaceDataList = new LinkedList<JSInterfaceData>();
            }

            res = new JSInterfaceData(service, action, params);
            interfaceDataList.add(res);
         }

        return res;
    }

    /**
     * A start time of zero or less gives PAGE_ERROR_UNKNOWN. With no HTTP inputs the decision goes
     * to PageLandedMonitor; otherwise the page counts as landed if nothing is pending or the
     * pending set last emptied at most 3000 ms ago, so 2500 ms back gives success, 3500 ms back
     * gives timeout, and a requestFinished still at -1 gives timeout.
     */
    public PageLandesStatus checkPageLanded(long startTime) {
        if(startTime <= 0) {
            return PageLandesStatus.PAGE_ERROR_UNKNOWN;
        } else {
            long now = System.currentTimeMillis();
            if (httpInputParamsList == null || httpInputParamsList.size() <= 0) {
                return PageLandedMonitor.isLanded(startTime);
            } else if ((requestTimeMap == null || requestTimeMap.size() <= 0) || now - requestFinished <= 3000) {
                return PageLandesStatus.PAGE_LANDED_SUC;
            } else {
                return PageLandesStatus.PAGE_ERROR_TIMEOUT;
            }
        }
    }

    /**
     * Reduced note with only the JS actions and page params; keys are omitted when their source is
     * null or empty, and values are JSON strings rather than nested objects.
     */
    public Map<String, Object> getBNJSNote() {
        Map<String, Object> note = new ArrayMap<String, Object>();

        if (interfaceDataList != null && interfaceDataList.size() > 0) {
            note.put("actions", new Gson().toJson(interfaceDataList));
        }

        if (!TextUtils.isEmpty(pageParams)) {
            note.put("pageParams", pageParams);
        }

        return note;
    }

    /**
     * Full note with httpInputs, consoleErrors, actions, httpDatas and pageParams, each added only
     * when it has content; httpDatas is also omitted when parseHttpData skips every entry.
     */
    public Map<String, Object> getNote() {
        Map<String, Object> note = new ArrayMap<String, Object>();
        Gson gson = new Gson();

        if (httpInputParamsList != null && httpInputParamsList.size() > 0) {
            note.put("httpInputs", gson.toJson(httpInputParamsList));
        }

        if (consoleErrorList != null && consoleErrorList.size() > 0) {
            note.put("consoleErrors", gson.toJson(consoleErrorList));
        }

        if (interfaceDataList != null && interfaceDataList.size() > 0) {
            note.put("actions", gson.toJson(interfaceDataList));
        }

        if (responseDataMap != null && responseDataMap.size() > 0) {
            LinkedList<HttpData> responseList = parseHttpData(responseDataMap);
            if (responseList != null && responseList.size() > 0) {
                note.put("httpDatas", gson.toJson(responseList));
            }
        }

        if (!TextUtils.isEmpty(pageParams)) {
            note.put("pageParams", pageParams);
        }

        return note;
    }

    /**
     * Returns null when nothing is pending, otherwise a JSON array of each pending request's url,
     * postbody, start and wait, with wait measured from one shared now; a request stamped at 1000
     * and read at 5200 gets wait 4200.
     */
    public String getUnFinishedRequest() {
        if(requestTimeMap == null || requestTimeMap.size() <= 0) {
            return null;
        } else {
            LinkedList<UnFinishedReuqestData> unFinished = new LinkedList<UnFinishedReuqestData>();
            long now = System.currentTimeMillis();
            Set<Map.Entry<MApiRequest, Long>> entrySet = requestTimeMap.entrySet();
            Iterator iter = entrySet.iterator();
            while(iter.hasNext()) {
                Map.Entry<MApiRequest, Long> entry = (Map.Entry<MApiRequest, Long>) iter.next();
                MApiRequest key = entry.getKey();
                UnFinishedReuqestData reuqestData = new UnFinishedReuqestData();
                parseRequestData(key, reuqestData);
                reuqestData.start = requestTimeMap.get(key);
                reuqestData.wait = now - reuqestData.start;
                unFinished.add(reuqestData);
            }

            return new Gson().toJson(unFinished);
        }
    }

    /**
     * Clears all collected data and the finish stamp but keeps pageParams.
     */
    public void reset() {
        httpInputParamsList = null;
        responseDataMap = null;
        consoleErrorList = null;
        interfaceDataList = null;
        requestTimeMap = null;
        requestFinished = -1;
    }

    public void sendRequest(MApiRequest apiRequest) {
        if(requestTimeMap == null) {
            requestTimeMap = new ArrayMap<MApiRequest, Long>();
        }

         // Sending the same request object again replaces its start time.
         requestTimeMap.put(apiRequest, System.currentTimeMillis());
    }

    public void setPageParams(String params) {
        pageParams = params;
    }
}
