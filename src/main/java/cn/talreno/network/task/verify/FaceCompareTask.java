package cn.talreno.network.task.verify;

import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.dispatch.RequestTask;
import cn.talreno.network.task.TaskHandler;
import cn.talreno.network.util.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 核身接口(人脸比对)
 * 
 *
 */
public class FaceCompareTask extends TaskHandler {
	
	
	/**
	 * @param capturePackageKey 活体文件key列表
	 * @param selfiePackageKey	自拍端人脸图片列表key
	 * @param idcardPackageKey	身份证人脸图片key列表
	 * @param name				姓名
	 * @param idno				身份证号
	 * @param firstProvider		第一服务商
	 * @param provider			服务商
	 * 	服务商可选值： YITU - 依图
				JUNYU - 君宇
	 * @param count		人脸比对数量
	 */
	public FaceCompareTask(String serviceId, String capturePackageKey, String selfiePackageKey, String idcardPackageKey, String name, String idno, String firstProvider, String provider, int count, ResponseCallback callback){
		super(callback);
		
		String serverUrl = NetApplication.getInstance().getConfig().urlFaceCompare;

		Map<String, String> params = new HashMap<String, String>();
		// serviceId is sent only when non-empty. Every other field is always put, even when null.
		if(!StringUtils.isEmpty(serviceId)){
			params.put("serviceId", serviceId);
		}
		params.put("captureFacePackageKey", capturePackageKey);
		params.put("selfiePackageKey", selfiePackageKey);
		params.put("idcardFacePackageKey", idcardPackageKey);
		params.put("name", name);
		params.put("idno", idno);
		params.put("firstProvider", firstProvider);
		params.put("provider", provider);
		params.put("count", String.valueOf(count));
		
		// The request runs 100 ms later on this handler's looper, and the reply arrives through
		// handleMessage.
		pendingTask = new RequestTask(this, serverUrl, params, 102, false);
		this.postDelayed(pendingTask, 100);
		
	}
	
}
