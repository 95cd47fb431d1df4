/*
 * Runs the daily health summary screen: a title bar with connection and battery state, a date
 * selector, a pull-to-refresh card list, a permission warning and a manual-measurement popup.
 * initInjector creates TodayPresenter and points it back at this fragment, and the presenter
 * answers through the TodayView overrides at the bottom. Those overrides edit itemList in place
 * and notify the adapter by index. currentDate is the shared state: the arrow buttons, the
 * calendar result, setCurrentDate and several EventBus messages move it and pass it to the
 * presenter. Live-update events apply only while the shown day matches the event's day, which for
 * most types means today.
 */
package com.dradanor.orunningplus.function.main.today

import com.dradanor.orunningplus.utils.DateUtils
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.BPModel
import com.dradanor.db.model.BloodGlucoseModel
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.HeartRateModel
import com.dradanor.db.model.PressureModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.TempModel
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTodayBinding
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardAdapter as TodayAdapter
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardAdapter
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem
import com.dradanor.orunningplus.function.main.today.mvp.TodayPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.function.calender.CalenderActivity as CalendarActivity
import com.dradanor.orunningplus.function.connect.MySmartDevicesActivity as EditDeviceActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as ActivityListActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as CaloriesActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as DistanceActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as HeartRateMainActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as HourActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as MotionStabilityActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as SleepDetailHomeActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as TrainingIntensityActivity
import com.dradanor.orunningplus.function.details.DetailsActivity as Vo2maxActivity
import com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsActivity as BloodpressureActivity
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity as SportHisActivity
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity as SportRecordActivity
import com.dradanor.orunningplus.function.details.tempDeatails.TempDetailsActivity as TemperatureActivity
import com.dradanor.orunningplus.function.diagnostics.DiagnosticsActivity as TestLogActivity
import com.dradanor.orunningplus.function.ecg.EcgDetailsActivity as ECGDetailsActivity
import com.dradanor.orunningplus.function.language.LanguageSetActivity as LanguageActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as BloodOxygenMeasurementActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as BloodpressureMeasureActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as MeasureBloodGlucoseActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as MeasureBloodpressureActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as MeasureTemperatureActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as NewBloodOxygenMeasurementActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity as NewMeasureTemperatureActivity
import com.dradanor.orunningplus.function.welcome.PermissionActivity
import com.dradanor.osportplus.function.bloodoxygen.BloodOxygenActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionAdapter
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionItem
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils as ThemeManager
import com.dradanor.orunningplus.utils.ColorUtils as Utils
import com.dradanor.orunningplus.utils.logW
import com.dradanor.orunningplus.utils.logger
import com.dradanor.orunningplus.view.dateView.DateSelectView
import com.dradanor.orunningplus.view.superbanner.view.BannerHelper
import com.dradanor.orunningplus.view.them.ThemeTextView
import common.ToastUtils
import constants.AppKeys
import event.EventMessage
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import resource.R as RU
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TodayFragment : BaseFragment<FragmentTodayBinding>(), TodayView {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Set only in initInjector. Reading it earlier throws, which is why several methods check
     * ::mPresenter.isInitialized first.
     */
    lateinit var mPresenter: TodayPresenter
    /**
     * Nullable view of mPresenter: it gives null instead of throwing when initInjector has not run
     * yet.
     */
    val presenter: TodayPresenter? get() = if (::mPresenter.isInitialized) mPresenter else null
    /**
     * Stored by setDataList and forwarded, with an unchecked cast to ArrayList<Parcelable>, as
     * STEP_DATA when the step card (type 0) is opened.
     */
    private var dataList: ArrayList<*>? = null
    /**
     * initView creates this only when the stored TODAY_TYPE is 2 (two-column grid) or 0 (single
     * list). For any other stored value it stays null, and every adapter?. call in this class then
     * does nothing.
     */
    private var adapter: BaseMultiItemQuickAdapter<TodayCardItem, *>? = null
    /**
     * Read once when the fragment is constructed. A day/night switch is only seen by a new
     * fragment instance.
     */
    private val isNight: Boolean = ThemeManager.instance.isNightMode()
    /**
     * The day whose data is on screen. Kept as a plain field for Java callers and changed through
     * setCurrentDate or onActivityResult.
     */
    @JvmField var currentDate = Date()
    /**
     * One window reused by every showPopupWindow call: full width, height wrapping its content,
     * and its content view replaced on each call.
     */
    val popupWindow: PopupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    /**
     * Card list behind the adapter. onItemsLoaded replaces it with the presenter's list. The
     * update callbacks then look up indexes here and notify the adapter with them, so this list
     * and the adapter's data must stay in the same order.
     */
    private var itemList: MutableList<TodayCardItem> = mutableListOf()

    /**
     * Layout inflated by BaseFragment into the FragmentTodayBinding used as mBind.
     */
    override fun getLayoutId(): Int = R.layout.fragment_today

    /**
     * Must run before any code touches mPresenter. Setting mView lets the presenter's results come
     * back to this fragment's TodayView methods, and onDetach clears that link again.
     */
    override fun initInjector() {
        mPresenter = TodayPresenter()
        mPresenter.mView = this
    }

    /**
     * Sets up the screen in this order: header and date, refresh listener, adapter and layout,
     * card click routing, date and logo handlers, theme colours, the permission check and finally
     * the banner request.
     */
    override fun initView() {
        // In one specific package build the device shortcut icon is hidden from the start.
        if (Utils.getPackageName(OSportApplication.getContext()) == "com.dradanor.gojiactive") {
            mBind.ivDevice?.visibility = View.GONE
        }

        mBind.ivLogo?.setColorFilter(ContextCompat.getColor(OSportApplication.getContext(), R.color.toolbarIconColor))
        // The presenter is normally not ready at this point, so this mainly fills in the date
        // label and calendar icon, and setCurrentDate skips the presenter call.
        setCurrentDate(currentDate)
        mBind.mainRefreshlayout?.autoRefresh()

        mBind.mainRefreshlayout?.setOnRefreshListener(TodayFragmentListener(this, 1))
        // The resource text is wrapped in single quotes so SimpleDateFormat copies it literally
        // and only the trailing pattern is formatted. If the text were Updated, a refresh at 14:07
        // on 5 March would show "Updated 05-03 14:07".
        val timeStr = "'" + OSportApplication.getContext().resources.getString(RU.string.refresh_last_update) + "' " + "dd-MM HH:mm"
        mBind.cHeader1?.setTimeFormat(SimpleDateFormat(timeStr, Locale.getDefault()))
        logger("启用刷新方法  下拉2 ")
        // A missing preference reads as 3, which matches neither branch below.
        val todayType = SpUtils.getInt("TODAY_TYPE", 3)
        when (todayType) {
            2 -> {
                adapter = TodayCardAdapter(itemList)
                mBind.rvToday?.layoutManager = GridLayoutManager(activity, 2)
            }

            0 -> {
                adapter = TodayAdapter(itemList)
                mBind.rvToday?.layoutManager = LinearLayoutManager(activity)
            }
        }
        // For card types 1, 8, 9, 11 and 12, data is a list [model, max, min] with Int bounds. For
        // type 5 the bounds are Float. Types 1, 5 and 8 with no list yet (no readings today) open
        // with zero bounds; otherwise the casts below throw if a card holds another shape.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = (adapter.data[position]) as TodayCardItem
            // Routes a tapped card to its detail screen by card type. Most branches pass
            // currentDate as epoch milliseconds, and the list-shaped cards also pass their stored
            // model and max/min bounds.
            when (item.type) {
                // Step card: sends the date, the step data-type flag, the card's StepModel both
                // inside the MODEL bundle and as the avg_steps_score extra, and the presenter's
                // list from setDataList.
                0 -> {
                    val intent = Intent(activity, HourActivity::class.java)
                    intent.putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    intent.putExtra(RegularConfig.TYPE_FORMATE, DATA_TYPE_STEP)
                    val bundle = Bundle().apply {
                        putSerializable(RegularConfig.MODEL, item.data as Serializable?)
                    }
                    intent.putExtras(bundle)
                    @Suppress("UNCHECKED_CAST")
                    intent.putParcelableArrayListExtra(RegularConfig.STEP_DATA, dataList as ArrayList<Parcelable>?)
                    intent.putExtra("avg_steps_score", item.data as StepModel?)
                    requireActivity().jumpToActivityForResult(intent)
                }

                1 -> {
                    // With no readings yet the card holds no list, so [null, 0, 0] is used and the
                    // detail screen opens with a null model and zero bounds.
                    val hrBundle = item.data as? List<*> ?: listOf(null, 0, 0)
                    val intent = Intent(activity, HourActivity::class.java)
                    intent.putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    intent.putExtra(RegularConfig.TYPE_FORMATE, DATA_TYPE_HR)
                    val bundle = Bundle().apply {
                        putSerializable(RegularConfig.MODEL, hrBundle[0] as Serializable?)
                        putInt(RegularConfig.MODEL_MAX, hrBundle[1] as Int)
                        putInt(RegularConfig.MODEL_MIN, hrBundle[2] as Int)
                    }
                    intent.putExtras(bundle)
                    requireActivity().jumpToActivityForResult(intent)
                }

                2 -> {
                    val intent = Intent(activity, ActivityListActivity::class.java).apply {
                        putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    }
                    requireActivity().jumpToActivityForResult(intent)
                }

                // Sleep is the only branch that sends the date under SLEEP_DATE instead of
                // TODAY_DATA.
                3 -> {
                    val intent = Intent(activity, SleepDetailHomeActivity::class.java).apply {
                        putExtra(RegularConfig.SLEEP_DATE, currentDate.time)
                    }
                    requireActivity().jumpToActivityForResult(intent)
                }

                5 -> {
                    // Temperature uses a [null, 0f, 0f] fallback because its bounds are Float.
                    // Here the date goes in as the decimal string of its milliseconds rather than
                    // a Long, with query flag 1.
                    val bundleTemp = item.data as? List<*> ?: listOf(null, 0f, 0f)
                    val i = Intent(activity, TemperatureActivity::class.java)
                    val bd = Bundle().apply {
                        putString(RegularConfig.TODAY_DATA, currentDate.time.toString())
                        putInt(RegularConfig.TODAY_DATA_QUERY, 1)
                        putFloat(RegularConfig.MODEL_MAX, bundleTemp[1] as Float)
                        putFloat(RegularConfig.MODEL_MIN, bundleTemp[2] as Float)
                    }
                    i.putExtras(bd)
                    requireActivity().jumpToActivityForResult(i)
                }

                6 -> {
                    // This local shadows the fragment's activity property. The branch does nothing
                    // when the fragment is detached or the card does not hold a DistanceModel.
                    val activity: FragmentActivity? = activity
                    if (activity != null) {
                        val bundleDistance = item.data as? DistanceModel
                        bundleDistance?.let {
                            val intent = Intent(activity, DistanceActivity::class.java)
                            val bundle = Bundle().apply {
                                putSerializable(RegularConfig.TODAY_DATA, it)
                            }
                            intent.putExtras(bundle)
                            requireActivity().jumpToActivityForResult(intent)
                        }
                    }
                }

                7 -> {
                    val activity: FragmentActivity? = activity
                    if (activity != null) {
                        // Same guard as the distance card: navigation only happens when the card
                        // holds a CaloriesModel.
                        val bundleCalories = item.data as? CaloriesModel
                        bundleCalories?.let {
                            val intent = Intent(activity, CaloriesActivity::class.java)
                            val bundle = Bundle().apply {
                                putSerializable(RegularConfig.TODAY_DATA, it)
                            }
                            intent.putExtras(bundle)
                            requireActivity().jumpToActivityForResult(intent)
                        }
                    }
                }

                8 -> {
                    // Blood pressure card: same [model, max, min] shape as heart rate with Int
                    // bounds, sent with query flag 0 and the model typed as BPModel.
                    val bloodPressureBundleHost = item.data as? List<*> ?: listOf(null, 0, 0)
                    val intent = Intent(activity, BloodpressureActivity::class.java)
                    intent.putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    intent.putExtra(RegularConfig.TODAY_DATA_QUERY, 0)
                    val bundle = Bundle().apply {
                        putSerializable(RegularConfig.TODAY_DATA, bloodPressureBundleHost[0] as BPModel?)
                        putInt(RegularConfig.MODEL_MAX, bloodPressureBundleHost[1] as Int)
                        putInt(RegularConfig.MODEL_MIN, bloodPressureBundleHost[2] as Int)
                    }
                    intent.putExtras(bundle)
                    requireActivity().jumpToActivityForResult(intent)
                }

                9 -> {
                    val intent = Intent(activity, BloodOxygenActivity::class.java)
                    // With no list on the card, the blood oxygen screen still opens, just without
                    // any extras.
                    val bloodOxygenBundle = item.data as? List<*>
                    bloodOxygenBundle?.let {
                        val bundle = Bundle().apply {
                            putSerializable(RegularConfig.TODAY_DATA, it[0] as BOModel?)
                            putInt(RegularConfig.MODEL_MAX, it[1] as Int)
                            putInt(RegularConfig.MODEL_MIN, it[2] as Int)
                        }
                        intent.putExtras(bundle)
                    }
                    requireActivity().jumpToActivityForResult(intent)
                }

                10 -> {
                    val intent = Intent(activity, TrainingIntensityActivity::class.java)
                    intent.putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    requireActivity().jumpToActivityForResult(intent)
                }

                11 -> {
                    // Unlike types 1, 5 and 8 there is no empty fallback here, so the card must
                    // already hold its list before it can be tapped.
                    val hrBundleVo2max = item.data as List<*>
                    val intentVo2max = Intent(activity, Vo2maxActivity::class.java)
                    intentVo2max.putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    val bundleVo2max = Bundle().apply {
                        putSerializable(RegularConfig.MODEL, hrBundleVo2max[0] as Serializable?)
                        putInt(RegularConfig.MODEL_MAX, hrBundleVo2max[1] as Int)
                        putInt(RegularConfig.MODEL_MIN, hrBundleVo2max[2] as Int)
                    }
                    intentVo2max.putExtras(bundleVo2max)
                    requireActivity().jumpToActivityForResult(intentVo2max)
                }

                12 -> {
                    val intentRE = Intent(activity, MotionStabilityActivity::class.java)
                    val hrBundleRE = item.data as List<*>
                    val bundleRE = Bundle().apply {
                        putSerializable(RegularConfig.MODEL, hrBundleRE[0] as Serializable?)
                        putInt(RegularConfig.MODEL_MAX, hrBundleRE[1] as Int)
                        putInt(RegularConfig.MODEL_MIN, hrBundleRE[2] as Int)
                    }
                    intentRE.putExtra(RegularConfig.TODAY_DATA, currentDate.time)
                    intentRE.putExtras(bundleRE)
                    requireActivity().jumpToActivityForResult(intentRE)
                }

                13 -> {
                    val intent = Intent(activity, ECGDetailsActivity::class.java)
                    // The first entry is cast to a non-null ECGModel, so a list that starts with
                    // null throws here.
                    val hrBundle = item.data as List<*>
                    val bundle = Bundle().apply {
                        putSerializable(RegularConfig.MODEL, hrBundle[0] as ECGModel)
                    }
                    intent.putExtras(bundle)
                    requireActivity().jumpToActivityForResult(intent)
                }
                14 -> {
                    // Uses plain startActivity, so no result comes back from the sport record
                    // screen.
                    startActivity(Intent(activity, SportRecordActivity::class.java))
                }
            }
        }
        // If no adapter was created for the stored layout type, the RecyclerView is left without
        // one.
        mBind.rvToday.adapter = adapter

        // The calendar's reply is handled in onActivityResult, which only acts on request code 1
        // with result code 2.
        mBind.dateSelectView.setIconListeren { _ ->
            val intent = Intent(activity, CalendarActivity::class.java)
            jumpToActivityForResult(intent)
        }
        mBind.dateSelectView.setListener(object : DateSelectView.OnDateChooseListener {
            override fun onSelect(position: Int?) {
                if (position == null) {
                    return
                }
                // The step is worked out on a copy so that currentDate is only replaced through
                // setCurrentDate, which also reloads the data.
                val t = Date()
                t.time = currentDate.time
                // Moving forward is refused while today is already shown, so future days cannot be
                // reached. Otherwise the time shifts by 86400000 ms, which is 24 hours; moving
                // back has no lower limit.
                if (position == DateSelectView.DateType.NEXT) {
                    if (DateHelper.isSameDay(t, Date())) {
                        return
                    }
                    t.time += 86400000
                } else {
                    t.time -= 86400000
                }
                setCurrentDate(t)
            }
        })

        // Time of the last unpaired logo tap, captured by the click lambda below; 0 means no tap
        // is pending.
        var keepTime = 0L
        mBind.ivLogo.setOnClickListener {
            val nowTime = System.currentTimeMillis()
            // Double-tap detection. A first tap at time 5000 stores 5000, and a second tap at 5600
            // gives 600 < 1000 and opens the hidden screens. If the delayed reset has already set
            // keepTime back to 0, the difference is huge and the tap counts as a new first tap.
            if (nowTime - keepTime < 1000) {
                // The diagnostics log screen is reachable only in debug builds, and the language
                // screen only in one specific package build.
                if (AppManager.isDebug) {
                    requireContext().jumpToActivity(Intent(activity, TestLogActivity::class.java))
                }
                if (Utils.getPackageName(OSportApplication.getContext()) == "com.dradanor.gojiactive") {
                    val intent = Intent(requireContext(), LanguageActivity::class.java)
                    jumpToActivity(intent)
                }
                keepTime = 0L
            } else {
                keepTime = nowTime
                // Clears the pending tap after the delay, so an unpaired tap cannot be paired with
                // a much later one.
                lifecycleScope.launch_delay(1000) {
                    keepTime = 0L
                }
            }
        }

        mBind.ivDevice?.setOnClickListener {
            val mIntent = Intent(activity, EditDeviceActivity::class.java)
            jumpToActivity(mIntent)
        }
        mBind.tvTitle.setOnClickListener {
            requireActivity().jumpToActivity<MainActivity>()
        }
        // Applies battery level and theme colours once. viewResume, onResume and battery events
        // call it again later.
        refreshBatteryAndColors()

        checkPermissions()

        // Both callbacks receive this fragment so the banner result can be shown here.
        BannerHelper().getTodayBanner(TodayBannerCallback(this), TodayRequestFailedCallback(this))
    }

    /**
     * Builds the list of runtime permissions this device state needs and records whether each is
     * granted. It then adds the battery-optimisation and notification-listener checks and shows
     * the blinking warning when anything is missing.
     */
    fun checkPermissions() {
        val permissions = ToastUtils.permissions.toMutableList().apply {
            if (Build.VERSION.SDK_INT >= 28) {
                add(Manifest.permission.FOREGROUND_SERVICE)
            }

            add(Manifest.permission.ANSWER_PHONE_CALLS)

            if (Build.VERSION.SDK_INT >= 31) {
                add(Manifest.permission.BLUETOOTH_SCAN)
            }

            if (Build.BRAND == "samsung" && contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && size == 1) {
                remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // With no device connected, everything gathered so far is dropped, and only the
            // Bluetooth and location entries added next are kept.
            if (!RealmUpdateManager.getInstance().isConnected()) {
                clear()
            }
            if (Build.VERSION.SDK_INT >= 31) {
                add(Manifest.permission.BLUETOOTH_SCAN)
            }
            // 蓝牙扫描权限
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            if (Build.VERSION.SDK_INT <= 30) {
                add(Manifest.permission.BLUETOOTH)
            } else {
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            // With no connection and no remembered device name, even those entries are dropped.
            // For example, on API 33 with readMediaImages still false, the final list is just
            // [READ_MEDIA_IMAGES].
            if (!RealmUpdateManager.getInstance().isConnected() && DeviceManager.instance.getDeviceModel().getDeviceName() == "") {
                this.clear()
            }
            // When connected, the helper's Bluetooth list is appended. Otherwise at most one
            // permission is added: the first PermissionTips flag that is still false, checked in
            // the order images, storage, Bluetooth, Bluetooth connect. If all flags are true,
            // nothing is added.
            if (RealmUpdateManager.getInstance().isConnected()) {
                addAll(com.bumptech.glide.NameAndPermissionHelpers.bluetoothPermissions())
            } else {
                val junkPermissions = mutableListOf<String>()
                if (!com.bumptech.glide.PermissionTips.readMediaImages) {
                    junkPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                } else if (!com.bumptech.glide.PermissionTips.readExternalStorage) {
                    junkPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else if (!com.bumptech.glide.PermissionTips.bluetooth) {
                    junkPermissions.add(Manifest.permission.BLUETOOTH)
                } else if (!com.bumptech.glide.PermissionTips.bluetoothConnect) {
                    junkPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                }

                addAll(junkPermissions)
            }
        }

        // Stays true only if every listed permission is granted. Each permission's result is
        // recorded as granted or ungranted along the way, and an empty list leaves it true.
        var isPermissionGranted = true
        permissions.forEach { permission ->
            val result = ContextCompat.checkSelfPermission(mActivity, permission)
            when (result) {
                PackageManager.PERMISSION_DENIED -> {
                    isPermissionGranted = false
                    saveUngrantedPermission(permission)
                }

                PackageManager.PERMISSION_GRANTED -> {
                    saveGrantPermission(permission)
                }
            }
        }

        val packageName: String = mActivity.packageName
        val pm: PowerManager = mActivity.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Declared var because the disconnected case below overrides it.
        var isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName)

        // The secure setting holds the enabled notification-listener components. It is null when
        // none are enabled, which counts as no access.
        val enabledListeners = Settings.Secure.getString(mActivity.contentResolver, "enabled_notification_listeners")

        var hasNotificationRead =
            enabledListeners != null && enabledListeners.contains(AppKeys.notificationListenerPackage)

        // Without a connection, battery optimisation and notification access are not required, so
        // only Bluetooth and runtime permissions decide.
        if (!RealmUpdateManager.getInstance().isConnected()) {
            isIgnoringBatteryOptimizations = true
            hasNotificationRead = true
        }

        // This only ever sets the shared flag to true; the method never sets it back to false.
        if (hasNotificationRead) {
            com.bumptech.glide.PermissionTips.notificationAccess = true
        }
        logger("permissionStateTip: 检测权限==${!isBluetoothReady()}++${!isPermissionGranted}++${!isIgnoringBatteryOptimizations}++${!hasNotificationRead}")

        // The warning is hidden only when all four checks pass. For example, a connected watch
        // with Bluetooth switched off keeps the warning shown.
        if (isBluetoothReady() && isPermissionGranted && isIgnoringBatteryOptimizations && hasNotificationRead) {
            showPermissionTip(false)
        } else {
            showPermissionTip(true)
        }
    }

    /**
     * Returns true when there is no connection and no remembered device name, because Bluetooth is
     * not needed then. Otherwise it reports whether the default adapter is on, and false on
     * hardware with no adapter.
     */
    fun isBluetoothReady(): Boolean {

        val currentDevice = DeviceManager.instance.getDeviceModel()

        if (!RealmUpdateManager.getInstance().isConnected() && currentDevice.getDeviceName() == ""
        ) {
            return true
        }
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    /**
     * Shows the device battery percentage and picks an icon band: below 5 uses battery_0, below 20
     * uses battery_20, and so on up to 80 and above, which uses battery_100. For example, 37 gives
     * battery_40. It then applies theme colours to the title bar, date selector, list background
     * and icons.
     */
    fun refreshBatteryAndColors() {
        val currentDevice = DeviceManager.instance.getDeviceModel()
        var batteryRes = currentDevice.getBattery()

        mBind.tvBattery.text = "${batteryRes} %"

        val battery = when {
            batteryRes < 5 -> ContextCompat.getDrawable(OSportApplication.getContext(), R.drawable.battery_0)!!
            batteryRes < 20 -> ContextCompat.getDrawable(OSportApplication.getContext(), R.drawable.battery_20)!!
            batteryRes < 40 -> ContextCompat.getDrawable(OSportApplication.getContext(), R.drawable.battery_40)!!
            batteryRes < 60 -> ContextCompat.getDrawable(OSportApplication.getContext(), R.drawable.battery_60)!!
            batteryRes < 80 -> ContextCompat.getDrawable(OSportApplication.getContext(), R.drawable.battery_80)!!
            else -> ContextCompat.getDrawable(OSportApplication.getContext(), R.drawable.battery_100)!!
        }
        // The default tint is the toolbar icon colour. The theme blocks below may tint the same
        // drawable again.
        battery.setTint(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                R.color.toolbarIconColor
            )
        )

        val deviceKey = Utils.getPackageName(OSportApplication.getContext())
        var themeName = getThemeColor()?.getThemeName()
        // In one specific package build, any theme other than "white" tints the battery with the
        // global text colour instead.
        if (themeName != "white" && deviceKey == "com.dradanor.gojiactive") {
            battery.setTint(Utils.color(getglobalTextColor1()))
        }
        mBind.tvBattery.setCompoundDrawablesWithIntrinsicBounds(null, null, battery, null)
        // An empty nav image colour means that colour is not configured, and this block is
        // skipped.
        if (getnavImageColor1() != "") {
            themeName = getThemeColor()?.getThemeName()
            if (themeName != "white" && !isNight) {
                battery.setTint(Utils.color(getnavImageColor1()))
            }
            themeName = getThemeColor()?.getThemeName()
            // With the "white" theme in night mode, the title text and bar take the nav colours,
            // except in one specific package build.
            if (themeName == "white" && isNight) {
                if (deviceKey != "com.dradanor.silvercrestwatch") {
                    mBind.tvDeviceName.setTextColor(Utils.color(getnavTextColor1()))
                    mBind.layoutTitle.setBackgroundColor(Utils.color(getNavBackColor1()))
                    mBind.tvBattery.setTextColor(Utils.color(getnavTextColor1()))
                }
            }
        }
        if (getNavBackColor1() != "") {
            themeName = getThemeColor()?.getThemeName()
            // The title bar colours are applied unless the theme is "white" and night mode is on.
            // The content background and date selector text are recoloured either way.
            if (themeName != "white" || !isNight) {
                mBind.layoutTitle.setBackgroundColor(Utils.color(getNavBackColor1()))
                mBind.tvDeviceName.setTextColor(Utils.color(getnavTextColor1()))
                mBind.tvBattery.setTextColor(Utils.color(getnavTextColor1()))
                mBind.tvTitle.setTextColor(Utils.color(getnavTextColor1()))
            }
            mBind.layoutContent.setBackgroundColor(Utils.color(getLightWhiteBackColor1()))
            mBind.dateSelectView.mBind.tvDate.setTextColor(Utils.color(getglobalTextColor1()))
            mBind.dateSelectView.mBind.tvPreDay.setTextColor(Utils.color(getglobalTextColor1()))
            mBind.dateSelectView.mBind.tvNextDay.setTextColor(Utils.color(getglobalTextColor1()))
            mBind.mainRefreshlayout.setBackgroundColor(Utils.color(getNavBackColor1()))
            mBind.cHeader1.setBackgroundColor(Utils.color(getBackGroundColorLists()?.get(0)))

            // Exactly two background colours give a left-to-right gradient on the card list. Any
            // other count uses the first colour on both the list and the header.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val start = Utils.color(getBackGroundColorLists()?.get(0))
                val end = Utils.color(getBackGroundColorLists()?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start, end))
                mBind.rvToday.background = gradientDrawable
            } else {
                mBind.rvToday.setBackgroundColor(Utils.color(getBackGroundColorLists()?.get(0)))
                mBind.cHeader1.setBackgroundColor(Utils.color(getBackGroundColorLists()?.get(0)))
            }
        }
        if (getnavImageColor1() != "") {
            themeName = getThemeColor()?.getThemeName()
            // Icon colour filters apply only to themes other than "white", and one named theme
            // keeps the device icon's own colours.
            if (themeName != "white") {
                themeName = getThemeColor()?.getThemeName()
                if (themeName != "Avonsmart") {
                    mBind.ivDevice.setColorFilter(Utils.color(getnavImageColor1()))
                }
                mBind.ivLogo.setColorFilter(Utils.color(getnavImageColor1()))
                mBind.dateSelectView.mBind.ivCalendar.setColorFilter(Utils.color(getnavImageColor1()))
            }
        }

    }

    /**
     * only update view when show real time data
     */
    fun isRealTimeDate(date: Date): Boolean {
        // Compares DateUtils.getDay of the two dates. It also returns false before the presenter
        // exists, so callers can use mPresenter straight after a true result.
        return DateUtils.getDay(date) == DateUtils.getDay(currentDate) && ::mPresenter.isInitialized
    }

    /**
     * Refreshes the connection indicator. It asks the presenter to load currentDate only when the
     * adapter has no cards, which includes the case where there is no adapter. Unlike viewResume,
     * it reads mPresenter without a guard.
     */
    override fun lazyLoadData() {
        updateConnectState(RealmUpdateManager.getInstance().isConnected())

        if (adapter?.data.isNullOrEmpty()) {
            logger("數據爲空 重新加載")
            mPresenter.setDate(currentDate)
        }
    }

    /**
     * Does nothing until initInjector has run. Then it updates the connection state, passes the
     * date to RealmUpdateManager, recolours, reloads the data and re-checks permissions, in that
     * order.
     */
    override fun viewResume() {
        if (::mPresenter.isInitialized) {
            updateConnectState(RealmUpdateManager.getInstance().isConnected())
            RealmUpdateManager.getInstance().updateDate(currentDate)
            refreshBatteryAndColors()
            mPresenter.setDate(currentDate)
            checkPermissions()
        }
    }

    override fun onResume() {
        super.onResume()
        updateConnectState(RealmUpdateManager.getInstance().isConnected())
        // When disconnected but a device is active, only the pull-to-refresh animation is stopped.
        if (RealmUpdateManager.getInstance().isConnected()) {
            refreshBatteryAndColors()
        } else if (DeviceManager.instance.getDeviceModel().isActive()) {
            mBind.mainRefreshlayout?.finishRefresh()
        }
    }

    /**
     * An active device shows its name and battery, and its icon reflects the connection. With no
     * active device the name is cleared, the battery is hidden and the disconnected icon is shown.
     * The device shortcut's visibility is only changed on the connected path, where two specific
     * package builds hide it.
     */
    fun updateConnectState(isConnected: Boolean) {
        logW("setConnectState  ", isConnected)

        DeviceManager.instance.getDeviceModel().run {
            if (isActive()) {
                mBind.tvDeviceName.text = getDeviceName()
                mBind.tvBattery.visibility = View.VISIBLE
                if (isConnected) {
                    val deviceKey = Utils.getPackageName(OSportApplication.getContext())
                    if (deviceKey == "com.dradanor.silvercrestwatch" || deviceKey == "com.dradanor.gojiactive") {
                        mBind.ivDevice.visibility = View.GONE
                    } else {
                        mBind.ivDevice.visibility = View.VISIBLE
                    }

                    mBind.ivConnectState.setImageResource(R.drawable.today_connect)

                } else {
                    mBind.ivConnectState.setImageResource(R.drawable.today_disconnect)
                }
            } else {
                mBind.tvDeviceName.text = ""
                mBind.ivConnectState.setImageResource(R.drawable.today_disconnect)
                mBind.tvBattery.visibility = View.GONE
            }
        }
    }

    /**
     * TodayView callback that keeps the list handed over by the presenter for the step detail
     * screen.
     */
    override fun setDataList(list: ArrayList<*>?) {
        dataList = list
    }

    /**
     * Accepts only request code 1 with result code 2. SELECT_DATE must be in yyyy-MM-dd form, and
     * text that does not parse to a date is ignored. The data!! throws if that result arrives
     * without an intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger("回调到fragment")
        if (requestCode == 1 && resultCode == 2) {
            val selectStr = data!!.getStringExtra("SELECT_DATE")
            val date = DateHelper.parseDate(selectStr, "yyyy-MM-dd")
            if (null != date) {
                setCurrentDate(date)
                currentDate = date
            }
            logW("接收到选择值 ", selectStr)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration happens on every start, while unregistering happens only in onDetach.
        registerEventBus(this)
        // Banner auto-play runs between onStart and onPause, where it is stopped.
        mBind.bannerView.executeDelayedTask()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
        mBind.bannerView.killDelayedTask()
    }

    /**
     * Drops the presenter's reference to this fragment before leaving EventBus.
     */
    override fun onDetach() {
        super.onDetach()
        if (::mPresenter.isInitialized) {
            mPresenter.mView = null
        }
        unRegisterEventBus(this)
    }

    /**
     * Runs on the main thread and dispatches on the event type string. Step, sport and ECG events
     * check their own Date against currentDate. Most other data events check today's date, so they
     * only reload while today is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        val type = event.type
        if ("BLUETOOTH_MESSAGE" == type) {
            val command = event.data
            if (command is String) {
                // Bluetooth commands only change the title bar: connected, failed (with or without
                // reconnect), and connecting, which shows the connecting label with the
                // disconnected icon.
                when (command) {
                    "CONNECTION_SUCCESS" -> {
                        logger("连接成功  ${DeviceManager.instance.getDeviceModel()} ")
                        updateConnectState(true)
                    }
                    "CONNECTION_FAILED_RECONNECT",
                    "CONNECTION_FAILED" -> {
                        updateConnectState(false)
                    }

                    "CONNECTIONNTING" -> {
                        mBind.ivConnectState.setImageResource(R.drawable.today_disconnect)
                        mBind.tvDeviceName.text = OSportApplication.getContext().resources.getString(RU.string.device_state_connecting)
                    }
                }
            }
        } else if ("UPDATE_TYPE_BATTERY" == type) {
            refreshBatteryAndColors()
        } else if ("UPDATE_TYPE_STEP" == type) {
            // The step event must carry a Date, or this cast throws.
            val date = event.data as Date
            if (isRealTimeDate(date)) {
                logger("updateStep  $currentDate")
                mPresenter.updateStepsData(currentDate)
            } else {
                logW("數據不需要刷新   ", DateUtils.getDay(currentDate), "   ", DateUtils.getDay(Date()))
            }
        } else if ("UPDATE_TYPE_SPORT" == type) {
            val date = event.data as Date
            isRealTimeDate(date)
        } else if ("UPDATE_TYPE_HR" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新心率")
                mPresenter.updateHrData(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        } else if ("UPDATE_TYPE_TEMP" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新體溫")
                mPresenter.updateTemp(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        } else if ("UPDATE_TYPE_BO" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新血氧")
                mPresenter.updateBOData(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        } else if ("UPDATE_TYPE_BP" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新血压")
                mPresenter.updateBPData(currentDate)
            }
        } else if ("UPDATE_TYPE_SLEEP" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新睡眠")
                mPresenter.updateSleep(currentDate)
            }
        } else if ("UPDATE_TYPE_ECG" == type) {
            val date = event.data as Date
            if (isRealTimeDate(date)) {
                logger("updateStep  $currentDate")
                // Reaches back to this fragment through the presenter's mView, handing it the ECG
                // model for the shown day.
                mPresenter.mView?.onEcgUpdate(TodayPresenter.getEcgModel(currentDate))
            } else {
                logW("數據不需要刷新   ", DateUtils.getDay(currentDate), "   ", DateUtils.getDay(Date()))
            }
        } else if ("authorize_complete" == type || "bluetooth_enabled_change" == type) {
            checkPermissions()
        } else if ("event_change_menstrual_cycle" == type) {
            logger("不是实时数据存储==5")
            // Reloads the same day so the cards pick up the new cycle settings.
            setCurrentDate(currentDate)
        } else if ("event_change_unit_format" == type) {
            // A unit change only redraws the date label and the existing cards; nothing is
            // reloaded.
            mBind.dateSelectView.setDayTime2(currentDate)
            adapter?.notifyDataSetChanged()

        } else if ("UPDATE_TYPE_PRESSURE" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新压力")
                mPresenter.updatePressureData(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        } else if ("update_type_weight" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新重量")
                mPresenter.updateWeightData(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        } else if ("TIME_REFRESH_MESSAGE" == type) {
            // Jumps the screen back to today and reloads.
            setCurrentDate(Date())
        } else if ("update_type_bloodglucose" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新血糖")
                mPresenter.updateBloodGlucoseData(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        } else if ("update_type_body_composition" == type) {
            if (isRealTimeDate(Date())) {
                logger("刷新身体数据")
                mPresenter.updateBodyCompositionData(currentDate)
            } else {
                logger("不是实时数据存储")
            }
        }
    }

    /**
     * 主動測量
     */
    override fun showPopupWindow(view: View) {
        val popupView = LayoutInflater.from(context).inflate(R.layout.pop_manuai_model, null)

        if (getNavBackColor1() != "") {
            if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                val startColor = getBackGroundColorLists()?.get(0)
                // An empty or null colour falls back to white. Any other text must be a colour
                // Color.parseColor accepts, or it throws.
                val start = if (startColor != "" && !TextUtils.isEmpty(startColor)) Color.parseColor(startColor) else Color.WHITE
                val endColor = getBackGroundColorLists()?.get(1)
                val end = if (endColor != "" && !TextUtils.isEmpty(endColor)) Color.parseColor(endColor) else Color.WHITE
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start, end))
                popupView.background = gradientDrawable
            } else {
                val backColor = getBackGroundColorLists()?.get(0)
                popupView.setBackgroundColor(if (backColor != "" && !TextUtils.isEmpty(backColor)) Color.parseColor(backColor) else Color.WHITE)
            }
        }
        val rvManuai: RecyclerView? = popupView.findViewById(R.id.rv_manuai_model)
        val tvMore: ThemeTextView? = popupView.findViewById(R.id.tv_more)
        if (getnavImageColor1() != "") {
            val themeName = getThemeColor()?.getThemeName()
            if (themeName != "white" && tvMore != null) {
                val moreColor = getnavImageColor1()
                tvMore.setTextColor(if (moreColor != "" && !TextUtils.isEmpty(moreColor)) Color.parseColor(moreColor) else Color.WHITE)
            }
        }

        // A Kotlin mutableSetOf keeps insertion order, so toList gives heart rate, SpO2, blood
        // pressure, temperature and glucose. In a 4-column grid that makes one full row plus a
        // single tile.
        var arraySet = mutableSetOf<ManualDetectionItem>()
        arraySet.add(
            ManualDetectionItem(
                R.drawable.manual_heartrate,
                getString(RU.string.manage_hr),
                1
            )
        )
        arraySet.add(
            ManualDetectionItem(
                R.drawable.manual_spo2,
                getString(RU.string.str_main_sp02),
                4
            )
        )
        arraySet.add(
            ManualDetectionItem(
                R.drawable.manual_bloodpressure,
                getString(RU.string.str_main_bp),
                5
            )
        )
        arraySet.add(
            ManualDetectionItem(
                R.drawable.manual_bodytemp,
                getString(RU.string.body_temperature),
                3
            )
        )
        arraySet.add(
            ManualDetectionItem(
                R.drawable.manual_bloodglucose,
                getString(RU.string.blood_glucose),
                10
            )
        )

        val adapter = ManualDetectionAdapter(R.layout.item_manuai_model, arraySet.toList())

        // The layout must contain rv_manuai_model, or this !! throws.
        rvManuai!!.layoutManager = GridLayoutManager(activity, 4)
        rvManuai.adapter = adapter
        adapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                val item = adapter.data[position] as ManualDetectionItem
                when (item.type) {
                    1 -> {
                        val mIntent = Intent(activity, HeartRateMainActivity::class.java)

                        startActivity(mIntent)
                        showPopupWindow(mBind.ivDevice)
                    }

                    2 -> {
                        val mIntent2 = Intent(activity, SportHisActivity::class.java)

                        startActivity(mIntent2)
                    }

                    3 -> {
                        // Both temperature support checks must pass before anything opens. Either
                        // failure shows the same not-supported toast.
                        lifecycleScope.launch {
                            if (!Connect.isSupportTemperatureVee()) {
                                Toast.makeText(
                                    activity,
                                    getString(RU.string.ble_notsupport),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else if (!Connect.isSupportTemperatureH30()) {
                                Toast.makeText(
                                    activity,
                                    getString(RU.string.ble_notsupport),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                // Both aliases name ManualDetectionActivity, so either branch
                                // opens the same screen, and the ManualType extra (3 here) tells
                                // it what to measure.
                                val mIntent = if (RealmUpdateManager.getInstance().isConnected()) {
                                    Intent(activity, NewMeasureTemperatureActivity::class.java)
                                } else {
                                    Intent(activity, MeasureTemperatureActivity::class.java)
                                }
                                startActivity(mIntent.putExtra("ManualType", item.type))
                            }
                        }
                    }

                    4 -> {
                        if (!Connect.isSupportSpo2MeasureSleep()) {
                            Toast.makeText(
                                activity,
                                getString(RU.string.ble_notsupport),
                                Toast.LENGTH_SHORT
                            ).show()

                        } else {

                            // Same pattern for SpO2: both aliases are ManualDetectionActivity, and
                            // ManualType 4 selects the measurement.
                            val mIntent3 = if (RealmUpdateManager.getInstance().isConnected()) {
                                Intent(activity, NewBloodOxygenMeasurementActivity::class.java)
                            } else {
                                Intent(activity, BloodOxygenMeasurementActivity::class.java)
                            }
                            startActivity(mIntent3.putExtra("ManualType", item.type))
                        }
                    }

                    5 -> {
                        // Unsupported devices get a toast. Otherwise both branches open
                        // ManualDetectionActivity with ManualType 5.
                        if (!Connect.isSupportMeasureBloodpressure()) {
                            Toast.makeText(
                                activity,
                                getString(RU.string.ble_notsupport),
                                Toast.LENGTH_SHORT
                            ).show()

                        } else if (Connect.isSupportHeartRateV3()) {
                            val mIntent = Intent(activity, BloodpressureMeasureActivity::class.java)
                            startActivity(mIntent.putExtra("ManualType", item.type))
                        } else {
                            val mIntent = Intent(activity, MeasureBloodpressureActivity::class.java)
                            startActivity(mIntent.putExtra("ManualType", item.type))
                        }
                    }

                    10 -> {
                        // The toast appears only when the device is both disconnected and lacks
                        // glucose support. A connected device always opens the measuring screen.
                        if (!RealmUpdateManager.getInstance().isConnected() && !Connect.isSupportBloodglucose()) {
                            Toast.makeText(
                                activity,
                                getString(RU.string.ble_notsupport),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            startActivity(Intent(activity, MeasureBloodGlucoseActivity::class.java).putExtra("ManualType", item.type))
                        }
                    }

                    else -> {
                        PopupMenu(activity!!, view).apply {
                            inflate(R.menu.popupmenu)
                        }.apply {
                            setOnMenuItemClickListener { item ->
                                when (item.itemId) {
                                    0 -> {

                                    }

                                    1 -> {
                                        Toast.makeText(
                                            context,
                                            item.title,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                    2 -> {
                                        Toast.makeText(
                                            context,
                                            item.title,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                true
                            }
                        }.show()
                    }
                }
                // The popup closes after any tile tap, including taps that only show a toast.
                popupWindow.dismiss()
            }

        popupWindow.contentView = popupView
        // Outside touches and focus let a tap elsewhere or the back key close the popup. With
        // clipping off, the popup may extend past the screen edge.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false
        // If the window is already open, only its content view is swapped, and it is not shown a
        // second time.
        if (!popupWindow.isShowing) {
            popupWindow.showAsDropDown(view)
        }
        popupWindow.setOnDismissListener {
        }
    }

    /**
     * 切换当前展示的日期
     */
    fun setCurrentDate(date: Date) {
        // Single place to change the shown day. It updates the label and the calendar icon's day
        // of month, asks the presenter to load the day if it exists, and stops the pull-to-refresh
        // header whichever path changed the date.
        currentDate = date
        mBind.dateSelectView.setDayTime2(currentDate)
        mBind.dateSelectView.setIconText(DateHelper.getDayOfMonth(currentDate).toString())
        logW("时间改变 切换数据源   ", date)
        if (::mPresenter.isInitialized) {
            logger("初始化首页数据 setDate ")
            mPresenter.setDate(currentDate)
        }
        mBind.mainRefreshlayout?.finishRefresh()
    }

    /**
     * Showing starts an endless 800 ms linear fade from opaque to transparent, which makes the tip
     * blink. Hiding cancels the view's running animation and restores full alpha before the view
     * is set to GONE.
     */
    fun showPermissionTip(isShow: Boolean) {
        logger("showPermissionStateTip: isShow = $isShow")
        mBind.permissionTip?.run {
            if (isShow) {
                val anim = AlphaAnimation(1f, 0.0f).apply {
                    duration = 800
                    interpolator = LinearInterpolator()
                    repeatCount = Animation.INFINITE
                }
                startAnimation(anim)
            } else {
                AnimationSet(true).run {
                    cancel()
                    reset()
                }
                animation?.cancel()
                alpha = 1f
            }
        }

        if (isShow) {
            mBind.permissionTip.visibility = View.VISIBLE
            // The tip opens the permission screen for a result, and the click listener is set
            // again on every show.
            mBind.permissionTip.setOnClickListener { jumpToActivityForResult(Intent(context, PermissionActivity::class.java)) }
        } else mBind.permissionTip.visibility = View.GONE
    }

    /**
     * Updates the step, distance and calories cards on the UI thread. Each card keeps its kind: a
     * StepModel card gets the new model, and the distance and calories cards get its matching
     * field. A card holding none of those kinds keeps its data, but still leaves the placeholder
     * state.
     */
    override fun onStepUpdate(model: StepModel?) {

        for (item in itemList) {
            if (item.type == 0 || item.type == 6 || item.type == 7) {
                activity?.runOnUiThread {
                    val data = item.data
                    if (data is StepModel) {
                        item.data = model
                    } else if (data is DistanceModel) {
                        item.data = model?.distance
                    } else if (data is CaloriesModel) {
                        item.data = model?.calories
                    }

                    item.showFakeData = false
                    // The index is looked up in the adapter's own data at the moment the posted
                    // block runs.
                    adapter?.let { ad ->
                        ad.notifyItemChanged(ad.data.indexOf(item))
                    }

                }
            }
        }
    }

    override fun onSportUpdate(model: SportModel?) {
    }


    /**
     * A null model leaves the cards unchanged. Otherwise each type 1 card gets [model, max, min]
     * with Int bounds, the shape the heart rate click handler reads; for example [model, 142, 58].
     */
    override fun onHeartRateUpdate(model: HeartRateModel?, maxHeartRate: Int, minHeartRate: Int) {
        model?.let {
            itemList.forEach { item ->
                if (item.type == 1) {
                    val index = itemList.indexOf(item)
                    val bundleHost = mutableListOf<Any>()
                    bundleHost.add(model)
                    bundleHost.add(maxHeartRate)
                    bundleHost.add(minHeartRate)
                    item.data = bundleHost
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onHealthValuesUpdate(max: Int?, min: Int?, avg: Int?) {

    }

    /**
     * Uses the last type 8 card if there is one. The model may be null and is still stored. With
     * no BP card, a new one is inserted just before the last card, so in a list of six it goes to
     * index 5 and the old last card stays last.
     */
    override fun onBpUpdate(bpModel: BPModel?, maxBP: Int, minBP: Int) {
        var index = -1
        for (item in itemList) {
            if (item.type == 8) {
                logger("find BO item")
                index = itemList.indexOf(item)
            }
        }
        val bundleHost1 = mutableListOf<Any?>()
        bundleHost1.add(bpModel)
        bundleHost1.add(maxBP)
        bundleHost1.add(minBP)
        logW("inside BP   index ", index)
        if (index == -1) {
            val bpItem = TodayCardItem(8, bundleHost1)
            itemList.add(itemList.size - 1, bpItem)
            logger("inside bp ")
            adapter?.notifyDataSetChanged()
        } else {
            var item = itemList[index]
            item.data = bundleHost1
            adapter?.notifyItemChanged(index)
        }
    }

    override fun showAlert(
        message: String,
        enableCancel: Boolean,
        type: Int,
        isShowActionButton: Boolean
    ) {
    }

    override fun onEcgUpdate(model: ECGModel?) {
    }

    override fun onBloodGlucoseUpdate(curModel: BloodGlucoseModel?) {
    }

    override fun onWeightUpdate(weightModel: WeightModel?, maxBP: Float) {
    }

    override fun onPressureUpdate(curModel: PressureModel?, maxStress: Int) {
    }

    override fun onBodyCompositionUpdate(curModel: BodyCompositionModel?) {
    }

    /**
     * A null reading changes nothing. Float bounds match what the type 5 click handler reads. A
     * missing temperature card is inserted before the last card only when the list already holds
     * more than one card; otherwise the reading is dropped.
     */
    override fun onTempUpdate(temp: TempModel?, maxTemp: Float, minTemp: Float) {
        logger("show temp ")
        temp?.let { model ->
            var index = -1
            for (item in itemList) {
                if (item.type == 5) {
                    logger("find temp item")
                    index = itemList.indexOf(item)
                }
            }
            val bundleTemp = mutableListOf<Any>()
            bundleTemp.add(model)
            bundleTemp.add(maxTemp)
            bundleTemp.add(minTemp)
            logW("inside temp   index ", index)
            if (index == -1 && itemList.size > 1) {
                val tempItem = TodayCardItem(5, bundleTemp)
                itemList.add(itemList.size - 1, tempItem)
                logger("inside temp ")
                adapter?.notifyDataSetChanged()
            } else if (index != -1) {
                val item = itemList[index]
                item.data = bundleTemp
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Same rules as onBpUpdate for the type 9 blood oxygen card: the last match is updated, or a
     * new card goes just before the last one, and a null model is kept in the list.
     */
    override fun showBO(data: BOModel?, maxBO: Int, minBO: Int) {
        var index = -1
        for (item in itemList) {
            if (item.type == 9) {
                logger("find BO item")
                index = itemList.indexOf(item)
            }
        }
        val bundleHost = mutableListOf<Any?>()
        bundleHost.add(data)
        bundleHost.add(maxBO)
        bundleHost.add(minBO)

        logW("inside BO   index ", index)
        if (index == -1) {
            val o = TodayCardItem(9, bundleHost)
            itemList.add(itemList.size - 1, o)
            logger("inside bo ")
            adapter?.notifyDataSetChanged()
        } else {
            val item = itemList[index]
            item.data = bundleHost
            adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Replaces the card list reference and hands the same list to the adapter, so later index
     * lookups in itemList line up with the adapter.
     */
    override fun onItemsLoaded(list: MutableList<TodayCardItem>) {
        itemList = list
        adapter?.setNewData(list)
    }

    /**
     * Removes every card of the given type when it is not visible. The iterator's remove avoids a
     * concurrent-modification error while looping. A visible type leaves the list untouched.
     */
    override fun removeItemsByType(type: Int, isVisible: Boolean) {
        if (!isVisible) {
            val iterator = itemList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.type == type) {
                    iterator.remove()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }


}
