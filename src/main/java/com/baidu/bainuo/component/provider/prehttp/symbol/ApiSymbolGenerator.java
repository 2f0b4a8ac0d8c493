/*
 * Contract for symbol generators: each adds entries for a component and a possibly null page to
 * the caller's table, failing with PreHttpParseException.
 */
package com.baidu.bainuo.component.provider.prehttp.symbol;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.prehttp.parse.PreHttpParseException;

import java.util.Map;

public interface ApiSymbolGenerator {
    void generate(Component component, CompPage page, Map<String, Object> symbolTable)
            throws PreHttpParseException;
}
