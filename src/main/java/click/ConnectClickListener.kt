package click

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.welcome.connect.ConnectDeviceFragment

/** Connect step of the first run: 0 opens the watch search screen, 1 goes back a step. */
class ConnectClickListener(private val fragment: ConnectDeviceFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            fragment.startTo(Intent().setClassName(fragment.requireContext(), CONNECT_ACTIVITY))
        } else {
            fragment.showWelecomPrevious()
        }
    }

    companion object {
        const val CONNECT_ACTIVITY = "com.dradanor.orunningplus.function.connect.ConnectActivity"
    }
}
