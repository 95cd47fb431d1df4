/*
 * Guides the user through keeping the app running in the background: it picks a settings screen
 * and a block of instruction text from the device brand, and shows whether the app is already
 * exempt from battery optimization. setupStabilityGuide fills the fields targetComponent and
 * settingIntent and sets up both click listeners; the ttv_set_back listener later launches
 * settingIntent and falls back to the general settings screen if that launch throws. onResume
 * restyles ttv_set_whitelist on every return, and the text it writes there is the same text the
 * whitelist click listener checks before asking the system for the exemption.
 */
package com.dradanor.orunningplus.function.runningSetting

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.intersales.denversmartlifeplus.R
import com.dradanor.orunningplus.OSportApplication as OSportApplciation
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityRunningSettingBinding

import kotlinx.android.synthetic.main.activity_running_setting.*

class RunningSettingActivity : BaseActivity<ActivityRunningSettingBinding>() {
    // Brand constants are compared with equals(..., true), which ignores case, so "HONOR" also
    // matches a brand of "honor"; brandHarmony is compared with == against a reflected value, so
    // that match is case-sensitive.
    private val brandHuawei = "Huawei"
    private val brandNova = "nova"
    private val brandXiaomi = "xiaomi"
    private val brandSamsung = "samsung"
    private val brandOnePlus = "OnePlus"
    private val brandLenovo = "lenovo"
    private val brandAsus = "asus"
    private val brandOppo = "oppo"
    private val brandVivo = "vivo"
    private val brandNokia = "nokia"
    private val brandHonor = "HONOR"
    private val brandMeizu = "Meizu"
    private val brandHarmony = "harmony"
    // Stays null unless a brand branch sets it; when non-null it becomes the component of
    // settingIntent, turning that intent into an explicit launch of that activity.
    private var targetComponent: ComponentName? = null
    // Set to a fresh Intent at the start of setupStabilityGuide, and read by the ttv_set_back
    // listener; in the brandHarmony path it is replaced by a launch intent, which is null when the
    // package manager finds none.
    private var settingIntent: Intent? = null

    override fun getLayoutId(): Int = R.layout.activity_running_setting

    override fun initView() {}

    override fun initData() {}

