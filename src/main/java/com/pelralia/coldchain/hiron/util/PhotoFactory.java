/*
 * Decodes an image file at reduced size and writes it as a new JPEG in the cache directory, then
 * wraps that file in a Photo.
 */
package com.pelralia.coldchain.hiron.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelralia.coldchain.hiron.data.bean.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a picture from the camera or the gallery into a Photo of its own: a scaled-down JPEG copy
 * in the app's cache, so the camera's scratch file can be reused for the next picture.
 */
public class PhotoFactory {

    private static final int MAX_SIDE = 1280;

    /**
     * A failure to write the copy is thrown unchecked, so it reaches the caller's onError.
     */
    public static Photo createPhoto(Context context, String path) {
        // The first decode reads only the width and height, so the full image is not loaded just
        // to size it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division of the longer side by MAX_SIDE, never below 1. Example: 4000 × 3000
        // gives 3, which the decoder rounds down to a power of two, 2, giving 2000 × 1500; a 1000
        // px image stays full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The name comes from the current time in milliseconds, so each call writes a new file.
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80; the stream is closed by the try-with-resources block.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Photo photo = new Photo();
        photo.setName(file.getName());
        photo.setPhotoPath(file.getAbsolutePath());
        return photo;
    }
}
