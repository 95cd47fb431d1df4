package listeners

import android.widget.PopupWindow

/** Dismissal of a today page's measurement popup; the page needs nothing done then. kind names the page. */
class DismissListener(val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
