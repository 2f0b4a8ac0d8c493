/*
 * Parses a JSON string into four public fields read from the keys proposalName, proposalPhone,
 * idNumber and accountNumber.
 */
package com.baidu.ecom.paymodule.quickpay.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class NuomiOpenShop {
    public String name;
    public String phone;
    public String idNo;
    public String accountNo;

    public NuomiOpenShop(String jsonString) {
        try {
            // optString does not throw for a missing key. Text that is not a JSON object throws
            // here, which leaves all four fields null after the stack trace is printed.
            JSONObject json = new JSONObject(jsonString);
            name = json.optString("proposalName");
            phone = json.optString("proposalPhone");
            idNo = json.optString("idNumber");
            accountNo = json.optString("accountNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
