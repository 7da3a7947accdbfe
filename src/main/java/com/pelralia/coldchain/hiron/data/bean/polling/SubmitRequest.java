/*
 * Assembles the multipart parts of a submit call. create() gives a fresh request, and addText,
 * images and shopImages append parts to one shared MultiBodyBuilder and return this for chaining.
 * build() then hands back the collected parts.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import okhttp3.MultipartBody;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.net.http.base.MultiBodyBuilder;
import com.pelralia.coldchain.hiron.util.StringHelper;

import java.io.File;
import java.util.List;

public class SubmitRequest {

    public static SubmitRequest create() {
        return new SubmitRequest();
    }

    private MultiBodyBuilder builder = MultiBodyBuilder.create();

    public SubmitRequest addText(String key, String value) {

        // Null or empty keys are dropped silently, and the value goes through
        // StringHelper.nullToEmpty before it is added.
        if (!TextUtils.isEmpty(key))
            builder.addText(key, StringHelper.nullToEmpty(value));

        return this;
    }

    public SubmitRequest images(@Nullable List<Photo> photos) {

        if (photos != null) {
            for (Photo photo : photos) {
                if (photo == null) continue;

                File file = new File(photo.getPhotoPath());
                // Skips paths that are missing, zero-length or not a regular file. For example,
                // three photos where one is null and one points to an empty file yield a single
                // part.
                if (!file.exists() || file.length() <= 0 || !file.isFile())
                    continue;

                builder.addFile("images", file.getName(), file);
            }
        }

        return this;
    }

    public SubmitRequest shopImages(@Nullable List<Photo> photos) {

        if (photos != null) {
            for (Photo photo : photos) {
                if (photo == null) continue;

                File file = new File(photo.getPhotoPath());
                if (!file.exists() || file.length() <= 0 || !file.isFile())
                    continue;

                // Applies the same filtering as images, but the parts go under the field name
                // shopImages.
                builder.addFile("shopImages", file.getName(), file);
            }
        }

        return this;
    }

    private SubmitRequest() {
    }


    public List<MultipartBody.Part> build() {
        return builder.build();
    }
}
