/*
 * Turns contact data into one comma-joined string of names and sends it as a "slot.start" event
 * through an EventManager created for "slot". uploadContactsData builds the string, and uploadData
 * wraps it in JSON and sends it.
 */
package com.baidu.nuomivoicerecognition.android;

import android.content.Context;

import com.baidu.nuomispeech.EventListener;
import com.baidu.nuomispeech.EventManager;
import com.baidu.nuomispeech.EventManagerFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploader {
    private Context mContext;

    private final static String TAG = "DataUploader";

    public DataUploader(Context context) {
        mContext = context;
    }


    public void setApiKey(final String clientId,
            final String clientSecret) {
    }

    /**
     * Creates a new EventManager on each call and sends a JSON object with "name" and "words"
     * keys, with no binary payload (null data, offset and length 0).
     */
    private void uploadData(String name, String words) {
        EventManager mEventManager = EventManagerFactory.create(mContext, "slot");
        mEventManager.registerListener(new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                if ("slot.finish".equals(name)) {
                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("words", words);
        JSONObject json = new JSONObject(map);
        mEventManager.send("slot.start", json.toString(), null, 0, 0);
    }

    /**
     * Bytes must be a UTF-8 JSON array of objects that each have "name", or JSONException is
     * thrown; [{"name":"Ann"},{"name":"Bo"}] sends "Ann,Bo," with a trailing comma.
     */
    public void uploadContactsData(byte[] contactsData) throws JSONException,
            UnsupportedEncodingException {
        String str = new String(contactsData, "UTF-8");
        JSONArray array = new JSONArray(str);
        StringBuilder builder = new StringBuilder();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            builder.append(array.getJSONObject(i).get("name")).append(",");
        }
        uploadData("contacts", builder.toString());
    }
}
