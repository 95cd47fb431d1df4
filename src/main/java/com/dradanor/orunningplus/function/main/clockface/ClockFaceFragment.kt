/*
 * Shows a three-column grid of watch faces and pushes a chosen face to the connected watch.
 * initView picks one data list and adapter by the device tag from CommonHelpers.getLogTag(). Lists
 * arrive through presenter callbacks (onDialListLoaded, onFitCloudDialsLoaded) or EventBus events
 * handled in onGetEvent. A tap goes through ClockFaceListener, which asks for confirmation and
 * then either downloads a face file (downloadFile) or asks the watch directly. Progress and end
 * events then drive downloadButton and progressView. The dialSending flag is shared across these
 * steps: push sets it, and end, error and Bluetooth events clear it.
 */
package com.dradanor.orunningplus.function.main.clockface

import org.greenrobot.eventbus.EventBus
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.arialyy.annotations.Download
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.crrepa.ble.conn.bean.CRPWatchFaceStoreInfo
import com.just.agentweb.R
import com.valbelia.bluetooth.bean.CustomClockDialItem
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.base.CallbackConsumer
import com.dradanor.orunningplus.base.CompleteAction
import com.dradanor.orunningplus.bean.DialFitCloudBean
import com.dradanor.orunningplus.databinding.FragmentClockFaceBinding
import com.dradanor.orunningplus.fitCloud.FitCloudDownloadCallback
import com.dradanor.orunningplus.function.main.clockface.mvp.WatchfaceDialPresenter
import com.dradanor.orunningplus.function.main.today.mvp.DialPresenter
import com.dradanor.orunningplus.function.main.today.mvp.DialView
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.ArrowDownloadButton
import com.dradanor.orunningplus.view.CommonDialog
import com.dradanor.orunningplus.view.CustomProgressDialog
import com.veepoo.protocol.model.TUiTheme
import event.EventMessage
import files.FileUtils as UriUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import constants.AppKeys as StoragePaths
import progress.ProgressDialogHelper as PushProgressDialog

/**
 * Serves as the presenter's DialView. Its public fields (pendingIndex, dialSending,
 * downloadButton, progressView, mPresenter) are written and read by ClockFaceListener, so the push
 * state lives here rather than in the listener.
 */
