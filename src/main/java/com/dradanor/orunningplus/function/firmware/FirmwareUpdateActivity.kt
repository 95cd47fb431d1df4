/*
 * Shows the connected device's firmware version and serial number, and runs firmware checks and
 * updates by trading string-typed EventMessage objects over EventBus. A check is started by
 * posting "FIRMWARE_CHECK_VERSION" and guarded by timeoutTimer. Each reply reaches onGetEvent on
 * the main thread, where it cancels the timer, shows an alert or the start dialog, moves the
 * progress bar, or reports a status to the server through reportUpdateResult. tvUpdate's enabled
 * state serves as the busy flag: it is disabled while a check or update runs and re-enabled by
 * each terminal reply, and onKeyUp reads it to decide whether leaving is allowed. A launch with
 * the "IsUnfinished" extra resumes an interrupted update through undoneFirmUpdate and the
 * CONNECTION_SUCCESS branch.
 */
package com.dradanor.orunningplus.function.firmware

import kotlinx.coroutines.Dispatchers
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import api.FirmwareApi
import app.callback.CallbackDispatcher
import app.dispatch.DeviceStringFormatter

import com.just.agentweb.R
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R as AppR
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.FirmVersionBean
import com.dradanor.orunningplus.databinding.ActivityFirmwareUpdateBinding
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.Logger as LogUtils
import api.ResultCallback
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.CustomProgressDialog

import database.DatabaseHolder
import event.EventMessage
import files.FileUtils as LocalFileUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import res.R as RU
import timer.TimeoutTimer
import up.RealmModelWriter

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.ThreadMode

/**
 * Delegating CoroutineScope to MainScope() means the bare launch in the FIRMWARE_UPDATE_END branch
 * runs on this scope, which onDestroy cancels. The update coroutines use lifecycleScope instead.
 */
