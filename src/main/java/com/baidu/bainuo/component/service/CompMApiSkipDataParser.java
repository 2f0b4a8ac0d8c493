/*
 * Parses an MApi JSON response into a Gson JsonElement tree but cuts the top-level object short:
 * the four header keys timestamp, serverlogid, errno and errmsg each set a bit in the reader's
 * flag, and once all four are set the object loop stops, so later members such as data are never
 * read. parse(String) wraps the text in a StringReader, parse(Reader) wraps that in an
 * MApiSkipDataJsonReader, and parse of that reader turns on lenient mode and calls fastParse.
 * fastParse hands off to the shared adapter's recursive fastRead. The flag and level counters live
 * on the reader, so one reader carries the state of exactly one parse.
 */
package com.baidu.bainuo.component.service;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

/**
 * mapi json解析，跳过部分内容的解析
 */
public class CompMApiSkipDataParser {
    /**
     * One adapter is shared by all calls; it has no fields, and all parse state is kept on the
     * reader passed in.
     */
    public static final MApiRespTypeAdapter MAPI_RESP_ELEMENT = new MApiRespTypeAdapter();

    public CompMApiSkipDataParser() {
    }

    /**
     * Peeks first so that end of input before any token is a syntax error, while end of input
     * after the first token yields JsonNull. Malformed input and bad numbers become
     * JsonSyntaxException, and other I/O failures become JsonIOException.
     */
    public static JsonElement fastParse(MApiSkipDataJsonReader reader) throws JsonParseException {
        boolean isEmpty = true;
        JsonElement element;
        try {
            reader.peek();
            // Reached only after peek found a token, which is how the EOF handler tells an empty
            // document from a truncated one.
            isEmpty = false;
            element = MAPI_RESP_ELEMENT.fastRead(reader);
        } catch (EOFException e) {
            if(isEmpty) {
                throw new JsonSyntaxException(e);
            }

            element = JsonNull.INSTANCE;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }

        return element;
    }

    /**
     * Forces lenient mode for the read and restores the caller's setting in finally, even when
     * parsing fails. Stack or memory exhaustion from deep or huge input is rethrown as a
     * JsonParseException that names the reader.
     */
    public JsonElement parse(MApiSkipDataJsonReader reader) throws JsonIOException, JsonSyntaxException {
        boolean oldLenient = reader.isLenient();
        reader.setLenient(true);

        JsonElement element;
        try {
            element = fastParse(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setLenient(oldLenient);
        }

        return element;
    }

    /**
     * A new MApiSkipDataJsonReader is made per call, so flag and level start at zero for each
     * document; the underlying reader is not closed here.
     */
    public JsonElement parse(Reader reader) throws JsonIOException, JsonSyntaxException {
        try {
            MApiSkipDataJsonReader con = new MApiSkipDataJsonReader(reader);
            JsonElement element = parse(con);
            return element;
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }


    public JsonElement parse(String json) throws JsonSyntaxException {
        return parse(new StringReader(json));
    }

    private static class MApiRespTypeAdapter extends TypeAdapter<JsonElement> {

        private MApiRespTypeAdapter() {
        }

        @Override
        public JsonElement read(JsonReader reader) throws IOException {
            return null;
        }

        /**
         * Writes a tree depth first. Null and JsonNull are written as null, and primitives by
         * their number, boolean or string form. Arrays and objects recurse into each element or
         * entry in iteration order, and any other JsonElement subtype is rejected.
         */
        @Override
        public void write(JsonWriter out, JsonElement value) throws IOException {
            if ((value == null) || (value.isJsonNull())) {
                out.nullValue();
                return;
            }
            if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    out.value(primitive.getAsNumber());
                    return;
                }
                if (primitive.isBoolean()) {
                    out.value(primitive.getAsBoolean());
                    return;
                }
                out.value(primitive.getAsString());
                return;
            }
            if (value.isJsonArray()) {
                out.beginArray();
                Iterator iterator = value.getAsJsonArray().iterator();
                while (iterator.hasNext()) {
                    JsonElement element = (JsonElement) iterator.next();
                    write(out, element);
                }
                out.endArray();
                return;
            }
            if (value.isJsonObject()) {
                out.beginObject();
                Iterator iterator = value.getAsJsonObject().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    out.name((String) entry.getKey());
                    write(out, (JsonElement) entry.getValue());
                }
                out.endObject();
                return;
            }
            throw new IllegalArgumentException("Couldn't write " + value.getClass());
        }