class ClockFaceFragment : BaseFragment<FragmentClockFaceBinding>(), DialView {

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }

    /**
     * Compared in initView against fixed package names to pick the title and back-arrow colours
     * when the theme type is "white".
     */
    private val packageName: String = com.obvelio.fundo.dfu.ResourceStrings.getAppPackageName(OSportApplication, ColorUtils)
    lateinit var mPresenter: DialPresenter

    /**
     * Set by ClockFaceListener.push to the adapter position of the tapped face.
     */
    var pendingIndex: Int = DEFAULT_POSITION

    /**
     * At a "dial_setting_status_return" event, a non-empty value here is sent as a file and the
     * push stays open; a null or empty value ends the push.
     */
    var pendingDialName: String? = null

    /**
     * True from ClockFaceListener.push until an end, error or Bluetooth event clears it. While it
     * is true, onItemChildClick ignores taps, so only one push runs at a time.
     */
    var dialSending = false

    /**
     * 表盘推送进度对话框
     */
    private var progressDialog: PushProgressDialog? = null
    /**
     * onActivityResult handles only results carrying this request code together with RESULT_OK.
     */
    private val pickFileRequestCode: Int = 1

    /**
     * 不同品牌数据源
     */
    private val dialList = ArrayList<Any>()
    /**
     * A var because the KCT event replaces the whole list object instead of refilling it, and then
     * hands the new object to the adapter.
     */
    private var kctDialList = ArrayList<CustomClockDialItem>()
    /**
     * This list and the two below it stay the same objects and are cleared and refilled in place,
     * so each adapter keeps pointing at its own list.
     */
    private val crpDialList = ArrayList<CRPWatchFaceStoreInfo.WatchFaceBean>()
    private val veepooDialList = ArrayList<TUiTheme>()
    private val fitCloudDialList: ArrayList<DialFitCloudBean.DataBean> = ArrayList()

    private var currentPosition: Int = -1

    /**
     * 按键下载相关
     */
    var downloadButton: ArrowDownloadButton? = null

    /**
     * 下载进度容纳 View
     */
    var progressView: View? = null

    /**
     * 表盘切换相关
     */
    private var fitCloudDialAdapter: FitCloudDialAdapter? = null
    private var veepooDialAdapter: VEEPOODialAdapter? = null
    private var dialAdapter: DialAdapter? = null
    private var categoriesAdapter: CategoriesAdapter? = null
    private var kctDialAdapter: KCTDialAdapter? = null
    private var crpDialAdapter: CRPDialAdapter? = null

    private var dialog: CommonDialog? = null
    var customProgressDialog: CustomProgressDialog? = null
    val dialMap: HashMap<Any, Any> = HashMap()
    private val pendingList: ArrayList<Any> = ArrayList()

    /**
     * Holds the 20-second timer started by downloadFile. It is disposed and nulled by the first
     * running or complete callback of the matching download task.
     */
    var updateSubscription: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * 下载的文件id
     */
    val downloadTaskId: Long = -1

    override fun getLayoutId(): Int = LayoutIds.fragment_clock_face

    override fun initInjector() {
    }

    override fun initView() {
        // The back arrow is tinted only when a navigation image colour is set and the theme is not
        // "white". Inside that branch, a null or empty colour still gives white instead of
        // reaching parseColor.
        if (getnavImageColor1() != "" && themeColor?.themeType != "white") {
            mBind.ivBack.setColorFilter(
                if (getnavImageColor1() == "" || TextUtils.isEmpty(getnavImageColor1())) Color.WHITE else Color.parseColor(
                    getnavImageColor1()
                )
            )
        }
        // When a navigation background colour exists, it paints the refresh header, the toolbar
        // and, unless the theme is "white", the status bar view.
        if (navBackColor1 != "") {
            mBind.refreshHeader.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            if (themeColor?.themeType != "white") {
                mBind.viewStatusBar.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            }
            mBind.layoutToolbar.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            mBind.tvTitle.setTextColor(
                if (packageName == "com.dradanor.silvercrestwatch" && themeColor?.themeType == "white") {
                    ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorPrimary)
                } else ColorUtils.parseColor(
                    getnavTextColor1()
                )
            )
            // For this package with the white theme, the title colour set just above is overridden
            // with the primary colour, and the back arrow is tinted to match.
            if (packageName == "com.dradanor.crivitwatch" && themeColor?.themeType == "white") {
                mBind.tvTitle.setTextColor(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorPrimary))
                CommonHelpers.applyColorFilter(ColorIds.colorPrimary, mBind.ivBack)
            }
            if (packageName == "com.dradanor.silvercrestwatch" && themeColor?.themeType == "white") {
                mBind.ivBack.setColorFilter(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorPrimary))
            }
            //修改渐变色
            if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.rvDial.setBackground(drawable)
            } else {
                mBind.rvDial.setBackgroundColor(
                    ColorUtils.parseColor(
                        backGroundColorLists?.get(
                            0
                        )
                    )
                )
            }
        }
        // Registered here and unregistered in onDestroyView, so dial events reach the fragment
        // only while its view exists.
        registerEventBus(this)
        // Refresh starts at once, and listener kind 6 handles later pulls. finishRefresh(5000)
        // closes the header after at most 5 seconds if no list arrives.
        mBind.refreshLayout.autoRefresh()
        mBind.refreshLayout.setOnRefreshListener(ClockFaceListener(this, 6))
        mBind.refreshLayout.finishRefresh(5000)
        // The localised label is quoted in the pattern, so it prints as literal text followed by
        // day-month and hours:minutes of the last update.
        mBind.refreshHeader.setTimeFormat(
            SimpleDateFormat(
                "'${OSportApplication.getContext().resources.getString(StringIds.refresh_last_update)}' dd-MM HH:mm",
                Locale.getDefault()
            )
        )
        // Built once here. Face taps and file picks build their own dialogs, in ClockFaceListener
        // and onActivityResult.
        dialog =
            getDialog(requireContext(),
                ResourceUtils.getString(StringIds.reminder),
                ResourceUtils.getString(StringIds.push_watchface_pop_message)).setNegtive(
                ResourceUtils.getString(StringIds.picture_cancel)
            ).setPositive(ResourceUtils.getString(StringIds.ok))
        val hostActivity = activity
        // The back arrow appears only when the host's simple class name equals
        // ClockFaceActivity's. ClockFaceClickListener kind 0 then finishes that activity.
        if (hostActivity != null && hostActivity::class.simpleName.equals(ClockFaceActivity::class.simpleName, false)) {
            mBind.ivBack.visibility = View.VISIBLE
        }
        updateVisibility()
        mBind.tvTitle.text = getString(StringIds.main_clock_face)
        // Registering must come before any download so the @Download callbacks below are
        // delivered. Stopping and removing every task (true also removes files) means the page
        // starts with no leftover downloads.
        Aria.download(this).register()
        Aria.download(this).stopAllTask()
        Aria.download(this).removeAllTask(true)
        mBind.layoutHeader.setOnClickListener { }
        mBind.ivBack.setOnClickListener(ClockFaceClickListener(this, 0))
        mBind.ivCustomBg.setOnClickListener(ClockFaceClickListener(this, 1))
        //表盘排版
        val gridLayoutManager = object : GridLayoutManager(activity, 3) {
            override fun canScrollVertically() = false
        }
        mBind.rvDial.layoutManager = gridLayoutManager

        //绑定适配器
        when (CommonHelpers.getLogTag()) {
            "DEVICE_FUNDO" -> {
                kctDialAdapter = KCTDialAdapter(LayoutIds.item_watch_dial, kctDialList)
                kctDialAdapter?.openLoadAnimation(1)
                kctDialAdapter?.setOnItemChildClickListener(ClockFaceListener(this, 4))
                mBind.rvDial.setAdapter(kctDialAdapter)
            }
            "DEVICE_CRP" -> {
                crpDialAdapter = CRPDialAdapter(LayoutIds.item_watch_dial, crpDialList)
                crpDialAdapter?.openLoadAnimation(1)
                crpDialAdapter?.setEnableLoadMore(true)
                crpDialAdapter?.setOnLoadMoreListener(ClockFaceListener(this, 2), mBind.rvDial)
                crpDialAdapter?.setOnItemChildClickListener(ClockFaceListener(this, 3))
                mBind.rvDial.setAdapter(crpDialAdapter)
            }
            "DEVICE_VEEPOO" -> {
                veepooDialAdapter = VEEPOODialAdapter(LayoutIds.item_watch_dial, veepooDialList)
                veepooDialAdapter?.openLoadAnimation(1)
                veepooDialAdapter?.setEnableLoadMore(true)
                veepooDialAdapter?.setOnLoadMoreListener(ClockFaceListener(this, 0), mBind.rvDial)
                veepooDialAdapter?.setOnItemChildClickListener(ClockFaceListener(this, 1))
                mBind.rvDial.setAdapter(veepooDialAdapter)

            }
            "DEVICE_FITCLOUD" -> {
                fitCloudDialAdapter =
                    FitCloudDialAdapter(LayoutIds.item_watch_dial, fitCloudDialList)
                fitCloudDialAdapter?.openLoadAnimation(1)
                fitCloudDialAdapter?.setOnItemChildClickListener(ClockFaceListener(this, 7))
                mBind.rvDial.setAdapter(fitCloudDialAdapter)
            }
            else -> setupDialAdapter()
        }
    }

    /**
     * A null URL ends the push at once. Otherwise all Aria tasks are cleared and the file goes
     * under rootDir/WatchFace. The file name is the current time in milliseconds, so each download
     * gets a new path. FitCloudDownloadCallback receives that path and this fragment.
     */
    fun downloadFile(url: String?) {
        androidx.health.connect.client.records.SharedHelpers.log("downloadFile  ", url)
        if (url != null) {
            Aria.download(this).stopAllTask()
            Aria.download(this).removeAllTask(true)
            val filePath = "${StoragePaths.rootDir}/WatchFace/${System.currentTimeMillis()}"
            Logger.fileDownloader().download(url, filePath, FitCloudDownloadCallback(2, filePath, this))
            // 20 秒超时监听, 收到下载进度后取消
            updateSubscription = io.reactivex.rxjava3.core.Observable.timer(20L, TimeUnit.SECONDS)
                .subscribe(CallbackConsumer.nextConsumer, CallbackConsumer.errorConsumer, CompleteAction(6))
        } else {
            dialSending = false
            resetDownloadState()
        }
    }

    //fragment加载数据
    override fun lazyLoadData() {
        // The presenter is created once, and only when the device is ready. If the device is not
        // ready, nothing happens; the "UPDATE_TYPE_DIAL" event or a pull to refresh calls this
        // again later.
        if (!this::mPresenter.isInitialized) {
            if (RealmUpdateManager.getInstance().isDeviceReady()) {
                mPresenter = WatchfaceDialPresenter()
                (mPresenter as WatchfaceDialPresenter).view = this
                (mPresenter as WatchfaceDialPresenter).loadDialList()
            }
        }
    }

    /**
     * Hides the tools row and shows the refresh layout, the same as when a list arrives.
     */
    override fun onDialLoadEnd() {
        taskResultFailed()
    }

    /**
     * taskResultFailed runs before updateVisibility, so the tools row ends visible whenever the
     * device is ready.
     */
    override fun onDialListLoaded(list: ArrayList<Any>?, hasMore: Boolean) {
        mBind.refreshLayout.finishRefresh()
        mBind.refreshLayout.finishRefresh()
        taskResultFailed()
        updateVisibility()
        // When hasMore is true, items are appended to the current store list, and load more is
        // closed a second later. Otherwise a fresh DialAdapter is bound before the items are
        // added. Neither branch clears dialList; pull to refresh empties it through the adapter's
        // data.
        if (hasMore) {
            // lifecycle.coroutineScope runs on the main thread and is cancelled with the
            // lifecycle, so the one-second delay never outlives the fragment.
            lifecycle.coroutineScope.launch {
                list?.let {
                    dialList.addAll(it)
                    dialAdapter?.notifyDataSetChanged()
                    delay(1000)
                    dialAdapter?.loadMoreComplete()
                }
            }
        } else {
            setupDialAdapter()
            lifecycle.coroutineScope.launch {
                list?.let {
                    dialList.addAll(it)
                    dialAdapter?.setNewData(dialList)
                }
            }
        }
    }

    override fun onFitCloudDialsLoaded(dialData: DialFitCloudBean) {
        mBind.refreshLayout.finishRefresh()
        taskResultFailed()
        updateVisibility()
        // Replaces the list contents in place with the new answer's data.
        fitCloudDialList.clear()
        fitCloudDialList.addAll(dialData.data)
        fitCloudDialAdapter?.setNewData(fitCloudDialList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked URI is turned into a file path. Only names ending in ".zip" or ".bin" pass,
        // and the check is case-sensitive, so "face.BIN" gets the alert.
        if (requestCode == pickFileRequestCode && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                val fPath = UriUtils.getFilePath(OSportApplication.getContext(), uri)
                androidx.health.connect.client.records.SharedHelpers.log("filepath  ", fPath)
                fPath?.apply {
                    if (!(fPath.endsWith(".zip") || fPath.endsWith(".bin"))) {
                        val title = getString(StringIds.select_file_file)
                        showAlert(title, false, DrawableRes.settings_firmware, true)
                    } else {
                        val dialog = getDialog(
                            requireActivity(),
                            getString(StringIds.settings_firmware), getString(StringIds.firmware_find_new_version)
                        )
                        setDiologColor(dialog)
                        // DialFileConfirmListener sends the file at fPath only after OK is
                        // pressed.
                        dialog.setOnClickBottomListener(DialFileConfirmListener(dialog, fPath))
                        dialog.show()
                    }
                }
            }
        }
    }

    //销毁
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        // Resumes the tasks and then unregisters this fragment from Aria.
        Aria.download(this).resumeAllTask()
        Aria.download(this).unRegister()
        // Clearing the view means the presenter no longer holds this fragment after it is
        // detached.
        if (this::mPresenter.isInitialized) {
            (mPresenter as WatchfaceDialPresenter).view = null
        }
    }

    /**
     * 处理EventBus
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Runs on the main thread (ThreadMode.MAIN) and branches on the event's type string. Each
        // branch casts data to the type it expects, so a mismatched payload throws a
        // ClassCastException.
        event.type.run {
            val data = event.data
            when (this) {
                "DIAL_KCT_LIST" -> {
                    taskResultFailed()
                    updateVisibility()
                    // The KCT list is swapped for a fresh copy on each event. The CRP and VEEPOO
                    // branches below clear their lists before adding the new items.
                    kctDialList = ArrayList(data as List<CustomClockDialItem>)
                    kctDialAdapter?.setNewData(kctDialList)
                    Logger.log("kct 表盘接收 " + kctDialAdapter?.data?.size)
                }

                "DIAL_CRP_LIST" -> {
                    taskResultFailed()
                    updateVisibility()
                    // Replaces the contents of the existing CRP list.
                    crpDialList.clear()
                    // The store info's list is copied into crpDialList, which keeps the adapter's
                    // list object unchanged.
                    crpDialList.addAll(ArrayList((data as CRPWatchFaceStoreInfo).getList()))
                    crpDialAdapter?.setNewData(crpDialList)
                    Logger.log("crp 表盘接收 " + crpDialAdapter?.data?.size)
                }

                "DIAL_VEEPOO_LIST" -> {
                    taskResultFailed()
                    updateVisibility()
                    veepooDialList.clear()
                    veepooDialList.addAll(data as List<TUiTheme>)
                    veepooDialAdapter?.setNewData(veepooDialList)
                    Logger.log("veepoo 表盘接收 " + veepooDialAdapter?.data?.size)
                }

                "DIAL_GET_LIST_ERROR" -> {
                    // An error only stops the refresh animation; the lists already shown stay.
                    mBind.refreshLayout.finishRefresh()
                }
                "DIAL_SEND_START" -> {
                    Logger.log("表盘推送开始")
                }

                "UPDATE_TYPE_DIAL" -> {
                    // Has an effect only while mPresenter is still unset; after that, lazyLoadData
                    // does nothing.
                    lazyLoadData()
                }

                "DIAL_SEND_END" -> {
                    // The push progress dialog is dismissed only when it exists and is showing.
                    val pushDialog = progressDialog
                    if (pushDialog != null && pushDialog.dialog?.isShowing == true) {
                        val shownDialog = pushDialog.dialog
                        if (shownDialog != null && shownDialog.isShowing) {
                            shownDialog.dismiss()
                        }
                    }
                    dialSending = false
                    Logger.log("表盘推送结束 $data")
                    (data as Boolean).apply {
                        if (this) {
                            showToast(getString(StringIds.watchface_update_success))
                        } else {
                            showToast(getString(StringIds.watchpusherror))
                        }
                    }
                    resetDownloadState()
                    // Dial info is refreshed on the watch manager only when the stored
                    // "oplayer_device_dial_version" is non-zero.
                    if (SpUtils.getInt("oplayer_device_dial_version", 0) != 0) {
                        RealmUpdateManager.getInstance().updateDialInfo()
                    }
                }

                "DIAL_SEND_PROGRESS" -> {
                    // Values of 100 or more are shifted down by 100 before display. For example,
                    // 130 shows as 30 on the button and as "30%" in the dialog.
                    var progress = data as Int
                    androidx.health.connect.client.records.SharedHelpers.log("表盘推送进度  1 ", progress)
                    if (progress >= 100) {
                        progress -= 100
                    }
                    Logger.log("表盘推送进度 $progress")
                    Logger.log("表盘推送进度 updateBtn $progress")
                    downloadButton?.setProgress(progress)
                    if (null != progressDialog) {
                        val tips = "$progress%"
                        progressDialog!!.updateProgress(progress, tips)
                    }
                }

                "CONNECTION_SUCCESS" -> {
                    //连接成功
                    Logger.log("连接成功  " + Logger.deviceManager().logTag + " ")
                    // A reconnect reloads the list only when the presenter exists. Otherwise
                    // loading waits for lazyLoadData.
                    if (this@ClockFaceFragment::mPresenter.isInitialized) {
                        (mPresenter as WatchfaceDialPresenter).loadDialList()
                    }
                }
                "CONNECTION_FAILED", "CONNECTION_FAILED_RECONNECT" -> {
                    // Only the store list is emptied when the connection fails. The
                    // device-specific lists are left as they are.
                    dialList.clear()
                    dialAdapter?.notifyDataSetChanged()
                }
                "bluetooth_enabled_change" -> {
                    // A Bluetooth state change aborts any push: the flag is cleared, an error
                    // toast appears and the cell is reset.
                    dialSending = false
                    showToast(getString(StringIds.watchpusherror))
                    resetDownloadState()
                }
                "dial_setting_status_return" -> {
                    Logger.log("表盘切换成功")
                    // Only a non-empty pending dial name starts the coroutine, which sends that file.
                    pendingDialName?.run {
                        if (this.length > 0) {
                            lifecycleScope.launch {
                                ClockFaceFileTask(java.io.File(this@run), null).invoke(this)
                            }
                        }
                    }
                    // With a pending name, dialSending stays true here, because the file sent
                    // above still has to finish.
                    if (pendingDialName.isNullOrEmpty()) {
                        dialSending = false
                        resetDownloadState()
                    }
                }
                "dial_setting_status_return_error" -> {
                    // A failed switch ends the push the same way a failed send does.
                    Logger.log("表盘切换失败")
                    showToast(OSportApplication.getContext().resources.getString(StringIds.watchpusherror))
                    dialSending = false
                    resetDownloadState()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        Logger.log("Aria unRegister")
    }

    override fun viewResume() {
    }

    /**
     * Hides the button and overlay of the tapped cell. It does not touch dialSending, so each
     * caller clears that flag itself.
     */
    private fun resetDownloadState() {
        downloadButton?.invalidate()
        downloadButton?.reset()
        downloadButton?.visibility = View.GONE
        progressView?.visibility = View.GONE
    }

    /**
     * Only logs the start of the matching task.
     */
    @Download.onTaskStart
    fun onTaskStart(task: DownloadTask) {
        if (task.downloadEntity.id == downloadTaskId) {
            Logger.log(
                "onTaskStart  "
                        + dialSending
                        + " " + task.filePath + "  " + task.key
            )
        }
    }

    @Download.onTaskRunning
    fun onTaskRunning(task: DownloadTask) {
        // The first progress of the matching task cancels the 20-second timer, so that timer never
        // fires during a download that is running.
        if (task.downloadEntity.id == downloadTaskId) {
            if (null != updateSubscription) {
                updateSubscription!!.dispose()
                updateSubscription = null
                Logger.log("取消升级监听 ")
            }
            Logger.log("表盘文件下载进度 " + task.percent + "  ")
        }
    }

    @Download.onTaskComplete
    fun onTaskComplete(task: DownloadTask) {
        // Completion also disposes the timer if no running callback came first.
        if (task.downloadEntity.id == downloadTaskId) {
            Logger.log(
                "表盘下载完成  " + dialSending
                        + " " + task.filePath + "  " + task.key
            )
            updateSubscription?.run {
                this.dispose()
                updateSubscription = null
                Logger.log(" com 取消升级监听 ")
            }
            lifecycleScope.launch {
            }
        }
    }

    @Download.onTaskFail
    fun onTaskFail(task: DownloadTask, e: Exception?) {
        // A failed download is reported as a failed push through the "DIAL_SEND_END" event, which
        // clears dialSending and resets the cell.
        if (task.downloadEntity.id == downloadTaskId) {
            Logger.log("--- 表盘下载失败  DIAL_SEND_END  false")
            EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
        }
    }

    /**
     * Creates a new DialAdapter on the same dialList each time it is called and binds it with
     * listener kind 5.
     */
    private fun setupDialAdapter() {
        dialAdapter = DialAdapter(LayoutIds.item_watch_dial, dialList)
        dialAdapter?.openLoadAnimation(1)
        dialAdapter?.setOnItemChildClickListener(ClockFaceListener(this, 5))
        mBind.rvDial.setAdapter(dialAdapter)
    }

    /**
     * Only shows views and never hides them. The tools row appears when the device is ready. The
     * custom background button appears for the "DEVICE_FUNDO" and "DEVICE_FITCLOUD" tags, and for
     * "DEVICE_OPLAYER" only when the stored flag is set.
     */
    fun updateVisibility() {
        if (RealmUpdateManager.getInstance().isDeviceReady()) {
            mBind.layoutTools.setVisibility(View.VISIBLE)
            val deviceType = CommonHelpers.getLogTag()
            val supportBgSwitch = SpUtils.getBoolean("device_support_bg_switch", false)
            if (deviceType == "DEVICE_FUNDO"
                || deviceType == "DEVICE_OPLAYER" && supportBgSwitch
                || deviceType == "DEVICE_FITCLOUD"
            ) {
                mBind.ivCustomBg.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Hides the tools row and shows the refresh layout. updateVisibility may show the tools row
     * again right after.
     */
    private fun taskResultFailed() {
        mBind.layoutTools.setVisibility(View.GONE)
        mBind.refreshLayout.setVisibility(View.VISIBLE)
    }
}

// The clock face page's adapters, listeners and host screen (here because they act on the page).

/** One watch face of the grid: its preview and name; a tap on the preview asks to push it. */
private fun BaseViewHolder.bindDial(preview: String?, name: String?) {
    // A null name shows as empty text.
    setText(com.dradanor.orunningplus.R.id.tv_dial_name, name ?: "")
    val image = getView<android.widget.ImageView>(com.dradanor.orunningplus.R.id.iv_dial)
    // Glide loads the preview only when there is one. Otherwise the image view is left as it is.
    if (!preview.isNullOrEmpty()) com.bumptech.glide.Glide.with(image).load(preview).into(image)
    // Makes a tap on the preview reach the adapter's OnItemChildClickListener, that is,
    // ClockFaceListener.onItemChildClick.
    addOnClickListener(com.dradanor.orunningplus.R.id.iv_dial)
}

/** The faces of the phone's watch face store (entries of the store's answer). */
class DialAdapter(layoutId: Int, data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // An item that is not a Map gives a null entry, so both lookups return null: the name is
        // blank and no image loads.
        val entry = item as? Map<*, *>
        helper.bindDial(dialEntryValue(entry, "img", "image", "imgUrl", "preview", "previewUrl"), dialEntryValue(entry, "name", "title"))
    }
}

/** The store's categories. */
class CategoriesAdapter(layoutId: Int, data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        val entry = item as? Map<*, *>
        helper.bindDial(dialEntryValue(entry, "img", "image", "icon"), dialEntryValue(entry, "name", "title"))
    }
}

