/*
 * Opens the page a help row stands for when it is tapped: types 0 and 1 start the web view with a
 * URL and a title as extras, and any other type starts the about screen.
 */
package listeners

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.about.AboutActivity
import com.dradanor.orunningplus.function.help.HelpActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.utils.ColorUtils
import config.AppConfig
import constants.AppKeys
import res.StringIds

/** Help rows: 0 the privacy statement and 1 the user manual (web pages), 2 the about screen. */
class ClickHandler(private val activity: HelpActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> openPage(ColorUtils.getPrivacyPolicyUrl(), activity.getString(StringIds.settings_privacy_policy))
            // The manual's URL comes from the app config key usermanual_url, while the privacy URL
            // comes from ColorUtils.
            1 -> openPage(AppConfig.getConfig("usermanual_url"), activity.getString(StringIds.settings_help))
            else -> activity.startTo(AboutActivity::class.java)
        }
    }

    /**
     * Both extras go on one intent, the URL under AppKeys.KEY_URL and the title under
     * activity_action_title.
     */
    private fun openPage(url: String, title: String) {
        activity.startActivity(Intent(activity, WebViewActivity::class.java)
            .putExtra(AppKeys.KEY_URL, url)
            .putExtra("activity_action_title", title))
    }
}
