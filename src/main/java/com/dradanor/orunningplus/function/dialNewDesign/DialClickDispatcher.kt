/*
 * Serves as the click handler for many screens through one View.OnClickListener class: each
 * instance pairs a target screen or fragment with an integer clickType. onClick picks the branch
 * for that type, casts the target to the one type that branch expects, and runs that screen's
 * action. Most branches only finish a page, open another or forward to a static handler on the
 * target's class. The suggestion dialog, the key check request, the language reset and the privacy
 * policy step hold their own logic.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.content.Intent
import android.view.View
import api.KeyCheckService
import com.obvelio.fundo.dfu.ResourceStrings
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.CompleteAction
import com.dradanor.orunningplus.base.ErrorConsumers
import com.dradanor.orunningplus.databinding.ActivityGiveSuggestionBinding
import com.dradanor.orunningplus.databinding.ActivityKeyCheckBinding
import com.dradanor.orunningplus.function.ecg.EcgDetailsActivity
import com.dradanor.orunningplus.function.ecg.EcgReplayActivity
import com.dradanor.orunningplus.function.ecg.HrvActivity
import com.dradanor.orunningplus.function.googleFit.HealthConnectCompleteActivity
import com.dradanor.orunningplus.function.help.suggestion.GiveSuggestionActivity
import com.dradanor.orunningplus.function.key.KeyCheckActivity
import com.dradanor.orunningplus.function.language.LanguageSetActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.plan.PlanSettingChangeDaysActivity
import com.dradanor.orunningplus.function.quickReply.QuickReplyActivity
import com.dradanor.orunningplus.function.quickReply.QuickReplyEditActivity
import com.dradanor.orunningplus.function.strava.StravaResponeActivity
import com.dradanor.orunningplus.function.themeColor.DisplaySetThemeActivity
import com.dradanor.orunningplus.function.trajectory.TrajectoryPlanningActivity
import com.dradanor.orunningplus.function.trajectory.TrajectoryPlanningDetailsActivity
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.function.welcome.InitUserInfoActivity
import com.dradanor.orunningplus.function.welcome.PermissionActivity
import com.dradanor.orunningplus.function.welcome.PrivacyPolicyActivity
import com.dradanor.orunningplus.function.welcome.connect.ConnectSuccessFragment
import com.dradanor.orunningplus.function.womensHealth.MenstruationIntPregnancyActivity
import com.dradanor.orunningplus.function.womensHealth.MenstruationIntroducedActivity
import com.dradanor.orunningplus.function.worldClock.WorldClockActivity
import com.dradanor.orunningplus.function.worldClock.WorldClockAddActivity
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils as PreferenceUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.RetrofitHelper
import com.dradanor.orunningplus.view.calendarMenstruationView.MonthFragment
import config.AppConfig
import constants.AppKeys as IntentKey
import keycheck.KeyCheckResultConsumer
import kotlinx.coroutines.AppLanguage
import res.StringIds as Strings
import com.dradanor.orunningplus.utils.Logger
import rx.RxSchedulers
import config.AppConfig as ServerConfigHolder
import suggestion.SuggestionDialogListener
import rx.RxSchedulers as MainThreadScheduler
import java.util.UUID

/**
 * 按 clickType 分发各页面的点击事件。
 */