/** A value of a store entry under the first of keys it has, as text. */
fun dialEntryValue(entry: Map<*, *>?, vararg keys: String): String? =
    keys.firstNotNullOfOrNull { entry?.get(it)?.toString()?.takeIf(String::isNotEmpty) }

class FitCloudDialAdapter(layoutId: Int, data: List<DialFitCloudBean.DataBean>) :
    BaseQuickAdapter<DialFitCloudBean.DataBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: DialFitCloudBean.DataBean) = helper.bindDial(item.imgUrl, item.name)
}

class VEEPOODialAdapter(layoutId: Int, data: List<TUiTheme>) : BaseQuickAdapter<TUiTheme, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: TUiTheme) = helper.bindDial(item.previewUrl, item.name)
}

class CRPDialAdapter(layoutId: Int, data: List<CRPWatchFaceStoreInfo.WatchFaceBean>) :
    BaseQuickAdapter<CRPWatchFaceStoreInfo.WatchFaceBean, BaseViewHolder>(layoutId, data) {
    /**
     * CRP faces have no name here, so the id is shown instead; an id of 42 shows as "42".
     */
    override fun convert(helper: BaseViewHolder, item: CRPWatchFaceStoreInfo.WatchFaceBean) = helper.bindDial(item.preview, "${item.id}")
}

