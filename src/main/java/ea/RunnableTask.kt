package ea

import android.net.Uri
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.databinding.ActivityWechatBusinessCardBinding
import com.dradanor.orunningplus.function.businessCard.WechatBusinessCardActivity
import event.EventMessage

/**
 * UI work of the card screen: 21 shows the watch's answer to a sent card (the event's data, true
 * when it took it), 22 takes a picked picture as the card and lets it be sent.
 */
class RunnableTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        if (kind == 21) {
            val activity = second as WechatBusinessCardActivity
            val ok = (first as EventMessage).data == true
            (activity.mBind as ActivityWechatBusinessCardBinding).wcBusinessCardStateTv.text =
                activity.getString(if (ok) R.string.device_state_success else R.string.rebind_error)
        } else {
            val activity = first as WechatBusinessCardActivity
            val uri = second as Uri? ?: return
            activity.cardName = uri.lastPathSegment
            val bind = activity.mBind as ActivityWechatBusinessCardBinding
            bind.wcBusinessCardNameTv.text = activity.cardName
            bind.wcBusinessCardCommitBtn.isEnabled = true
        }
    }
}
