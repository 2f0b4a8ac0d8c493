/*
 * Builds and carries mapi HTTP requests. Static factories turn a map, or alternating name/value
 * strings, into either a GET query or a POST form body, add a Host header taken from the URL, and
 * record the caller's parameter names. Later, appendBasicParams merges the creator's base
 * parameters into that query or form and signs the result, setting a flag so it runs only once.
 * setInput and setUrl clear the flag so new content is signed again. The cache URL, result class,
 * parser and session are held for the surrounding service.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiFormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.SignTool;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * mapi接口请求基类,和底层网络框架有关
 */
public class BasicMApiRequest extends BasicHttpRequest implements MApiRequest
{
	/**
	 * 添加mapi请求form参数
	 * 
	 * @param url
	 *            请求地址
	 * @param forms
	 *            form参数,支持多个参数
	 * @return url
	 */
	private static String appendForms(String url, Map<String, ?> forms)
	{
		StringBuilder builder = new StringBuilder(url);
		// A "?" is always present after this, so every later pair can start with "&": "x" plus
		// {a=1} becomes "x?&a=1".
		if (!url.contains("?"))
        {
            builder.append("?");
        }
		if (forms == null || forms.isEmpty())
        {
            return builder.toString();
        }

		Set<String> keys = forms.keySet();
		for (String key : keys)
		{
			String value = String.valueOf(forms.get(key));
			// String.valueOf turns a null map value into "null", so this skips null entries and
			// the literal text "null".
			if (value != null && !"null".equals(value))
            {
                builder.append("&").append(key).append("=").append(value);
            }
		}
		return builder.toString();
	}

	/**
	 * 添加mapi请求form参数
	 * @param url 请求地址
	 * @param forms form参数,支持多个参数
	 * @return url
	 */
	private static String appendForms(String url, String... forms)
	{
		if (forms == null || forms.length == 0)
        {
            if (!url.contains("?"))
            {
                url += "?";
            }
        }
		else
		{
			// Names and values must alternate, so an odd count means an unpaired entry and is
			// rejected.
			if (forms.length % 2 != 0)
            {
                throw new IllegalArgumentException("Do you miss a parameter in forms?");
            }
			// A HashMap keeps the last value for a repeated name, and its iteration order decides
			// the query order.
			Map<String, String> formMap = new HashMap<String, String>();
			for (int i = 0; i < forms.length - 1; i += 2)
            {
                formMap.put(forms[i], forms[i + 1]);
            }
			url = appendForms(url, formMap);
		}
		return url;
	}

    /**
     * 生成mapi请求headers参数
     * 
     * @param url
     *            Mapi请求地址
     * @return headers列表
     */
	public static List<NameValuePair> createHeaders(String url)
	{
		// The list holds a single Host header, set from the host part of the URL.
		Uri uri = Uri.parse(url);
		List<NameValuePair> result = new ArrayList<NameValuePair>();
		result.add(new BasicNameValuePair("Host", uri.getHost()));
		return result;
	}

	/**
	 * 添加签名和其他基本参数
	 * 
	 * @throws Exception
	 */
	private List<NameValuePair> formAppendBasicParams(List<NameValuePair> params,
			BasicParamsCreator creator) throws Exception
	{
		if (creator != null)
		{
			List<NameValuePair> extraParams = creator.create(this);
			if (extraParams != null)
			{
				// The creator's extras are dropped when their value is null or when the caller
				// already supplied that name, so caller values win; removeAll alters the creator's
				// list in place.
				List<NameValuePair> cleans = new ArrayList<NameValuePair>();
				// 移除冲突的参数，如果有同名参数，则使用用户提供的参数
				for (NameValuePair extra : extraParams)
				{
					if (extra.getValue() == null)
					{
						cleans.add(extra);
						continue;
					}
					for (NameValuePair param : params)
					{
						if (param.getName().equals(extra.getName()))
						{
							cleans.add(extra);
							break;
						}
					}
				}
				extraParams.removeAll(cleans);
				params.addAll(extraParams);
			}
		}
		// Only URLs under the fixed naserver prefix, over http or https, get the three dynamic
		// headers; Nsign is computed from the merged list before SignTool.sign runs.
		if(url() != null && (url().startsWith("https://app.shop.example/naserver/") || url().startsWith("http://app.shop.example/naserver/")))
        {
			SignTool.initDynamicToken();
			addHeader("NResult", SignTool.getResult());
			addHeader("Nplat", "com.example.android");
			addHeader("Nsign", SignTool.dynamicSign(params));
        }
		// With no creator, the signature goes under the key "sign"; otherwise the creator chooses
		// the key for this request.
		SignTool.sign(params, creator != null ? creator.signParamKey(this) : "sign");
		return params;
	}