/** The faces on a KCT watch; the current one is marked. */
class KCTDialAdapter(layoutId: Int, data: List<CustomClockDialItem>) : BaseQuickAdapter<CustomClockDialItem, BaseViewHolder>(layoutId, data) {
    /**
     * KCT faces have no preview. The selected mark is visible only on the item flagged as current.
     */
    override fun convert(helper: BaseViewHolder, item: CustomClockDialItem) {
        helper.bindDial(null, item.name)
        helper.setVisible(com.dradanor.orunningplus.R.id.iv_dial_selected, item.isCurrent)
    }
}

/**
 * The page's list events, by kind: 6 pull to refresh (the list is asked for again); 0 and 2 more
 * faces of a Veepoo or CRP watch (their watch sends the whole list, so the list ends); 1, 3, 4, 5
 * and 7 a tap on a face of a Veepoo, CRP, KCT, store or FitCloud list, which asks to push it.
 */
class ClockFaceListener(private val fragment: ClockFaceFragment, private val kind: Int) :
    com.scwang.smart.refresh.layout.listener.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Clears the list only when the store adapter is bound. runCatching turns the unset lateinit
     * presenter's exception into null, which routes the reload to lazyLoadData. The header closes
     * after at most 3 seconds.
     */
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        (fragment.getMBind().rvDial.adapter as? DialAdapter)?.run {
            data.clear()
            notifyDataSetChanged()
        }
        val presenter = runCatching { fragment.mPresenter }.getOrNull() as? WatchfaceDialPresenter
        if (presenter != null) presenter.loadDialList() else fragment.lazyLoadData()
        refreshLayout.finishRefresh(3000)
    }

    /**
     * Marks the end of the list, so the adapter stops asking for more.
     */
    override fun onLoadMoreRequested() {
        (fragment.getMBind().rvDial.adapter as? BaseQuickAdapter<*, *>)?.loadMoreEnd()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A tap is ignored while a push runs. A tap while disconnected shows a toast. A position
        // with no item does nothing.
        if (fragment.dialSending) return
        if (!RealmUpdateManager.getInstance().isConnected()) {
            fragment.showToast(fragment.getString(StringIds.device_state_not_conn))
            return
        }
        val item = adapter.getItem(position) ?: return
        val confirm = fragment.getDialog(
            fragment.requireContext(), fragment.getString(StringIds.reminder), fragment.getString(StringIds.push_watchface_pop_message)
        )
        fragment.setDiologColor(confirm)
        confirm.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onOkClick() {
                confirm.dismiss()
                // The parent of the tapped preview is used as the cell, so push can find that
                // cell's button and overlay. The preview itself is used if it has no parent View.
                push(item, view.parent as? View ?: view, position)
            }

            override fun onCancelClick() {
                confirm.dismiss()
            }
        })
        confirm.show()
    }

    /**
     * Marks the push as started and shows the cell's button and overlay before branching. Store,
     * VEEPOO and FitCloud faces download their file URL. A KCT face is set as current on the
     * watch. A CRP face asks the watch connection for the face details, using the manager's
     * firmware, size, API version and feature.
     */
    private fun push(item: Any, itemView: View, position: Int) {
        fragment.pendingIndex = position
        fragment.dialSending = true
        fragment.downloadButton = itemView.findViewById(com.dradanor.orunningplus.R.id.adb_start)
        fragment.progressView = itemView.findViewById(com.dradanor.orunningplus.R.id.alpha_view)
        fragment.downloadButton?.visibility = View.VISIBLE
        fragment.progressView?.visibility = View.VISIBLE
        fragment.downloadButton?.startAnimating()
        when (item) {
            is TUiTheme -> fragment.downloadFile(item.fileUrl)
            is DialFitCloudBean.DataBean -> fragment.downloadFile(item.binUrl)
            is Map<*, *> -> fragment.downloadFile(dialEntryValue(item, "url", "binUrl", "fileUrl", "file"))
            is CustomClockDialItem -> RealmUpdateManager.getInstance().setCurrentDial(item.id.toLong())
            is CRPWatchFaceStoreInfo.WatchFaceBean -> {
                val manager = com.dradanor.orunningplus.manager.BluetoothManager2.instance
                manager.selectedFaceId = item.id
                val request = com.crrepa.ble.conn.bean.CRPWatchFaceDetailsRequestInfo(
                    com.crrepa.ble.conn.type.CRPWatchFaceStoreType.JIELI, item.id
                )
                request.setFirmwareVersion(manager.firmwareVersion)
                request.setMaxSize(manager.maxSize)
                request.setApiVersion(manager.apiVersion)
                request.setFeature(manager.feature)
                manager.bleConnection?.queryWatchFaceDetail(request, com.dradanor.orunningplus.manager.WatchFaceDetailsListener())
            }
        }
    }
}