        /**
         * Reads one value at the reader's position and recurses for arrays and objects. level
         * counts the open containers, so only members of the outermost object are read at level 1.
         */
        public JsonElement fastRead(MApiSkipDataJsonReader reader) throws IOException {
            JsonElement element;
            switch (reader.peek()) {
                case STRING: {
                    element = new JsonPrimitive(reader.nextString());
                    break;
                }
                case NUMBER: {
                    // The number keeps its source text in a LazilyParsedNumber, so nothing is
                    // rounded until a caller asks for a specific numeric type.
                    String str = reader.nextString();
                    element = new JsonPrimitive(new LazilyParsedNumber(str));
                    break;
                }
                case BOOLEAN: {
                    element = new JsonPrimitive(reader.nextBoolean());
                    break;
                }
                case NULL: {
                    reader.nextNull();
                    element = JsonNull.INSTANCE;
                    break;
                }
                case BEGIN_ARRAY: {
                    JsonArray array = new JsonArray();
                    element = array;
                    reader.beginArray();
                    // Arrays raise level as well, so objects inside a top-level array sit at level
                    // 2 and are copied in full without key tracking.
                    reader.level++;
                    while (reader.hasNext()) {
                        array.add(fastRead(reader));
                    }
                    reader.endArray();
                    reader.level--;
                    break;
                }
                case BEGIN_OBJECT: {
                    JsonObject object = new JsonObject();
                    element = object;

                    reader.beginObject();
                    reader.level++;
                    // Because flag lives on the reader, this stop check applies at every nesting
                    // level, not only the top one.
                    while (reader.hasNext() && ((reader.flag & MApiSkipDataJsonReader.FLAG_REQUIRED) != MApiSkipDataJsonReader.FLAG_REQUIRED)) {

                        // Inside any nested container, or once data has been seen, members are
                        // copied without checking their keys. So a response that puts data before
                        // all four header keys never reaches FLAG_REQUIRED and is read in full.
                        if (reader.level > 1 || (reader.flag & MApiSkipDataJsonReader.FLAG_DATA) != 0) {
                            object.add(reader.nextName(), fastRead(reader));
                            continue;
                        }
                        // Example: for
                        // {"errno":0,"errmsg":"ok","timestamp":1,"serverlogid":"a","data":{…}},
                        // the flag equals FLAG_REQUIRED after serverlogid and its value are
                        // stored. The loop then exits, and data is neither read nor added.
                        String key = reader.nextName();
                        if ("timestamp".equals(key)) {
                            reader.flag |= MApiSkipDataJsonReader.FLAG_TIMESTAMP;
                        } else if ("serverlogid".equals(key)) {
                            reader.flag |= MApiSkipDataJsonReader.FLAG_SERVER_LOG_ID;
                        } else if ("errno".equals(key)) {
                            reader.flag |= MApiSkipDataJsonReader.FLAG_ERRNO;
                        } else if ("errmsg".equals(key)) {
                            reader.flag |= MApiSkipDataJsonReader.FLAG_MSG;
                        } else if ("data".equals(key)) {
                            reader.flag |= MApiSkipDataJsonReader.FLAG_DATA;
                        }
                        // Every top-level key, known or not, is still stored with its value.
                        object.add(key, fastRead(reader));
                    }
                    // After an early stop the closing brace has not been reached, and
                    // JsonReader.endObject would throw on the unread members, so only level is
                    // restored.
                    if ((reader.flag & MApiSkipDataJsonReader.FLAG_REQUIRED) == MApiSkipDataJsonReader.FLAG_REQUIRED) {
                        reader.level--;
                    } else {
                        reader.endObject();
                        reader.level--;
                    }

                    break;
                }

                // Other tokens, such as a name or the end of the document, are not values and are
                // rejected.
                default: {
                    throw new IllegalArgumentException();
                }
            }
            return element;
        }
    }

    /**
     * JsonReader subclass that carries the state fastRead reads and writes: flag gathers the
     * header-key bits and level holds the container depth, both starting at zero.
     */
    public static class MApiSkipDataJsonReader extends JsonReader {

        public static final int FLAG_TIMESTAMP = 0x0002;
        public static final int FLAG_SERVER_LOG_ID = 0x0004;
        public static final int FLAG_ERRNO = 0x0008;
        public static final int FLAG_MSG = 0x0010;
        public static final int FLAG_DATA = 0x0020;
        /**
         * FLAG_DATA is not part of this mask, so seeing data never ends the loop.
         */
        public static final int FLAG_REQUIRED = FLAG_TIMESTAMP | FLAG_SERVER_LOG_ID | FLAG_ERRNO | FLAG_MSG;

        public int flag;
        public int level = 0;

        public MApiSkipDataJsonReader(Reader reader) {
            super(reader);
        }

    }
}
