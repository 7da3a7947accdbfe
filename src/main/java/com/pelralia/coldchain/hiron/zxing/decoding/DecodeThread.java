/*
 * Builds ZXing decode hints from the given formats and character set, then runs a looper whose
 * DecodeHandler receives the frames. getHandler blocks until run has created that handler, so it
 * may only be called after start; otherwise it waits forever.
 */
package com.pelralia.coldchain.hiron.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread on which the preview frames are decoded.
 */
final class DecodeThread extends Thread {

    private final CaptureActivityHandler captureHandler;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    /**
     * Counted down once the handler exists; getHandler waits on it until then.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * Without formats every format ZXing knows is tried.
     */
    DecodeThread(CaptureActivityHandler captureHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.captureHandler = captureHandler;
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // TRY_HARDER is always set, which makes the reader spend more time on each frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted it ends early, and getHandler may return null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must be prepared on this thread before the handler is created, so that the
        // handler is bound to the decode thread.
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