/** Kind 0: the back arrow closes the host screen; kind 1 (the custom face button) opens the own faces screen. */
class ClockFaceClickListener(private val fragment: ClockFaceFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 0 opens the custom face screen, addressed by its class name.
        if (kind == 0) {
            fragment.activity?.finish()
            return
        }
        fragment.startActivity(Intent().setClassName(fragment.requireContext(), "com.dradanor.orunningplus.function.dialSelect.DialCustomActivity"))
    }
}

/** OK on the chosen watch face file sends it to the watch; cancel only closes. */
class DialFileConfirmListener(private val dialog: CommonDialog, private val path: String) : CommonDialog.OnClickBottomListener {
    /**
     * Without a connected device, a failed "DIAL_SEND_END" is posted, so the page shows the error
     * toast and resets the cell as it does for a failed push.
     */
    override fun onOkClick() {
        dialog.dismiss()
        val device = RealmUpdateManager.getInstance().getDeviceManager()
        if (device == null || !device.isConnected()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage("DIAL_SEND_END", false))
            return
        }
        device.sendDialFile(path)
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

/** The clock face page as a screen of its own (with its back arrow). */
class ClockFaceActivity : com.dradanor.orunningplus.base.BaseActivity<com.dradanor.orunningplus.databinding.FragmentDialContainerBinding>() {
    override fun getLayoutId(): Int = com.dradanor.orunningplus.R.layout.fragment_dial_container

    override fun initView() {
        // The fragment is added only when the container is empty. This keeps a second copy from
        // being added after the activity is recreated and the fragment manager restores the first.
        if (supportFragmentManager.findFragmentById(com.dradanor.orunningplus.R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction().replace(com.dradanor.orunningplus.R.id.fl_container, ClockFaceFragment()).commit()
        }
    }

    override fun initData() {
    }

    override fun initInfo() {
    }
}
