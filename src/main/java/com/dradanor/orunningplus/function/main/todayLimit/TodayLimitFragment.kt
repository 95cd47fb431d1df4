/*
 * Shows one day of health data as a two-column grid of cards, with a device header (name,
 * connection icon, battery) and a blinking tip while required permissions or settings are missing.
 * initInjector creates a TodayPresenter and makes this fragment its view. The presenter loads data
 * for currDate and calls back into the show* methods, which find cards in itemList by their type
 * code, replace their data and notify the adapter. EventBus messages, received from onStart until
 * onDetach, trigger presenter reloads, but most only when the shown day matches the event's day or
 * today. currDate is the shared state: every load and date display reads it, and setDate and
 * onActivityResult change it.
 */
package com.dradanor.orunningplus.function.main.todayLimit

import com.dradanor.orunningplus.utils.DateUtils
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.PermissionTips
import com.bumptech.glide.NameAndPermissionHelpers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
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
import com.dradanor.db.model.UserInfoModel
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTodayLimitBinding
import com.dradanor.orunningplus.function.main.settings.DispatchRunnable
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardAdapter as TodayCardLimitAdapter
import com.dradanor.orunningplus.function.main.today.mvp.TodayPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionAdapter
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionItem
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils as ThemeManager
import com.dradanor.orunningplus.view.them.ThemeTextView

import org.greenrobot.eventbus.Subscribe
import callbacks.LimitCallbacks
import callbacks.LimitClickListener
import callbacks.LimitDateListener
import callbacks.LimitIconListener
import com.dradanor.orunningplus.utils.Logger
import common.PermissionGroups as PermissionConstants
import constants.AppKeys
import device.DeviceTypeChecker
import event.EventMessage
import listeners.DismissListener
import res.StringIds

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the TodayView for the presenter. Card contents live in itemList, and adapter shows them
 * in the same positions, so an index found in itemList is used directly for adapter notifications.
 */
