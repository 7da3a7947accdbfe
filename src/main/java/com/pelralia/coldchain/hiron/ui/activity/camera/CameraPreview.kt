/*
 * Draws the live preview of a Camera the caller has already opened. The view registers itself as
 * its holder's callback. On creation it sets the orientation and starts the preview, and on each
 * size or format change it restarts the preview and requests autofocus.
 */
package com.pelralia.coldchain.hiron.ui.activity.camera

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView

class CameraPreview(context: Context, private val camera: Camera) : SurfaceView(context), SurfaceHolder.Callback {

    init {
        holder.addCallback(this)
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        if (null == holder?.surface) {
            return
        }
        camera.stopPreview()

        try {
            camera.setPreviewDisplay(getHolder())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        camera.startPreview()
        camera.autoFocus { _, _ -> }
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        try {
            // Rotates the preview display 90 degrees clockwise.
            camera.setDisplayOrientation(90)
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {

    }
}
