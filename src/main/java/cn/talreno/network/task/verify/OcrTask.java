/*
 * Sends an ID card face image key to the OCR URL from the config. The constructor builds a
 * one-entry map, wraps it in a RequestTask with this handler and a true flag, and posts it to run
 * 100 ms later. Results reach the callback through TaskHandler.handleMessage.
 */
package cn.talreno.network.task.verify;

import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.dispatch.RequestTask;
import cn.talreno.network.task.TaskHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR识别
 * 
 *
 */
public class OcrTask extends TaskHandler {

	
	/**
	 * @param faceImgKey 身份证人脸面照片key
	 */
	public OcrTask(String faceImgKey, ResponseCallback callback){
		super(callback);
		
		String serverUrl = NetApplication.getInstance().getConfig().urlOcr;
		
		Map<String, String> params = new HashMap<String,String>();
		params.put("idnoFaceImgKey", faceImgKey);
		
		pendingTask = new RequestTask(this, serverUrl, params, 102, true);
		this.postDelayed(pendingTask, 100);
		
	}

	
}