class TodayLimitFragment : BaseFragment<FragmentTodayLimitBinding>(),
    TodayView {

    /**
     * Assigned in initInjector. onDetach and viewResume check isInitialized first because they can
     * run before injection has happened.
     */
    lateinit var mPresenter: TodayPresenter
    lateinit var currUser: UserInfoModel
    var adapter: TodayCardLimitAdapter? = null

    /**
     * The day whose data is displayed. It starts as the moment of construction and is passed to
     * every presenter load call.
     */
    var currDate = Date()

    /**
     * Two dates match when DateUtils.getDay gives equal results for them. The step, sport and ECG
     * handlers use this to test an event's date. Other handlers pass Date() to it, so they react
     * only while the shown day is today.
     */
    fun isSameDayAsCurrent(date: Date): Boolean {
        return DateUtils.getDay(date) == DateUtils.getDay(currDate)
    }

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so these
     * theme queries run during construction, interleaved with the fields below.
     */
    init {
        ThemeManager.instance.isGradientTheme()
    }

    /**
     * Read once at construction, so a theme change is not seen until a new fragment is created.
     * updateBattery uses it to decide whether custom background colors are applied.
     */
    val isFeatureAEnabled = ThemeManager.instance.isCustomTheme()

    init {
        ThemeManager.instance.isDefaultTheme()
    }

    val isFeatureBEnabled = ThemeManager.instance.isSolidTheme()

    /**
     * Night-mode flag from SpUtils under "IS_NIGHT", defaulting to false. Like the theme flags, it
     * is captured once when the fragment is built.
     */
    val isNightMode = SpUtils.getBoolean("IS_NIGHT", false)

    init {
        DeviceManager.instance.getDeviceType()
        SpUtils.getBoolean("device_support_hr", false)
    }

    /**
     * Captured once at construction. Later device changes are not reflected in this field.
     */
    val deviceAddress = DeviceManager.instance.getDeviceInfoModel().getAddress()

    init {
        // ColorUtils is initialised with the application context before updateBattery and
        // setConnectState call into it.
        ColorUtils.init(OSportApplication.getContext())
    }

    @JvmField var itemList: MutableList<TodayCardItem> = ArrayList()

    /**
     * -1 and -2 are PopupWindow's MATCH_PARENT width and WRAP_CONTENT height. One instance is
     * reused by every showPopupWindow call, which only swaps its content view.
     */
    val popupWindow = PopupWindow(-1, -2)

    override fun getLayoutId(): Int {


        return LayoutIds.fragment_today_limit

    }

    override fun initInjector() {
        // Linking the presenter to this view is what routes its results into the show* methods.
        // The link is cleared in onDetach.
        mPresenter = TodayPresenter()
        mPresenter.view = this
    }

    override fun initView() {

        // The ring starts empty until the presenter's data arrives.
        mBind.activityHomeRingProgress.setData(0f, 10, 0)

        // The date header's previous, next and "today" controls are hidden, so the day cannot be
        // stepped from the header.
        mBind.activityHomeDate.mBind.dateTimeNextIv.visibility = View.GONE
        mBind.activityHomeDate.mBind.dateTimeTodayTv.visibility = View.GONE
        mBind.activityHomeDate.mBind.dateTimeLastIv.visibility = View.GONE


        // Values are fetched from the user profile here, but the getter results are not kept.
        currUser = DeviceManager.instance.getUserInfo()
        currUser.getGender()
        currUser.getHeight()
        currUser.getWeight()
        currUser.getBirthday()

        mBind.dateTimeDatePreIv?.setColorFilter(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                ColorIds.toolbarIconColor
            )
        )

        // setDate runs before autoRefresh. setDate ends any running refresh, so putting it first
        // keeps the refresh started on the next line from being cancelled right away.
        setDate(currDate)
        mBind.activityHomeRefresh.autoRefresh()
        mBind.activityHomeRefresh.setOnRefreshListener(LimitCallbacks(this, 0))

        // The localized prefix is wrapped in single quotes so SimpleDateFormat treats it as
        // literal text. For example, with the prefix "Updated", the pattern renders as "Updated
        // 05-03 14:20".
        mBind.homeCl.setTimeFormat(
            SimpleDateFormat(
                "'" + ResourceStrings.getString(
                    OSportApplication,
                    StringIds.refresh_last_update,
                    "getContext().resources.getString(id)"
                ) + "' dd-MM HH:mm",
                Locale.getDefault()
            )
        )


        // The adapter starts with the current itemList instance, which is usually empty until the
        // presenter calls setItemList.
        adapter = TodayCardLimitAdapter(itemList)
        mBind.activityHomeRv.isNestedScrollingEnabled = false
        // Nested scrolling is turned off so the grid scrolls with its parent container rather than
        // on its own.
        mBind.activityHomeRv.layoutManager = GridLayoutManager(activity, 2)
        adapter?.setOnItemClickListener(LimitCallbacks(this, 1))
        mBind.activityHomeRv.adapter = adapter



        mBind.activityHomeDate.setIconListeren(LimitIconListener(this))
        mBind.activityHomeDate.setListener(LimitDateListener(this))

        mBind.imgRArrow.setOnClickListener(LimitClickListener(this, 0))
        mBind.dateTimeDatePreIv.setOnClickListener(LimitClickListener(this, 1))
        mBind.tvToolbarTitle.setOnClickListener(LimitClickListener(this, 2))
        mBind.imgSync.setOnClickListener(LimitClickListener(this, 3))
        mBind.imgMeasure.setOnClickListener(LimitClickListener(this, 4))
        mBind.imgWarning.setOnClickListener(LimitClickListener(this, 5))
        mBind.imgMenu.setOnClickListener(LimitClickListener(this, 6))

        // Both calls read and change views bound above, so they must come after the bindings are
        // set.
        updateBattery()
        checkPermissions()
        mBind.activityHomeRingProgress.setRingWidthScale(0.4f)


        // The ring's shader and background both use colorLgray. needRefresh is set before
        // invalidate so the ring redraws with the new colors.
        val ringProgress = mBind.activityHomeRingProgress
        val shaderColor = CommonHelpers.getAppColor(OSportApplication, ColorIds.colorLgray)
        ringProgress.isShaderEnabled = true
        ringProgress.shaderColor = shaderColor
        ringProgress.needRefresh = true
        ringProgress.invalidate()
        mBind.activityHomeRingProgress.setCorner(true)
        val ringProgress1 = mBind.activityHomeRingProgress
        val ringBgColor = CommonHelpers.getAppColor(OSportApplication, ColorIds.colorLgray)
        ringProgress1.isRingBgGradient = false
        ringProgress1.ringBgColor = ringBgColor
        ringProgress1.needRefresh = true
        ringProgress1.invalidate()

        mBind.imageView4.setBackgroundColor(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorLimitBg))


    }

    /**
     * Both the field and the adapter receive the same list, so positions found with
     * itemList.indexOf match adapter rows in later notifyItemChanged calls.
     */
    override fun setItemList(list: MutableList<TodayCardItem>) {
        this.itemList = list
        adapter?.setNewData(list)
    }

    override fun showPressure(pressureBean: PressureModel?, pressure: Int) {
    }

    override fun showSport(sportBean: SportModel?) {
    }

    /**
     * 显示用户步数
     */
    override fun showSteps(stepBean: StepModel?) {
        Logger.log("首頁刷新數據   stepBean  ${stepBean}")
        // The update is posted with runOnUiThread. If the fragment has no activity at the moment,
        // the step data is dropped silently.
        activity?.runOnUiThread(DispatchRunnable(5, stepBean, this))

    }

    /**
     * 显示心率
     */
    override fun showHeartRate(heartRateBean: HeartRateModel?, minHr: Int, maxHr: Int) {
        // A null bean leaves every card unchanged. Each card of type 1 gets the list [bean, minHr,
        // maxHr]; for example, minHr 58 and maxHr 121 give [bean, 58, 121], and only that row is
        // refreshed.
        if (heartRateBean != null) {
            for (item in itemList) {
                // heart rate card
                if (item.type == 1) {
                    val indexOf = itemList.indexOf(item)
                    val list: MutableList<Any> = ArrayList()
                    list.add(heartRateBean)
                    list.add(minHr)
                    list.add(maxHr)
                    item.data = list
                    adapter?.notifyItemChanged(indexOf)
                }


            }
        }
    }
    /**
     * 显示血压 低压和高压
     */
    override fun showBloodPressure(lowBloodBean: BPModel?, minPr: Int, maxPr: Int) {
    }

    /**
     * 显示血氧 最小 最大 平均
     */
    override fun showBloodOxygen(minSO2: Int?, maxSO2: Int?, avgSO2: Int?) {
    }

    override fun showWeight(weightBean: WeightModel?, kg: Float) {

    }

    /**
     * 显示用户体温
     */
    override fun showTemp(temp: TempModel?, min: Float, max: Float) {
        Logger.log("show temp ")

        if (temp != null) {
            var tempIndex = -1

            // The loop keeps the last index with type 5, so if several temperature cards existed,
            // only the last one would be updated below.
            for (item in itemList) {

                // body temperature card
                if (item.type == 5) {
                    Logger.log("find temp item")
                    tempIndex = itemList.indexOf(item)

                }
            }


            var list: MutableList<Any> = ArrayList()
            list.add(temp)
            list.add(min)
            list.add(max)
            SharedHelpers.log("inside temp   index ", tempIndex)
            // A missing temperature card is inserted just before the last card, so the final card
            // keeps its place at the end. For example, with 4 cards it goes to index 3. With 0 or
            // 1 cards nothing is added.
            if (tempIndex == -1 && itemList.size > 1) {


                val todayCardItem = TodayCardItem(5, list)
                itemList.add(itemList.size - 1, todayCardItem)
                Logger.log("inside temp ")

                adapter?.notifyDataSetChanged()

            } else if (tempIndex != -1) {
                itemList[tempIndex].data = list
                adapter?.notifyItemChanged(tempIndex)
            }

        }

    }

    /**
     * 显示血氧 最小 最大 平均
     */
    override fun showBO(bean: BOModel?, minSO2: Int, maxSO2: Int) {

        // Unlike showTemp, there is no null check here, so a null bean is stored in the card's
        // data; that is why the list is typed Any?.
        var tempIndex = -1

        for (item in itemList) {

            // blood oxygen card
            if (item.type == 9) {
                Logger.log("find BO item")
                tempIndex = itemList.indexOf(item)

            }
        }

        var list: MutableList<Any?> = ArrayList()
        list.add(bean)
        list.add(minSO2)
        list.add(maxSO2)
        SharedHelpers.log("inside BO   index ", tempIndex)
        // A new blood-oxygen card is inserted before the last card. For example, with 3 cards it
        // lands at index 2, and the whole grid is refreshed because later positions shift.
        if (tempIndex == -1) {


            val todayCardItem = TodayCardItem(9, list)
            itemList.add(itemList.size - 1, todayCardItem)
            Logger.log("inside bo ")

            adapter?.notifyDataSetChanged()

        } else {
            itemList[tempIndex].data = list
            adapter?.notifyItemChanged(tempIndex)
        }
    }

    override fun showPlaceholder(list: ArrayList<Any>?) {

    }

    override fun showEcg(ecgBean: ECGModel?) {

    }

    override fun showBloodGlucose(bean: BloodGlucoseModel?) {

    }

    override fun showBodyComposition(bean: BodyCompositionModel?) {

    }

    /**
     * 移除指定类型的卡片
     */
    override fun setCardVisible(type: Int, visible: Boolean) {
        // Passing visible = true does nothing; cards are only removed here, never added back.
        // Every card of the given type is removed through the iterator, which avoids
        // concurrent-modification errors, and the grid is refreshed after each removal.
        if (!visible) {
            val iterator = itemList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().type == type) {
                    iterator.remove()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("回调到fragment")
        // Only request code 1 with result code 2 is handled. SELECT_DATE must be in "yyyy-MM-dd"
        // form. If getDateByFormat returns null, the shown day stays unchanged.
        if (1 == requestCode && resultCode == 2) {
            val selectDate = data!!.getStringExtra("SELECT_DATE")
            DateHelper.getDateByFormat(selectDate, "yyyy-MM-dd")?.let {
                setDate(it)
                currDate = it
            }
            SharedHelpers.log("接收到选择值 ", selectDate)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Registration is made in onStart but removed only here, so events keep arriving while the
        // fragment is stopped.
        unRegisterEventBus(this)
        if (this::mPresenter.isInitialized) {
            mPresenter.view = null
        }
    }

    /**
     * 广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Events are routed by tag. "BLUETOOTH_MESSAGE" carries a connection state string, and the
        // "UPDATE_TYPE_*" tags ask for one data type to be reloaded.
        if (event.tag == "BLUETOOTH_MESSAGE") {
            if (event.data is String) {

                when (event.data as String) {
                    "CONNECTION_SUCCESS" -> {
                        Logger.log("连接成功  ${DeviceManager.instance.getDeviceInfoModel()} ")
                        setConnectState(true)
                        // A successful connection ends the pull-to-refresh started in initView or
                        // by the user.
                        mBind.activityHomeRefresh?.finishRefresh()

                    }

                    "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                        setConnectState(false)



                    }

                    "CONNECTIONNTING" -> {
                        mBind.imgv.setImageResource(DrawableRes.limit_disconnect)
                        mBind.vName.text = OSportApplication.getContext().resources.getString(
                            StringIds.device_state_connecting)


                    }

                }
            }

        } else if (event.tag == "UPDATE_TYPE_BATTERY") {
            updateBattery()
        } else if (event.tag == "UPDATE_TYPE_STEP") {
            // Step events compare the event's own Date with the shown day, so a step update for
            // another day is ignored. For example, while viewing yesterday, today's step event
            // only logs.
            if (isSameDayAsCurrent(event.data as Date)) {
                Logger.log("updateStep  ${currDate}")
                mPresenter.loadStep(currDate)
            } else {
                SharedHelpers.log("數據不需要刷新   ", DateUtils.getDay(currDate), "   ", DateUtils.getDay(Date()))
            }
        } else if (event.tag == "UPDATE_TYPE_SPORT") {
            if (isSameDayAsCurrent(event.data as Date)) {
                // Sport data is re-queried only while the "customization_ic" preference is false,
                // and it is passed through the presenter's view, which is this fragment.
                if (!SpUtils.getBoolean("customization_ic", false)) {
                    mPresenter.view?.showSport(TodayPresenter.querySport(currDate))
                }
            }
        } else if (event.tag == "UPDATE_TYPE_HR") {
            // Here Date() is compared rather than event data, so heart-rate reloads happen only
            // while the shown day is today. The temperature, blood-oxygen, blood-pressure, sleep,
            // pressure, weight, glucose and body-composition branches follow the same rule.
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新心率")
                mPresenter.loadHeartRate(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        } else if (event.tag == "UPDATE_TYPE_TEMP") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新體溫")
                mPresenter.loadTemp(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        } else if (event.tag == "UPDATE_TYPE_BO") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新血氧")
                mPresenter.loadBO(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        } else if (event.tag == "UPDATE_TYPE_BP") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新血压")
                mPresenter.loadBP(currDate)

            }

        } else if (event.tag == "UPDATE_TYPE_SLEEP") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新睡眠")
                mPresenter.loadSleep(currDate)

            }

        } else if (event.tag == "UPDATE_TYPE_ECG") {

            if (isSameDayAsCurrent(event.data as Date)) {
                Logger.log("updateStep  ${currDate}")
                mPresenter.view?.showEcg(TodayPresenter.queryEcg(currDate))
            } else {
                SharedHelpers.log("數據不需要刷新   ", DateUtils.getDay(currDate), "   ", DateUtils.getDay(Date()))
            }

        } else if (event.tag == "authorize_complete" || event.tag == "bluetooth_enabled_change") {
            checkPermissions()
        } else if (event.tag == "event_change_menstrual_cycle") {
            Logger.log("不是实时数据存储==5")
            // Re-applying the current date redraws the date header and ends any running refresh.
            setDate(currDate)
        } else if (event.tag == "event_change_unit_format") {
            // After a unit-format change, the header and every card are redrawn so their values
            // use the new units.
            mBind.activityHomeDate.setDayTime2(currDate)
            adapter?.notifyDataSetChanged()


        } else if (event.tag == "UPDATE_TYPE_PRESSURE") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新压力")
                mPresenter.loadPressure(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        } else if (event.tag == "update_type_weight") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新重量")
                mPresenter.loadWeight(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        } else if (event.tag == "TIME_REFRESH_MESSAGE") {
            // Resets the shown day to the current moment, which also moves currDate to now.
            setDate(Date())

        } else if (event.tag == "update_type_bloodglucose") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新血糖")
                mPresenter.loadBloodGlucose(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        } else if (event.tag == "update_type_body_composition") {
            if (isSameDayAsCurrent(Date())) {
                Logger.log("刷新身体数据")
                mPresenter.loadBodyComposition(currDate)

            } else {
                Logger.log("不是实时数据存储")
            }

        }

    }

    /**
     * For a bound device, the name, battery and sync controls are shown, and the connection flag
     * only picks the icon and sync row. For two specific package names the sync row stays hidden
     * even when connected. Without a bound device, the header is reset to an empty name, "--%" and
     * an empty battery icon.
     */
    fun setConnectState(connectState: Boolean) {
        SharedHelpers.log("setConnectState  ", connectState)
        val device1 = DeviceManager.instance.getDeviceInfoModel()
        if (device1.isBound()) {
            mBind.vName.text = device1.getName()
            mBind.imgvBattery.visibility = View.VISIBLE
            mBind.imgSync.visibility = View.VISIBLE


            if (connectState) {
                val appPackage = ResourceStrings.getAppPackageName(OSportApplication, ColorUtils)
                if (appPackage == "com.dradanor.silvercrestwatch" || appPackage == "com.dradanor.gojiactive") {
                    mBind.layoutSync.visibility = View.GONE
                } else {
                    mBind.layoutSync.visibility = View.VISIBLE
                }

                mBind.imgv.setImageResource(DrawableRes.today_connect)


            } else {

                mBind.imgv.setImageResource(DrawableRes.limit_disconnect)
            }

        } else {
            mBind.vName.text = ""
            mBind.imgv.setImageResource(DrawableRes.limit_disconnect)
            mBind.imgvBattery.text = "--%"
            val drawable: Drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(), DrawableRes.battery_0
            )!!
            drawable.setTint(
                ContextCompat.getColor(
                    OSportApplication.getContext(),
                    ColorIds.white_date_text_color
                )
            )
            mBind.imgvBattery.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    fun updateBattery() {
        // Text is only written for a reading above 0, so a 0 reading keeps whatever text was shown
        // before.
        val devicePower = DeviceManager.instance.getDeviceInfoModel().getBattery()
        if (devicePower > 0) {
            mBind.imgvBattery?.text = "${devicePower} %"
        }
        // Picks the icon by bucket, each bound exclusive: below 5 gives battery_0, below 20 gives
        // battery_20, and so on up to battery_100 for 80 and above. For example, a reading of 37
        // shows battery_40.
        val drawable: Drawable = if (devicePower < 5) {
                ContextCompat.getDrawable(
                    OSportApplication.getContext(), DrawableRes.battery_0
                )!!
            } else if (devicePower < 20) {
                ContextCompat.getDrawable(
                    OSportApplication.getContext(), DrawableRes.battery_20
                )!!
            } else if (devicePower < 40) {
                ContextCompat.getDrawable(
                    OSportApplication.getContext(), DrawableRes.battery_40
                )!!
            } else if (devicePower < 60) {
                ContextCompat.getDrawable(
                    OSportApplication.getContext(), DrawableRes.battery_60
                )!!
            } else if (devicePower < 80) {
                ContextCompat.getDrawable(
                    OSportApplication.getContext(), DrawableRes.battery_80
                )!!
            } else {
                ContextCompat.getDrawable(
                    OSportApplication.getContext(), DrawableRes.battery_100
                )!!
            }
        drawable.setTint(ResourceUtils.getColor(ColorIds.toolbarIconColor))

        mBind.imgvBattery.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        if (getnavImageColor1() != "" && getThemeColor()?.getColorName() == "white") {

        }
        // Theme colors are applied only when a navigation background color is set. With two
        // background colors, the toolbar gets a left-to-right gradient; otherwise it gets a single
        // color.
        if (getNavBackColor1() != "") {
            if (isFeatureAEnabled || isNightMode) {
                if (getThemeColor()?.getColorName() != "babyblue") {
                    mBind.activityHomeRefresh.setBackgroundColor(ColorUtils.parseColor(getNavBackColor1()))
                    mBind.imageView4.setBackgroundColor(ResourceUtils.getColor(ColorIds.colorLimitBg))
                    mBind.homeCell.setBackgroundColor(ColorUtils.parseColor(getHomeCellBackColor1()))
                    mBind.vTitle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                }
            }
            mBind.tvToolbarTitle.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            val backGroundColorLists = getBackGroundColorLists()
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                val colors = intArrayOf(
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                )
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                mBind.homeToolbar.background = gradientDrawable
            }else{
                if (isFeatureAEnabled && !isNightMode) {
                    mBind.homeToolbar.setBackgroundColor(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                    )
                    mBind.homeCl.setBackgroundColor(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                    )
                }else{
                    mBind.homeToolbar.setBackgroundColor(
                        ColorUtils.parseColor(getNavBackColor1())
                    )
                }

                // This runs after the branch above, so for this theme it overrides the toolbar
                // color set there with the first background color.
                if ( isFeatureBEnabled) {
                    mBind.homeToolbar.setBackgroundColor(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                    )
                    mBind.homeCl.setBackgroundColor(
                        ColorUtils.parseColor(getBackGroundColorLists()?.get(0))
                    )
                }
            }
        }


        // These header tints are applied on every call, whatever the theme branch above did.
        mBind.activityHomeDate.mBind.dateTimeCalendarIv.setColorFilter(ResourceUtils.getColor(R.color.black))
        mBind.activityHomeDate.mBind.dateTimeDateinfoTv.setTextColor(ResourceUtils.getColor(R.color.black))
        mBind.imgRArrow.setColorFilter(ResourceUtils.getColor(R.color.black))
    }

    /**
     * Data is loaded only when the adapter has no rows or no adapter exists, so returning to a
     * filled grid does not reload it.
     */
    override fun lazyLoadData() {
        setConnectState(RealmUpdateManager.getInstance().isConnected())
        if (adapter?.data.isNullOrEmpty()) {
            Logger.log("數據爲空 重新加載")
            mPresenter.loadData(currDate)
        }
    }

    override fun onResume() {
        super.onResume()

        setConnectState(RealmUpdateManager.getInstance().isConnected())
        // Connected devices refresh the battery display. A bound but disconnected device stops any
        // running pull-to-refresh so the spinner does not stay up.
        if (RealmUpdateManager.getInstance().isConnected())
        {
            updateBattery()
        }else{
            if (DeviceManager.instance.getDeviceInfoModel().isBound()){
                mBind.activityHomeRefresh?.finishRefresh()
            }
        }

    }

    /**
     * 选择设置时间
     */
    override fun setDate(dateSelects: Date) {
        // Changing currDate here does not trigger a load; callers reload through the presenter or
        // events. The method also ends any running refresh.
        currDate = dateSelects
        DeviceManager.instance.getDeviceInfoModel()
        mBind.activityHomeDate.setDayTime2(currDate)

        mBind.activityHomeDate.setIconText(DateHelper.getDateToNormalFormat(dateSelects).toString())
        mBind.activityHomeRefresh?.finishRefresh()
    }

    /**
     * Builds a list of permissions, checks each one, and saves it as granted or not. The tip is
     * shown unless Bluetooth is on, all listed permissions are granted, battery optimizations are
     * ignored and notification access is on. While not connected, the list is first cleared and
     * then refilled with only scan, location and Bluetooth permissions. If there is also no device
     * name, it is cleared again, so only the single missing-permission entry below can remain.
     */
    fun checkPermissions() {
        SharedHelpers.log("permissionStateTip: 检测权限", PermissionTips.bluetoothConnect)
        val listPermissionToRequest = PermissionConstants.basePermissions.toMutableList()
        val sdkInt = Build.VERSION.SDK_INT

        if (sdkInt >= 28) {
            listPermissionToRequest.add("android.permission.FOREGROUND_SERVICE")
        }
        listPermissionToRequest.add("android.permission.ANSWER_PHONE_CALLS")
        //android12以上蓝牙连接权限
        if (sdkInt >= 31) {
            listPermissionToRequest.add("android.permission.BLUETOOTH_SCAN")
        }
        // On this brand, the storage permission is dropped only when it is the sole entry in the
        // list.
        if (Build.BRAND == "samsung") {
            if (listPermissionToRequest.contains("android.permission.WRITE_EXTERNAL_STORAGE") && listPermissionToRequest.size == 1) {
                listPermissionToRequest.remove("android.permission.WRITE_EXTERNAL_STORAGE")
            }
        }
        if (!RealmUpdateManager.getInstance().isConnected()) {
            listPermissionToRequest.clear()
        }
        if (sdkInt >= 31) {
            listPermissionToRequest.add("android.permission.BLUETOOTH_SCAN")
        }
        listPermissionToRequest.add("android.permission.ACCESS_FINE_LOCATION")
        // API 30 and below use the legacy BLUETOOTH permission, while 31 and above need
        // BLUETOOTH_CONNECT.
        if (sdkInt <= 30) {
            listPermissionToRequest.add("android.permission.BLUETOOTH")
        } else {
            listPermissionToRequest.add("android.permission.BLUETOOTH_CONNECT")
        }
        // without a connection and without a bound device nothing is requested
        if (!RealmUpdateManager.getInstance().isConnected()) {
            if (DeviceManager.instance.getDeviceInfoModel().getName() == "") {
                listPermissionToRequest.clear()
            }
        }
        if (RealmUpdateManager.getInstance().isConnected()) {
            listPermissionToRequest.addAll(NameAndPermissionHelpers.bluetoothPermissions())
        } else {
            val missingPermissions = ArrayList<String>()
            // The else-if chain adds at most one permission: the first one PermissionTips reports
            // as missing, in this order.
            if (!PermissionTips.readMediaImages) {
                missingPermissions.add("android.permission.READ_MEDIA_IMAGES")
            } else if (!PermissionTips.readExternalStorage) {
                missingPermissions.add("android.permission.READ_EXTERNAL_STORAGE")
            } else if (!PermissionTips.bluetooth) {
                missingPermissions.add("android.permission.BLUETOOTH")
            } else if (!PermissionTips.bluetoothConnect) {
                missingPermissions.add("android.permission.BLUETOOTH_CONNECT")
            }
            listPermissionToRequest.addAll(missingPermissions)
        }


        var isPermissionGrant = true
        listPermissionToRequest.forEach {
            val granted = ContextCompat.checkSelfPermission(mActivity, it)
            // -1 is PackageManager.PERMISSION_DENIED. Each permission is saved as granted or not
            // granted, and any single denial turns the tip on.
            if (granted == -1) {
                saveUngrantedPermission(it)
                isPermissionGrant = false
            } else {
                saveGrantPermission(it)
            }
        }

        val packageName = mActivity.packageName
        // "power" is the value of Context.POWER_SERVICE.
        var powerManager: PowerManager = mActivity.getSystemService("power") as PowerManager
        var isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)

        val context: Context = mActivity
        // This secure setting lists the enabled notification listener components. Access counts as
        // enabled when the app's listener key appears anywhere in it.
        val enabledListeners = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners"
        )
        var isEnabled =
            enabledListeners != null && enabledListeners.contains(AppKeys.NOTIFICATION_LISTENER)

        // Without a connection, these two checks are treated as passed, so the tip depends only on
        // permissions and Bluetooth state.
        if (!RealmUpdateManager.getInstance().isConnected()) {
            isIgnoringBatteryOptimizations = true
            isEnabled = true
        }
        if (isEnabled) {
            PermissionTips.notificationAccess = true
        }

        val device = DeviceManager.instance.getDeviceInfoModel()
        // Without a connection and with an unnamed device, Bluetooth counts as on. If the device
        // has no Bluetooth adapter, it counts as off.
        val blueToothstatus =
            if (!RealmUpdateManager.getInstance().isConnected() && device.getName() == "") {
                true
            } else {
                BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            }
        if (blueToothstatus && isPermissionGrant && isIgnoringBatteryOptimizations && isEnabled) {

            toggleBlinkingTip(false)
        } else {

            toggleBlinkingTip(true)
        }
    }

    /**
     * When shown, the tip fades from fully opaque to invisible over 800 ms and repeats without
     * end. When hidden, the view's running animation is cancelled and its alpha is set back to 1
     * so the next show starts fully visible.
     */
    fun toggleBlinkingTip(shouldShow: Boolean) {
        if (shouldShow) {
            mBind.tvTip.visibility = View.VISIBLE
            mBind.tvTip.setOnClickListener(LimitClickListener(this, 7))
        } else {
            mBind.tvTip.visibility = View.GONE
        }
        val tipView = mBind.tvTip
        if (shouldShow) {
            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 800
            animation.interpolator = LinearInterpolator()
            animation.repeatCount = Animation.INFINITE
            tipView?.startAnimation(animation)
        } else {
            val animation: Animation = AnimationSet(true)
            animation.cancel()
            animation.reset()
            tipView?.animation?.cancel()
            tipView?.alpha = 1.0f
        }
    }

    /**
     * Fills the reused popup with a four-column grid of manual measurement options. The background
     * follows the theme: a two-color gradient or a single color, with empty color strings falling
     * back to white.
     */
    override fun showPopupWindow(view: View) {
        val contentView = LayoutInflater.from(context).inflate(LayoutIds.pop_manuai_model, null)
        if (getNavBackColor1() != "") {
            val backGroundColorLists = getBackGroundColorLists()
            if (backGroundColorLists != null && backGroundColorLists.size == 2) {
                val startColor = getBackGroundColorLists()?.get(0)
                val firstColor = if (startColor != "" && !TextUtils.isEmpty(startColor)) Color.parseColor(startColor) else ResourceUtils.getColor(R.color.white)
                val endColor = getBackGroundColorLists()?.get(1)
                val secondColor = if (endColor != "" && !TextUtils.isEmpty(endColor)) Color.parseColor(endColor) else ResourceUtils.getColor(R.color.white)
                contentView.background = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(firstColor, secondColor)
                )
            } else {
                val backColor = getBackGroundColorLists()?.get(0)
                contentView.setBackgroundColor(
                    if (backColor != "" && !TextUtils.isEmpty(backColor)) Color.parseColor(backColor) else ResourceUtils.getColor(R.color.white)
                )
            }
        }
        val recyclerView = contentView.findViewById<RecyclerView>(ViewIds.rv_manuai_model)
        val tvMore: TextView? = contentView.findViewById<ThemeTextView>(ViewIds.tv_more)
        if (getnavImageColor1() != "") {
            if (getThemeColor()?.getColorName() != "white" && tvMore != null) {
                val imageColor = getnavImageColor1()
                tvMore.setTextColor(
                    if (imageColor != "" && !TextUtils.isEmpty(imageColor)) Color.parseColor(imageColor) else ResourceUtils.getColor(R.color.white)
                )
            }
        }
        // A LinkedHashSet keeps the insertion order, so the options appear in exactly the order
        // added. The last argument of each item is passed to ManualDetectionAdapter with the item.
        val items: MutableSet<ManualDetectionItem> = LinkedHashSet()
        items.add(ManualDetectionItem(DrawableRes.manual_heartrate, getString(StringIds.manage_hr), 1))
        items.add(ManualDetectionItem(DrawableRes.manual_spo2, getString(StringIds.str_main_sp02), 4))
        items.add(ManualDetectionItem(DrawableRes.manual_bloodpressure, getString(StringIds.str_main_bp), 5))
        items.add(ManualDetectionItem(DrawableRes.manual_bodytemp, getString(StringIds.body_temperature), 3))
        items.add(ManualDetectionItem(DrawableRes.manual_bloodglucose, getString(StringIds.blood_glucose), 10))
        val manualAdapter: BaseQuickAdapter<ManualDetectionItem, BaseViewHolder> =
            ManualDetectionAdapter(LayoutIds.item_manuai_model, items.toList())
        recyclerView!!.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = manualAdapter
        manualAdapter.setOnItemClickListener(LimitCallbacks(this, 2))
        val popup = popupWindow
        popup.contentView = contentView
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.isClippingEnabled = false
        // The popup is only shown when it is not already visible, so repeated taps do not stack
        // it. The dismiss listener is set again on every call.
        if (!popup.isShowing) {
            popup.showAsDropDown(view)
        }
        popup.setOnDismissListener(DismissListener(3))
    }

    /**
     * Does nothing until the presenter exists. For any device type except "DEVICE_VEEPOO", it
     * starts a sync for currDate and reloads the cards; the header, battery and permission tip are
     * refreshed for every device type.
     */
    override fun viewResume() {
        if (this::mPresenter.isInitialized) {
            setConnectState(RealmUpdateManager.getInstance().isConnected())
            if (!DeviceTypeChecker.isType("DEVICE_VEEPOO")) {
                RealmUpdateManager.getInstance().syncData(currDate)
                mPresenter.loadData(currDate)
            }
            updateBattery()
            checkPermissions()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration here pairs with unRegisterEventBus in onDetach. The connection state is
        // also re-read because events may have been missed before registering.
        registerEventBus(this)
        setConnectState(RealmUpdateManager.getInstance().isConnected())
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        /**
         * Request code constant. onActivityResult handles request code 1, not this value.
         */
        const val NO_REQUEST_CODE = 0
    }
}
