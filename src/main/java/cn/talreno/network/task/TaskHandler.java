/*
 * Base for request tasks. A subclass constructor builds the parameters, stores a runnable in
 * pendingTask and posts it on this handler. handleMessage then turns messages with what 1 or 101
 * into calls on the callback. As an Android Handler built without a Looper argument, it runs on
 * the thread that created it, and that thread must have a Looper.
 */
package cn.talreno.network.task;

import android.os.Handler;
import android.os.Message;

import cn.talreno.network.ResponseCallback;
import cn.talreno.network.util.common.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHandler extends Handler {

    protected final String tag = this.getClass().getSimpleName();

    
    protected Runnable pendingTask;
    /**
     * May be null; every branch checks it before calling.
     */
    protected ResponseCallback callback;

    public TaskHandler(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * 处理网络请求的结果
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 1, a reply string under the "result" key, and what 101 are handled; any other
        // value is silently ignored.
        switch (msg.what) {
            case 1:
                String result = msg.getData().getString("result");
                try {
                    JSONObject returnObj = new JSONObject(result);
                    if (returnObj.has("errCode")) {
                        // Only 0 counts as success, so whenever the default of 100 is used the
                        // reply goes down the error path.
                        int code = JsonUtils.getIntOrDefault(returnObj, "errCode", 100);
                        if (code == 0) {//成功
                            if (null != callback) callback.onSuccess(returnObj);
                        } else {
                            if (null != callback) callback.onError(returnObj);
                        }
                    } else {
                        // A reply without errCode is treated as an error and passed on unchanged.
                        if (null != callback) callback.onError(returnObj);
                    }
                } catch (JSONException e) {
                    // For an unparseable reply, the callback gets a built error with errCode -1
                    // and errShow false.
                    if (null != callback) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("errCode", -1);
                            obj.put("msg", e.getMessage());
                            obj.put("errShow", false);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        callback.onError(obj);
                    }
                }
                break;
            case 101: //网络请求失败
                // A connection failure gets the same shape, but with errShow true and a fixed
                // message.
                if (null != callback) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("errCode", -1);
                        obj.put("msg", "服务器连接失败");
                        obj.put("errShow", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onError(obj);
                }
                break;
        }
    }
}
