/*
 * Builds a multipart body step by step. Each add call appends one part and returns the builder for
 * chaining, and build hands back the collected list.
 */
package com.pelralia.coldchain.hiron.net.http.base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Collects the form-data parts of a multipart upload: text fields and image files.
 */
public class MultiBodyBuilder {

    private final List<MultipartBody.Part> parts = new ArrayList<>();

    public static MultiBodyBuilder create() {
        return new MultiBodyBuilder();
    }

    public MultiBodyBuilder addText(String key, String value) {
        parts.add(MultipartBody.Part.createFormData(key, value));
        return this;
    }

    public MultiBodyBuilder addFile(String key, String fileName, File file) {
        // Every file is sent as image/jpeg, and fileName is the name the server receives.
        parts.add(MultipartBody.Part.createFormData(key, fileName, RequestBody.create(MediaType.parse("image/jpeg"), file)));
        return this;
    }

    public List<MultipartBody.Part> build() {
        // Returns the live list, not a copy.
        return parts;
    }
}
