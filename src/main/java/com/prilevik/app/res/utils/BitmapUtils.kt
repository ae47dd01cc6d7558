/*
 * Converts bitmaps to Base64 text and builds layered icon drawables for web apps.
 * bitmapToBase64String picks a compression format by matching the format string against
 * CompressFormat names, compresses at quality 100 into an in-memory stream, then Base64-encodes
 * the bytes. getWebAppIconDrawable stacks a rounded, colored background under either a
 * caller-supplied drawable or a bundled browser icon.
 */
package com.prilevik.app.res.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.Base64
import com.prilevik.app.res.R
import java.io.ByteArrayOutputStream

object BitmapUtils {
    const val TAG = "BitmapUtils"

    /**
     * 将bitmap根据格式(compressFormat.name)转换为base64String(string)
     *
     * @return base64String
     */
    @JvmStatic
    fun bitmapToBase64String(bitmap: Bitmap, format: String): String {
        // Stays empty if compression or encoding throws, so callers get an empty string instead of
        // an exception.
        var result = ""
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        try {
            byteArrayOutputStream = ByteArrayOutputStream()
            // Matching is exact on the enum name, so "PNG" selects PNG, while "JPEG", "png" or any
            // other string falls through to JPEG.
            if (format == Bitmap.CompressFormat.PNG.name) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            } else if (format == Bitmap.CompressFormat.WEBP.name) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            }
            val byteArray = byteArrayOutputStream.toByteArray()
            // Base64.DEFAULT wraps output lines and adds a trailing newline.
            result = Base64.encodeToString(byteArray, Base64.DEFAULT)
        } catch (e: Throwable) {
            LogUtils.e(TAG, "bitmapToBase64String:$format", e)
        } finally {
            try {
                byteArrayOutputStream?.flush()
                byteArrayOutputStream?.close()
            } catch (e: Throwable) {
                LogUtils.e(TAG, "bitmapToBase64String:$format", e)
            }
        }
        return result
    }

    fun getWebAppIconDrawable(res: Resources,color:Int,id:Int,startTime:Long): Drawable {
        val layers = arrayOfNulls<Drawable>(2)
        val bgDrawable =  GradientDrawable()
        // getDimensionPixelOffset truncates px_12 to whole pixels.
        bgDrawable.cornerRadius = res.getDimensionPixelOffset(R.dimen.px_12).toFloat()
        // color is a color resource id, not an ARGB value.
        bgDrawable.setColor(res.getColor(color,null))
        layers[0] = bgDrawable
        // startTime above zero uses the caller's drawable id; zero or negative falls back to the
        // bundled browser icon.
        if (startTime>0){
            layers[1] = res.getDrawable(id,null)
        }else{
            layers[1] = res.getDrawable(R.drawable.ic_webapp_browser,null)
        }

        // Layer 0 is drawn first, so the icon sits on top of the background.
        return LayerDrawable(layers)
    }
}
