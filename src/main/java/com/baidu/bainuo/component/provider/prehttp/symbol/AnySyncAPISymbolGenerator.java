/*
 * Turns the result of any named bridge action into symbol-table entries. The given module and
 * action are called through the hybrid bridge, the data's string form is parsed as a JSON object,
 * and each top-level field is stored under a four-part key; errors are rethrown as
 * PreHttpParseException.
 */
package com.baidu.bainuo.component.provider.prehttp.symbol;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParseException;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AnySyncAPISymbolGenerator {

    public static final String PREFIX = "bnjsapi";

    /**
     * A nonzero errno or null data adds nothing to the table.
     */
    public void generate(Component component, CompPage page, String module, String apiName, Map<String, Object> symbolTable)
            throws PreHttpParseException {
        try {
            NativeResponse response = HybridBridge.instance().callNative(null, module, apiName, null,
                    component, page == null ? null : page.getName(), true);
            Object object = response.getData();
            if (response.getErrno() == 0 && object != null) {
                StringBuilder keyBuilder = new StringBuilder();
                JSONObject jsonObject = new JSONObject(object.toString());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // One builder is reused for all keys, so it is cleared before each one.
                    keyBuilder.setLength(0);
                    String key = iterator.next();
                    // Module env, action getEnv and field city give the key
                    // bnjsapi.env.getEnv.city.
                    keyBuilder.append(PREFIX).append('.')
                            .append(module).append('.')
                            .append(apiName).append('.')
                            .append(key);
                    symbolTable.put(keyBuilder.toString(), jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            throw new PreHttpParseException(e);
        }
    }
}
