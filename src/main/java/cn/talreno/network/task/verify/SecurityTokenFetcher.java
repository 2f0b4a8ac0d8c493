/*
 * Fetches a security token synchronously, outside the TaskHandler message flow. It POSTs a JSON
 * body holding a fresh random string to the configured token URL and returns the parsed reply.
 */
package cn.talreno.network.task.verify;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.common.RandomUtil;
import cn.talreno.network.util.http.JsonPostClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取人脸检测中安全令牌的访问器
 * 
 *
 */
public class SecurityTokenFetcher {

	public static JSONObject fetchSecurityToken(){
		String serverUrl = NetApplication.getInstance().getConfig().urlGetSecurityToken;
		
		String random = "";
        //生成随机数
        JSONObject json = new JSONObject();
        try {
            random = RandomUtil.randomString();
            json.put("random", random);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        JsonPostClient httpClient = new JsonPostClient();
        String result = httpClient.sendPost(serverUrl, json);
        
        // A reply that does not parse as a JSON object makes the method return null, so callers
        // must check for null before use.
        try {
            JSONObject jsonObject = new JSONObject(result);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return null;
	}
	
}
