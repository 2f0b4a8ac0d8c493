/*
 * Publishes environment values to the symbol table. The env module's getEnv action is called
 * through the hybrid bridge, its data is read back as a JSON object, and every top-level field is
 * stored with an "env." prefix; failures are wrapped in PreHttpParseException.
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

public class EnvSymbolGenerator implements ApiSymbolGenerator {

    @Override
    public void generate(Component component, CompPage page, Map<String, Object> symbolTable)
            throws PreHttpParseException {
        try {
            NativeResponse response = HybridBridge.instance().callNative(null, "env", "getEnv", null,
                    component, page == null ? null : page.getName(), true);
            Object object = response.getData();
            // With a nonzero errno or null data the table is left as it was.
            if (response.getErrno() == 0 && object != null) {
                JSONObject jsonObject = new JSONObject(object.toString());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Nested objects and arrays are stored whole, not flattened further.
                    symbolTable.put("env." + key, jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            throw new PreHttpParseException(e);
        }
    }
}
