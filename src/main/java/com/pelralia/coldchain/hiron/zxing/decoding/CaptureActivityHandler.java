/*
 * Created by the capture activity. It starts the decode thread and runs a request-decode cycle
 * between the camera, that thread and this main-thread handler. The state field gates restarts: a
 * frame is requested only when the previous cycle ended in SUCCESS, so RESTART_PREVIEW does
 * nothing while a request is still outstanding. quitSynchronously ends the cycle, stops the thread
 * and drops any pending outcomes.
 */
package com.pelralia.coldchain.hiron.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pelralia.coldchain.hiron.zxing.MipcaActivityCapture;
import com.pelralia.coldchain.hiron.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * Runs the scan loop of the capture screen on the main thread: asks the camera for a frame, lets
 * the decode thread read it, asks again after a miss and hands a hit to the activity.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared with DecodeHandler: DECODE and QUIT go to the decode thread, and the
     * two outcome codes come back to this handler.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int QUIT = 4;
    /**
     * Sent by the activity to scan again after a result was handled.
     */
    public static final int RESTART_PREVIEW = 9;

    /**
     * Bundle key under which DecodeHandler stores the thumbnail of the decoded frame.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final MipcaActivityCapture activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS lets the first restartPreviewAndDecode call pass its state check and
        // request the first frame.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // A message without a bundle yields a null bitmap, which is handed to the activity
                // unchanged.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // Nothing was found in that frame, so the next one is read.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT stops the decode thread's looper; getHandler blocks until that thread has created
        // its handler.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the thread to end and then continues either way; an
            // interrupt is ignored.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results that arrive after quitting are dropped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Runs only from SUCCESS. In PREVIEW a frame request is already outstanding, and in DONE
        // the loop has ended, so repeated restarts cannot arm a second request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }
}
