/*
 * Runs the splash screen. initData makes the window fullscreen, with cutout support on newer
 * systems. initView attaches a global layout listener to the welcome layout. checkAndNavigate
 * applies a remote-config kill switch, or starts a background status-URL check. It then sends
 * first-run users to the privacy policy; everyone else first has device identifiers filled into
 * the server parameters and then goes to the main screen. The splash screen finishes in both
 * cases. showRootWarningDialog offers to continue into that same navigation or to exit the app.
 */
package com.dradanor.orunningplus.function.welcome

import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityWelcomeBinding
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.UrlCheckCoroutine
import com.dradanor.orunningplus.view.CommonDialog
import compat.CutoutSupport
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.firebase.installations.FirebaseInstallations
import java.util.UUID

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {
    var isRooted = false

    val splashTime = 1500L
    val minSplashTime = 1000L
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        LogConfig.log("WelcomeActivity initView ")
        // This mutable flag is handed to the layout listener together with this activity.
        val layoutState = kotlin.jvm.internal.Ref.BooleanRef()
        if(packageName=="com.dradanor.smartdcu"){
            mBind.ivLogo.visibility = View.GONE
        }
        val startUpLayout = mBind.layoutWelcome
        val observer = startUpLayout.viewTreeObserver
        observer?.addOnGlobalLayoutListener(
                com.google.firebase.perf.util.c(layoutState, this, 1))
    }

    /**
     * Unless the kill switch ends the process first, this method always ends with finish(), so the
     * splash screen leaves the back stack whichever screen is started.
     */
    fun checkAndNavigate(){
        LogConfig.log("  跳转界面  }")
        val appstatus_url = "appstatus_url"
        val fbrc_def = "fbrc_def"
        val fbrc_status = "fbrc_status"

            val remoteConfig = AppContext.getRemoteConfig()
            val fbrcDef = remoteConfig.getString(fbrc_def)
            // Only when fbrc_def is exactly "0" are the remote values used; in that case an
            // fbrc_status of "0" kills the process before any navigation.
            if (fbrcDef.isNotEmpty() && fbrcDef == "0") {//获取到了服务器数据   fbrc_status=0 关闭APP
                if (remoteConfig.getString(fbrc_status) == "0") {
                    LogConfig.log("firebase $fbrc_status ==0")
                    android.os.Process.killProcess(android.os.Process.myPid())
                    System.exit(0)
                } else {
                    LogConfig.log("firebase $fbrc_status !=0")
                }
            } else {  ///未获取到 走后台接口
                LogConfig.log("未获取到服务器数据 " )
                // The status URL is the remote appstatus_url, then the package number, then
                // ".xml".
                val appStatusURl = AppContext.getRemoteConfig().getString(appstatus_url) + ColorUtils.getPackageNumber(AppContext.getContext()) + ".xml"
                LogConfig.log("检测链接   $appStatusURl")
                // GlobalScope is not tied to this activity, so the check keeps running after
                // finish() and navigation does not wait for it.
                GlobalScope.launch(block = UrlCheckCoroutine(appStatusURl, null))

            }

        // IS_FIRST defaults to true, so a fresh install goes to the privacy policy and skips all
        // identifier setup below.
        if (SpUtils.getBoolean("IS_FIRST", true)) {
            startToNewTask(PrivacyPolicyActivity::class.java)
        } else {
            // The id comes from the stored value first, then from the system ANDROID_ID, and as a
            // last resort from a random UUID.
            var android_id = SpUtils.getString("android_id", "")
            if (android_id.isEmpty()) {
                try {
                    android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (android_id.isEmpty()) {
                val uuid = UUID.randomUUID().toString()
                android_id = uuid.replace("-", "")
                // Only a generated id is persisted; a system ANDROID_ID is read again on each
                // launch. A UUID loses its 4 dashes here, leaving 32 hex characters.
                SpUtils.put(android_id, "android_id")
                LogConfig.log("随机UUID：$android_id")
            }
            val phoneModel = Build.MODEL
            // This is a var because HarmonyOS devices replace it with their own version string.
            var phoneOsVersion = Build.VERSION.RELEASE
            FirebaseInstallations.getInstance().id.addOnCompleteListener(androidx.camera.core.t_2(8) as com.google.android.gms.tasks.OnCompleteListener<String>)
            val isHarmonyOs = com.bumptech.glide.DateAndOsHelpers.isHarmonyOs()
            LogConfig.log("isHarmonyOs =》$isHarmonyOs")
            if (isHarmonyOs) {
                phoneOsVersion = com.bumptech.glide.DateAndOsHelpers.harmonyOsVersion()
                LogConfig.log("HarmonyOs Version：$phoneOsVersion")
            }

            val defaultServerParameter = OSportApplication.getDefaultServerParameter()
            defaultServerParameter.setAndroidId(android_id)
            defaultServerParameter.setPhoneModel(phoneModel)
            // The prefix is joined with no space, giving for example "Android13" or "HarmonyOS"
            // followed by the HarmonyOS version.
            defaultServerParameter.setPhoneOsVersion(if (isHarmonyOs) "HarmonyOS$phoneOsVersion" else "Android$phoneOsVersion")
            startToNewTask(MainActivity::class.java)
            val DEVICE_MAC = SpUtils.getString("DEVICE_MAC", "000000000000")
            // The all-zero default means no value has been stored. It is replaced by the first 12
            // hex characters of a random UUID, which is the same length as the default, so later
            // launches keep that value.
            if(DEVICE_MAC =="000000000000"){
                val uuid = UUID.randomUUID().toString()
                val deviceMac = uuid.replace("-", "").substring(0, 12)
                LogConfig.log("重置用户UUID  getDeviceMac  $uuid  $deviceMac")
                SpUtils.put(deviceMac,"DEVICE_MAC")
            }
        }
        finish()
    }



    /**
     * Fullscreen flags hide the status bar and let the content lay out beneath it. From API 28 the
     * cutout setting is added to the window attributes, which are then written back with
     * setAttributes.
     */
    override fun initData() {
        val window = window
        window?.run {
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN)
            val attributes = attributes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                CutoutSupport.enable(attributes)
            }
            setAttributes(attributes)
        }
    }

    override fun initInfo() {

    }


    override fun onClick(v: View) {

    }


    /**
     * 显示Root警告对话框
     */
    fun showRootWarningDialog() {
        // The dialog's checkbox state is saved under URLPOSTINFO each time it changes.
        val diolog =
            CommonDialog(this, false, true).setTitle(ResourceUtils.getString(R.string.security_reminder))
                .setMessage(ResourceUtils.getString(R.string.root_tip))
                .setNegtiveText(ResourceUtils.getString(R.string.out_of_service))
                .setPositiveText(ResourceUtils.getString(R.string.continue_to_use))
        setDiologColor(diolog)
        diolog.setOnonCheckBoxListener(object : CommonDialog.onCheckBoxListener {
            override fun onCheck(check: Boolean) {
                SpUtils.put(check, "URLPOSTINFO")
            }
        })
        diolog.setOnClickBottomListener_2(object : CommonDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    diolog.dismiss()
                    checkAndNavigate()
                }

                // Declining ends the process the same way the remote kill switch does.
                override fun onNegtiveClick() {
                    diolog.dismiss()
                    android.os.Process.killProcess(android.os.Process.myPid())
                    System.exit(0)
                }
            })
        diolog.show()
    }


}
