/*
 * Camera screen that shows a live preview with a timestamp label and writes a single JPEG to the
 * file path passed in the intent extra "path". In onCreate, setupPreview first picks a preview
 * size that matches the screen ratio, then picks a picture size that matches that preview ratio.
 * If any step throws, it falls back to a preview size chosen from the layout's dimensions.
 * takePicture autofocuses and shoots only when focus succeeds; pictureCallback then saves the
 * bytes, tags the EXIF rotation and shows the done and clear buttons. The shared flag canCapture
 * blocks new shots until clear restarts the preview. The camera is opened when the activity is
 * constructed and released in onDestroy.
 */
package com.pelralia.coldchain.hiron.ui.activity.camera

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.hardware.Camera
import android.media.ExifInterface
import android.os.Bundle
import android.support.annotation.NonNull
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.ui.adapter.TimestampWatermark
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import kotlin.math.abs

class WaterCameraActivity : AppCompatActivity() {

    /**
     * Opened as the activity object is constructed, before onCreate. Preview, focus, capture and
     * the clear button all share it, and only onDestroy releases it.
     */
    private val camera = Camera.open()
    private var imagePath = ""
    private val minHeight = 1080 // minimum height 1080p
    /**
     * Together with minHeight, these bounds filter the picture-size candidates; fallbackMinWidth
     * applies only when no candidate passes.
     */
    private val targetWidth = 1440
    private val fallbackMinWidth = 1000
    /**
     * Reads the display width in pixels, stores it in TimestampWatermark.scaleFactor and returns
     * it; onCreate calls it before building the label and ignores the return value.
     */
    fun initScreenWidth(): Int {
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenWidth = windowManager.defaultDisplay.width
        TimestampWatermark.scaleFactor = screenWidth
        return screenWidth
    }

