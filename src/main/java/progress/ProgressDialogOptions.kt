package progress

import android.content.Context
import android.graphics.Color

/** How a ProgressDialogHelper looks: the bar's colour and whether a touch outside closes it. */
class ProgressDialogOptions(val context: Context, flags: Int) {
    var progressColor: Int = Color.BLUE
    var cancelable: Boolean = flags != 0
}
