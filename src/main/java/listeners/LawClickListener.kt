package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.utils.ColorUtils
import config.RemoteConfig
import constants.AppKeys

/**
 * The legal settings rows, by code: 0 the user agreement (remote "user_agreement_url"), 1 the
 * privacy policy, 2 the open source notices (remote "open_source_url"), each in the web screen;
 * 3 (the back arrow) closes the screen.
 */
class LawClickListener(private val activity: Activity, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val url = when (code) {
            0 -> RemoteConfig.getString("user_agreement_url")
            1 -> ColorUtils.getPrivacyPolicyUrl()
            2 -> RemoteConfig.getString("open_source_url")
            else -> {
                activity.finish()
                return
            }
        }
        activity.startActivity(
            Intent().setClassName(activity, "com.dradanor.orunningplus.function.web.WebViewActivity").putExtra(AppKeys.KEY_URL, url)
        )
    }
}
