/*
 * Lives on the decode thread and handles DECODE messages that carry a camera frame. It reads the
 * frame with ZXing and, on a miss, tries again on a quarter-turned copy. It then replies to the
 * capture handler with DECODE_SUCCEEDED, carrying the result and a thumbnail, or with
 * DECODE_FAILED. A QUIT message stops the thread's looper, which ends the thread.
 */
package com.pelralia.coldchain.hiron.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pelralia.coldchain.hiron.zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * Decodes one preview frame with ZXing on the decode thread and reports the outcome to the
 * capture handler.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivityHandler captureHandler;
    /**
     * A single reader is reused for every frame; setHints fixes its formats once, so
     * decodeWithState can run without reloading the hints.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(CaptureActivityHandler captureHandler, Hashtable<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.QUIT:
                // myLooper is the decode thread's looper because this handler runs on that thread.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * The camera delivers landscape frames while the screen is held upright, so a frame that gives
     * nothing is read once more turned a quarter.
     */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        // First attempt on the frame as the camera delivered it, in landscape.
        Result rawResult = decode(source);
        if (rawResult == null) {
            // Only width*height bytes are allocated: the NV21 chroma data is not copied, because
            // the reader uses luminance only.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the luminance plane a quarter clockwise: pixel (x, y) moves to row x,
                    // column height-1-y of an image height pixels wide. With width 4 and height 2,
                    // pixel (0, 0) lands at index 1 and pixel (3, 1) at index 6.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height are swapped to match the turned image.
            source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            rawResult = decode(source);
        }

        if (rawResult != null) {
            Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail comes from whichever source produced the hit, which is the turned one
            // when the first read missed.
            bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, toBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            // ReaderException covers ZXing's not-found, checksum and format failures, and all of
            // them count as no result.
            return multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            return null;
        } finally {
            // Runs after both success and failure, clearing the reader's per-image state before
            // the next frame.
            multiFormatReader.reset();
        }
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // The thumbnail is rendered from the source's luminance data, so its size follows the
        // source rather than the display.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
