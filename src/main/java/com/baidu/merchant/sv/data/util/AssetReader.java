/*
 * Reads a text file from the app's assets into one string.
 */
package com.baidu.merchant.sv.data.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAssetFile(Context context, String filename) {
        // Returns null for a null context or a null or empty name, and also when opening or
        // reading the file fails.
        if (context == null || StringUtils.isEmpty(filename)) {
            return null;
        }
        StringBuilder result = new StringBuilder("");
        try {
            InputStream inputStream = context.getResources().getAssets().open(filename);
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);
            String line;
            // readLine drops line terminators, so lines are joined with nothing between them; for
            // example, lines a and b become ab.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }

            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