    // The guide text and both click listeners are set up only when BaseActivity calls initInfo.
    override fun initInfo() = setupStabilityGuide()

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // On API levels below 23 the first clause is already true, so the || short-circuits and
        // isIgnoringBatteryOptimizations, which needs API 23, is never reached; such devices are
        // shown as already exempt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pm.isIgnoringBatteryOptimizations(packageName)) {
            ttv_set_whitelist.setTextColor(
                ContextCompat.getColor(
                    OSportApplciation.getContext(),
                    R.color.black
                )
            )
            // Clearing the background removes the red oval, so an exempt app sees a plain black
            // label; because this text differs from stability_fast_setting, taps on it do nothing.
            ttv_set_whitelist.background = null
            ttv_set_whitelist.text = getString(R.string.stability_have_open)
        } else {
            ttv_set_whitelist.setTextColor(
                ContextCompat.getColor(
                    OSportApplciation.getContext(),
                    R.color.white
                )
            )
            // The !! throws if the drawable resource cannot be loaded.
            ttv_set_whitelist.background =
                ContextCompat.getDrawable(OSportApplciation.getContext(), R.drawable.oval_red)!!
            ttv_set_whitelist.text = getString(R.string.stability_fast_setting)
        }
        // The restyling runs on every resume, so after the user returns from the system exemption
        // dialog the button reflects the new state without further code.
        super.onResume()
    }

    // BatteryLife is the lint check that flags ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS. The
    // method sets the bar title, builds notifyStr and possibly targetComponent in one brand
    // branch, writes the text, attaches the component to settingIntent, and then registers the two
    // click listeners.
    @SuppressLint("BatteryLife")
    fun setupStabilityGuide() {
        val stabilityStr = getString(R.string.settings_stability)
        setBarTitle(stabilityStr, true)
        // The when takes the first matching branch; a brand matching none of the constants ends in
        // the else branch, which opens this app's details screen.
        var manufacturer = Build.BRAND
        settingIntent = Intent()
        // Every branch assigns notifyStr by prefixing the current ttv_settingMethod text, so the
        // text the layout already holds stays as the first line.
        var notifyStr = ""
        when {
            // unflattenFromString parses "package/.Class", where the leading dot makes the class
            // name relative to the package.
            manufacturer.equals(brandMeizu, true) -> {
                targetComponent =
                    ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity")
                // Here and in the brandOppo branch only the first tip follows a newline, so the
                // remaining tips are joined without separators; the other branches put "\n"
                // between every tip.
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}" +
                            "${getString(R.string.stability_oneplus_tip2)}${getString(R.string.stability_oneplus_tip3)}" +
                            "${getString(R.string.stability_oneplus_tip4)}${getString(R.string.stability_oneplus_tip5)}" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            manufacturer.equals(brandOppo, true) -> {
                // The package and class are chosen by API level: below 26 the first pair, 26 and
                // above the second.
                targetComponent = if (Build.VERSION.SDK_INT < 26) {
                    ComponentName(
                        "com.color.safecenter",
                        "com.color.safecenter.permission.startup.StartupAppListActivity"
                    )
                } else {
                    ComponentName(
                        "com.coloros.safecenter",
                        "com.coloros.safecenter.startupapp.StartupAppListActivity"
                    )
                }
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}" +
                            "${getString(R.string.stability_oneplus_tip2)}${getString(R.string.stability_oneplus_tip3)}" +
                            "${getString(R.string.stability_oneplus_tip4)}${getString(R.string.stability_oneplus_tip5)}" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            manufacturer.equals(brandVivo, true) -> {
                // The split is reversed here: 26 and above gets the first pair, below 26 the
                // second.
                targetComponent = if (Build.VERSION.SDK_INT >= 26) {
                    ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.PurviewTabActivity"
                    )
                } else {
                    ComponentName(
                        "com.iqoo.secure",
                        "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity"
                    )
                }
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}\n" +
                            "${getString(R.string.stability_oneplus_tip2)}\n${getString(R.string.stability_oneplus_tip3)}\n" +
                            "${getString(R.string.stability_oneplus_tip4)}\n${getString(R.string.stability_oneplus_tip5)}\n" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            manufacturer.equals(brandAsus, true) -> {
                // No component is set in this branch, so action plus data open the system app
                // details page for the URI "package:" followed by this app's package name.
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}\n" +
                            "${getString(R.string.stability_oneplus_tip2)}\n${getString(R.string.stability_oneplus_tip3)}\n" +
                            "${getString(R.string.stability_oneplus_tip4)}\n${getString(R.string.stability_oneplus_tip5)}\n" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            manufacturer.equals(brandLenovo, true) -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}\n" +
                            "${getString(R.string.stability_oneplus_tip2)}\n${getString(R.string.stability_oneplus_tip3)}\n" +
                            "${getString(R.string.stability_oneplus_tip4)}\n${getString(R.string.stability_oneplus_tip5)}\n" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            manufacturer.equals(brandNokia, true) -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}\n" +
                            "${getString(R.string.stability_oneplus_tip2)}\n${getString(R.string.stability_oneplus_tip3)}\n" +
                            "${getString(R.string.stability_oneplus_tip4)}\n${getString(R.string.stability_oneplus_tip5)}\n" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            // This branch uses its own fifteen tip strings, each on its own line.
            manufacturer.equals(brandXiaomi, true) -> {
                targetComponent =
                    ComponentName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    )
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_xiaomi_tip1)}\n" +
                            "${getString(R.string.stability_xiaomi_tip2)}\n${getString(R.string.stability_xiaomi_tip3)}\n" +
                            "${getString(R.string.stability_xiaomi_tip4)}\n${getString(R.string.stability_xiaomi_tip5)}\n" +
                            "${getString(R.string.stability_xiaomi_tip6)}\n${getString(R.string.stability_xiaomi_tip7)}\n" +
                            "${getString(R.string.stability_xiaomi_tip8)}\n${getString(R.string.stability_xiaomi_tip9)}\n" +
                            "${getString(R.string.stability_xiaomi_tip10)}\n${getString(R.string.stability_xiaomi_tip11)}\n" +
                            "${getString(R.string.stability_xiaomi_tip12)}\n${getString(R.string.stability_xiaomi_tip13)}\n" +
                            "${getString(R.string.stability_xiaomi_tip14)}\n${getString(R.string.stability_xiaomi_tip15)}"
            }
            manufacturer.equals(brandOnePlus, true) -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}\n" +
                            "${getString(R.string.stability_oneplus_tip2)}\n${getString(R.string.stability_oneplus_tip3)}\n" +
                            "${getString(R.string.stability_oneplus_tip4)}\n${getString(R.string.stability_oneplus_tip5)}\n" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
            // One branch covers brandHuawei, brandNova and brandHonor, then splits on whether the
            // HarmonyOS check below succeeds.
            manufacturer.equals(
                brandHuawei,
                true
            ) || manufacturer.equals(brandNova, true) || manufacturer.equals(
                brandHonor,
                true
            ) -> {
                // HarmonyOS is detected through the system BuildEx class loaded by the boot class loader
                val hMBrand = try {
                    // On devices without this class, forName throws ClassNotFoundException, which
                    // the catch turns into false.
                    val buildEx = Class.forName("com.huawei.system.BuildEx")
                    val osBrand = buildEx.getMethod("getOsBrand")
                    val classLoader = buildEx.classLoader
                    println("classLoader: $classLoader")
                    // A copy of the class loaded by an app class loader has a loader with a
                    // parent, so only a class from the root loader is trusted for the check.
                    if (classLoader != null && classLoader.parent == null) {
                        // getOsBrand is invoked with the Class object as receiver; a null or
                        // differently cased result makes hMBrand false.
                        brandHarmony == osBrand.invoke(buildEx)
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    // Any reflection failure, such as a missing method or an invocation error, is
                    // treated as not HarmonyOS.
                    false;
                }
                if (hMBrand) {
                    // Launches the system manager's main screen instead of a fixed activity, so
                    // targetComponent is not set on this path.
                    settingIntent =
                        packageManager.getLaunchIntentForPackage("com.huawei.systemmanager")
                    // A when with only an else branch always runs that branch.
                    when {
                        else -> {
                            // The safe call skips the flags when no launch intent was found,
                            // leaving settingIntent null.
                            settingIntent?.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            // Writing ttv_settingMethod here means the notifyStr built below
                            // starts with these HarmonyOS tips, so this path shows them followed
                            // by the stability_huawei_android tips.
                            ttv_settingMethod.text =
                                "${ttv_settingMethod.text}\n${getString(R.string.stability_huawei_hm_tip1)}\n" +
                                        "${getString(R.string.stability_huawei_hm_tip2)}\n${getString(R.string.stability_huawei_hm_tip3)}\n" +
                                        "${getString(R.string.stability_huawei_hm_tip4)}\n${getString(R.string.stability_huawei_hm_tip5)}\n" +
                                        "${getString(R.string.stability_huawei_hm_tip6)}\n${getString(R.string.stability_huawei_hm_tip7)}"
                        }
                    }
                } else {
                    // Component by API level: 28 and above, and 23 to 25, share
                    // StartupNormalAppListActivity; 26 and 27 use StartupAppControlActivity; below
                    // 23 uses the permission manager. For example, SDK 27 fails the first test and
                    // takes the second.
                    when {
                        Build.VERSION.SDK_INT >= 28 -> {
                            targetComponent =
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                                )
                        }
                        Build.VERSION.SDK_INT >= 26 -> {
                            targetComponent =
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
                                )
                        }
                        Build.VERSION.SDK_INT >= 23 -> {
                            targetComponent =
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                                )
                        }
                        else -> {
                            targetComponent =
                                ComponentName(
                                    "com.huawei.systemmanager",
                                    "com.huawei.permissionmanager.ui.MainActivity"
                                )
                        }
                    }
                }
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_huawei_android_tip1)}\n" +
                            "${getString(R.string.stability_huawei_android_tip2)}\n${getString(R.string.stability_huawei_android_tip3)}\n" +
                            "${getString(R.string.stability_huawei_android_tip4)}\n${getString(R.string.stability_huawei_android_tip5)}\n" +
                            "${getString(R.string.stability_huawei_android_tip6)}\n${getString(R.string.stability_huawei_android_tip7)}\n" +
                            "${getString(R.string.stability_huawei_android_tip8)}"
            }
            // This branch opens the app details page like the default, but with its own eight tip
            // strings.
            manufacturer.equals(brandSamsung, true) -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingIntent?.data = Uri.parse("package:" + packageName)
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_samsung_tip1)}\n" +
                            "${getString(R.string.stability_samsung_tip2)}\n${getString(R.string.stability_samsung_tip3)}\n" +
                            "${getString(R.string.stability_samsung_tip4)}\n${getString(R.string.stability_samsung_tip5)}\n" +
                            "${getString(R.string.stability_samsung_tip6)}\n${getString(R.string.stability_samsung_tip7)}\n" +
                            "${getString(R.string.stability_samsung_tip8)}"
            }
            else -> {
                settingIntent?.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // fromParts builds the same "package:<name>" URI as the Uri.parse calls in the
                // other branches, but encodes the package name part.
                settingIntent?.data = Uri.fromParts("package", packageName, null)
                notifyStr =
                    "${ttv_settingMethod.text}\n${getString(R.string.stability_oneplus_tip1)}\n" +
                            "${getString(R.string.stability_oneplus_tip2)}\n${getString(R.string.stability_oneplus_tip3)}\n" +
                            "${getString(R.string.stability_oneplus_tip4)}\n${getString(R.string.stability_oneplus_tip5)}\n" +
                            "${getString(R.string.stability_oneplus_tip6)}"
            }
        }
        ttv_settingMethod.text = notifyStr
        // Component branches leave the intent without an action, so the component alone decides
        // what launches; detail-page branches keep their action and data.
        if (targetComponent != null) {
            settingIntent?.component = targetComponent
        }
        ttv_set_whitelist.setOnClickListener {
            // The comparison uses the text onResume set, so the request is sent only while the app
            // is not yet exempt.
            if (ttv_set_whitelist.text == getString(R.string.stability_fast_setting)) {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                // The version check repeats because the exemption request and
                // isIgnoringBatteryOptimizations both need API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        // This local shadows the activity's packageName with the same value.
                        val packageName = packageName
                        //申请加入白名单
                        val intent = Intent()
                        // This action opens a system dialog asking the user to exempt the named
                        // package; the result is picked up by onResume when the user returns.
                        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = Uri.parse("package:$packageName")
                        startActivity(intent)
                    }
                }
            }
        }
        ttv_set_back.setOnClickListener {
            try {
                // A component that is missing on the device, or an activity that cannot be
                // started, makes startActivity throw; a null settingIntent is also caught here.
                startActivity(settingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                // The fallback opens the general system settings screen, so a tap always leads
                // somewhere.
                val intent = Intent(Settings.ACTION_SETTINGS)
                startActivity(intent)
            }
        }
    }

    // Left empty because setupStabilityGuide attaches both click listeners directly to their
    // views.
    override fun onClick(v: View) {
    }
}
