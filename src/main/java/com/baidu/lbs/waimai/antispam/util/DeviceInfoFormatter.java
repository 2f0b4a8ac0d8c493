/*
 * Turns objects into JSON through one shared Gson, built once at class load, that writes null
 * fields as JSON null instead of dropping them. A nested adapter maps Android Uri values to and
 * from their string form and is registered on a separate private Gson.
 */
package com.baidu.lbs.waimai.antispam.util;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class DeviceInfoFormatter {
	public static final Gson gson;

	static {
		gson = new GsonBuilder().serializeNulls().create();
	}

	public static String toJson(Object o) {
		return gson.toJson(o);
	}

	/**
	 * Writes a Uri as a JSON string of its toString form and reads it back with Uri.parse, so the
	 * value round-trips as text.
	 */
	public static class UriTypeAdapter implements JsonDeserializer<Uri>, JsonSerializer<Uri> {

		@Override
		public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			return Uri.parse(json.getAsString());
		}

		@Override
		public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	};

	private static Gson uriGson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriTypeAdapter()).create();

}
