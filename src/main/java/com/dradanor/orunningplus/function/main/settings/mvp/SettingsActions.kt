/*
 * Each settings row's action is a no-argument function object built with the page's activity and
 * presenter. Invoking it starts the row's screen by its fully qualified class name through the
 * open helper, so the target classes need no compile-time reference here. A few rows differ:
 * stability asks the system for a result, the camera row only logs, privacy passes its address as
 * an extra, and withdrawing consent goes through the presenter's view.
 */
package com.dradanor.orunningplus.function.main.settings.mvp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.special.SpecialPermissionActivity
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger
import constants.AppKeys

// The rows of the settings list: each opens the screen of its row.

private const val APP = "com.dradanor.orunningplus.function"

/** Opens the app's screen of that class name. */
private fun Activity?.open(className: String, extras: Intent.() -> Unit = {}) {
    // A null activity, as when the page is not attached, makes the action do nothing.
    val activity = this ?: return
    // extras runs on the new Intent before it is started, letting a caller add its own values.
    activity.startActivity(Intent().setClassName(activity, className).apply(extras))
}

class ProfileAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.main.profile.activity.UserInfoActivity")
}

class DailyGoalAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.goal.GoalActivity")
}

class ConnectAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.connect.MySmartDevicesActivity")
}

/** Asks to let the app run without battery optimisation; the main screen hears the answer. */
class StabilityAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() {
        val activity = activity ?: return
        // The system dialog is aimed at this app through a package: URI built from its own package
        // name.
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
        // The answer returns to the activity's onActivityResult under REQUEST_IGNORE_BATTERY_CODE.
        activity.startActivityForResult(intent, BaseActivity.REQUEST_IGNORE_BATTERY_CODE)
    }
}

class GoogleFitAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.googleFit.GoogleFitActivity")
}

class HealthConnectAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.googleFit.HealthConnectActivity")
}

/** The Google Drive backup; the row only shows while the remote switch allows it. */
class GoogleDriveAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.googleDrive.GoogleDirveActivity")
}

class NotificationAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.notification.NotifiManagerActivity")
}

class WeatherAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.weather.WeatherSelectActivity")
}

/** The watch's remote camera has no screen of its own in this app. */
class CameraAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = Logger.d("remote camera: no screen")
}

class AdvancedSettingsAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.settings.SystemSetActivity")
}

class HelpAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() = activity.open("$APP.help.HelpActivity")
}

class PrivacyPolicyAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    /**
     * The address is read from ColorUtils when the row is tapped and travels under
     * AppKeys.KEY_URL.
     */
    override fun invoke() = activity.open("$APP.web.WebViewActivity") { putExtra(AppKeys.KEY_URL, ColorUtils.getPrivacyPolicyUrl()) }
}

/** Withdrawing consent clears the app's data and starts over at the welcome screen. */
class WithdrawConsentAction(private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() {
        // Nothing happens while no view is attached; the view is read again inside the confirm
        // callback, so a page detached before confirming does not open the welcome screen.
        presenter.mView?.showWithdrawDialog { presenter.mView?.openWelcome() }
    }
}

class SpecialPermissionAction(private val activity: Activity?, private val presenter: SettingsPresenter) : () -> Unit {
    override fun invoke() {
        // Unlike the other rows, this one names its screen by class reference; a null activity
        // skips it.
        activity?.startActivity(Intent(activity, SpecialPermissionActivity::class.java))
    }
}