    private var canCapture = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_water_camera)

        initScreenWidth()

        // 获取从外界传递过来的图片路径
        imagePath = intent.getStringExtra("path")

        //时间戳
        TimestampWatermark.updateTimestamp()

        // Add the camera preview to the preview frame.
        val preview = findViewById<FrameLayout>(R.id.preview_view)
        setupPreview(preview)

        val text = findViewById<TextView>(R.id.water_text)
        // The label is filled once here and is not refreshed when a picture is taken.
        text.text = "${TimestampWatermark.timestamp}\n${TimestampWatermark.text}"

        findViewById<ImageView>(R.id.camera_back).setOnClickListener {
            finish()
        }

        // Done and clear start hidden; pictureCallback shows them once a shot has been handled.
        findViewById<ImageView>(R.id.done).visibility = View.GONE
        findViewById<ImageView>(R.id.done).setOnClickListener {
            // Returns RESULT_OK with no data; the caller finds the photo at the path it supplied.
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<ImageView>(R.id.clear).visibility = View.GONE
        findViewById<ImageView>(R.id.clear).setOnClickListener {
            canCapture = true
            findViewById<ImageView>(R.id.done).visibility = View.GONE
            findViewById<ImageView>(R.id.clear).visibility = View.GONE
            // Taking a picture stops the live preview, so clear restarts it and reopens canCapture
            // for a new shot.
            camera.startPreview()
        }
    }

    private fun setupPreview(preview: FrameLayout?) {
        val cameraPreview = CameraPreview(this@WaterCameraActivity, camera)
        preview?.addView(cameraPreview)
        /*
         * 预览尺寸按屏幕比例选取，照片尺寸按预览比例选取
         */
        try {
            // Any exception in this block, including the !! below, lands in the catch. The catch
            // retries with only a preview size matched to the layout's width and height.
            val parameters = camera.parameters
            //preview
            preview?.let {
                val previewSizes = parameters.supportedPreviewSizes
                val previewSize = findPreviewSize(previewSizes)
                previewSize?.let {
                    parameters.setPreviewSize(previewSize.width, previewSize.height)
                    Log.e("20201230-1", "${previewSize.width},${previewSize.height}")
                }
                //picture
                val pictureSizes = parameters.supportedPictureSizes
                val pictureSize = findPictureSize(pictureSizes, previewSize!!)
                pictureSize?.let {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height)
                    Log.e("20201230-2", "${pictureSize.width},${pictureSize.height}")
                }
            }
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            // Changes made to parameters reach the camera only once they are assigned back here.
            camera.parameters = parameters
        } catch (e: Exception) {
            //出错时按布局尺寸选择预览尺寸
            val parameters = camera.parameters
            preview?.let {
                val sizes = parameters.supportedPreviewSizes
                val optimalSize = findClosestPreviewSize(sizes, it.width, it.height)
                optimalSize?.let {
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height)
                }
            }
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            camera.parameters = parameters
        }
    }

    private fun findPictureSize(sizes: MutableList<Camera.Size>, previewSize: Camera.Size): Camera.Size? {
        sizes.forEach {
            Log.e("20201230-PictureSize", "${it.height},${it.width}")
        }
        // Example: for a 1920x1080 preview the ratio is 1.778. Sizes 4000x2250 and 1920x1080 pass
        // the filter, while 1440x1080 (ratio 1.333) fails it. 1920x1080 wins because its width is
        // 480 from 1440, against 2560 for 4000.
        val previewRatioWH = previewSize.width * 1f / previewSize.height

        // 筛选候选尺寸：比例相差小于0.15 + 宽度>=1440 + 高度>=1080
        val candidateIndices = mutableListOf<Int>()
        for (i in sizes.indices) {
            val ratioWH = sizes[i].width * 1f / sizes[i].height
            if (abs(ratioWH - previewRatioWH) < 0.15 &&
                sizes[i].width >= targetWidth &&
                sizes[i].height >= minHeight
            ) {
                candidateIndices.add(i)
            }
        }

        //如果筛选的候选尺寸为空，则取其中宽度大于1000的尺寸中宽度最接近1440的值
        if (candidateIndices.isEmpty()) {
            // This fallback ignores ratio and height: among widths above 1000, the one nearest
            // 1440 wins, and the strict comparison keeps the first on ties.
            var maxWidthDifference = Int.MAX_VALUE
            var optimalSize: Camera.Size? = null
            sizes.forEach {
                val widthDifference = abs(it.width - targetWidth)
                if (widthDifference < maxWidthDifference && it.width > fallbackMinWidth) {
                    maxWidthDifference = widthDifference
                    optimalSize = it
                }
            }
            //如果优选的值仍为空则使用默认的获取的最大的值
            if (optimalSize == null) {
                // Sorts a new list so the caller's order is untouched; index 0 is then the widest.
                // An empty list throws at index 0, and setupPreview's catch takes over.
                val sizesCopy = sizes.toMutableList()
                if (sizesCopy.size > 1) {
                    Collections.sort(sizesCopy, PictureSizeComparator())
                }
                optimalSize = sizesCopy[0]
            }
            return optimalSize
        }

        // 从候选中选择宽度最接近targetWidth的
        var closestSize: Camera.Size? = null
        var minWidthDifference = Int.MAX_VALUE
        for (index in candidateIndices) {
            val candidate = sizes[index]
            val widthDifference = abs(candidate.width - targetWidth)
            // Strict less-than keeps the earliest candidate when two are equally far from 1440.
            if (widthDifference < minWidthDifference) {
                minWidthDifference = widthDifference
                closestSize = candidate
            }
        }
        return closestSize
    }

    private fun findPreviewSize(sizes: MutableList<Camera.Size>): Camera.Size? {
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val screenPointSize = Point()
        windowManager.defaultDisplay.getSize(screenPointSize)
        Log.e("20201230-0", "${screenPointSize.x},${screenPointSize.y}")
        sizes.forEach {
            Log.e("20201230-sizes", "${it.height},${it.width}")
        }

        // y over x is height over width, so on a portrait screen it lines up with the landscape
        // width/height ratio of camera sizes; a 1080x2340 screen gives 2.167.
        val screenRatioWH = screenPointSize.y * 1f / screenPointSize.x
        var maxArea = -1
        var optimalSize: Camera.Size? = null
        for (i in sizes.indices) {
            //相机尺寸为横向，屏幕比例取高/宽
            val ratioWH = sizes[i].width * 1f / sizes[i].height
            //比例相差小于0.15时取面积最大的尺寸
            if (abs(screenRatioWH - ratioWH) < 0.15 && sizes[i].width * sizes[i].height > maxArea) {
                maxArea = sizes[i].width * sizes[i].height
                optimalSize = sizes[i]
            }
        }
        //找不到时取宽度最大的尺寸
        if (maxArea == -1) {
            // Widest size regardless of ratio; an empty list throws here and is handled by
            // setupPreview's catch.
            return sizes.sortedWith(PreviewSizeComparator())[0]
        }
        return optimalSize
    }

    private fun findClosestPreviewSize(@NonNull sizes: List<Camera.Size>, w: Int, h: Int): Camera.Size? {
        val ASPECT_TOLERANCE = 0.1
        // Layout height over width, compared against camera width over height, as in
        // findPreviewSize.
        val targetRatio = h.toDouble() / w
        var optimalSize: Camera.Size? = null
        var minDiff = java.lang.Double.MAX_VALUE
        for (size in sizes) {
            val ratio = size.width.toDouble() / size.height
            // Sizes more than 0.1 off the target ratio are skipped. Each remaining size with
            // height at least the current best (h before any pick) replaces it, so the last of the
            // tallest matches wins.
            if (abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue
            if (size.height < (if (optimalSize == null) h else optimalSize.height)) continue
            abs(size.height - h)
            optimalSize = size
        }
        // When no size matched the ratio, a second pass ignores ratio and chooses by height alone.
        if (optimalSize == null) {
            minDiff = java.lang.Double.MAX_VALUE
            for (size in sizes) {
                if (abs(size.height - (if (optimalSize == null) h.toDouble() else optimalSize.height.toDouble())) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - h.toDouble())
                }
            }
        }
        return optimalSize
    }

    fun takePicture(view: View) {
        // canCapture blocks repeated shots until the clear button resets it; a failed focus or
        // capture resets it so another shot can be tried.
        if (canCapture) {
            // Cleared before focusing, so taps during autofocus or capture are ignored.
            canCapture = false
            // Drops any pending focus request and makes sure the preview is running, since
            // autofocus needs a live preview.
            camera.cancelAutoFocus()
            camera.startPreview()
            //自动对焦
            camera.autoFocus { success, _ ->
                if (success) {
                    //聚焦成功才进行拍照
                    try {
                        // Only the JPEG callback is supplied; the shutter and raw callbacks are
                        // null.
                        camera.takePicture(null, null, pictureCallback)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        canCapture = true
                    }
                } else {
                    canCapture = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview is stopped and the callback cleared before release; after release the camera
        // object cannot be used again.
        camera.stopPreview()
        camera.setPreviewCallback(null)
        camera.release()
    }

    private val pictureCallback =
        Camera.PictureCallback { data, camera ->
            var outStream: FileOutputStream? = null
            // The file at the intent's path is created or overwritten with the JPEG bytes.
            val project = File(imagePath)
            try {
                outStream = FileOutputStream(project)
                outStream.write(data)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    outStream?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Runs in finally, so EXIF tagging and showing done and clear happen even if the
                // write failed; canCapture stays false until clear is pressed.
                setExifOrientation(imagePath)
                findViewById<ImageView>(R.id.done).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.clear).visibility = View.VISIBLE
            }
        }

    fun setExifOrientation(path: String) {
        try {
            val exifInterface = ExifInterface(path)
            // Only the orientation tag changes, not the pixel data; viewers that honor EXIF turn
            // the image by 90 degrees.
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            // Failures to read or save the tag are only printed, and the file then keeps no
            // orientation tag.
            exifInterface.saveAttributes()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
