package com.obvelio.fundo.WatchFace

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

/** Where a watch face picture comes from (its file path or address). */
class ImageSource(val path: String)

/** One picture to load for a watch face: its slot in bitmaps. */
class BitmapLoadRequest(val loader: BitmapLoader, val source: ImageSource, val index: Int?, val bitmaps: Array<Bitmap?>?)

/** Loads the pictures of a watch face; only the source requested last is delivered. */
class BitmapLoader {
    @Volatile
    var current: ImageSource? = null

    fun isCurrent(source: ImageSource) = current === source

    companion object {
        /** Puts the decoded picture (or the one already decoded) in its slot; the last one ends the load. */
        @JvmStatic
        fun deliver(loader: BitmapLoader, source: ImageSource, index: Int?, stream: InputStream?, last: Boolean,
                    bitmaps: Array<Bitmap?>?, bitmap: Bitmap?) {
            val picture = bitmap ?: stream?.use { BitmapFactory.decodeStream(it) }
            if (bitmaps != null && index != null && index in bitmaps.indices) bitmaps[index] = picture
            if (last && loader.current === source) loader.current = null
        }
    }
}
