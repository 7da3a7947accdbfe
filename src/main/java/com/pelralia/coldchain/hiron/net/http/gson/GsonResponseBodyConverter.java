/*
 * Decodes a response body in two passes over the same text. First it parses it loosely as an
 * HttpResult envelope. If the envelope does not report success, it throws an ApiException carrying
 * the error code and a translated message. Otherwise the same text is parsed again with the target
 * type's adapter, so T is decoded from the whole envelope JSON, not from an inner field. The body
 * is closed on both paths.
 */
package com.pelralia.coldchain.hiron.net.http.gson;

import android.util.Log;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.net.http.HttpResult;
import com.pelralia.coldchain.hiron.net.http.base.ApiException;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        // string() consumes the body, so the text is kept here and reused for both parses.
        final String response = responseBody.string();
        Log.i("ResponseBody","response = " + response);
        HttpResult httpResult = gson.fromJson(response, HttpResult.class);
        if (!httpResult.isSuccess()) {
            //释放资源
            responseBody.close();
            // The error message goes through the application's translate call before it is thrown.
            // Callers therefore see the translated text, not the raw server message.
            throw new ApiException(httpResult.getErrCode(),
                    MyApp.getInstance().translate(httpResult.getErrorMsg()));
        }
        Charset charset = UTF_8;
        MediaType contentType = responseBody.contentType();


        // A charset in Content-Type overrides the UTF-8 default. For example, "application/json"
        // with no charset parameter keeps UTF-8.
        if (contentType != null) charset = contentType.charset(UTF_8);


        ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        // gson最终将json解析成我们需要的bean类
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            // Any read error propagates, but finally still closes the body.
            return adapter.read(jsonReader);
        } finally {
            responseBody.close();
        }
    }
}