	/**
	 * 构造Mapi请求的get
	 * 
	 * @param url
	 *            主机url
	 * @param type
	 *            缓存类型
	 * @param responseClass
	 *            返回数据类型
     * @param map
     *            get请求的参数
	 * @param params
	 *            其它底层参数
	 * @return Mapi请求
	 */
	public static MApiRequest mapiGet(String url, CacheType type, Class<?> responseClass,
			HttpParams params, Map<String, ?> map)
	{
		// The query carries the map, but the Host header and the recorded names come from the
		// plain url and the map.
		String tempUrl = appendForms(url, map);
		BasicMApiRequest request = new BasicMApiRequest(tempUrl, "GET", null, type,
				responseClass, createHeaders(url), params);
		request.pickupParams(map);
		return request;
	}

	/**
	 * 构造Mapi请求的get
	 * 
	 * @param url
	 *            主机url
	 * @param type
	 *            缓存类型
	 * @param responseClass
	 *            返回数据类型
	 * @param strings
	 *            get请求的参数
	 * @param params
	 *            其它底层参数
	 * @return Mapi请求
	 */
	public static MApiRequest mapiGet(String url, CacheType type, Class<?> responseClass,
			HttpParams params, String... strings)
	{
		String tempUrl = appendForms(url, strings);
		BasicMApiRequest request = new BasicMApiRequest(tempUrl, "GET", null, type,
				responseClass, createHeaders(url), params);
		request.pickupParams(strings);
		return request;
	}

	/**
	 * 构造Mapi请求的get
	 * 
	 * @param url
	 *            主机url
	 * @param type
	 *            缓存类型
	 * @param responseClass
	 *            返回数据类型
	 * @param map
	 *            get请求的参数
	 * @return Mapi请求
	 */
	public static MApiRequest mapiGet(String url, CacheType type, Class<?> responseClass,
			Map<String, ?> map)
	{
		String tempUrl = appendForms(url, map);
		BasicMApiRequest request = new BasicMApiRequest(tempUrl, "GET", null, type,
				responseClass, createHeaders(url));
		request.pickupParams(map);
		return request;
	}

	/**
	 * 构造Mapi请求的get
	 * 
	 * @param url
	 *            主机url
	 * @param type
	 *            缓存类型
	 * @param responseClass
	 *            返回数据类型
     * @param strings
     *            get请求的参数
     * @return Mapi请求
	 */
	public static MApiRequest mapiGet(String url, CacheType type, Class<?> responseClass,
			String... strings)
	{
		String tempUrl = appendForms(url, strings);
		BasicMApiRequest request = new BasicMApiRequest(tempUrl, "GET", null, type,
				responseClass, createHeaders(url));
		request.pickupParams(strings);
		return request;
	}

