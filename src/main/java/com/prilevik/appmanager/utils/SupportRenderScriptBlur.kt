package com.prilevik.appmanager.utils

import android.content.Context
import android.graphics.Bitmap
import eightbitlab.com.blurview.BlurAlgorithm

/**
 * Blur of the BlurViews on cards: a box blur over the pixels, once across and once down.
 */
class SupportRenderScriptBlur(context: Context) : BlurAlgorithm {

    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val radius = blurRadius.toInt()
        if (radius < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        boxBlur(pixels, w, h, radius, 1, w)
        boxBlur(pixels, h, w, radius, w, 1)
        val out = if (bitmap.isMutable) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Averages each pixel with [radius] neighbours on both sides along one direction: [length]
     * pixels [step] apart in each of [lines] lines that start [lineStep] apart.
     */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun destroy() {}
}
