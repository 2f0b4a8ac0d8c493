/*
 * Fills runtime values into a schema string that opts in to templating: only when its
 * templateparam query parameter is exactly "1" are the placeholder tokens replaced with the
 * current time, city codes, location, device id, sid list and channel. Any other schema, including
 * null or empty, comes back unchanged.
 */
package com.baidu.bainuo.component.scheme;

import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.schema.bridge.TemplateBridge;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

import com.google.gson.Gson;

public class SchemaTemplateBridgeImpl implements NoProguard, TemplateBridge {
	
	/**
	 * Each placeholder token is replaced at every occurrence with String.replaceAll; its
	 * underscores carry no regex meaning.
	 */
	public static final String TIMESTAMP = "_timestamp_";
	
	public static final String SELECTCITYID = "_selectedcityid_";
	
	public static final String LOCATEDCITYID = "_locatedcityid_";
	
	public static final String GEOLOCATION = "_geolocation_";
	
	public static final String CUID = "_cuid_";
	
	public static final String SIDLIST = "_sidlist_";
	
	public static final String CHANNEL = "_channel_";
	
	public static final String TEMPLATEPARAM = "templateparam";
	
	public static final String TAG = "schema-template";
	

	@Override
	public String convertTemplate(String originalSchema) {
		String newSchema = originalSchema;
		if (!TextUtils.isEmpty(originalSchema)) {
			Uri schemaUri = Uri.parse(originalSchema);
			String templateParamValue = schemaUri.getQueryParameter(TEMPLATEPARAM);
			// Example: with templateparam=1 and t=_timestamp_ in the query, t becomes the current
			// epoch time in milliseconds.
			if (!TextUtils.isEmpty(templateParamValue) && templateParamValue.equals("1")) {
				DcpsLocation location = ServiceManager.instance().configService().location();
				Log.i(TAG, "template originalSchema: " + originalSchema);
				if (newSchema.contains(TIMESTAMP)) {
					newSchema = newSchema.replaceAll(TIMESTAMP, "" + System.currentTimeMillis());
				}
				if (newSchema.contains(SELECTCITYID)) {
					newSchema = newSchema.replaceAll(SELECTCITYID, location.getSelectCityCode());
				}
				if (newSchema.contains(LOCATEDCITYID)) {
					newSchema = newSchema.replaceAll(LOCATEDCITYID, location.getCityCode());
				}
				// The latitude and longitude are serialized by Gson as one JSON object holding
				// both keys, and that text replaces the token.
				if (newSchema.contains(GEOLOCATION)) {
					Map<String, Object> locationMap = new ArrayMap<String, Object>();
					locationMap.put("latitude", location.getLatitude());
					locationMap.put("longitude", location.getLongitude());

					String geoLocationStr = new Gson().toJson(locationMap).toString();
					newSchema = newSchema.replaceAll(GEOLOCATION, geoLocationStr);
				}
				if (newSchema.contains(CUID)) {
					newSchema = newSchema.replaceAll(CUID, DcpsEnv.cuid());
				}
				if (newSchema.contains(SIDLIST)) {
					// The sid list comes from the config key sidList; when absent it is empty and
					// the token is simply removed.
					String cardListString = ServiceManager.instance().configService().getString("sidList", "");
					newSchema =newSchema.replaceAll(SIDLIST, cardListString);
				}
				if (newSchema.contains(CHANNEL)) {
					newSchema = newSchema.replaceAll(CHANNEL, DcpsEnv.channel());
				}
				Log.i(TAG, "template newSchema: " + newSchema);
			}
		}    
		return newSchema;
	}

}