	/**
	 * 构造Mapi请求post
	 * 
	 * @param url
	 *            主机url
	 * @param responseClass
	 *            返回数据类型
     * @param map
     *            表单参数
	 * @return Mapi请求
	 */
	public static MApiRequest mapiPost(String url, Class<?> responseClass, Map<String, ?> map)
	{
	    // The map must not be null, since keySet is called on it; null values are sent as the text
	    // "null".
	    List<NameValuePair> formatedForms = new ArrayList<NameValuePair>();
	    Set<String> keys = map.keySet();
	    for (String key : keys) {
	        String value = String.valueOf(map.get(key));
	        formatedForms.add(new BasicNameValuePair(key, value));
        }
		// POST requests are built with caching disabled.
		BasicMApiRequest request = new BasicMApiRequest(url, "POST", new MApiFormInputStream(formatedForms),
				CacheType.DISABLED, responseClass, createHeaders(url));
		request.pickupParams(map);
		return request;
	}

	/**
	 * 构造Mapi请求post
	 * 
	 * @param url
	 *            主机url
	 * @param responseClass
	 *            返回数据类型
	 * @param strings
	 *            表单参数
	 * @return Mapi请求
	 */
	public static MApiRequest mapiPost(String url, Class<?> responseClass, String... strings)
	{
		BasicMApiRequest request = new BasicMApiRequest(url, "POST", new MApiFormInputStream(
				strings), CacheType.DISABLED, responseClass, createHeaders(url));
		request.pickupParams(strings);
		return request;
	}

	/**
	 * Fallback cache policy passed in by the factories.
	 */
	private CacheType defaultCacheType;
	private Class<?> resultClazz;
	private MApiResultParser resultParser;
	private String cacheUrl;
	private DefaultMApiService.Session  session;
	/**
	 * Names of the parameters the caller supplied, without the base parameters added by
	 * appendBasicParams.
	 */
	private List<String> params;
	/**
	 * Guards appendBasicParams so that base parameters and the signature are added only once;
	 * setInput and setUrl reset it.
	 */
	private boolean hasAppendBasicParams;


	public BasicMApiRequest(String url, String method, InputStream input, CacheType defaultCacheType,
			Class<?> resultClazz, List<NameValuePair> headers)
	{
		this(url, method, input, defaultCacheType, resultClazz, headers, null);
	}
	
	public BasicMApiRequest(String url, String method, InputStream input, CacheType defaultCacheType,
			Class<?> resultClazz, List<NameValuePair> headers, HttpParams params)
	{
		super(url, method, input, headers, params);
		this.defaultCacheType = defaultCacheType;
		this.resultClazz = resultClazz;
	}

	@Override
	public void appendBasicParams(BasicParamsCreator creator)
	{
		// Running twice would merge the extras again and re-sign an already signed list.
		if (hasAppendBasicParams)
        {
            return;
        }
		
		if (creator == null)
        {
            return;
        }
		
		try
		{
			// GET rewrites the URL query. POST changes only a FormInputStream body. Any other
			// method changes nothing but still sets the flag.
			if ("GET".equals(method()))
            {
                url = urlAppendBasicParams(url(), creator);
            }
			else if ("POST".equals(method()))
			{
				InputStream input = input();
				if (input instanceof FormInputStream)
				{
					FormInputStream formInput = (FormInputStream) input;
					formInput.setForm(formAppendBasicParams(formInput.form(), creator));
				}
			}
			// The flag is set only on success; after an exception it stays false, so a later call
			// can try again.
			hasAppendBasicParams = true;
		}
		catch (Exception e)
		{
			Log.e("mapi", "append basic params failed", e);
		}
	}

	@Override
	public String cacheUrl()
	{
		return cacheUrl;
	}

	@Override
	public CacheType defaultCacheType()
	{
		return defaultCacheType;
	}

	@Override
	public List<String> params() {
		return params;
	}

	@Override
	public MApiResultParser parser()
	{
		return resultParser;
	}
	
	/**
	 * Copies the names from another request into a new list, so the two requests never share one
	 * list.
	 */
	void pickupParams(BasicMApiRequest mapiRequest) {
		if (mapiRequest.params == null || mapiRequest.params.isEmpty()) {
			params = new ArrayList<String>();
		} else {
			params = new ArrayList<String>(mapiRequest.params);
		}
	}
	
