package com.baidu.nuomispeech;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the recognition server's answer: {"err_no":0, "result":{"word":[...]}} is final,
 * {"err_no":0, "temp_result":{"word":[...]}} is running; an answer with neither only acknowledges
 * audio. A non-zero err_no throws with the server's error text.
 */
public class Parser {

    public Results.Result parse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        int errNo = json.optInt("err_no", 0);
        if (errNo != 0) {
            throw new Exception("#4, Server side errors. err_no " + errNo + ", " + json.optString("err_msg"));
        }
        if (json.has("temp_result")) {
            return new Results.RunningResult(words(json.getJSONObject("temp_result")));
        }
        if (json.has("result")) {
            return new Results.FinalResult(words(json.getJSONObject("result")));
        }
        return new Results.Result(new ArrayList<String>());
    }

    private static ArrayList<String> words(JSONObject result) {
        ArrayList<String> words = new ArrayList<String>();
        JSONArray array = result.optJSONArray("word");
        for (int i = 0; array != null && i < array.length(); i++) {
            words.add(array.optString(i));
        }
        return words;
    }

    /**
     * The result as SpeechRecognizer hands it out: the words under "results_recognition".
     */
    public static Bundle convertToBundler(Results.Result result) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("results_recognition", new ArrayList<String>(result.getWords()));
        return bundle;
    }
}
