package common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

/** Short messages, and the screenshots that are shared. */
object ToastUtils {

    /** The permissions the app asks for first, see [PermissionGroups]. */
    @JvmField
    val permissions: Array<String> = PermissionGroups.basePermissions

    /** Shown on the main thread, also when a download or watch thread calls. */
    @JvmStatic
    fun show(context: Context, message: CharSequence?) {
        val main = Handler(Looper.getMainLooper())
        if (main.looper.isCurrentThread) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        else main.post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showShort(context: Context, message: CharSequence?) = show(context, message)

    @JvmStatic
    fun showToast(context: Context, message: CharSequence?) = show(context, message)

    /** The view as drawn now, at its laid-out size. */
    @JvmStatic
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** The bitmaps stacked top to bottom, as wide as the widest, on the given "#rrggbb" background. */
    @JvmStatic
    fun mergeBitmaps(background: String?, bitmaps: List<Bitmap>): Bitmap {
        val width = maxOf(1, bitmaps.maxOfOrNull { it.width } ?: 1)
        val height = maxOf(1, bitmaps.sumOf { it.height })
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(if (background.isNullOrEmpty()) Color.WHITE else Color.parseColor(background))
        var top = 0f
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top, null)
            top += bitmap.height
        }
        return result
    }
}
