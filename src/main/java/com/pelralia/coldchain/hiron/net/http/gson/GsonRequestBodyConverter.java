/*
 * Serializes an outgoing request value to JSON with a Gson type adapter and wraps the bytes as a
 * request body. The JSON is written through a UTF-8 writer into an in-memory Okio buffer, and its
 * contents become the body, labelled with a JSON media type.
 */
package com.pelralia.coldchain.hiron.net.http.gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The charset named here matches UTF_8 below, so the declared and actual encodings of the body
     * agree.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = null;
        try {
            buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            // The adapter is fixed to the type the converter was built for, so value must be that
            // type or null.
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter, so its encoded bytes reach
            // the buffer before they are read.
            jsonWriter.close();
        } finally {
            if (buffer != null)
                buffer.close();
        }
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
