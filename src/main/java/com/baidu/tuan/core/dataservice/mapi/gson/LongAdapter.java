/*
 * Gson type adapter that reads a JSON number or numeric string as a Long and writes any Number
 * back unchanged. JSON null becomes null, an empty string becomes 0, and fractional or
 * out-of-range text fails as JsonSyntaxException.
 */
package com.baidu.tuan.core.dataservice.mapi.gson;

import java.io.IOException;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Long自动转型，自定义容错
 */
public class LongAdapter extends TypeAdapter<Number>
{

	@Override
	public Number read(JsonReader reader) throws IOException
	{
		if (reader.peek() == JsonToken.NULL)
		{
			reader.nextNull();
			return null;
		}
		Long value = null;
		try
		{
			String tmp = reader.nextString();
			// Empty text maps to "0", so "" reads as 0L instead of throwing in parseLong.
			if ("".equals(tmp))
            {
                tmp = "0";
            }

			value = Long.parseLong(tmp);
		}
		catch (NumberFormatException e)
		{
			throw new JsonSyntaxException(e);
		}
		return value;
	}

	@Override
	public void write(JsonWriter out, Number value) throws IOException
	{
		out.value(value);
	}

}
