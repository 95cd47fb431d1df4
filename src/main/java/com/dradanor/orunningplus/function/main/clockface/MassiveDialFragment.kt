package com.dradanor.orunningplus.function.main.clockface

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.db.model.LocalDialModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentMassiveDialBinding
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.fitCloud.FitCloudDownloadCallback
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.ArrowDownloadButton
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.CustomProgressDialog
import com.google.gson.Gson
import com.veepoo.protocol.model.TUiTheme
import constants.AppKeys as StoragePaths
import database.DatabaseHolder
import event.EventMessage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The watch face page: the watch face files kept on the phone and the faces of the store
 * (ThemeApi). A tap asks for confirmation and then pushes the file to the watch (a store face is
 * downloaded first); the watch's DIAL_SEND_PROGRESS and DIAL_SEND_END news drive
 * the progress dialog, and a push that stays silent for 20 seconds counts as failed.
 */
open class MassiveDialFragment : BaseFragment<FragmentMassiveDialBinding>() {
    companion object {
        const val REQUEST_CODE = 1
        @JvmField
        var companionId = 0
    }

    /**
     * The watch face store of the watch's maker, at the address of the "dial.store.url" setting (a
     * Java system property; empty by default, then no store is asked). It answers a JSON list of
     * faces (id, name, previewUrl, fileUrl); no answer gives no faces.
     */
    class ThemeApi {
        fun getThemeInfo(config: Any?, productId: String, styleId: String, packageName: String, version: String): List<TUiTheme> {
            val base = System.getProperty("dial.store.url").orEmpty().toHttpUrlOrNull() ?: return emptyList()
            val url = base.newBuilder().addQueryParameter("productId", productId).addQueryParameter("styleId", styleId)
                .addQueryParameter("packageName", packageName).addQueryParameter("version", version).build()
            return runCatching {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) Gson().fromJson(response.body!!.string(), Array<TUiTheme>::class.java).toList() else emptyList()
                }
            }.getOrDefault(emptyList())
        }
    }

    @JvmField var productId = ""
    @JvmField var styleId = ""
    @JvmField val themeApi = ThemeApi()
    @JvmField var themeConfig: Any? = null
    @JvmField var dialog: CommonDialog? = null
    @JvmField var dialDownloading = false
    @JvmField var downloadButton: ArrowDownloadButton? = null
    @JvmField var alphaView: View? = null
    @JvmField var selectedIndex = 0
    @JvmField var progress = 0
    @JvmField var lastProgress = 0
    @JvmField var dialSubscription: Disposable? = null
    lateinit var customProgressDialog: CustomProgressDialog
    /** The faces kept on the phone, then the store's faces (DIAL_VEEPOO_LIST). */
    private val dials: MutableList<Any> = mutableListOf()
    private val storeDials: MutableList<TUiTheme> = mutableListOf()
    private val adapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_today_specific, dials) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            helper.setImageResource(R.id.iv_icon, R.drawable.today_clockface_selected)
            helper.setText(R.id.tv_title, if (item is TUiTheme) item.name else File((item as LocalDialModel).filePath).name)
            helper.setText(R.id.tv_value, "")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_massive_dial

    override fun initInjector() {
    }

    override fun initView() {
        customProgressDialog = CustomProgressDialog(requireContext())
        mBind.rvDial.layoutManager = LinearLayoutManager(requireContext())
        mBind.rvDial.adapter = adapter
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (dialDownloading) return@OnItemClickListener
            val confirm = getDialog(requireContext(), getString(R.string.reminder), getString(R.string.push_watchface_pop_message))
            setDiologColor(confirm)
            confirm.setOnClickBottomListener { ok ->
                confirm.dismiss()
                if (ok) {
                    selectedIndex = position
                    pushDial(dials.getOrNull(position).let { if (it is TUiTheme) it.fileUrl else (it as? LocalDialModel)?.filePath })
                }
            }
            dialog = confirm
            confirm.show()
        })
    }

    /** Asks the store for its faces (DialThemeLoader, off the main thread). */
    override fun lazyLoadData() {
        ThemeUtils.execute(DialThemeLoader(this, 0))
    }

    override fun viewResume() {
        dials.clear()
        dials.addAll(DatabaseHolder.db.query(LocalDialModel::class).find())
        dials.addAll(storeDials)
        adapter.notifyDataSetChanged()
        mBind.tvEmpty.visibility = if (dials.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Pushes the watch face at path (a file, or the address it is fetched from) to the connected watch. */
    fun pushDial(path: String?) {
        if (path.isNullOrEmpty()) {
            showDownloadError()
            return
        }
        if (!RealmUpdateManager.getInstance().isConnected()) {
            showToast(getString(R.string.device_state_not_conn))
            resetDownload()
            return
        }
        dialDownloading = true
        progress = 0
        lastProgress = 0
        customProgressDialog.show()
        if (path.startsWith("http")) {
            // A store face: downloaded, kept on the phone and then pushed (DialFileSaveTask).
            val dir = "${StoragePaths.rootDir}/WatchFace/${System.currentTimeMillis()}"
            Logger.fileDownloader().download(path, dir, FitCloudDownloadCallback(3, dir, this))
        } else {
            lifecycleScope.launch(block = ClockFaceFileTask(File(path), null))
        }
        startDialWatchdog()
    }

    /** Counts the push as failed when no progress is reported for 20 seconds. */
    private fun startDialWatchdog() {
        dialSubscription?.dispose()
        dialSubscription = Observable.timer(20L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
        }
    }

    fun showDownloadError() {
        showToast(getString(R.string.watchpusherror))
        resetDownload()
    }

    private fun resetDownload() {
        dialDownloading = false
        dialSubscription?.dispose()
        dialSubscription = null
        downloadButton?.reset()
        downloadButton?.visibility = View.GONE
        alphaView?.visibility = View.GONE
        if (this::customProgressDialog.isInitialized && customProgressDialog.isShowing) customProgressDialog.dismiss()
    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        if (event.type == "DIAL_VEEPOO_LIST") {
            storeDials.clear()
            storeDials.addAll((event.data as List<*>).filterIsInstance<TUiTheme>())
            viewResume()
        }
        if (!dialDownloading) return
        when (event.type) {
            "DIAL_SEND_PROGRESS" -> {
                lastProgress = progress
                progress = (event.data as Int).let { if (it >= 100) it - 100 else it }
                downloadButton?.setProgress(progress)
                startDialWatchdog()
            }
            "DIAL_SEND_END" -> {
                showToast(getString(if (event.data == true) R.string.watchface_update_success else R.string.watchpusherror))
                resetDownload()
                viewResume()
            }
        }
    }
}
