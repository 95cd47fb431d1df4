package com.dradanor.orunningplus.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.google.android.gms.maps.model.LatLng
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Colour parsing for the theme colours ("#rrggbb" strings), notification switch bits, number
 * formatting and small app helpers.
 */
object ColorUtils {

    /** Package under which incoming calls are listed in the notification settings. */
    const val CALL_PACKAGE = "com.android.incallui"

    /** Package under which SMS are listed in the notification settings. */
    const val SMS_PACKAGE = "com.android.mms"

    private val worker: ExecutorService by lazy { Executors.newCachedThreadPool() }

    /** A theme colour; throws as [Color.parseColor] does on a missing or malformed one. */
    @JvmStatic
    fun parseColor(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun toColor(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun getColor(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun hexToColor(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun color(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun d(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun getRightColor(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun toColorInt(color: String?): Int = Color.parseColor(color)

    @JvmStatic
    fun parseThemeColor(color: String?): Int = Color.parseColor(color)

    /** Like [parseColor], with white for a missing colour. */
    @JvmStatic
    fun parseColorOrDefault(color: String?): Int =
        if (TextUtils.isEmpty(color)) Color.WHITE else Color.parseColor(color)

    /** Whether bit [index] of a notification switch mask is set. */
    @JvmStatic
    fun isEnabled(index: Int, mask: Long): Boolean = (mask shr index) and 1L == 1L

    /** [mask] with bit [index] set or cleared. */
    @JvmStatic
    fun switchValue(index: Int, enabled: Boolean, mask: Long): Long =
        if (enabled) mask or (1L shl index) else mask and (1L shl index).inv()

    @JvmStatic
    fun getCallPackage(): String = CALL_PACKAGE

    @JvmStatic
    fun getSmsPackage(): String = SMS_PACKAGE

    private fun decimal(value: Number, pattern: String): String {
        val format = DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US))
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(value.toDouble())
    }

    /** value rounded half-up to the pattern, e.g. (1.005, "0.00") gives "1.01". */
    @JvmStatic
    fun format(value: Number, pattern: String): String = decimal(value, pattern)

    @JvmStatic
    fun formatDecimal(value: Number, pattern: String): String = decimal(value, pattern)

    @JvmStatic
    fun formatNumber(value: Number, pattern: String): String = decimal(value, pattern)

    /** The name of the contact with this phone number, or null when there is none. */
    @JvmStatic
    fun getContactName(context: Context, number: String?): String? {
        if (number.isNullOrEmpty()) return null
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return try {
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        } catch (e: SecurityException) {
            null
        }
    }

    /** The app's name as the launcher shows it. */
    @JvmStatic
    fun getDeviceName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getLanguageCode(): String = Locale.getDefault().language

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName

    @JvmStatic
    fun getAppPackage(context: Context): String = context.packageName

    @JvmStatic
    fun getAppPackageName(context: Context): String = context.packageName

    @JvmStatic
    fun getPackageNumber(context: Context): String = context.packageName

    @JvmStatic
    fun valueFor(context: Context): String = context.packageName

    /** The app's version code. */
    @JvmStatic
    fun getVersionCode(context: Context): Long =
        androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    /** Opens this app's page in the Play Store. */
    @JvmStatic
    fun openAppStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Deletes all of this app's data; the system then stops the app. */
    @JvmStatic
    fun clearData(context: Context) {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }

    /** Whether the user has granted this app notification access. */
    @JvmStatic
    fun isNotificationListenerEnabled(context: Context): Boolean {
        val listeners = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        return listeners != null && listeners.contains(context.packageName)
    }

    /** Whether the app's notification listener service is running. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNotificationServiceRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any {
            it.service.packageName == context.packageName && it.service.className.endsWith("NotificationReceiverService")
        }
    }

    @JvmStatic
    fun isUrl(url: String?): Boolean = url != null && url.startsWith("http")

    @JvmStatic
    fun isEmptyUrl(url: String?): Boolean = isUrl(url)

    @JvmStatic
    fun isValidUrl(url: String?): Boolean = isUrl(url)

    @JvmStatic
    fun isServerUrl(url: String?): Boolean = isUrl(url)

    /** A point stored as text: the first two numbers in it are latitude and longitude. */
    @JvmStatic
    fun toLatLng(text: String): LatLng? {
        val numbers = Regex("-?\\d+(\\.\\d+)?").findAll(text).map { it.value.toDouble() }.toList()
        return if (numbers.size >= 2) LatLng(numbers[0], numbers[1]) else null
    }

    @JvmStatic
    fun isSameLatLng(a: LatLng, b: LatLng): Boolean = a.latitude == b.latitude && a.longitude == b.longitude

    /** Runs task on the shared background pool. */
    @JvmStatic
    fun execute(task: Runnable) {
        worker.execute(task)
    }

    @JvmStatic
    fun runAsync(task: Runnable) {
        worker.execute(task)
    }

    /** Makes view blink while [show], or stops it and leaves it hidden. */
    @JvmStatic
    fun setBlinking(view: View, show: Boolean) {
        if (show) {
            view.visibility = View.VISIBLE
            val blink = AlphaAnimation(1f, 0f)
            blink.duration = 500
            blink.repeatMode = Animation.REVERSE
            blink.repeatCount = Animation.INFINITE
            view.startAnimation(blink)
        } else {
            view.clearAnimation()
            view.visibility = View.GONE
        }
    }

    /** Kilometres walked in steps, by the wearer's walking stride (cm; 70 when unset). */
    @JvmStatic
    fun toDistance(steps: Int): Float {
        val stride = com.dradanor.orunningplus.manager.DeviceManager.instance.getUserInfo().walkingStride
        return steps * (if (stride > 0f) stride else 70f) / 100000f
    }

    /** Kilocalories burnt over km, by the wearer's weight (kg; 60 when unset). */
    @JvmStatic
    fun toCalories(km: Float): Float {
        val weight = com.dradanor.orunningplus.manager.DeviceManager.instance.getUserInfo().weight
        return (if (weight > 0f) weight else 60f) * km * 1.036f
    }

    /** A colour of its own for each watch, from its address. */
    @JvmStatic
    fun colorOf(mac: String?): Int =
        Color.HSVToColor(floatArrayOf(((mac ?: "").hashCode() and 0x7FFFFFFF) % 360f, 0.55f, 0.9f))

    /** Nothing is cached about the app package, so there is nothing to reload. */
    fun refresh(context: Context) = Unit
    fun update(context: Context) = Unit

    /** Estimates from a step count, as the watches' own totals are made: 0.7 m and 0.04 kcal a step. */
    fun stepsToDistance(steps: Int): Float = steps * 0.0007f
    fun stepsToCalories(steps: Int): Float = steps * 0.04f
    fun distanceToCalories(distance: Float): Float = distance / 0.0007f * 0.04f
    fun caloriesToDistance(calories: Float): Float = calories / 0.04f * 0.0007f
    fun setContext(context: Context) = Unit

    /** Colour of a sleep stage: deep (2), light (1), else awake. */
    fun getSleepStateColor(sleepType: Int): Int = androidx.core.content.ContextCompat.getColor(
        com.dradanor.orunningplus.AppContext.getContext(),
        when (sleepType) {
            2 -> com.dradanor.orunningplus.R.color.deepblue_sleep_color
            1 -> com.dradanor.orunningplus.R.color.blue_sleep_color
            else -> com.dradanor.orunningplus.R.color.yellow_sleep_color
        }
    )

    /** The key of a sport type in the downloaded sport resources: the app's sport type itself. */
    fun toIconType(sportType: Int): Int = sportType

    /** The built-in name of a sport type. */
    fun getSportName(sportType: Int): String {
        val names = mapOf(
            1 to res.StringIds.sport_type_walk, 2 to res.StringIds.sport_type_run, 3 to res.StringIds.sport_type_runindoor,
            4 to res.StringIds.sport_type_hiking, 5 to res.StringIds.sport_type_cross_run, 6 to res.StringIds.sport_type_cycing,
            7 to res.StringIds.sport_type_swim, 8 to res.StringIds.sport_type_badminton, 9 to res.StringIds.sport_type_baseball,
            10 to res.StringIds.sport_type_basketball, 11 to res.StringIds.sport_type_football, 12 to res.StringIds.sport_type_skipping,
            13 to res.StringIds.sport_type_tabletennis, 14 to res.StringIds.sport_type_volleyball, 15 to res.StringIds.sport_type_yoga,
            16 to res.StringIds.sport_type_tennis, 22 to res.StringIds.sport_type_gym, 23 to res.StringIds.sport_type_cricket,
            24 to res.StringIds.sport_type_exercisebike, 25 to res.StringIds.sport_type_lazycar, 26 to res.StringIds.sport_type_rugby,
            27 to res.StringIds.sport_type_spinning, 28 to res.StringIds.sport_type_pilates, 29 to res.StringIds.sport_type_aerobic_exercises,
            30 to res.StringIds.sport_type_boxing, 31 to res.StringIds.sport_type_skating
        )
        val id = names[sportType] ?: return ""
        return com.dradanor.orunningplus.AppContext.getContext().getString(id)
}

    /** Gives a button the chosen colour theme's colour, when a theme is stored. */
    @JvmStatic
    fun applyButtonTheme(view: View) {
        val color = ThemeUtils.instance.themeColor?.themeColor
        if (!color.isNullOrEmpty()) view.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor(color))
    }

    /** Gives a view the chosen colour theme's background colour, when a theme is stored. */
    @JvmStatic
    fun setViewColor(view: View) {
        val color = ThemeUtils.instance.themeColor?.backgroundColor
        if (!color.isNullOrEmpty()) view.setBackgroundColor(Color.parseColor(color))
    }

    /** The app's package name, under the other names its callers use. */
    @JvmStatic
    fun A(context: Context): String = context.packageName

    @JvmStatic
    fun getPlatform(context: Context): String = context.packageName

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Reads the app config again (assets/config.properties). */
    @JvmStatic
    fun initialize(context: Context) {
        ThemeUtils.instance.loadSettings()
    }

    /** A value of the remote config ("" when it is not set). */
    @JvmStatic
    fun getConfig(key: String): String =
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString(key)

    /** The app's configuration number ("configNumber" of the app config, 0 when not set). */
    @JvmStatic
    fun getConfigNumber(context: Context): Int =
        ThemeUtils.instance.properties.getProperty("configNumber", "0").toIntOrNull() ?: 0

    /** A remote setting by key ("" when unset). */
    @JvmStatic
    fun getConfigValue(key: String): String = config.RemoteConfig.getString(key)

    /** Address of the privacy policy page (remote "privacypolicy_url"). */
    @JvmStatic
    fun getPrivacyPolicyUrl(): String = getConfigValue("privacypolicy_url")

    /** Address of the vulnerability disclosure page (remote "vulnerability_app_url"). */
    @JvmStatic
    fun getVulnerabilityUrl(): String = getConfigValue("vulnerability_app_url")

    /** The sport type under which pushed sport images and names are keyed: the app's own type. */
    @JvmStatic
    fun getPushSportType(sportType: Int): Int = sportType

    @JvmStatic
    fun mapSportType(sportType: Int): Int = getPushSportType(sportType)

    /** Called once by screens that use these helpers; they read the context they are given, so nothing is kept. */
    @JvmStatic
    fun init(context: Context) {
    }

    /** The help page that the ECG and HRV screens open, from the app's configuration. */
    fun getWebUrl(): String = config.AppConfig.getUrl("web_url")

    /** url with the app's common server parameters (and, when withCrc, their check values) added to its query. */
    @JvmStatic
    fun buildCommonUrl(url: String, withCrc: Boolean): String {
        val params = com.dradanor.orunningplus.bean.CommonServerParameter()
        val builder = okhttp3.HttpUrl.Companion.run { url.toHttpUrl() }.newBuilder()
        params.valueMap.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        if (withCrc) params.crcValueMap.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        return builder.build().toString()
    }

    /** The distribution channel named by the app's "CHANNEL" meta-data; empty when there is none. */
    @JvmStatic
    fun getChannelName(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA).metaData?.get("CHANNEL")?.toString() ?: ""
}
