package cn.talreno.network.task.verify;

import cn.talreno.network.NetApplication;
import cn.talreno.network.ResponseCallback;
import cn.talreno.network.dispatch.RequestTask;
import cn.talreno.network.task.TaskHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证信息上报
 * 
 *
 */
public class OcrDataStoreTask extends TaskHandler {
	
	/**
	 * @param faceImgKey 身份证人脸面照片key
	 * @param ocrName OCR识别的姓名
	 * @param ocrIdno OCR识别的身份证号
	 * @param ocrBirth OCR识别的生日
	 * @param ocrAddress OCR识别的地址
	 * @param ocrNation OCR识别的民族
	 * @param ocrSex OCR识别的性别
	 * @param providerId 服务商ID
	 */
	public OcrDataStoreTask(String faceImgKey, String ocrName, String ocrIdno, 
			String ocrBirth, String ocrAddress, String ocrNation, 
			String ocrSex, String providerId, ResponseCallback callback){
		super(callback);
		
		String serverUrl = NetApplication.getInstance().getConfig().urlEswOcrDataStore;
		
		// Every field is put even when null, so the server receives all eight keys.
		Map<String, String> params = new HashMap<String,String>();
		params.put("idnoFaceImgKey", faceImgKey);
		params.put("ocrName", ocrName);
		params.put("ocrIdno", ocrIdno);
		params.put("ocrBirth", ocrBirth);
		params.put("ocrAddress", ocrAddress);
		params.put("ocrNation", ocrNation);
		params.put("ocrSex", ocrSex);
		params.put("providerId", providerId);
		
		// Sent 100 ms later on this handler's looper. The last argument is false, as in
		// FaceCompareTask.
		pendingTask = new RequestTask(this, serverUrl, params, 102, false);
		this.postDelayed(pendingTask, 100);
		
	}
	
}
