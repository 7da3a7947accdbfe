/*
 * Keeps one process-wide instance, created by init and fetched by get, that owns the back camera.
 * The capture screen calls openDriver with its surface and then startPreview. requestPreviewFrame
 * arms a one-shot callback that posts the next frame to a handler, and each further frame needs
 * another request. stopPreview disarms that callback, and closeDriver releases the camera so that
 * openDriver can open it again later.
 */
package com.pelralia.coldchain.hiron.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Holds the one camera of the capture screen: opens it on the preview surface, runs the preview
 * and hands single preview frames to the decode thread.
 */
public final class CameraManager {

    /**
     * Null until init has run, so get returns null before that.
     */
    private static CameraManager cameraManager;

    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera camera;
    private Point previewResolution;
    /**
     * Guards startPreview and stopPreview so each takes effect once per cycle, and makes frame
     * requests do nothing while the preview is off.
     */
    private boolean previewing;

    /**
     * Creates the single instance; the context is not kept.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the back camera on the given surface, in portrait, with continuous focus when the
     * camera offers it.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null on a device with no back-facing camera; the check below
            // turns that case into an IOException for the caller.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // getSupportedFocusModes may return null, which the check allows for; a camera without
            // continuous focus keeps its default focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Parameters are read again so that the size is the camera's actual preview size. That
            // size is sent with every frame, so a 1280x720 preview yields frames whose first
            // 1280*720 bytes are luminance.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewResolution = new Point(size.width, size.height);
            // This turns only the on-screen preview; the callback frames keep the camera's
            // landscape layout, which is why DecodeHandler also tries a turned copy of each frame.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping the preview first clears the one-shot callback and its handler before the
            // camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the callback on the camera and the handler in previewCallback ensures a
            // frame that was already requested is not delivered after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to the handler as message what, with the frame width in
     * arg1, its height in arg2 and the NV21 bytes in obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, what);
            // A one-shot callback fires for a single frame and is then dropped by the camera, so
            // every decode round must call this again.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The whole frame is handed to the reader; its luminance plane is the first width*height
     * bytes of the preview data.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop covers the whole frame (left 0, top 0, full width and height); false means no
        // horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    /**
     * One instance serves every request; each request replaces the handler and the message code it
     * holds.
     */
    private final class PreviewCallback implements Camera.PreviewCallback {

        private Handler previewHandler;
        private int previewMessage;

        void setHandler(Handler handler, int what) {
            previewHandler = handler;
            previewMessage = what;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                // arg1 and arg2 carry the size read in openDriver, so they are always the unturned
                // landscape dimensions of the frame.
                previewHandler.obtainMessage(previewMessage, previewResolution.x, previewResolution.y, data)
                        .sendToTarget();
                // Clearing the handler after one delivery ensures an extra frame is never posted
                // for the same request.
                previewHandler = null;
            }
        }
    }
}
