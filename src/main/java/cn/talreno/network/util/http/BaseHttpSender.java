/*
 * Common request pipeline for the HTTP senders. Subclasses supply the request through
 * createRequest and may change the headers, while execute builds a client, sends the request and
 * turns every outcome into a string. A 200 response yields the raw body. Any other status, or a
 * caught exception, yields a JSON error object with errCode, errShow and msg, so callers get text
 * instead of an exception. The headers carry a signature over the body, made with the key and
 * algorithm held by NetApplication.getInstance().
 */
package cn.talreno.network.util.http;

import cn.talreno.network.NetApplication;
import cn.talreno.network.provider.sign.SignAlgorithm;
import cn.talreno.network.util.Logger;
import cn.talreno.network.util.common.StringUtils;
import cn.talreno.network.util.sign.hash.HashSigner;
import cn.talreno.network.util.sign.RsaSigner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpSender implements HttpSpec {
	/**
	 * In milliseconds, used for both the connect and the socket read limits, so 60000 allows 60
	 * seconds for each.
	 */
	protected int timeout =60000;
	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	protected String tag = getClass().getSimpleName();// 输出日志标志
	/**
	 * Static, so it is shared by every sender. When it is true, the subclasses also write requests
	 * and responses through Logger.logToFile.
	 */
	public static boolean debug = false;

	/**
	 * errCode is always -1 here. Callers in execute pass errShow true with fixed text for
	 * connection failures, and false together with the raw exception message otherwise.
	 */
	public static String errorJson(boolean errShow, String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("errCode", -1);
			json.put("errShow", errShow);
			json.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Collects all the bytes first and decodes them once, so a multi-byte character split across
	 * two 1024-byte reads still decodes whole. A read error leaves result as "".
	 */
	protected String readStream(InputStream is, String encoding) {
		String result = "";

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];

		int length;

		try {
			if (is != null) {
				while ((length = is.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}

				result = new String(baos.toByteArray(), encoding);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns "{}" for a null or empty map. UploadHttpSender uses it to log its text parameters.
	 */
	public String mapToJson(Map<String, String> params) {
		JSONObject json = new JSONObject();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				try {
					json.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return json.toString();
	}

	public String computeSignature(HttpEntity postHttpEntity) {
		String signature = "";
		// Signs only when there is a body and a non-empty private key, and otherwise returns "". A
		// DELETE, which has no body, therefore carries an empty signature header.
		if ((postHttpEntity != null) && !StringUtils.isEmpty(NetApplication.getInstance().getPrivateKey())) {

			// The rsa value selects RsaSigner, and every other algorithm value goes to HashSigner.
			if (NetApplication.getInstance().getSignMethod() == SignAlgorithm.rsa) {
				signature = RsaSigner.sign(entityToString(postHttpEntity), NetApplication.getInstance().getPrivateKey(), "utf-8");
			} else {
				signature = HashSigner.sign(entityToString(postHttpEntity), NetApplication.getInstance().getPrivateKey(), "utf-8");
			}

			if (!StringUtils.isEmpty(signature)) {
				// Line breaks are removed so the value fits on a single HTTP header line.
				signature = signature.replace("\n", "");
			}
		}
		return signature;
	}

	public HttpRequestBase createRequest(String url, HttpEntity postHttpEntity) {
		// The base version always throws. Inside execute that exception reaches the final catch
		// and comes back as an errCode -1 JSON string, so every subclass has to override this.
		throw new RuntimeException("" + this.getClass().getSimpleName() + "must Impl " + HttpSpec.class.getCanonicalName());
	}

	public void addCookie(HttpRequestBase httpRequest) {
		// The app key is sent as the JSESSIONID cookie value. execute calls this separately from
		// addHeaders, so a subclass that empties addHeaders still sends the cookie.
		httpRequest.addHeader("cookie", "JSESSIONID="+NetApplication.getInstance().getAppKey()+";");
	}

	public void addHeaders(HttpRequestBase httpRequest, HttpEntity postHttpEntity) {
		// addHeader appends another header, while setHeader replaces any existing header with the
		// same name.
		httpRequest.addHeader("Authorization", "token of jdoe");
		httpRequest.addHeader("User-Agent", "tseal_json");
		httpRequest.setHeader("X-timevale-mode", NetApplication.getInstance().getPackageType().getValue());
		httpRequest.setHeader("X-timevale-project-id", NetApplication.getInstance().getApiKey());
		// The signature is computed by reading the entity through entityToString before the
		// request goes out.
		httpRequest.setHeader("X-timevale-signature", computeSignature(postHttpEntity));
		httpRequest.setHeader("X-timevale-signature-algorithm", NetApplication.getInstance().getSignMethod().getValue());
	}

	public String execute(String url, HttpEntity postHttpEntity) {
		String returnStr;

		try {
			url = cn.talreno.network.util.StringUtils.removeWhitespace(url);
			HttpRequestBase httpRequest = createRequest(url, postHttpEntity);

			// Headers are attached before the client is built, so they are part of the request
			// object handed to the client.
			addHeaders(httpRequest, postHttpEntity);

			// 请求超时
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			// 读取超时
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);

			// A new factory and client are made on every call, so no connection pool is shared
			// between calls.
			HttpClientFactory httpClientFactory = new HttpClientFactory();
			HttpClient httpClient = httpClientFactory.createClient(httpParameters);

			addCookie(httpRequest);

			HttpResponse httpResponse = httpClient.execute(httpRequest);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Only 200 counts as success. A 201, a 204 or any other status takes the error branch.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				String temp = readStream(entity.getContent(), "utf-8");

				returnStr = temp;

			} else {
				// Example: a 500 response with body "oops" becomes JSON with errCode -2, msg
				// "oops", errShow false and statusCode 500.
				HttpEntity entity = httpResponse.getEntity();
				String temp = readStream(entity.getContent(), "utf-8");

				JSONObject json = new JSONObject();
				try {
					json.put("errCode", -2);// 请求服务器异常
					json.put("msg", temp);
					json.put("errShow", false);
					json.put("statusCode", statusCode);

					temp = json.toString();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				returnStr = temp;
			}

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException, ClientProtocolException and UnknownHostException all
			// extend IOException, so they must be caught before the general IOException clause,
			// which Java would otherwise reject as unreachable.
			e.printStackTrace();
			returnStr = errorJson(false, e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			returnStr = errorJson(false, e.getMessage());

		} catch (UnknownHostException e) {
			e.printStackTrace(); 
			// An unknown host gets errShow true and a fixed message in place of the exception
			// text.
			returnStr =errorJson(true,"无法连接到服务器");
		} catch (IOException e) {
			e.printStackTrace();

			// Known connection failures map to fixed messages with errShow true. Any other
			// IOException passes its own message with errShow false.
			if (e instanceof HttpHostConnectException) {
				returnStr = errorJson(true, "服务器连接失败");// 请求服务器异常
			} else if (e instanceof ConnectTimeoutException) {
				returnStr = errorJson(true, "网络连接超时");
			} else if (e instanceof SocketTimeoutException) {
				returnStr = errorJson(true, "等待应答信息超时");
			} else if (e instanceof SSLException) {
				returnStr = errorJson(true, "网络连接异常");
			} else {
				returnStr = errorJson(false, e.getMessage());
			}

		} catch (Exception e) {
			// This also catches runtime exceptions, including the one thrown by the base
			// createRequest. No stack trace is printed for them.
			returnStr = errorJson(false, e.getMessage());// 请求服务器异常
		}

		return returnStr;
	}

	/**
	 * EntityUtils.toString reads the entity content. On failure the fixed failure text already in
	 * result is returned, and computeSignature would sign that text instead.
	 */
	public String entityToString(HttpEntity entity) {
		String result= "参数解析失败";
				try {
					result = EntityUtils.toString(entity);
				} catch (IOException e) {
					Logger.error(this.getClass().getSimpleName(), "参数解析失败", e);
				}
		return result;
	}
}