    private void pickupParams(Map<String, ?> map) {
        List<String> paramNames = new ArrayList<String>();
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                paramNames.add(key);
            }
        }
        params = paramNames;
    }

    private void pickupParams(String... strings) {
        List<String> paramNames = new ArrayList<String>();
        if (strings != null) {
            // Only even indices are names; a trailing unpaired entry is ignored, so ("a","1","b")
            // records [a].
            for (int i = 0; i < strings.length - 1; i+=2) {
                paramNames.add(strings[i]);
            }
        }
        params = paramNames;
    }

	@Override
	public Class<?> resultClazz()
	{
		return resultClazz;
	}

	@Override
	public DefaultMApiService.Session session()
	{
		return session;
	}

	@Override
	public void setCacheUrl(String cacheUrl)
	{
		this.cacheUrl = cacheUrl;
	}

	/**
	 * Replacing the body discards any appended form parameters, so the flag is cleared to append
	 * them again.
	 */
	@Override
	public void setInput(InputStream input)
	{
		this.input = input;
		hasAppendBasicParams = false;
	}

	@Override
	public void setMethod(String method)
	{
		this.method = method;
	}

	@Override
	public void setResultClazz(Class<?> resultClazz)
	{
		this.resultClazz = resultClazz;
	}

	@Override
	public void setResultParser(MApiResultParser parser)
	{
		resultParser = parser;
	}

	void setSession(DefaultMApiService.Session session)
	{
		this.session = session;
	}

	/**
	 * 向url添加Mapi签名和其它基础参数
	 * 
	 * @param url
	 *            请求地址
	 * @param creator
	 *            基础参数创建器
	 * @return String
	 * @throws Exception
	 */
	private String urlAppendBasicParams(String url, BasicParamsCreator creator) throws Exception
	{
		// The existing query is parsed back into pairs so the creator's extras can be merged and
		// signed with them.
		Uri uri = Uri.parse(url);
		String query = uri.getQuery();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(query))
		{
			String[] array = query.split("&");
			for (String temp : array)
			{
				// "a=1" gives a pair. "b" and "a=" give a single part, because split drops
				// trailing empties, and are skipped. "c=x=y" has three parts, so its value is
				// taken from getQueryParameter, giving "x=y".
				String[] nameValue = temp.split("=");
				if (nameValue.length < 2)
                {
                    continue;
                }
				if (nameValue.length == 2)
				{
					params.add(new BasicNameValuePair(nameValue[0], nameValue[1]));
				}
				else
				{
					params.add(new BasicNameValuePair(nameValue[0], uri.getQueryParameter(nameValue[0])));
				}
			}
		}
		StringBuilder builder = new StringBuilder();
		int index = url.indexOf('?');
		if (index < 0)
        {
            builder.append(url).append("?");
        }
        else
		{
			// Only the part before "?" is kept, because the whole query is rebuilt from the
			// merged, signed list.
			builder.append(url.substring(0, index)).append("?");
		}
		params = formAppendBasicParams(params, creator);
		return builder.append(URLEncodedUtils.format(params, "UTF-8")).toString();
	}

	@Override
	public void setUrl(String url){
		// Nothing happens while no URL has been set yet; otherwise the URL and uri are refreshed,
		// the first Host header is replaced with the new host, and the flag is cleared so base
		// parameters are added to the new URL.
		if(!TextUtils.isEmpty(this.url)){
			this.url = url;
			updateUri();
			List<NameValuePair> headers = headers();
			if(headers != null) {
				int len = headers.size();
				for (int i = 0; i < len; i++) {
					NameValuePair header = headers.get(i);
					if ("Host".equals(header.getName())) {
						headers.set(i, new BasicNameValuePair("Host", uri.getHost()));
						break;
					}
				}
			}
			hasAppendBasicParams = false;
		}
	}
}
