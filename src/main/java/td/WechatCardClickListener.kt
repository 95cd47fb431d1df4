package td

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.businessCard.WechatBusinessCardActivity
import com.dradanor.orunningplus.manager.AppManager

/**
 * Card screen: 0 and 1 let the user pick the card's QR code picture (its result comes back with
 * the screen's request code), 2 sends the picked card to the watch.
 */
class WechatCardClickListener(private val activity: WechatBusinessCardActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 2) {
            AppManager.instance.device?.setBusinessCard(activity.cardType, activity.cardName ?: "")
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        activity.startActivityForResult(intent, activity.requestCode)
    }
}