class DialClickDispatcher(
    @JvmField val target: Any,
    @JvmField val clickType: Int
) : View.OnClickListener {
    /**
     * The target must be the exact type its branch casts to, or the cast throws
     * ClassCastException. Types 0 to 20 have their own branches, and every other value, negative
     * ones included, falls through to MonthFragment.onViewClick.
     */
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val fragment = target as ScaleFragment
                // A fragment not attached to a CustomDialActivity, including a detached one whose
                // activity is null, makes the click do nothing.
                if (fragment.activity is CustomDialActivity) {
                    CustomDialActivity.onScaleClick(fragment.activity as CustomDialActivity)
                }
            }
            1 -> {
                val context = target as EcgDetailsActivity
                val intent = Intent(context, WebViewActivity::class.java)
                // Branches 1 and 3 do the same thing: both ECG screens open WebViewActivity with
                // the URL from ColorUtils.getWebUrl under the WEB_URL extra.
                intent.putExtra(IntentKey.WEB_URL, ColorUtils.getWebUrl())
                context.startActivity(intent)
            }
            2 -> {
                val activity = target as EcgReplayActivity
                activity.applyReplayState(activity.replayState)
                activity.refreshReplayState(activity.replayState)
            }
            3 -> {
                val context = target as HrvActivity
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra(IntentKey.WEB_URL, ColorUtils.getWebUrl())
                context.startActivity(intent)
            }
            4 -> (target as HealthConnectCompleteActivity).finish()
            5 -> {
                val activity = target as GiveSuggestionActivity
                // Only an empty description is blocked; text made only of spaces has a nonzero
                // length and goes on to the dialog.
                if ((activity.mBind as ActivityGiveSuggestionBinding).etDescribe.text.toString().length == 0) {
                    activity.showToast(Strings.tip_describe)
                } else {
                    val dialog = activity.getDialog(
                        activity,
                        ResourceUtils.getString(Strings.reminder),
                        ResourceUtils.getString(Strings.leave_app_share_tip)
                    ).setNegtive(ResourceUtils.getString(Strings.picture_cancel))
                        .setPositive(ResourceUtils.getString(Strings.ok))
                    activity.setDiologColor(dialog)
                    // SuggestionDialogListener handles the dialog's bottom buttons and is given
                    // both the dialog and the activity; the colors are set before show.
                    dialog.setOnClickBottomListener(SuggestionDialogListener(dialog, activity))
                    dialog.show()
                }
            }
            6 -> {
                val activity = target as KeyCheckActivity
                val text = (activity.mBind as ActivityKeyCheckBinding).etKey.text
                // A null or empty key shows the cant_null toast and sends no request.
                if (text != null && text.length != 0) {
                    val key = text.toString()
                    val parameter = OSportApplication.serverParameter
                    Logger.debug(" getServiceTime ")
                    val baseUrl = ServerConfigHolder.config.getBaseUrl()
                    // The typed key is sent with both of the server parameter maps. The request
                    // runs on the background scheduler, and its result reaches
                    // KeyCheckResultConsumer on the main thread, while errors go to the default
                    // error consumer. If checkTestKey returns null, the safe calls skip
                    // subscribing, so the click has no visible effect.
                    RetrofitHelper.instance.getRetrofit(baseUrl)
                        .create(KeyCheckService::class.java)
                        .checkTestKey(parameter.valueMap, parameter.crcValueMap, key)
                        ?.subscribeOn(RxSchedulers.background)
                        ?.observeOn(MainThreadScheduler.get())
                        ?.subscribe(KeyCheckResultConsumer(activity, key), ErrorConsumers.DEFAULT, CompleteAction(5))
                } else {
                    activity.showToast(Strings.cant_null)
                }
            }
            7 -> {
                val activity = target as LanguageSetActivity
                // put takes the value first and the key second, as the PP_VERSION and DEVICE_MAC
                // writes below show, so "auto" is stored under APP_LANGUAGE before the locale is
                // applied.
                PreferenceUtils.put("auto", "APP_LANGUAGE")
                AppLanguage.applyTo(activity)
                // The language listener is called only when one is registered; the restart comes
                // last, after the preference and locale are in place.
                RealmUpdateManager.getInstance().languageListener?.chageLanguage()
                Logger.debug("当前app语言 " + AppLanguage.locale() + " ")
                activity.reStartAPP()
            }
            8 -> (target as PlanSettingChangeDaysActivity).finish()
            9 -> (target as QuickReplyActivity).startTo(QuickReplyEditActivity::class.java)
            10 -> (target as QuickReplyEditActivity).finish()
            11 -> (target as StravaResponeActivity).onClick(v)
            12 -> DisplaySetThemeActivity.onViewClick(target as DisplaySetThemeActivity, v)
            13 -> {
                val activity = target as TrajectoryPlanningDetailsActivity
                // Starting the next page and then finishing this one leaves the details page off
                // the back stack; branch 20 does the same for the world clock pages.
                activity.startTo(TrajectoryPlanningActivity::class.java)
                activity.finish()
            }
            14 -> {
                val activity = target as WebViewActivity
                // 网页可后退时先后退，否则关闭页面
                if (activity.agentWeb!!.webCreator.webView.canGoBack()) {
                    activity.agentWeb?.webCreator!!.webView.goBack()
                } else {
                    activity.finish()
                }
            }
            15 -> (target as PermissionActivity).startToNewTask(InitUserInfoActivity::class.java)
            16 -> {
                val activity = target as PrivacyPolicyActivity
                val packageName = ResourceStrings.getAppPackageName(OSportApplication, ColorUtils)
                // For these two package names PP_VERSION gets a fixed value; for any other it
                // comes from the privacypolicy_app_version config entry.
                if (packageName == "com.dradanor.silvercrestwatch" || packageName == "com.dradanor.gojiactive") {
                    val parseFloat = "20240328".toFloat()
                    PreferenceUtils.put(parseFloat, "PP_VERSION")
                } else {
                    val version = AppConfig.getValue("privacypolicy_app_version")
                    // An empty config value is stored as 0.0; a value that is not a number makes
                    // toFloat throw NumberFormatException before anything is stored.
                    val parseFloat = (if (version.length == 0) "0" else version).toFloat()
                    PreferenceUtils.put(parseFloat, "PP_VERSION")
                }
                // 未保存设备 MAC 时，用随机 UUID 的前 12 位代替
                if (PreferenceUtils.getString("DEVICE_MAC", "000000000000") == "000000000000") {
                    // This runs only while the stored DEVICE_MAC still equals the default passed
                    // to getString, so a saved value is kept. Example: a UUID string has 36
                    // characters, removing its four hyphens leaves 32 hex digits, and the first 12
                    // are stored.
                    val uuid = UUID.randomUUID().toString()
                    val mac = uuid.replace("-", "").substring(0, 12)
                    Logger.debug("重置用户UUID  getDeviceMac  $uuid  $mac")
                    PreferenceUtils.put(mac, "DEVICE_MAC")
                }
                activity.startTo(PermissionActivity::class.java)
            }
            17 -> (target as ConnectSuccessFragment).startToNewTask(MainActivity::class.java)
            18 -> (target as MenstruationIntPregnancyActivity).finish()
            19 -> (target as MenstruationIntroducedActivity).finish()
            20 -> {
                val activity = target as WorldClockActivity
                activity.startTo(WorldClockAddActivity::class.java)
                activity.finish()
            }
            else -> MonthFragment.onViewClick(target as MonthFragment, v)
        }
    }
}
