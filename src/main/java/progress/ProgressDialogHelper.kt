package progress

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A dialog showing a transfer's progress: a horizontal bar (0 to 100) and a line of text under it.
 * The dialog is made here but shown by the caller.
 */
class ProgressDialogHelper(context: Context, options: ProgressDialogOptions) {
    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        progressTintList = ColorStateList.valueOf(options.progressColor)
    }
    val progressText = TextView(context).apply { gravity = Gravity.CENTER }
    val dialog = Dialog(context).apply {
        setCancelable(options.cancelable)
        setCanceledOnTouchOutside(options.cancelable)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(progressBar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(progressText)
        })
    }

    /** Shows progress percent with tips as the text line, opening the dialog if it is closed. */
    fun updateProgress(progress: Int, tips: String) {
        progressBar.visibility = View.VISIBLE
        progressBar.progress = progress
        progressText.text = tips
        if (!dialog.isShowing) dialog.show()
    }
}
