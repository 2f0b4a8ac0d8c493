/*
 * Reads a JSON number, or a string holding one, into a Double for Gson: JSON null gives null, an
 * empty string gives 0.0, and unparsable text raises JsonSyntaxException.
 */
package com.baidu.tuan.core.dataservice.mapi.gson;

import java.io.IOException;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Double自动转型，自定义容错
 */
public class DoubleAdapter extends TypeAdapter<Number>
{

	@Override
	public Number read(JsonReader reader) throws IOException
	{
		if (reader.peek() == JsonToken.NULL)
		{
			reader.nextNull();
			return null;
		}
		Double value = null;
		try
		{
			// nextString also takes a bare number token, so both 1.5 and "1.5" arrive here as
			// text.
			String tmp = reader.nextString();
			if ("".equals(tmp))
            {
                tmp = "0";
            }

			value = Double.parseDouble(tmp);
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
