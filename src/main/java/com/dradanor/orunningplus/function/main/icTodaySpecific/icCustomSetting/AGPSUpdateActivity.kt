/*
 * Runs an AGPS refresh from one button. startUpdate first checks that no run is active, that the
 * watch is connected and that the remote address is set. It then streams the file to AGPS.bin on
 * the IO dispatcher and hands completion to AgpsDownloadCallback. Progress and the final result
 * come back as EventMessage posts to onEvent, which stays subscribed from initView until
 * onDestroy. The updating flag and the disabled button keep a second run from starting until an
 * AGPS_SEND_END arrives, and showState renders the stored time of the last success.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAgpsUpdateBinding
import com.dradanor.orunningplus.manager.AgpsDownloadCallback
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.SpUtils
import config.RemoteConfig
import constants.AppKeys
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * The watch's AGPS update, opened from the application settings when the watch supports AGPS:
 * Update downloads the AGPS file (address from the remote setting "agps_url") to AGPS/AGPS.bin,
 * as FileDownloader.downloadAgpsFile does, and AgpsDownloadCallback sends it to the connected watch, and the watch's AGPS_SEND_PROGRESS and
 * AGPS_SEND_END news show here. The time of the last successful update is kept under
 * "agps_update_time".
 */
class AGPSUpdateActivity : BaseActivity<ActivityAgpsUpdateBinding>() {
    /**
     * Set before the download starts and cleared only by AGPS_SEND_END, whether that end comes
     * from the watch or from a local download failure.
     */
    private var updating = false

    override fun getLayoutId(): Int = R.layout.activity_agps_update

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(R.string.agps_update_title), true)
        mBind.btnAgpsUpdate.setOnClickListener { startUpdate() }
        showState()
        registerEventBus(this)
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    private fun showState() {
        // Zero, the default when nothing was stored, means no update has succeeded yet, so the
        // hint is shown instead of a time.
        val last = SpUtils.getLong("agps_update_time", 0L)
        mBind.tvAgpsState.text = if (last > 0L) {
            getString(R.string.agps_update_last, DateFormat.getDateTimeInstance().format(Date(last)))
        } else {
            getString(R.string.agps_update_hint)
        }
    }

    private fun startUpdate() {
        if (updating) return
        if (!RealmUpdateManager.getInstance().isConnected()) {
            showToast(R.string.device_state_not_conn)
            return
        }
        val url = RemoteConfig.getString("agps_url")
        if (url.isEmpty()) {
            showToast(R.string.network_error)
            return
        }
        // mkdirs creates the AGPS folder under the app root when it is missing; its path is handed
        // to the callback and used for the file.
        val dir = File(AppKeys.rootDir, "AGPS").apply { mkdirs() }.path
        updating = true
        mBind.btnAgpsUpdate.isEnabled = false
        mBind.pbAgps.visibility = View.VISIBLE
        mBind.pbAgps.progress = 0
        mBind.tvAgpsState.text = getString(R.string.agps_update_downloading)
        val callback = AgpsDownloadCallback(1, dir, Date().time)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Asking for identity encoding keeps the server from compressing the body, so the
                // bytes copied are the file as served.
                val request = Request.Builder().addHeader("Accept-Encoding", "identity").url(url).build()
                OkHttpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
                    // A non-2xx status has already thrown by this point, so only a successful body
                    // is written, replacing any earlier AGPS.bin.
                    File(dir, "AGPS.bin").outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                }
                callback.onSuccess()
            } catch (e: Exception) {
                callback.onFailure(url, e)
                // A failed download never reaches the watch, so the end is delivered straight to
                // onEvent on the main thread to reset the button and progress bar and show the
                // failure toast.
                launch(Dispatchers.Main) { onEvent(EventMessage("AGPS_SEND_END", false)) }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when (event.type) {
            "AGPS_SEND_PROGRESS" -> {
                // Non-Int data is ignored; values of 100 or more are reduced by 100, so 130 shows
                // as 30 %.
                val progress = (event.data as? Int ?: return).let { if (it >= 100) it - 100 else it }
                mBind.pbAgps.progress = progress
                mBind.tvAgpsState.text = "$progress %"
            }
            "AGPS_SEND_END" -> {
                updating = false
                mBind.btnAgpsUpdate.isEnabled = true
                mBind.pbAgps.visibility = View.GONE
                if (event.data == true) {
                    // Only a true result stores the current time, which showState then renders as
                    // the last update.
                    SpUtils.putLong(System.currentTimeMillis(), "agps_update_time")
                    showToast(R.string.firmware_tip_success)
                } else {
                    showToast(R.string.firmware_tip_fail)
                }
                showState()
            }
        }
    }
}
