/*
 * Uploads files together with text parameters through UploadHttpSender. The files map pairs part
 * names with file paths, and the constructor takes files before params while upload takes them the
 * other way round.
 */
package cn.talreno.network.util.request;

import android.os.Handler;

import cn.talreno.network.util.http.UploadHttpSender;

import java.util.Map;

public class FileUploadRequest extends BaseRequest {

	protected Map<String, String> files;

	public FileUploadRequest(Handler hl, String url,Map<String, String> files, Map<String, String> params) {
		super(hl, url,params);
		this.files=files;
	}
	@Override
	public String execute(){
		return new UploadHttpSender().upload(url, params, files);
	}
}
