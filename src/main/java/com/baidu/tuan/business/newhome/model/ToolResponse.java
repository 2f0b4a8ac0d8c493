/*
 * Reply grouping tools by name. Each ToolItem pairs a toolName with an array of
 * CompResponse.CompItem, so tool entries share the component fields such as uri, icon and order.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class ToolResponse extends BaseResponse2 {
    public ToolResult res;

    public static class ToolResult extends ErrorResponse{
        public ToolItem[] data;
    }

    public static class ToolItem implements KeepAttr, Serializable{
        public String toolName;
        public CompResponse.CompItem[] toolInfo;
    }
}
