/*
 * Adds the current location to the symbol table by calling the location module's getLocation
 * action over the hybrid bridge. Each top-level field of the result is stored under a "location."
 * key, and any thrown exception is wrapped in PreHttpParseException.
 */
package com.baidu.bainuo.component.provider.prehttp.symbol;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.HybridBridge;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParseException;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class LocationSymbolGenerator implements ApiSymbolGenerator {
    @Override
    public void generate(Component component, CompPage page, Map<String, Object> symbolTable)
            throws PreHttpParseException {
        try {
            NativeResponse response = HybridBridge.instance().callNative(null, "location", "getLocation", null,
                    component, page == null ? null : page.getName(), true);
            Object object = response.getData();
            // The data must be a DcpsLocation whose string form parses as JSON; any other data
            // type, a nonzero errno or null data adds nothing.
            if (response.getErrno() == 0 && object != null && object instanceof DcpsLocation) {
                JSONObject jsonObject = new JSONObject(object.toString());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Field k is stored as location.k.
                    symbolTable.put("location." + key, jsonObject.opt(key));
                }
            }
        } catch (Exception e) {
            throw new PreHttpParseException(e);
        }

    }
}
