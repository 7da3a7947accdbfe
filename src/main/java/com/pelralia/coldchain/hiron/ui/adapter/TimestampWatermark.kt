/*
 * Draws a white, word-wrapped text block into the lower-left corner of a copy of a bitmap: a
 * "yyyy-MM-dd HH:mm" timestamp on the first line and the free `text` on the second. The timestamp
 * is built once, on the first draw, and then reused until `updateTimestamp` is called again.
 * `text` and `scaleFactor` are shared mutable state on the singleton, so callers set them before
 * calling `addWatermark`.
 */
package com.pelralia.coldchain.hiron.ui.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import java.util.Calendar

object TimestampWatermark {
    /**
     * Zero means the text size is simply the bitmap height divided by 30; see the sizing branch in
     * `addWatermark`.
     */
    var scaleFactor: Int = 0
    var text: String = ""
    var timestamp: String = "" // 时间水印
        private set

    fun addWatermark(bitmap: Bitmap, scale: Float): Bitmap? {
        // An empty value means no timestamp has been built yet, so only the first call fills it
        // in.
        if (timestamp == "") {
            updateTimestamp()
        }
        val message = """$timestamp
$text"""

        // `Canvas` needs a mutable bitmap, so drawing goes onto this copy and the caller's bitmap
        // is left unchanged.
        val mutableBitmap = bitmap.copy(bitmap.config, true)
        val photoPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        val canvas = Canvas(mutableBitmap)
        // 画笔颜色
        photoPaint.color = Color.parseColor("#FFFFFF")
        // 根据图片的大小计算文字大小
        if(scaleFactor != 0) {
            // Integer division of width by `scaleFactor`, clamped to at least 1, avoids dividing
            // by zero when the width is below `scaleFactor`. Example: height 4000, width 3000,
            // `scaleFactor` 1000 gives 4000/30 ≈ 133.3, divided by 3, which is about 44.4.
            photoPaint.textSize = (bitmap.height / 30f) / (bitmap.width / scaleFactor).coerceAtLeast(1)
        } else {
            photoPaint.textSize = (bitmap.height / 30.0f)
        }

        // 绘制文字
        // 不使用textview,绘制文字换行
        val staticLayout = StaticLayout(message, photoPaint, canvas.width*2/3,
            Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, true)
        // Places the bottom of the wrapped block 10 px above the bottom edge; the translate then
        // also gives a 10 px left margin.
        val pointY = canvas.height - staticLayout.height - 10
        canvas.translate(10F, (pointY).toFloat())
        staticLayout.draw(canvas)
        return mutableBitmap
    }

    fun updateTimestamp() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // `Calendar.MONTH` counts from zero, so January is 0 before the +1.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        timestamp =
            DigitFormatter(year) + "-" + DigitFormatter(month) + "-" + DigitFormatter(day) + " " + DigitFormatter(hour) + ":" + DigitFormatter(
                minute
            )
    }

    private object DigitFormatter {
        operator fun invoke(value: Int): String {
            // Pads single digits to two characters, so 7 becomes "07" and 12 stays "12".
            if (value > 9) {
                return value.toString()
            }
            return "0$value"
        }
    }
}