class FirmwareUpdateActivity : BaseActivity<ActivityFirmwareUpdateBinding>(),
    CoroutineScope by MainScope() {

    /**
     * Set from the "IsUnfinished" intent extra in initView. It makes CONNECTION_SUCCESS resume the
     * update, and it makes a permitted back press open MainActivity first.
     */
    var isUnfinished: Boolean = false

    companion object {
        const val INT_DEFAULT = 0
    }

    /**
     * Read once, when the activity is constructed. The battery check, timeout handling and
     * reportUpdateResult call getDeviceInfo() again rather than use this copy.
     */
    private val deviceInfo: DeviceInfoModel = DeviceManager.instance.getDeviceInfo()
    /**
     * Passed to startActivityForResult in pickFirmwareFile and matched in onActivityResult.
     */
    private val fileRequestCode: Int = 1
    private lateinit var progressDialog: CustomProgressDialog
    private lateinit var checkDialog: FirmwareCheckDialog
    /**
     * Version captured in initData when the screen opens. reportUpdateResult sends it next to the
     * model's version at report time, so the server receives both.
     */
    private var currentVersion:String = ""
    /**
     * Set only when a new-version event arrives. reportUpdateResult sends nothing while it is
     * null, and a successful update end shows its version.
     */
    private var firmVersionBean:FirmVersionBean? = null

    /**
     * Shared by startCheckTimeout and cancelCheckTimeout. Each reply branch cancels it, so the
     * timeout doesn't also fire after a real answer.
     */
    private val timeoutTimer = TimeoutTimer(3, 0)

    /**
     * 20000 ms, a 20-second window for the version check.
     */
    private val checkTimeout = 20000L

    private val retryCounters = 4
    private val retryInterval = 1000L
    private var sampleTimes = LongArray(retryCounters) { 0L }


    override fun getLayoutId(): Int = AppR.layout.activity_firmware_update

    override fun initInfo() {

    }

    override fun initView() {
        // The subscriber is sticky, so registering here also delivers the most recent sticky
        // EventMessage at once. For that reason it must run before anything in this screen posts.
        registerEventBus(this)
        mBind.titleText.text = getString(RU.string.settings_firmware)
        mBind.imgLeft.setColorFilter(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                AppR.color.toolbarIconColor
            )
        )
        mBind.imgLeft.setOnClickListener(ActivityClickListener(this, 2))

        checkDialog = FirmwareCheckDialog(this)
        // progressDialog and the public dialog field point to one CustomProgressDialog instance.
        progressDialog = CustomProgressDialog(this).also { dialog = it }
        checkDialog.dialogBtnCallback = CheckDialogCallback(this)
        mBind.btnCheck.setOnClickListener(ActivityClickListener(this, 0))
        setDiologColor(checkDialog)

        mBind.tvUpdate.setOnClickListener(ActivityClickListener(this, 1))
        mBind.btnUpdate.setOnClickListener(ActivityClickListener(this, 1))

        isUnfinished = intent.getBooleanExtra("IsUnfinished", false)
        // The resume runs after the dialogs and listeners exist, because it disables tvUpdate and
        // shows an alert at once.
        if (isUnfinished) {
            undoneFirmUpdate()
        }

        // The theme colours apply only when the theme defines textColor. The title bar keeps its
        // default colours for the "white" theme while the system day/night mode is on.
        if (getThemeColor()?.textColor != null)
        {
            val isDayNightMode = ThemeUtils.instance.isDayNightModeOpenBySystem()
            if (!(getThemeColor()?.themeName == "white" && isDayNightMode))
            {
                // A null or empty titleBgColor falls back to white. Any other value goes to
                // Color.parseColor, which throws on a string it can't parse.
                mBind.rlTitle.setBackgroundColor(if (getThemeColor()?.titleBgColor!="" && !TextUtils.isEmpty(getThemeColor()?.titleBgColor)) getThemeColor()?.titleBgColor.run { Color.parseColor(this) } else ContextCompat.getColor(this, R.color.white))
                mBind.titleText.setTextColor(if (getThemeColor()?.titleTextColor!="" && !TextUtils.isEmpty(getThemeColor()?.titleTextColor)) getThemeColor()?.titleTextColor.run { Color.parseColor(this) } else ContextCompat.getColor(this, R.color.white))
            }
            mBind.tvTip.setTextColor(getThemeColor()?.textColor.run { ColorUtils.parseColor(this) })
            mBind.tvTipValue.setTextColor(getThemeColor()?.textColor.run { ColorUtils.parseColor(this) })
            mBind.tvVersion.setTextColor(getThemeColor()?.subTextColor.run { ColorUtils.parseColor(this) })
            mBind.tvSn.setTextColor(getThemeColor()?.subTextColor.run { ColorUtils.parseColor(this) })
            mBind.tvModel.setTextColor(getThemeColor()?.textColor.run { ColorUtils.parseColor(this) })
            mBind.tvNewSn.setTextColor(getThemeColor()?.subTextColor.run { ColorUtils.parseColor(this) })
            val dialogTextColor = getThemeColor()?.textColor.run { ColorUtils.parseColor(this) }
            checkDialog.tvTitle?.setTextColor(dialogTextColor)
            checkDialog.tvContent?.setTextColor(dialogTextColor)
            checkDialog.tvContent?.setTextColor(dialogTextColor)
            checkDialog.tvContent?.setTextColor(dialogTextColor)
            // Under "babyblue" the dialog divider uses the accent colour; every other theme uses
            // lineColor.
            if (getThemeColor()?.themeName == "babyblue"){

                checkDialog.viewLine?.setBackgroundColor(getThemeColor()?.accentColor.run { ColorUtils.parseColor(this) })
            }else{
                checkDialog.viewLine?.setBackgroundColor(getThemeColor()?.lineColor.run { ColorUtils.parseColor(this) })
            }

            // Exactly two background colours give a left-to-right gradient behind the progress
            // bar, e.g. ["#FF0000", "#0000FF"] fades from red to blue. Any other count uses the
            // first colour alone.
            if (getBackGroundColorLists() != null&&getBackGroundColorLists()!!.size==2)
            {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                    )
                )

                mBind.progressBarBg.background = gd
            }else{
                mBind.progressBarBg.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // This overrides the toolbarIconColor tint set above, but only when iconColor is non-empty
        // and the theme isn't "white".
        if (!(getThemeColor()?.iconColor=="" || getThemeColor()?.themeName == "white"))
        {
            mBind.imgLeft.setColorFilter(if (getThemeColor()?.iconColor!="" && !TextUtils.isEmpty(getThemeColor()?.iconColor)) getThemeColor()?.iconColor.run { Color.parseColor(this) } else ContextCompat.getColor(this, R.color.white))
        }
    }

    override fun initData() {
        mBind.tvVersion.text = "${getString(RU.string.firmware_version)} ${deviceInfo.firmwareVersion}"
        mBind.tvSn.text = deviceInfo.sn
        currentVersion = deviceInfo.firmwareVersion.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetEvent(eventMessage: EventMessage) {
        // The type string selects the branch. Types with no branch, and the empty start branches,
        // are ignored.
        when (eventMessage.type) {
            "CONNECTION_SUCCESS" -> {
                // Only a resumed update reacts to reconnection. A stored dfuFilePath is uploaded
                // directly; otherwise a fresh version check is requested, and this path doesn't
                // arm timeoutTimer.
                if (isUnfinished) {
                    LogUtils.debug("当前设备 $deviceInfo")
                    if (deviceInfo.dfuFilePath.isNotEmpty()) {
                        startFirmwareUpdate(deviceInfo.dfuFilePath)
                    } else {
                        showAlert(getString(RU.string.firmware_checking), false, AppR.drawable.settings_firmware, true)
                        DeviceStringFormatter.post("FIRMWARE_CHECK_VERSION", EventBus.getDefault())
                    }
                }
            }
            "FIRMWARE_NEW_VERSION_AVAILABLE",
            "FIRMWARE_NEW_VERSION_AVAILABLE_DATA" -> {
                LogUtils.debug("接收到升级信息")
                // The timer is cancelled before the dialog opens, so the timeout can't fire while
                // the user decides.
                cancelCheckTimeout()
                // Both new-version types must carry a FirmVersionBean; any other payload throws
                // ClassCastException.
                val bean = eventMessage.data as FirmVersionBean
                firmVersionBean = bean
                mBind.layoutNewSn.visibility=View.VISIBLE
                mBind.tvNewSn.text = "${getString(RU.string.firmware_version)} ${bean.data?.version}"
                // The false flag marks a server-supplied file, as opposed to one picked in
                // onActivityResult.
                showFirmwareDialog(bean.data?.filePath, false)
            }
            "FIRMWARE_NO_NEW_VERSION" -> {
                mBind.tvUpdate.isEnabled = true
                cancelCheckTimeout()
                showAlert(getString(RU.string.update_isnew), false, AppR.drawable.settings_firmware, true)
            }
            "FIRMWARE_UPDATE_START" -> {
            }
            "FIRMWARE_UPDATE_PROGRESS" -> {
                val value = eventMessage.data
                // Progress may arrive as Int or Double. A Double is truncated (42.7 becomes 42),
                // and any other type is dropped.
                when (value) {
                    is Int -> {
                        updateProgress(value)
                    }
                    is Double -> {
                        updateProgress(value.toInt())
                    }
                    else -> {

                    }
                }
            }
            "FIRMWARE_DOWNLOAD_PROGRESS" -> {
                // Download progress must be an Int; a Double here would throw.
                updateProgress(eventMessage.data as Int)
            }
            "FIRMWARE_DOWNLOAD_FILE_START" -> {
            }
            "FIRMWARE_DOWNLOAD_FILE_SUCCESS" -> {
                // startFirmwareUpdate posts this event itself. It is handled immediately on the
                // main thread, so status "0" is reported as each update starts.
                reportUpdateResult("0")
            }
            "FIRMWARE_UPDATE_END" -> {
                (eventMessage.data as Boolean).apply {
                    LogUtils.debug("固件升级结束 $this")
                    cancelCheckTimeout()
                    // Home data is unblocked whatever the outcome.
                    AppManager.instance.setShieldHomeData(false)
                    if(this) {
                        SpUtils.put(DateHelper.currentTime(), "FIRM_CHECK_TIME")
                        showAlert(getString(RU.string.firmware_tip_success), false, AppR.drawable.settings_firmware, true)
                        SpUtils.put(true, "firm_check_new_version")
                        // The sync runs on Dispatchers.IO inside this activity's MainScope, so
                        // closing the screen cancels it.
                        launch(Dispatchers.IO, block = DataSyncCoroutine(null))

                        // If the update was resumed from a stored file, firmVersionBean is null
                        // and the label keeps the old version.
                        firmVersionBean?.data?.version?.let { mBind.tvVersion.text = "${getString(RU.string.firmware_version)} $it" }
                    }
                    else{
                        reportUpdateResult("2")
                        showAlert(getString(RU.string.firmware_tip_fail), false, AppR.drawable.settings_firmware, true)
                    }
                    // The update has ended either way, so the busy flag is released and the
                    // progress views are hidden.
                    mBind.tvUpdate.isEnabled = true
                    mBind.progressBar.visibility = View.GONE
                    mBind.tvProgress.visibility = View.GONE

                }
            }
            "FIRMWARE_CHECK_VERSION_AUTO"->{
                LogUtils.debug("固件信息返回！")
                // Status "1" is reported, then the screen closes without any dialog.
                reportUpdateResult("1")
                finish()
            }
            "FIRMWARE_NETWORK_ERROR"-> showAlert(getString(RU.string.network_error), false, AppR.drawable.settings_firmware, true)
            "firmware_request_timed_out" -> {
                showAlert(getString(RU.string.network_error), false, AppR.drawable.settings_firmware, true)
                mBind.tvUpdate.isEnabled = true
                cancelCheckTimeout()
                val model = DeviceManager.instance.getDeviceInfo()
                // The current device model is written back through a blocking database write,
                // called from this main-thread handler.
                DatabaseHolder.db.writeBlocking(DeviceInfoTransaction(model))
                mBind.progressBar.visibility = View.GONE
                mBind.tvProgress.visibility = View.GONE
            }
            "bluetooth_enabled_change"->{
                // Reacts only when Bluetooth has just been turned off, by showing a single-button
                // warning.
                if (!isBTEnabled()){
                    var dialog: CommonDialog? = null
                    dialog= getDialog(
                        this,
                        OSportApplication.getContext().resources.getString(RU.string.shield_warning),
                        OSportApplication.getContext().resources.getString(RU.string.bluetooth_tip)
                    ).setSingle(true)
                    // The listener reads the captured var, which is already assigned by the time a
                    // click can happen.
                    dialog.setOnClickBottomListener{ dialog!!.dismiss() }
                    dialog.show()
                    setDiologColor(dialog)
                }
            }
        }
    }

    private fun showFirmwareDialog(filePath: String?, fromLocalFile: Boolean) {
        // The update needs at least 50 % battery: 49 is refused, 50 is allowed. A refusal also
        // ends the check, so it unlocks tvUpdate and stops the timer.
        if(DeviceManager.instance.getDeviceInfo().battery<50){
            showAlert(getString(RU.string.ota_low_power),false,AppR.drawable.settings_firmware,true)
            mBind.tvUpdate.isEnabled = true
            cancelCheckTimeout()
        }else{
            var title =getString(RU.string.settings_firmware)
            var content= getString(RU.string.firmware_find_new_version)

            val dialog = getDialog(this, title , content)
                .setPositiveText(getString(RU.string.start))
            setDiologColor(dialog)
            // The listener receives the dialog, the path and the local-file flag, and it decides
            // what happens on confirmation.
            dialog.setOnClickBottomListener(FirmwareDownloadClickListener(this,dialog,filePath,fromLocalFile))
            dialog.show()
        }
    }

    fun startCheckTimeout() {
        // Armed by checkVersion and undoneFirmUpdate; the reply branches in onGetEvent and
        // showFirmwareDialog cancel it.
        timeoutTimer.start(checkTimeout, CallbackDispatcher(this, 28))
    }

    private fun startFirmwareUpdate(filePath: String) {
        // The success event goes out first, so reportUpdateResult("0") runs before the update
        // coroutine is launched under lifecycleScope.
        EventBus.getDefault().post(EventMessage("FIRMWARE_DOWNLOAD_FILE_SUCCESS"))
        lifecycleScope.launch(block = StartUpdateCoroutine(filePath, null))
    }

    private fun updateProgress(progress: Int) {
        mBind.progressBar.visibility = View.VISIBLE
        // Maps 0–100 onto the bar's 0–1 fraction, e.g. 35 becomes 0.35F. The label shows "35 %".
        mBind.progressBar.setPercent(progress / 100.0F)
        mBind.tvProgress.visibility = View.VISIBLE
        mBind.tvProgress.text = "$progress %"
    }

    override fun onClick(v: View) {

    }

    /**
     * Consumes every back key release. Leaving is allowed only while tvUpdate is enabled, because
     * tvUpdate is disabled for as long as a check or update is running. A resumed update starts
     * MainActivity in a new task first, so the user doesn't exit into nothing.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event)
        if (mBind.tvUpdate.isEnabled) {
            if(isUnfinished){
                startToNewTask(MainActivity::class.java)
            }
            finish()
        } else {
            showToast(RU.string.firm_send_tip)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the file picker counts. A null Uri or an unresolvable path is
        // dropped without any message.
        if (requestCode == fileRequestCode && resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data?.data
            if (uri != null) {
                val filepath = LocalFileUtils.getPath(this, uri)
                LogUtils.debug("filepath  $filepath")
                if (filepath != null) {
                    // The extension match is case-sensitive, so "fw.zip" is offered but "FW.ZIP"
                    // gets the wrong-file alert.
                    if(filepath.endsWith(".zip")||filepath.endsWith(".bin")||filepath.endsWith(".ufw")) {
                        showFirmwareDialog(filepath, true)
                    }else{
                        showAlert(getString(RU.string.select_file_file), false, AppR.drawable.settings_firmware, true)
                    }
                }
            }
        }
    }

    fun cancelCheckTimeout() {
        timeoutTimer.cancel()
    }

    /**
     * Status strings sent: "0" when FIRMWARE_DOWNLOAD_FILE_SUCCESS arrives, "1" for
     * FIRMWARE_CHECK_VERSION_AUTO, and "2" when an update ends in failure.
     */
    private fun reportUpdateResult(status:String){
        if(firmVersionBean!=null){
            val model = DeviceManager.instance.getDeviceInfo()
            val firmwareId: String = model.firmwareId.toString()
            val curVersion: String = model.firmwareVersion.toString()
            val firmVersion: String = firmVersionBean?.data?.version.toString()
            // Status "1" also clears the new-version flag and posts a sticky EventMessage("1").
            // Because it is sticky, subscribers that register later still receive it.
            if( status == "1"){
                SpUtils.put(false, "firm_check_new_version")
                EventBus.getDefault().postSticky(EventMessage("1"))
            }
            val serverParameter = OSportApplication.serverParameter
            val baseUrl = RealmModelWriter.getBaseUrl()
            // The result is uploaded only when the base URL starts with "http", a test that https
            // URLs also pass; otherwise nothing is sent.
            if (baseUrl.isNotEmpty() && (baseUrl.startsWith("https") or baseUrl.startsWith("http"))) {
                val call = RetrofitClient.INSTANCE.createRetrofit(baseUrl).create(FirmwareApi::class.java)
                    .uploadFirmwareResult(serverParameter.valueMap, serverParameter.crcValueMap, currentVersion, curVersion, firmVersion, status)
                call?.enqueue(ResultCallback())
            }
        }
    }

    override fun onDestroy() {
        // MainScope jobs are cancelled and the subscriber is removed before the base class tears
        // down.
        cancel()
        unregisterEventBus(this)
        super.onDestroy()
    }

    private fun undoneFirmUpdate(){

        // 继续未完成的固件升级
        val model = DeviceManager.instance.getDeviceInfo()
        LogUtils.debug("undoneFirmUpdate: 检测到未升级完成设备 " + isUnfinished + " " + model)
        // When the "kct_device_dfu_state" flag is set, the stored kct file path takes precedence
        // over the model's dfuFilePath.
        val kctUndoneDFUFilePath: String = if (SpUtils.getBoolean("kct_device_dfu_state", false)) {
            SpUtils.getString("kct_device_dfu_file_path", "")
        } else {
            model.dfuFilePath
        }
        LogUtils.debug("undoneFirmUpdate: 检测到未升级完成设备 kctUndoneDFUFilePath = $kctUndoneDFUFilePath")

        // The screen is locked before either branch, because both start work that later replies
        // re-enable.
        mBind.tvUpdate.isEnabled = false
        // With no file on disk, the resume falls back to a timed version check, the same steps as
        // checkVersion.
        if (!File(kctUndoneDFUFilePath).exists()) {
            startCheckTimeout()

            showAlert(getString(RU.string.firmware_checking), false,AppR.drawable.settings_firmware,true)

            DeviceStringFormatter.post("FIRMWARE_CHECK_VERSION", EventBus.getDefault())
        } else {
            // The bar is shown at 0 % before the stored file is uploaded.
            updateProgress(0)

            lifecycleScope.launch(block = UndoneUpdateCoroutine(kctUndoneDFUFilePath, null))
        }
    }

    /** The download progress dialog, as the download callbacks reach it. */
    lateinit var dialog: CustomProgressDialog

    /**
     * A public entry point that click listeners call to start the update.
     */
    fun startUpgrade(filePath: String) = startFirmwareUpdate(filePath)

    /** Asks the watch's server for a newer firmware, under the 20 s timeout. */
    fun checkVersion() {
        checkDialog.dismiss()
        mBind.tvUpdate.isEnabled = false
        startCheckTimeout()
        showAlert(getString(RU.string.firmware_checking), false, AppR.drawable.settings_firmware, true)
        DeviceStringFormatter.post("FIRMWARE_CHECK_VERSION", EventBus.getDefault())
    }

    fun showCheckDialog() = checkDialog.show()

    /** Lets the user pick a firmware file; onActivityResult takes it. */
    fun pickFirmwareFile() {
        checkDialog.dismiss()
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), fileRequestCode)
    }
}
