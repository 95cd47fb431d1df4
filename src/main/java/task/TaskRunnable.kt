package task

import android.graphics.Bitmap

/** Told when a captured picture (a screen to share) is ready. */
interface TaskRunnable {
    fun onBitmapReady(bitmap: Bitmap?)
}
