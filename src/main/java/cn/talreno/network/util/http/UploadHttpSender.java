/*
 * Sends a multipart POST of text parameters and files through the base pipeline. Parameters become
 * UTF-8 text parts, and each file entry with a usable path becomes a file part built from that
 * path. Signature headers are skipped, but execute still adds the session cookie.
 */
package cn.talreno.network.util.http;

import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadHttpSender extends BaseHttpSender {

	/**
	 * Posts the parameters and files as a multipart request.
	 * 
	 * @param uri
	 *            要提交到的地址
	 * @param params
	 *            附加参数
	 * @param files
	 *            上传文件的绝对地址
	 */
	public String upload(String uri, Map<String, String> params, Map<String, String> files) {
		// Each map entry becomes one part named by its key. Parameters go in first, then files.
		MultipartEntity entityHttp = new MultipartEntity();
		// 参数
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					// A parameter whose part cannot be built is printed and skipped, and the other
					// parts are still added.
					StringBody stringBody = new StringBody(entry.getValue(), Charset.forName("UTF-8"));
					entityHttp.addPart(entry.getKey(), stringBody);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// 文件
		if (files != null && !files.isEmpty()) {
			for (Map.Entry<String, String> entry : files.entrySet()) {
				// Entries whose path fails the isEmptyOrNull check are left out without any error.
				if (!cn.talreno.network.util.StringUtils.isEmptyOrNull(entry.getValue())) {
					FileBody fileBody = new FileBody(new File(entry.getValue()));
					entityHttp.addPart(entry.getKey(), fileBody);
				}
			}
		}
		// Only the text parameters are logged, through mapToJson; the file paths are not.
		Logger.info(tag, "发送 https post 上传文件 请求:" + uri + "   " + mapToJson(params));
		if (debug) {
			Logger.logToFile("发送 https post 上传文件 请求:" + uri + "   " + mapToJson(params));
		}

		// Because addHeaders is emptied below, the multipart body is never read for signing before
		// it is sent.
		String returnStr = super.execute(uri, entityHttp);

		// CRLF pairs are removed only in this log copy; the returned string keeps them.
		Logger.info(tag, "返回 https post 上传文件 应答:" + uri + "   " + (StringUtils.isEmpty(returnStr) ? returnStr : returnStr.replace("\r\n", "")));
		if (debug) {
			Logger.logToFile("返回 https post 上传文件 应答:" + uri + "   " + returnStr);
		}

		return returnStr;
	}

	@Override
	public HttpRequestBase createRequest(String url, HttpEntity postHttpEntity) {
		HttpPost httpPost = new HttpPost(url);
		// The multipart entity passed through execute becomes the POST body.
		httpPost.setEntity(postHttpEntity);
		return httpPost;
	}

	// uploads are sent without the signature headers
	@Override
	public void addHeaders(HttpRequestBase httpRequest, HttpEntity postHttpEntity) {
	}
}
