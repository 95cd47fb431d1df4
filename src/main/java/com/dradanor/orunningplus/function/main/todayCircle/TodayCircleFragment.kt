/*
 * Shows one day of watch readings as a page of ring views (steps, heart rate, blood pressure,
 * oxygen, temperature, stress, weight, ECG, blood glucose, body composition, sport and a women's
 * health card) and keeps the page in step with the watch connection. TodayCircleFragment is the
 * view side of a presenter pair: initInjector creates the TodayPresenter, setSelectedDate asks it
 * to load a day, and the show* and setItemVisibility methods are the TodayView callbacks that fill
 * or hide each ring. EventBus messages, received from onStart until onDetach, trigger
 * single-reading reloads, connection redraws and unit relabels. The small classes after the
 * fragment carry taps, calendar results, day arrows, banner data and ring updates back into it
 * through its public mBind, selectedDate, lastSport and setSelectedDate. Most of them dereference
 * the binding with !!, so they must only run while the view exists.
 */
package com.dradanor.orunningplus.function.main.todayCircle

import com.dradanor.orunningplus.utils.DateUtils
import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.dradanor.db.model.MenstruationModel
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
import com.dradanor.orunningplus.databinding.FragmentTodayCircleBinding
import com.dradanor.orunningplus.function.main.settings.SettingsRunnable
import com.dradanor.orunningplus.function.main.today.mvp.TodayPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionAdapter
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionItem
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.RequestHelper
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ResourceUtils as UiUtils
import com.dradanor.orunningplus.view.superbanner.view.BannerHelper
import com.dradanor.orunningplus.view.them.ThemeTextView
import listeners.DismissListener
import config.AppConfig
import com.dradanor.orunningplus.manager.DeviceManager as DeviceTypeUtils
import event.EventMessage
import helpers.AppHelpers
import common.PermissionGroups as PermissionLists
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import com.dradanor.orunningplus.utils.DateUtils as DateHelper

class TodayCircleFragment : BaseFragment<FragmentTodayCircleBinding>(), TodayView
{
    // Created in initInjector, which also hands this fragment to the presenter as its view.
    // setSelectedDate, viewResume and onDetach check isInitialized before touching it; the event
    // handlers call it directly.
    lateinit var mPresenter: TodayPresenter
    // Returns null instead of throwing when initInjector has not run yet. The JvmName is needed
    // because this property's default getter would compile to the same JVM signature as
    // getPresenter() below.
    val presenter: TodayPresenter? @JvmName("presenterOrNull") get() = if (this::mPresenter.isInitialized) mPresenter else null

    // Throws UninitializedPropertyAccessException if called before initInjector.
    fun getPresenter(): TodayPresenter = mPresenter

    // Filled in initView from DeviceManager.getCurrentUser(); reading it before then throws
    // because it is lateinit.
    lateinit var currUser: UserInfoModel

    // Age, height and weight are copied from the user once in initView and do not follow later
    // profile changes.
    var age: Int = 0
    var height: Float = 0f
    var weight: Float = 0f
    // Sport currently drawn on the sport ring. showSport sets it, or clears it when the day has
    // none, and ClickListener code 19 opens sport details only when it is non-null.
    var lastSport: SportModel? = null

    // Read once when the fragment is constructed, so refreshTheme keeps using this value for the
    // life of this instance even if the setting changes.
    val isNightMode: Boolean = AppHelpers.appSettings().isNightMode()

    init
    {
        AppHelpers.appSettings().getThemeMode()
        SpUtils.getBoolean("IS_NIGHT", false)
    }

    // Captured at construction; the pregnancy event shows or hides the women's health card from
    // this object's isEnabled.
    val menstruationModel: MenstruationModel = AppHelpers.deviceManager().menstruationModel

    init
    {
        AppHelpers.deviceManager().currentDevice.deviceType
    }

    // Day whose readings the page shows. It starts at the moment of construction and is changed
    // through setSelectedDate or onActivityResult. The listener classes in this file read it
    // directly; JvmField exposes it as a plain field.
    @JvmField
    var selectedDate: Date = Date()

    // Captured at construction; when false, initView hides the women's health layout.
    val isShowWomenHealth: Boolean = AppHelpers.appSettings().isWomenHealthOpen()

    init
    {
        AppHelpers.appSettings().loadSettings()
    }

    // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT. Every showPopupWindow call reuses
    // this one instance, so its isShowing check can stop the list from being shown twice.
    val popupWindow = PopupWindow(-1, -2)

    // Compares DateUtils.getDay of the given date with that of selectedDate, not with the clock.
    // So isToday(Date()) asks whether the page is on the current day, while isToday(eventDate)
    // asks whether an event belongs to the day on screen.
    fun isToday(date: Date): Boolean
    {
        return DateUtils.getDay(date) == DateUtils.getDay(selectedDate)
    }

    // Wires the page once the binding exists. It copies the user's values, shows the selected day
    // (which loads data when the presenter exists) and starts the refresh header. It then attaches
    // one ClickListener per ring with its own code, applies the theme, checks permissions and
    // requests the banner.
    @SuppressLint("SetTextI18n")
    override fun initView()
    {
        // For one particular app package the toolbar connection icon is hidden. Its click listener
        // is still attached further down.
        if (CommonHelpers.isAppValueEqual(
                OSportApplication.Companion,
                ColorUtils,
                "com.dradanor.gojiactive"
            )
        )
        {
            mBind!!.imgConnstate.visibility = View.GONE
        }

        // The user is read once here; later profile edits are not picked up until initView runs
        // again.
        val model = DeviceManager.getCurrentUser()
        currUser = model
        age = model.age
        height = currUser.height
        weight = currUser.weight
        currUser.birthday
        mBind!!.img1?.setColorFilter(
            ContextCompat.getColor(OSportApplication.getContext(), ColorIds.toolbarIconColor)
        )
        // Pushes the initial day into the calendar view. When initInjector has already run, it
        // also asks the presenter for that day's data.
        setSelectedDate(selectedDate)

        // The header opened here is closed by finishRefresh in one of three places:
        // setSelectedDate, onResume when a bound watch is not connected, or a successful
        // connection event. Pulling again goes to TodayCircleListener.
        mBind!!.refreshLayout.autoRefresh()
        mBind!!.refreshLayout.setOnRefreshListener(TodayCircleListener(
            this@TodayCircleFragment
        ))

        // 初始设置上次更新时间
        val pattern = androidx.constraintlayout.core.parser.StringPieces.concat("'", ResourceStrings.getString(
            OSportApplication.Companion,
            StringIds.refresh_last_update,
            "getContext().resources.getString(id)"
        ), "' dd-MM HH:mm")
        // The localized last-update text is wrapped in single quotes so SimpleDateFormat copies it
        // literally instead of reading its letters as pattern fields. The header then prints that
        // text followed by day-month and 24-hour time.
        val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        mBind!!.classicsHeader.setTimeFormat(dateFormat)
        mBind!!.viewCalendar.setIconListeren(IconListener(this@TodayCircleFragment))
        mBind!!.viewCalendar.setListener(DateListener(this@TodayCircleFragment))
        // Each ClickListener code picks the action in ClickListener.onClick. Code 0 refreshes,
        // codes 1, 5 and 12 open the device screen, and 4 and 16 open the women's health calendar.
        // Most reading rings open the details screen with a mapped data type.
        mBind!!.img1.setOnClickListener(ClickListener(this@TodayCircleFragment, 1))

        mBind!!.toolBarTitle.setOnClickListener(ClickListener(this@TodayCircleFragment, 12))
        mBind!!.layoutComposition.setOnClickListener(ClickListener(this@TodayCircleFragment, 13))
        mBind!!.layoutHr.setOnClickListener(ClickListener(this@TodayCircleFragment, 14))

        mBind!!.viewDistance.setOnClickListener(ClickListener(this@TodayCircleFragment, 15))

        // Hiding happens only here; the click listener below is attached either way.
        if (!isShowWomenHealth)
        {
            mBind!!.layoutMenustration.visibility = View.GONE
        }
        mBind!!.layoutMenustration.setOnClickListener(ClickListener(this@TodayCircleFragment, 16))
        mBind!!.viewHr.setOnClickListener(ClickListener(this@TodayCircleFragment, 17))
        mBind!!.viewStep.setOnClickListener(ClickListener(this@TodayCircleFragment, 18))
        mBind!!.viewSport.setOnClickListener(ClickListener(this@TodayCircleFragment, 19))
        mBind!!.viewBo.setOnClickListener(ClickListener(this@TodayCircleFragment, 20))
        mBind!!.viewBp.setOnClickListener(ClickListener(this@TodayCircleFragment, 2))
        mBind!!.viewTemp.setOnClickListener(ClickListener(this@TodayCircleFragment, 3))
        mBind!!.layoutMensuration.setOnClickListener(ClickListener(this@TodayCircleFragment, 4))
        mBind!!.imgConnstate.setOnClickListener(ClickListener(this@TodayCircleFragment, 5))
        // viewEmotion is reached with a safe call here, while showPressure dereferences it
        // directly.
        mBind!!.viewEmotion?.setOnClickListener(ClickListener(this@TodayCircleFragment, 6))
        mBind!!.viewWeight.setOnClickListener(ClickListener(this@TodayCircleFragment, 7))
        mBind!!.viewEcg.setOnClickListener(ClickListener(this@TodayCircleFragment, 8))
        mBind!!.viewBloodGlucose.setOnClickListener(ClickListener(this@TodayCircleFragment, 9))
        mBind!!.viewBodyComposition.setOnClickListener(ClickListener(this@TodayCircleFragment, 10))
        // INVISIBLE rather than GONE keeps the quote's space in the layout when the quote setting
        // is off.
        if (SpUtils.getBoolean("today_quote_home_open", false))
        {
            mBind!!.fragmentBufferQuotesTv.visibility = View.VISIBLE
        } else
        {
            mBind!!.fragmentBufferQuotesTv.visibility = View.INVISIBLE
        }
        mBind!!.fragmentBufferQuotesTv.setOnClickListener(
            ClickListener(this@TodayCircleFragment, 11)
        )
        // refreshTheme draws the battery and colors. checkPermissions then decides whether the
        // refresh icon blinks as a warning.
        refreshTheme()
        checkPermissions()

        // Requires gender 0 in addition to the two saved settings. The menstrual-cycle event later
        // re-evaluates this visibility from the two settings alone.
        val todayOwnMode = DeviceManager.getCurrentUser().gender
        if (SpUtils.getBoolean(
                "first_womens_health_button_open", false
            ) && SpUtils.getString(
                "first_selected_mode",
                "0"
            ) == "0" && todayOwnMode == 0
        )
        {
            mBind!!.layoutMensuration.visibility = View.VISIBLE
        } else
        {
            mBind!!.layoutMensuration.visibility = View.INVISIBLE
        }

        // getTodayBanner takes a success callback, which fills or hides the banner, and a separate
        // failure callback.
        val bannerHelper = BannerHelper()
        bannerHelper.getTodayBanner(BannerCallback(this@TodayCircleFragment), HideViewOnFailure(this@TodayCircleFragment))
    }

    // Must run before any presenter use. The back-reference set here is cleared in onDetach.
    override fun initInjector()
    {
        mPresenter = TodayPresenter()
        mPresenter.mView = this
    }

    override fun lazyLoadData()
    {
    }

    override fun getLayoutId(): Int
    {
        return LayoutIds.fragment_today_circle
    }

    // Builds the list of runtime permissions the page cares about, checks each one and records it
    // as granted or ungranted. It then combines that result with battery-optimization exemption,
    // notification-listener access and Bluetooth state, and the blinking refresh icon goes away
    // only when all four hold. The list is built in stages, and each clear() wipes everything
    // gathered before it when no watch is connected, so the order of the steps decides what ends
    // up checked.
    fun checkPermissions()
    {
        val needPermission = PermissionLists.basePermissions.toMutableList()
        // FOREGROUND_SERVICE is added only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            needPermission.add("android.permission.FOREGROUND_SERVICE")
        }

        needPermission.add("android.permission.ANSWER_PHONE_CALLS")

        // BLUETOOTH_SCAN exists as a runtime permission from API 31 (S).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            needPermission.add("android.permission.BLUETOOTH_SCAN")
        }

        if (Build.BRAND == "samsung" && needPermission.contains("android.permission.WRITE_EXTERNAL_STORAGE") && needPermission.size == 1)
        {
            needPermission.remove("android.permission.WRITE_EXTERNAL_STORAGE")
        }

        // Without a connection, everything gathered so far is dropped. The steps below add the
        // scan, location and Bluetooth entries back.
        if (!RealmUpdateManager.getInstance().isConnected())
        {
            needPermission.clear()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            needPermission.add("android.permission.BLUETOOTH_SCAN")
        }

        needPermission.add("android.permission.ACCESS_FINE_LOCATION")

        // Up to API 30 the legacy BLUETOOTH permission applies. From API 31 the runtime
        // BLUETOOTH_CONNECT permission takes its place.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
        {
            needPermission.add("android.permission.BLUETOOTH")
        } else
        {
            needPermission.add("android.permission.BLUETOOTH_CONNECT")
        }

        // 未连接且没有绑定设备时不申请权限
        if (!RealmUpdateManager.getInstance().isConnected())
        {
            if (AppHelpers.deviceManager().currentDevice.deviceName == "")
            {
                needPermission.clear()
            }
        }

        // When connected, the whole Bluetooth permission set is added. When not connected, at most
        // one entry is added: the first whose PermissionTips flag is false, checked in the order
        // media images, external storage, Bluetooth, Bluetooth connect. Example: readMediaImages
        // true and readExternalStorage false adds only READ_EXTERNAL_STORAGE.
        if (RealmUpdateManager.getInstance().isConnected())
        {
            needPermission.addAll(com.bumptech.glide.NameAndPermissionHelpers.bluetoothPermissions())
        } else
        {
            val reslists: MutableList<String> = java.util.ArrayList()
            if (!com.bumptech.glide.PermissionTips.readMediaImages)
            {
                reslists.add(Manifest.permission.READ_MEDIA_IMAGES)
            } else if (!com.bumptech.glide.PermissionTips.readExternalStorage)
            {
                reslists.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else if (!com.bumptech.glide.PermissionTips.bluetooth)
            {
                reslists.add(Manifest.permission.BLUETOOTH)
            } else if (!com.bumptech.glide.PermissionTips.bluetoothConnect)
            {
                reslists.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            needPermission.addAll(reslists)
        }
        // Every permission is checked even after a denial, so that each one is recorded on its
        // side. A single denial turns the result false.
        var isPermissionGet = true
        for (permission in needPermission)
        {
            val permissionStatus = ContextCompat.checkSelfPermission(mActivity, permission)
            if (permissionStatus == PackageManager.PERMISSION_DENIED)
            {
                saveUngrantedPermission(permission)
                isPermissionGet = false
            } else
            {
                saveGrantPermission(permission)
            }
        }

        val mPackName = mActivity.packageName
        // "power" is the value of Context.POWER_SERVICE.
        val powerManager = mActivity.getSystemService("power") as PowerManager
        var batteryOptimizationDisabled =
            powerManager.isIgnoringBatteryOptimizations(mPackName) // 是否忽略电池优化
        // 检测 NOTIFICATION_LISTENER_SERVICE
        val enabledListeners = Settings.Secure.getString(
            mActivity.contentResolver,
            "enabled_notification_listeners"
        )
        // The secure setting lists enabled listener components separated by colons, so a substring
        // match on the package name tells whether this app's listener is among them. A null
        // setting counts as not enabled.
        var notificationListenerEnabled =
            enabledListeners != null && enabledListeners.contains(AppConfig.PACKAGE_NAME, false)

        // With no connection these two checks count as passed, so they cannot trigger the warning
        // on their own.
        if (!RealmUpdateManager.getInstance().isConnected())
        {
            batteryOptimizationDisabled = true
            notificationListenerEnabled = true
        }

        // The shared flag is only ever set to true here and never reset by this method.
        if (notificationListenerEnabled)
        {
            com.bumptech.glide.PermissionTips.notificationAccess = true
        }

        val currentModel = AppHelpers.deviceManager().currentDevice
        val bluetoothEnable: Boolean
        // With neither a connection nor a saved device name, the Bluetooth state is ignored.
        // Otherwise a missing adapter counts as Bluetooth off.
        if (!RealmUpdateManager.getInstance().isConnected() && currentModel.deviceName == "")
        {
            bluetoothEnable = true
        } else
        {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            bluetoothEnable = adapter?.isEnabled ?: false
        }

        // Example: connected, all permissions granted, battery exemption and listener access on,
        // but Bluetooth off. That gives setRefreshAnimation(true), so the icon blinks and becomes
        // a tap target for a manual refresh.
        if (bluetoothEnable && isPermissionGet && batteryOptimizationDisabled && notificationListenerEnabled)
        {
            setRefreshAnimation(false)
        } else
        {
            setRefreshAnimation(true)
        }
    }

    // Shows the watch battery, then recolors the toolbar, calendar and backgrounds from the theme
    // values held by the base fragment (themeColor, navBackColor1, backGroundColorLists and the
    // nav and global color getters). Called from initView, from onResume while connected, from
    // viewResume and on the battery event.
    @SuppressLint("SetTextI18n")
    fun refreshTheme()
    {
        val battery = AppHelpers.deviceManager().currentDevice.battery
        // The level comes from the stored current device, so it shows whatever was last saved
        // there, connected or not.
        mBind!!.txtBattery?.text = "$battery %"

        val drawable: Drawable
        // Level ranges map to icons: below 5 battery_0, 5–19 battery_20, 20–39 battery_40, 40–59
        // battery_60, 60–79 battery_80, 80 and up battery_100. Example: 37 percent shows
        // battery_40; a negative level also falls into battery_0.
        if (battery < 5)
        {
            drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(),
                DrawableRes.battery_0
            )!!
        } else if (battery < 20)
        {
            drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(),
                DrawableRes.battery_20
            )!!
        } else if (battery < 40)
        {
            drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(),
                DrawableRes.battery_40
            )!!
        } else if (battery < 60)
        {
            drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(),
                DrawableRes.battery_60
            )!!
        } else if (battery < 80)
        {
            drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(),
                DrawableRes.battery_80
            )!!
        } else
        {
            drawable = ContextCompat.getDrawable(
                OSportApplication.getContext(),
                DrawableRes.battery_100
            )!!
        }

        // This is the default tint. The two later setTint calls act on the same drawable object
        // and override it for certain theme and app combinations.
        drawable.setTint(
            ContextCompat.getColor(OSportApplication.getContext(), ColorIds.toolbarIconColor)
        )
        val productFlavor =
            ResourceStrings.getAppPackageName(OSportApplication.Companion, ColorUtils)
        // For one particular app package with a non-white theme, the icon follows the global text
        // color instead.
        if (themeColor?.themeName != "white" && productFlavor == "com.dradanor.gojiactive")
        {
            drawable.setTint(ColorUtils.parseColor(getglobalTextColor1()))
        }

        // The battery icon sits to the right of the percentage text; the other three sides get no
        // drawable.
        mBind!!.txtBattery?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        if (getnavImageColor1() != "")
        {
            if (themeColor?.themeName != "white" && !isNightMode)
            {
                drawable.setTint(ColorUtils.parseColor(getnavImageColor1()))
            }
        }
        // Everything in this block runs only when navBackColor1 is non-empty, including all
        // background coloring.
        if (navBackColor1 != "")
        {
            // Because of the OR, toolbar colors are skipped only when the theme is "white" and
            // night mode is on. The next block applies the same colors for that case, except for
            // two app packages.
            if (themeColor?.themeName != "white" || !isNightMode)
            {
                mBind!!.toolbar?.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
                mBind!!.tvConnectstate?.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
                mBind!!.txtBattery?.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
                mBind!!.toolBarTitle?.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            }

            val flavor =
                ResourceStrings.getAppPackageName(OSportApplication.Companion, ColorUtils)
            if (themeColor?.themeName == "white" && isNightMode
                && flavor != "com.dradanor.silvercrestwatch" && flavor != "com.dradanor.crivitwatch"
            )
            {
                mBind!!.tvConnectstate?.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
                mBind!!.toolbar?.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
                mBind!!.txtBattery?.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
                mBind!!.toolBarTitle?.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            }
            // The calendar texts take the global text color so they stay readable on the themed
            // background.
            mBind!!.fragmentBuffer.setBackgroundColor(ColorUtils.parseColor(lightWhiteBackColor1))
            mBind!!.viewCalendar.mBind!!.date.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind!!.viewCalendar.mBind!!.dateIcon.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            mBind!!.viewCalendar.mBind!!.dateWeek.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            // The first background color always paints the refresh layout and its header. With
            // exactly two colors the main container gets a left-to-right gradient between them;
            // otherwise all three get the flat first color.
            mBind!!.refreshLayout?.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            mBind!!.classicsHeader?.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            if (backGroundColorLists?.size == 2)
            {
                val orientation = GradientDrawable.Orientation.LEFT_RIGHT
                val gd = GradientDrawable(orientation, intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))
                ))
                mBind!!.todayCircleLin?.background = gd
            } else
            {
                mBind!!.refreshLayout?.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind!!.todayCircleLin?.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                mBind!!.classicsHeader?.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }

        // Toolbar and calendar icons take the nav image color unless the theme is "white" or one
        // other named theme.
        if (getnavImageColor1() != "")
        {
            if (themeColor?.themeName != "white" && themeColor?.themeName != "Avonsmart")
            {
                mBind!!.imgConnstate.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
                mBind!!.img1.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
                mBind!!.viewCalendar.mBind!!.dateImageView.setColorFilter(
                    ColorUtils.parseColor(
                        getnavImageColor1()
                    )
                )
            }
        }
    }

    // Reflects the watch state in the toolbar. A bound device shows its name and the battery text,
    // and the icon follows b. With no bound device the name is cleared and the battery hidden
    // whatever b is.
    fun setConnectState(b: Boolean)
    {
        androidx.health.connect.client.records.SharedHelpers.log("setConnectState  ", b)
        val currentModel = AppHelpers.deviceManager().currentDevice
        if (currentModel.isBound)
        {
            mBind!!.tvConnectstate?.text = currentModel.deviceName
            mBind!!.txtBattery?.visibility = View.VISIBLE
            if (b)
            {
                val productFlavor =
                    ResourceStrings.getAppPackageName(OSportApplication.Companion, ColorUtils)
                // For two app packages the toolbar connection icon stays hidden even while
                // connected. For the others a connection makes it visible; a disconnect does not
                // hide it again.
                if (productFlavor == "com.dradanor.silvercrestwatch" || productFlavor == "com.dradanor.gojiactive")
                {
                    mBind!!.imgConnstate?.visibility = View.GONE
                } else
                {
                    mBind!!.imgConnstate?.visibility = View.VISIBLE
                }
                mBind!!.ivConnstate?.setImageResource(DrawableRes.today_connect)
            } else
            {
                mBind!!.ivConnstate?.setImageResource(DrawableRes.today_disconnect)
            }
        } else
        {
            mBind!!.tvConnectstate.text = ""
            mBind!!.ivConnstate?.setImageResource(DrawableRes.today_disconnect)
            mBind!!.txtBattery?.visibility = View.GONE
        }
    }

    // Single entry point for changing the shown day. It updates the calendar's day-of-month icon
    // and date text, reloads every reading for that day through the presenter once it exists, and
    // closes the pull-to-refresh header. Called from initView, the day arrows, the calendar result
    // and several events.
    fun setSelectedDate(date: Date)
    {
        selectedDate = date
        mBind!!.viewCalendar.setIconText(DateHelper.getDayOfMonth(date).toString())
        mBind!!.viewCalendar?.setDayTime2(selectedDate)

        AppHelpers.log("时间改变 切换数据源")
        if (this::mPresenter.isInitialized)
        {
            // The presenter reloads all readings for the new day, and its answers arrive through
            // the show* callbacks.
            mPresenter.loadData(selectedDate)
        }

        mBind!!.refreshLayout.finishRefresh()
    }

    // Turns the warning state of the refresh icon on or off. On: an endless linear fade from
    // opaque to transparent, 800 ms per cycle, restarting at full opacity each cycle, and a tap
    // triggers autoRefresh through ClickListener code 0. Off: the view's running animation is
    // cancelled, alpha goes back to 1 and the icon is removed from the layout.
    fun setRefreshAnimation(show: Boolean)
    {
        val ivRefreshView = mBind!!.ivRefreshView
        if (show)
        {
            val animation = AlphaAnimation(1f, 0f)
            animation.duration = 800 //  淡出所用时间
            animation.setInterpolator(LinearInterpolator())
            animation.repeatCount = Animation.INFINITE

            ivRefreshView?.startAnimation(animation)
        } else
        {
            val animation = AnimationSet(true) // true代表使用的是ANimationSet自身的插值器
            animation.cancel() // 取消动画的执行
            animation.reset() //清除Animation的动画的保存状态
            // Cancelling the animation attached to the view is what stops the blink. Alpha is
            // reset afterwards so the icon is fully opaque the next time it appears.
            ivRefreshView?.animation?.cancel()

            ivRefreshView?.alpha = 1f
        }

        if (show)
        {
            mBind!!.ivRefreshView.visibility = View.VISIBLE
            mBind!!.ivRefreshView.setOnClickListener(ClickListener(this@TodayCircleFragment, 0))
        } else
        {
            mBind!!.ivRefreshView.visibility = View.GONE
        }
    }

    // Zero stress hides the ring. Otherwise the center shows value, while color and label come
    // from model.stress: below 30 relaxed, 30–59 normal, 60–79 medium, 80 and up high. Example:
    // stress 65 gives the medium color and label.
    override fun showPressure(model: PressureModel, value: Int)
    {
        if (model.stress == 0)
        {
            mBind!!.viewEmotion?.visibility = View.INVISIBLE
        } else
        {
            AppHelpers.log("圆形视图 showpressure$value")
            mBind!!.viewEmotion.setCenterStr("" + value)
            UiUtils.getColor(ColorIds.blue_heart_color)
            val startColor: Int
            if (model.stress < 30)
            {
                startColor = UiUtils.getColor(ColorIds.scale_relax)
                mBind!!.viewEmotion.setCenterAndBottom(UiUtils.getString(StringIds.stress_relax))
            } else if (model.stress < 60)
            {
                startColor = UiUtils.getColor(ColorIds.scale_nomal)
                mBind!!.viewEmotion.setCenterAndBottom(UiUtils.getString(StringIds.stress_normal))
            } else if (model.stress < 80)
            {
                startColor = UiUtils.getColor(ColorIds.scale_medium)
                mBind!!.viewEmotion.setCenterAndBottom(UiUtils.getString(StringIds.stress_medium))
            } else
            {
                startColor = UiUtils.getColor(ColorIds.scale_high)
                mBind!!.viewEmotion.setCenterAndBottom(UiUtils.getString(StringIds.stress_high))
            }
            mBind!!.viewEmotion.setStartColor(startColor)
        }
    }

    // The ring starts hidden on each call and comes back only for a non-null reading. The fill is
    // value / 8 converted to Float, so a value of 8 gives a fill of 1.
    override fun showBloodGlucose(model: BloodGlucoseModel?)
    {
        mBind!!.viewBloodGlucose?.visibility = View.INVISIBLE
        if (model != null)
        {
            mBind!!.viewBloodGlucose?.visibility = View.VISIBLE
            mBind!!.viewBloodGlucose?.setCenterStr("" + model.value)
            mBind!!.viewBloodGlucose?.setPercent((model.value / 8).toFloat())
        }
    }

    // Zero systolic hides the ring. The center shows systolic/diastolic; the gradient start color
    // follows diastolic and the end color follows systolic. Both use the same bands: below 10
    // gray, 10–29 violet, 30–39 blue, 40–69 green, 70–89 yellow, 90 and up red. Example: 120/80
    // gives a yellow start and a red end.
    override fun showBP(model: BPModel, minBp: Int, maxBp: Int)
    {
        if (model.systolic == 0)
        {
            mBind!!.viewBp?.visibility = View.INVISIBLE
        } else
        {
            AppHelpers.log("圆形视图 showBP")
            mBind!!.viewBp.setCenterStr(model.systolic.toString() + "/" + model.diastolic)
            var startColor = ColorIds.colorViolet
            var endColor = ColorIds.colorBred
            if (model.diastolic < 10)
            {
                startColor = ColorIds.colorLgray
            } else if (model.diastolic in 10 until 30)
            {
                startColor = ColorIds.colorViolet
            } else if (model.diastolic in 30 until 40)
            {
                startColor = ColorIds.colorQblue
            } else if (model.diastolic in 40 until 70)
            {
                startColor = ColorIds.colorQgreen
            } else if (model.diastolic in 70 until 90)
            {
                startColor = ColorIds.colorLyellow
            } else if (model.diastolic >= 90)
            {
                startColor = ColorIds.colorBred
            }
            if (model.systolic < 10)
            {
                endColor = ColorIds.colorLgray
            } else if (model.systolic in 10 until 30)
            {
                endColor = ColorIds.colorViolet
            } else if (model.systolic in 30 until 40)
            {
                endColor = ColorIds.colorQblue
            } else if (model.systolic in 40 until 70)
            {
                endColor = ColorIds.colorQgreen
            } else if (model.systolic in 70 until 90)
            {
                endColor = ColorIds.colorLyellow
            } else if (model.systolic >= 90)
            {
                endColor = ColorIds.colorBred
            }
            // The band variables hold color resource ids until here, where ContextCompat resolves
            // them into actual colors.
            mBind!!.viewBp.setStartColor(ContextCompat.getColor(OSportApplication.getContext(), startColor))
            mBind!!.viewBp.setEndColor(ContextCompat.getColor(OSportApplication.getContext(), endColor))
        }
    }

    override fun showBodyComposition(model: BodyCompositionModel?)
    {
        val weightUnit = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
        if (weightUnit == 1)
        {
            mBind!!.viewBodyComposition?.setCenterAndBottom("lbs/\u33a1")
        } else if (weightUnit == 2)
        {
            mBind!!.viewBodyComposition?.setCenterAndBottom("st/\u33a1")
        } else
        {
            mBind!!.viewBodyComposition?.setCenterAndBottom("kg/\u33a1")
        }
        // A reading makes the ring visible and fills it with 40 / BMI: BMI 20 gives 2.0 and BMI 50
        // gives 0.8. BMI 0 leaves the fill unchanged and avoids division by zero. With no reading
        // the ring shows 0.0 and stays empty but keeps its visibility, which setItemVisibility key
        // 19 controls.
        if (model != null)
        {
            mBind!!.viewBodyComposition?.visibility = View.VISIBLE
            mBind!!.viewBodyComposition?.setCenterStr(UiUtils.formatValue(model.bmi))
            if (model.bmi > 0.0f)
            {
                mBind!!.viewBodyComposition?.setPercent(40 / model.bmi)
            }
        } else
        {
            mBind!!.viewBodyComposition?.setCenterStr("0.0")
            mBind!!.viewBodyComposition?.setPercent(0.0f)
        }
    }

    // Makes the step ring visible, then draws the percent on the UI thread through
    // ProgressRunnable kind 1. A null progress leaves the old value, and a fragment without an
    // activity posts nothing.
    override fun showStepTarget(curProgress: Int?, maxStep: Int?, minStep: Int?)
    {
        mBind!!.viewStep?.visibility = View.VISIBLE
        curProgress?.let {
            activity?.runOnUiThread(ProgressRunnable(this, it, 1))
        }
    }

    override fun showList(list: List<Any>)
    {
    }

    // Starts from the general women's health title and cycle icon, then list[0] picks the phase: 1
    // menstruation, 2 fertile, 3 ovulation, 4–6 back to the general title and icon. An empty list,
    // 0 or any other value keeps the general title.
    override fun showMenstruation(list: ArrayList<Int>)
    {
        val menstrualTitle = UiUtils.getString(StringIds.home_physiological_navtitle)
        val fertileTitle = UiUtils.getString(StringIds.womensHealth_setting_fertilePeriodTitle)
        val ovulationTitle = UiUtils.getString(StringIds.home_physiological_ovulation)
        val womensHealthTitle = UiUtils.getString(StringIds.settings_womensHealth)
        UiUtils.getString(StringIds.settings_womensHealth)
        UiUtils.getString(StringIds.settings_womensHealth)
        mBind!!.layoutMensuration?.setCenterStr(womensHealthTitle)
        mBind!!.layoutMensuration?.setIconAndColor(DrawableRes.female_cycle, UiUtils.getColor(ColorIds.calories_light_red))
        mBind!!.layoutMensuration?.setCenterAndBottomStr(womensHealthTitle, "")
        if (list.isNotEmpty())
        {
            when (list[0])
            {
                0 ->
                {
                }

                1 ->
                {
                    mBind!!.layoutMensuration?.setCenterAndBottomStr(menstrualTitle, "")
                    mBind!!.layoutMensuration?.setIconAndColor(DrawableRes.women_menstrual_day, UiUtils.getColor(ColorIds.calories_light_red))
                    UiUtils.getString(StringIds.womensHealth_menstruation)
                }

                2 ->
                {
                    mBind!!.layoutMensuration?.setCenterStr(fertileTitle)
                    mBind!!.layoutMensuration?.setIconAndColor(DrawableRes.homepage_fertile, UiUtils.getColor(ColorIds.calories_light_red))
                    mBind!!.layoutMensuration?.setCenterAndBottomStr(fertileTitle, "")
                }

                3 ->
                {
                    mBind!!.layoutMensuration?.setCenterStr(ovulationTitle)
                    mBind!!.layoutMensuration?.setIconAndColor(DrawableRes.women_ovulation, UiUtils.getColor(ColorIds.calories_light_red))
                    mBind!!.layoutMensuration?.setCenterAndBottomStr(ovulationTitle, "")
                }

                4, 5, 6 ->
                {
                    mBind!!.layoutMensuration?.setCenterAndBottomStr(womensHealthTitle, "")
                    mBind!!.layoutMensuration?.setIconAndColor(DrawableRes.female_cycle, UiUtils.getColor(ColorIds.calories_light_red))
                }
            }
        }
    }

    // The ECG ring is removed from the layout unless the day has a record.
    override fun showECG(model: ECGModel?)
    {
        AppHelpers.log("输出ecgBeanecgBean")
        mBind!!.viewEcg.visibility = View.GONE
        if (model != null)
        {
            mBind!!.viewEcg.visibility = View.VISIBLE
        }
    }

    // Request 1 comes from IconListener's calendar; result code 2 carries the chosen day under
    // "SELECT_DATE" as yyyy-MM-dd. Any other pair is ignored, and a string that does not parse
    // leaves the day unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        AppHelpers.log("回调到fragment")
        if (1 == requestCode && resultCode == 2)
        {
            val stringExtra = data!!.getStringExtra("SELECT_DATE")
            val date = DateHelper.parseDate(stringExtra, "yyyy-MM-dd")
            if (date != null)
            {
                setSelectedDate(date)
                selectedDate = date
            }
            androidx.health.connect.client.records.SharedHelpers.log("接收到选择值 ", stringExtra)
        }
    }

    // Each time the page resumes, the connection state is redrawn. When connected, the theme and
    // battery are refreshed. When a bound watch is not connected, the refresh header opened in
    // initView is closed here.
    override fun onResume()
    {
        super.onResume()
        setConnectState(RealmUpdateManager.getInstance().isConnected())

        if (RealmUpdateManager.getInstance().isConnected())
        {
            refreshTheme()
        } else if (AppHelpers.deviceManager().currentDevice.isBound)
        {
            mBind!!.refreshLayout.finishRefresh()
        }
    }

    // EventBus registration starts here and is released in onDetach. The banner's delayed task
    // runs from onStart to onPause.
    override fun onStart()
    {
        super.onStart()
        registerEventBus(this)
        mBind!!.viewBanner.executeDelayedTask()
    }

    override fun onPause()
    {
        super.onPause()
        mBind!!.viewBanner.killDelayedTask()
    }

    override fun onStop()
    {
        super.onStop()
    }

    // Unregisters from EventBus and clears the presenter's view reference, so later presenter
    // results no longer reach this fragment.
    override fun onDetach()
    {
        super.onDetach()
        unRegisterEventBus(this)
        if (this::mPresenter.isInitialized)
        {
            mPresenter.mView = null
        }
    }

    // Handles app-wide EventBus messages on the main thread, dispatching on the key. Connection
    // messages redraw the toolbar, and reading updates ask the presenter to reload that one
    // reading for selectedDate. Unit changes relabel rings, and cycle or time messages reload the
    // whole day. Unknown keys are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage)
    {
        val key = event.key
        val message = event.value
        // For BLUETOOTH_MESSAGE the value is a state string; any other value type is ignored.
        if (key == "BLUETOOTH_MESSAGE")
        {
            if (message is String)
            {
                when (message)
                {
                    "CONNECTION_SUCCESS" ->
                    {
                        AppHelpers.log("连接成功  " + AppHelpers.deviceManager().currentDevice + " ")
                        setConnectState(true)
                        // A successful connection also closes the refresh header opened in
                        // initView.
                        mBind!!.refreshLayout?.finishRefresh()
                    }

                    "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> setConnectState(
                        false
                    )

                    "CONNECTIONNTING" ->
                    {
                        // While connecting, the disconnected icon stays and the device name is
                        // replaced by the localized connecting text. setConnectState puts the name
                        // back once the attempt ends.
                        mBind!!.ivConnstate?.setImageResource(DrawableRes.today_disconnect)
                        mBind!!.tvConnectstate?.text = OSportApplication.getContext()
                            .resources.getString(StringIds.device_state_connecting)
                    }

                    else ->
                    {
                    }
                }
            }
        } else if (key == "UPDATE_TYPE_BATTERY")
        {
            // A battery update only redraws the battery text, icon and theme colors; no data is
            // reloaded.
            refreshTheme()
        } else if (key == "UPDATE_TYPE_STEP")
        {
            // The value is the Date of the stored steps. A reload happens only when that day
            // matches the shown day, and it reloads selectedDate.
            val date = message as Date
            if (isToday(date))
            {
                AppHelpers.log("接收  数据存储")
                mPresenter.refreshStep(selectedDate)
            } else
            {
                AppHelpers.log("不是 数据存储")
            }
        } else if (key == "UPDATE_TYPE_HR")
        {
            // Unlike the step case, this checks the clock. Heart rate, and every similar branch
            // below, reloads only while the page shows the current day.
            if (isToday(Date()))
            {
                AppHelpers.log("刷新心率")
                mPresenter.refreshHeartRate(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "UPDATE_TYPE_TEMP")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新體溫")
                mPresenter.refreshTemperature(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "UPDATE_TYPE_BP")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新血压")
                mPresenter.refreshBloodPressure(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "UPDATE_TYPE_BO")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新血氧")
                mPresenter.refreshBloodOxygen(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "authorize_complete"
            || key == "bluetooth_enabled_change"
        )
        {
            // A finished authorization or a Bluetooth on/off change runs checkPermissions again,
            // which may start or stop the warning blink.
            checkPermissions()
        } else if (key == "event_change_unit")
        {
            androidx.health.connect.client.records.SharedHelpers.log("输出EVENT_CHANGE_UNIT", SpUtils.getInt("CURR_UNIT", 0))
            val distanceTexts = arrayOf(
                ResourceStrings.getString(
                    OSportApplication.Companion,
                    StringIds.kmdistanceunit,
                    "getContext().resources.getString(id)"
                ), ResourceStrings.getString(
                    OSportApplication.Companion,
                    StringIds.imdistanceunit,
                    "getContext().resources.getString(id)"
                )
            )
            // CURR_UNIT 1 selects the imperial distance label for both the distance and sport
            // rings; any other value selects the metric one.
            if (SpUtils.getInt("CURR_UNIT", 0) == 1)
            {
                mBind!!.viewDistance.setCenterAndBottom(distanceTexts[1])
                mBind!!.viewSport.setCenterAndBottom(distanceTexts[1])
            } else
            {
                mBind!!.viewDistance.setCenterAndBottom(distanceTexts[0])
                mBind!!.viewSport.setCenterAndBottom(distanceTexts[0])
            }
        } else if (key == "event_change_unit_temperature")
        {
            val temperatureTexts = arrayOf(ResourceStrings.getString(
                OSportApplication.Companion,
                StringIds.temp_unit,
                "getContext().resources.getString(id)"
            ), ResourceStrings.getString(
                OSportApplication.Companion,
                StringIds.temp_fahrenheit_unit,
                "getContext().resources.getString(id)"
            ))
            // CURR_UNIT_TEMP 1 selects Fahrenheit. showTemperature reads the same setting when
            // converting values.
            if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1)
            {
                mBind!!.viewTemp.setCenterAndBottom(temperatureTexts[1])
            } else
            {
                mBind!!.viewTemp.setCenterAndBottom(temperatureTexts[0])
            }
        } else if (key == "event_change_unit_format")
        {
            // A date-format change only redraws the calendar text; no data is reloaded.
            mBind!!.viewCalendar.setDayTime2(selectedDate)
        } else if (key == "event_change_menstrual_cycle")
        {
            AppHelpers.log("不是实时数据存储=6")
            // Reloads the day, then shows the women's health card only when both saved settings
            // match; gender is not part of this check.
            setSelectedDate(selectedDate)
            if (SpUtils.getBoolean(
                    "first_womens_health_button_open", false
                ) && SpUtils.getString(
                    "first_selected_mode",
                    "0"
                ) == "0"
            )
                mBind!!.layoutMensuration.visibility = View.VISIBLE
            else mBind!!.layoutMensuration.visibility = View.INVISIBLE

        } else if (key == "event_change_pregnancy")
        {
            AppHelpers.log("不是实时数据存储=7")
            setSelectedDate(selectedDate)
            // Visibility follows isEnabled of the model captured when the fragment was
            // constructed.
            if (menstruationModel.isEnabled)
                mBind!!.layoutMensuration.visibility = View.VISIBLE
            else mBind!!.layoutMensuration.visibility = View.INVISIBLE

        } else if (key == "UPDATE_TYPE_PRESSURE")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新压力")
                mPresenter.refreshPressure(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "update_type_weight")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新重量")
                mPresenter.refreshWeight(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "TIME_REFRESH_MESSAGE")
        {
            // Jumps the page to the current moment and reloads every reading for it.
            setSelectedDate(Date())
        } else if (key == "update_type_bloodglucose")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新血糖")
                mPresenter.refreshBloodGlucose(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        } else if (key == "update_type_body_composition")
        {
            if (isToday(Date()))
            {
                AppHelpers.log("刷新身体数据")
                mPresenter.refreshBodyComposition(selectedDate)
            } else
            {
                AppHelpers.log("不是实时数据存储")
            }
        }
    }

    // A zero timestamp means no record and hides the ring. CURR_UNIT_WEIGHT 0 shows kilograms with
    // one decimal, 2 shows stones, and anything else shows pounds. The pounds branch divides by
    // 0.45359236, so 70 kg shows 154.3 lb.
    override fun showWeight(model: WeightModel, weightValue: Float)
    {
        if (model.timestamp == 0L)
        {
            mBind!!.viewWeight?.visibility = View.INVISIBLE
        } else
        {
            val weightUnit = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
            if (weightUnit == 0)
            {
                mBind!!.viewWeight.setCenterStr(AppHelpers.formatFloat(weightValue, "0.0").toString())
                mBind!!.viewWeight.setCenterAndBottom(
                    OSportApplication.getContext().resources.getString(StringIds.kg)
                )
            } else if (weightUnit == 2)
            {
                // 换算为英石和磅
                val pounds = weightValue * 2.2046225f
                // Pounds modulo 14 gives the pounds past the whole stones. Example: 75 kg is about
                // 165.35 lb, which is 11 whole stones (154 lb) and a remainder of 11.35.
                val poundsPerStone = 14f
                val remainder = pounds % poundsPerStone
                // A remainder no greater than 9 is passed to CommonHelpers.ratioWithOffset
                // together with the whole stones and the "0.0" pattern.
                if (!(remainder.toString().toFloat() > 9.0f)
                    && !(remainder.toString().toFloat() < -9.0f)
                )
                {
                    val stones = CommonHelpers.ratioWithOffset(remainder, 10, (pounds - remainder) / poundsPerStone, "0.0")
                    mBind!!.viewWeight.setCenterStr(stones.toString())
                } else
                {
                    // Larger remainders are written as whole stones plus remainder / 100. The 75
                    // kg example gives 11 + 0.1135, shown as 11.11 and read as 11 st 11 lb. A
                    // remainder above 9 but below 11 shows the whole stones followed by ".10".
                    // Above 13 the value moves up to the next stone: 13.5 lb past 11 stones shows
                    // 12.0.
                    val wholeStones = (pounds - remainder) / poundsPerStone
                    val combined = remainder / 100 + wholeStones
                    if (remainder < 11.0f)
                    {
                        mBind!!.viewWeight.setCenterStr(combined.toInt().toString() + ".10")
                    } else
                    {
                        mBind!!.viewWeight.setCenterStr(AppHelpers.formatFloat(combined, "0.00").toString())
                    }
                    if (remainder > 13.0f)
                    {
                        mBind!!.viewWeight.setCenterStr((wholeStones.toInt() + 1).toString() + ".0")
                    }
                }
                mBind!!.viewWeight.setCenterAndBottom("st")
            } else
            {
                mBind!!.viewWeight.setCenterStr(AppHelpers.formatFloat(weightValue / 0.45359236f, "0.0").toString())
                mBind!!.viewWeight.setCenterAndBottom(
                    OSportApplication.getContext().resources.getString(StringIds.lb)
                )
            }
        }
    }

    // A zero temperature hides the ring and stops; a null record changes nothing. Otherwise the
    // ring is made visible and shows the value with one decimal in the chosen unit.
    override fun showTemperature(temp: TempModel?, max: Float, min: Float)
    {
        val temperature = temp?.temperature
        if (temperature != null && temperature == 0.0f)
        {
            mBind!!.viewTemp.visibility = View.INVISIBLE
            return
        }
        temp?.let {
            AppHelpers.log("showTemp $temp")
            if (mBind!!.viewTemp.visibility == View.INVISIBLE)
            {
                mBind!!.viewTemp.visibility = View.VISIBLE
            }

            var tempf = it.temperature
            val temperatureUnit = SpUtils.getInt("CURR_UNIT_TEMP", 0)
            // Fahrenheit is 1.8 × C + 32, so 36.5 °C shows 97.7 °F. The ring's float value also
            // gets the converted number.
            if (temperatureUnit == 1)
            {
                tempf = 1.8f * tempf + 32
                mBind!!.viewTemp.setCenterAndBottomStr(
                    AppHelpers.formatFloat(tempf, "0.0").toString(),
                    OSportApplication.getContext().resources.getString(StringIds.temp_fahrenheit_unit)
                )
            } else
            {
                mBind!!.viewTemp.setCenterAndBottomStr(
                    AppHelpers.formatFloat(tempf, "0.0").toString(),
                    OSportApplication.getContext().resources.getString(StringIds.temp_unit)
                )
            }
            mBind!!.viewTemp.setCenterFloat(tempf)
            // The color is chosen from the original Celsius value: below 35 light blue, 35 up to
            // below 37.1 green, otherwise red.
            if (it.temperature < 35.0f)
            {
                mBind!!.viewTemp.setDefaultColor(
                    ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorLblue)
                )
            } else if (it.temperature >= 35.0f && it.temperature < 37.1)
            {
                mBind!!.viewTemp.setDefaultColor(
                    ContextCompat.getColor(OSportApplication.getContext(), ColorIds.distance_deep_green)
                )
            } else
            {
                mBind!!.viewTemp.setDefaultColor(
                    ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorBred)
                )
            }
        }
    }

    // Shows the oxygen percent with a color: 34 or less red, 35–70 yellow, 71 and above green, so
    // 97 gives green. This method never hides the ring; setItemVisibility key 9 does.
    @SuppressLint("SetTextI18n")
    override fun showBO(
        boModel: BOModel, minBO: Int, maxBO: Int)
    {
        AppHelpers.log("圆形视图 showBO")
        mBind!!.viewBo?.setCenterStr(boModel.value.toString() + "%")
        if (boModel.value <= 34)
        {
            mBind!!.viewBo?.setDefaultColor(
                ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorBred)
            )
        } else if (boModel.value in 35..70)
        {
            mBind!!.viewBo?.setDefaultColor(
                ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorLyellow)
            )
        } else
        {
            mBind!!.viewBo?.setDefaultColor(
                ContextCompat.getColor(OSportApplication.getContext(), ColorIds.distance_deep_green)
            )
        }
    }

    // Opens the manual-measurement list below the given view. The popup takes the page background:
    // two colors become a left-to-right gradient, otherwise one flat color. Empty or null colors
    // fall back to white, and the "more" text follows the nav image color on non-white themes.
    override fun showPopupWindow(view: View)
    {
        val inflater = LayoutInflater.from(context)
        val popView = inflater.inflate(LayoutIds.pop_manuai_model, null)
        // Without a nav background color the popup keeps the background from its layout.
        if (navBackColor1 != "")
        {
            if (backGroundColorLists?.size == 2)
            {
                val colors = IntArray(2)
                val firstColor = backGroundColorLists?.get(0)
                colors[0] = if (firstColor != "" && !TextUtils.isEmpty(firstColor)) Color.parseColor(firstColor)
                else Color.WHITE
                val secondColor = backGroundColorLists?.get(1)
                colors[1] = if (secondColor != "" && !TextUtils.isEmpty(secondColor)) Color.parseColor(secondColor)
                else Color.WHITE
                val orientation = GradientDrawable.Orientation.LEFT_RIGHT
                popView.background = GradientDrawable(orientation, colors)
            } else
            {
                val firstColor = backGroundColorLists?.get(0)
                popView.setBackgroundColor(
                    if (firstColor != "" && !TextUtils.isEmpty(firstColor)) Color.parseColor(firstColor)
                    else Color.WHITE
                )
            }
        }
        val recyclerView = popView.findViewById<RecyclerView>(ViewIds.rv_manuai_model)
        // The view is looked up as ThemeTextView but only TextView methods are used; a layout
        // without it skips the recoloring.
        val tvMore: TextView? = popView.findViewById<ThemeTextView>(ViewIds.tv_more)
        if (getnavImageColor1() != "")
        {
            if (themeColor?.themeName != "white" && tvMore != null)
            {
                val navImageColor = getnavImageColor1()
                tvMore.setTextColor(
                    if (navImageColor != "" && !TextUtils.isEmpty(navImageColor)) Color.parseColor(navImageColor)
                    else Color.WHITE
                )
            }
        }
        // LinkedHashSet keeps insertion order, so the five measurements appear in the order they
        // are added here.
        val items = LinkedHashSet<ManualDetectionItem>()
        items.add(ManualDetectionItem(DrawableRes.manual_heartrate, getString(StringIds.manage_hr), 1))
        items.add(ManualDetectionItem(DrawableRes.manual_spo2, getString(StringIds.str_main_sp02), 4))
        items.add(ManualDetectionItem(DrawableRes.manual_bloodpressure, getString(StringIds.str_main_bp), 5))
        items.add(ManualDetectionItem(DrawableRes.manual_bodytemp, getString(StringIds.body_temperature), 3))
        items.add(ManualDetectionItem(DrawableRes.manual_bloodglucose, getString(StringIds.blood_glucose), 10))
        val adapter: BaseQuickAdapter<ManualDetectionItem, BaseViewHolder> =
            ManualDetectionAdapter(LayoutIds.item_manuai_model, items.toList())
        // Four columns, so four items fill the first row and the fifth wraps to a second one.
        recyclerView!!.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.adapter = adapter
        // Taps on an item go to TodayCircleListener.
        adapter.setOnItemClickListener(TodayCircleListener(this@TodayCircleFragment))
        val popupWindow = this.popupWindow
        popupWindow.contentView = popView
        // Outside touches together with focus let a tap elsewhere or the back key close the popup.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.isClippingEnabled = false
        // The shared window is reconfigured on every call but shown only when it is not already
        // open.
        if (!popupWindow.isShowing)
        {
            popupWindow.showAsDropDown(view)
        }
        popupWindow.setOnDismissListener(DismissListener(2))
    }

    /**
     * @description    更新相应数据模块的视图展示
     * @param key
     */
    override fun setItemVisibility(key: Int, isShow: Boolean)
    {
        // Keys name the rings: 1 heart rate, 2 steps, 5 temperature, 8 blood pressure, 9 oxygen,
        // 10 ECG, 16 stress, 17 weight, 18 blood glucose, 19 body composition, 20 the composition
        // card against its placeholder. Keys 1, 2 and 5 hide with INVISIBLE and keep their space;
        // the rest use GONE and collapse.
        when (key)
        {
            1 ->
            {
                if (isShow)
                {
                    mBind!!.viewHr?.visibility = View.VISIBLE
                    // Showing heart rate also queries BPRepository for the bound watch and the
                    // shown day. That list goes to SettingsRunnable 4 on the UI thread.
                    val list = BPRepository.queryByDate(
                        androidx.health.connect.client.records.SharedHelpers.boundWatchAddress(),
                        selectedDate, true
                    )
                    activity?.runOnUiThread(SettingsRunnable(4, list, this@TodayCircleFragment))
                } else
                {
                    mBind!!.viewHr?.visibility = View.INVISIBLE
                }
            }

            2 ->
            {
                if (isShow)
                {
                    mBind!!.viewStep?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewStep?.visibility = View.INVISIBLE
                }
            }

            5 ->
            {
                if (isShow)
                {
                    // A shown ring is first reset to a zero placeholder in the current unit until
                    // real data arrives. Keys 8, 9 and 16 do the same with their own placeholders.
                    if (SpUtils.getInt("CURR_UNIT_TEMP", 0) == 1)
                    {
                        mBind!!.viewTemp?.setCenterAndBottomStr(
                            AppHelpers.formatFloat(0.0f, "0.0").toString(),
                            OSportApplication.getContext().resources.getString(StringIds.temp_fahrenheit_unit)
                        )
                    } else
                    {
                        mBind!!.viewTemp?.setCenterAndBottomStr(
                            AppHelpers.formatFloat(0.0f, "0.0").toString(),
                            OSportApplication.getContext().resources.getString(StringIds.temp_unit)
                        )
                    }
                    mBind!!.viewTemp?.setCenterFloat(0.0f)

                    mBind!!.viewTemp?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewTemp?.visibility = View.INVISIBLE
                }
            }

            8 ->
            {
                if (isShow)
                {
                    mBind!!.viewBp?.setPercent(0f)
                    mBind!!.viewBp?.setCenterStr("00/00")
                    mBind!!.viewBp?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewBp?.visibility = View.GONE
                }
            }

            9 ->
            {
                if (isShow)
                {
                    mBind!!.viewBo?.setCenterStr("0%")
                    mBind!!.viewBo?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewBo?.visibility = View.GONE
                }
            }

            10 ->
            {
                // The ECG ring always gets its title and an empty bottom text, whether it ends up
                // shown or hidden.
                mBind!!.viewEcg.setCenterStr(
                    OSportApplication.getContext()
                        .resources.getString(StringIds.ecg)
                )
                mBind!!.viewEcg.setCenterAndBottom("")
                if (isShow)
                {
                    mBind!!.viewEcg?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewEcg?.visibility = View.GONE
                }
            }

            16 ->
            {
                if (isShow)
                {
                    mBind!!.viewEmotion?.setPercent(0f)
                    mBind!!.viewEmotion?.setCenterStr("0")
                    mBind!!.viewEmotion?.setCenterAndBottom(
                        OSportApplication.getContext().resources.getString(StringIds.stress_normal)
                    )
                    mBind!!.viewEmotion?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewEmotion?.visibility = View.GONE
                }
            }

            17 ->
            {
                if (isShow)
                {
                    mBind!!.viewWeight?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewWeight?.visibility = View.GONE
                }
            }

            18 ->
            {
                if (isShow)
                {
                    mBind!!.viewBloodGlucose?.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewBloodGlucose?.visibility = View.GONE
                }
            }

            19 ->
            {
                if (isShow)
                {
                    mBind!!.viewBodyComposition.visibility = View.VISIBLE
                } else
                {
                    mBind!!.viewBodyComposition.visibility = View.GONE
                }
            }

            20 ->
            {
                // Exactly one of the composition card and its placeholder is visible, so the
                // layout keeps its shape either way.
                if (isShow)
                {
                    mBind!!.layoutComposition.visibility = View.VISIBLE
                    mBind!!.viewPlaceholder.visibility = View.INVISIBLE
                } else
                {
                    mBind!!.layoutComposition.visibility = View.INVISIBLE
                    mBind!!.viewPlaceholder.visibility = View.VISIBLE
                }
            }

            else -> AppHelpers.log("未知item")
        }
    }

    // Does nothing until the presenter exists. It redraws the connection, theme and permission
    // warning. For device types other than the one string checked, it also passes the shown day to
    // RealmUpdateManager before the presenter reloads the readings.
    override fun viewResume()
    {
        if (this::mPresenter.isInitialized)
        {
            setConnectState(RealmUpdateManager.getInstance().isConnected())
            if (!DeviceTypeUtils.isDeviceType("DEVICE_VEEPOO"))
            {
                RealmUpdateManager.getInstance().updateDate(selectedDate)
                mPresenter.loadData(selectedDate)
            }
            refreshTheme()
            checkPermissions()
        }
    }

    // A null step record leaves the ring untouched; otherwise SettingsRunnable 3 fills it on the
    // UI thread.
    override fun showStep(model: StepModel?)
    {
        if (model != null)
        {
            activity?.runOnUiThread(SettingsRunnable(3, this@TodayCircleFragment, model))
        }
    }

    // An INVISIBLE ring is shown again, but a GONE one stays gone. The value is drawn through
    // ProgressRunnable kind 0, which fills the ring against 200.
    override fun showHeartRate(
        hrBean: HeartRateModel?, minHr: Int, maxHr: Int)
    {
        if (mBind!!.viewHr.visibility == View.INVISIBLE)
        {
            mBind!!.viewHr.visibility = View.VISIBLE
        }
        hrBean?.let {
            activity?.runOnUiThread(ProgressRunnable(this, it.value, 0))
        }
    }

    // With no sport, the ring resets to 0 and 00:00 with the default sport icon, and lastSport is
    // cleared. With a sport, the ring shows one number and the formatted duration, plus an icon
    // and color per sportType. The background image comes from the network when pushed image data
    // is available.
    @SuppressLint("CheckResult")
    override fun showSport(sportModel: SportModel?)
    {
        if (sportModel == null)
        {
            mBind!!.viewSport?.setPercent(0f)
            mBind!!.viewSport?.setCenterAndBottomStr("0", "00:00")
            mBind!!.ivSportBg.visibility = View.GONE
            mBind!!.viewSport.hideIcon(false)
            val color = mActivity.resources.getColor(ColorIds.green_heart_color)
            mBind!!.viewSport.setIconAndColor(DrawableRes.sport_sport, color)
            lastSport = null
        } else
        {
            mBind!!.viewSport.visibility = View.VISIBLE
            mBind!!.ivSportBg.visibility = View.VISIBLE

            // Distance is formatted with two decimals and is replaced by calories for the types
            // listed next.
            val distance = ColorUtils.formatNumber(
                sportModel.distance,
                "0.00"
            )

            mBind!!.viewSport.hideIcon(true)
            // Types 6 through 31 all appear in the list below and show calories with two decimals;
            // 1–5 and any other type show distance. Example: type 2 shows distance, type 7 shows
            // calories.
            val model = sportModel.sportType
            // 这些运动类型显示卡路里而不是距离
            val kcal = if (model == 6 || model == 7 || model == 8 || model == 9 || model == 10 || model == 11
                || model == 12 || model == 13 || model == 14 || model == 15 || model == 22 || model == 16
                || model == 17 || model == 18 || model == 19 || model == 20 || model == 21 || model == 27 || model == 28
                || model == 29 || model == 30 || model == 31 || model == 24 || model == 25 || model == 26 || model == 23
            ) ColorUtils.formatNumber(
                sportModel.calorie, "0.00"
            ) else distance

            val time = DateHelper.formatDuration(sportModel.duration.toInt())
            // Stored for the sport ring's click, which posts it to the details screen.
            lastSport = sportModel
            mBind!!.viewSport.setCenterAndBottomStr(kcal, time)
            AppHelpers.log("model  " + sportModel.sportType)
            // resId stays 0 for a type the when does not list. It serves as the background image
            // and as Glide's placeholder and error image.
            var resId = 0
            when (sportModel.sportType)
            {
                1 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_walking,
                        mActivity.resources.getColor(
                            ColorIds.colorSportWalk
                        )
                    )
                    resId = DrawableRes.sport_walking
                }
                2 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_running,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRun
                        )
                    )
                    resId = DrawableRes.sport_running
                }
                3 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_runindoor,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRunInDoor
                        )
                    )

                    resId = DrawableRes.sport_runindoor
                }
                4 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_hiking,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )

                    resId = DrawableRes.sport_hiking
                }
                5 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_running,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRun
                        )
                    )

                    resId = DrawableRes.sport_running
                }
                6 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_cycling,
                        mActivity.resources.getColor(
                            ColorIds.colorSportCyc
                        )
                    )

                    resId = DrawableRes.sport_cycling
                }
                7 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_swimming,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )

                    resId = DrawableRes.sport_swimming
                }

                8 ->{
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_badminton_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportWalk
                        )
                    )
                    resId = DrawableRes.sport_badminton_small
                }
                9 ->{
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_baseball_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )
                    resId = DrawableRes.sport_baseball_small
                }
                10 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_basketball_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRunInDoor
                        )
                    )
                    resId = DrawableRes.sport_basketball_small
                }
                11 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_football_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )
                    resId = DrawableRes.sport_football_small
                }
                22 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_gym_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRun
                        )
                    )
                    resId = DrawableRes.sport_gym_small
                }
                12 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_skipping_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportWalk
                        )
                    )
                    resId = DrawableRes.sport_skipping_small
                }
                13 ->
                {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_tabletennis_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )
                    resId = DrawableRes.sport_tabletennis_small
                }

                14 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_volleyball_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportWalk
                        )
                    )
                    resId = DrawableRes.sport_volleyball_small
                }

                15 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_yoga_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )

                    resId = DrawableRes.sport_yoga_small
                }

                16 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_tennis_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRunInDoor
                        )
                    )

                    resId = DrawableRes.sport_tennis_small
                }

                17 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_rower_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )
                    resId = DrawableRes.sport_rower_small
                }
                18 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_elliptical_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )

                    resId = DrawableRes.sport_elliptical_small
                }

                19 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_stair_climber_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRunInDoor
                        )
                    )
                    resId = DrawableRes.sport_stair_climber_small
                }

                20 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_workout_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRunInDoor
                        )
                    )
                    resId = DrawableRes.sport_workout_small
                }

                21 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_golf_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )
                    resId = DrawableRes.sport_golf_small
                }
                27 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_spinning_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )

                    resId = DrawableRes.sport_spinning_small
                }
                28 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_pilates_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )

                    resId = DrawableRes.sport_pilates_small
                }
                29 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_aerobic_exercises_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )

                    resId = DrawableRes.sport_aerobic_exercises_small
                }
                30 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_boxing_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRunInDoor
                        )
                    )

                    resId = DrawableRes.sport_boxing_small
                }
                31 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_skating_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportSwim
                        )
                    )
                    resId = DrawableRes.sport_skating_small
                }
                23 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_criket_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRun
                        )
                    )
                    resId = DrawableRes.sport_criket_small
                }
                24 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_aerobic_exercises_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )

                    resId = DrawableRes.sport_aerobic_exercises_small
                }
                25 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_lazycar_smal,
                        mActivity.resources.getColor(
                            ColorIds.colorSportHiking
                        )
                    )

                    resId = DrawableRes.sport_lazycar_smal
                }
                26 -> {
                    mBind!!.viewSport.setIconAndColor(
                        DrawableRes.sport_rugby_small,
                        mActivity.resources.getColor(
                            ColorIds.colorSportRun
                        )
                    )

                    resId = DrawableRes.sport_rugby_small
                }

                else ->
                    androidx.health.connect.client.records.SharedHelpers.log("未知运动  ", sportModel.sportType)
            }

            // The local icon is set before any network load, so it shows even when no remote image
            // exists.
            mBind!!.ivSportBg.setImageResource(resId)

            // ColorUtils.mapSportType turns sportType into the key of abstractImages. Without
            // pushImageData, only the local icon is shown.
            val product = ColorUtils.mapSportType(sportModel.sportType)
            val pushImageData = RequestHelper.pushImageData
            if (pushImageData != null)
            {
                val imageUrl = pushImageData.abstractImages[product.toString()] as String?
                val context = OSportApplication.getContext()
                // Glide loads the remote image into the background, using the local icon as
                // placeholder and error fallback and caching on disk. The application context ties
                // the request to the app, not to this fragment.
                com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .skipMemoryCache(false).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(resId).error(resId).into(mBind!!.ivSportBg)
            }
        }
    }
}

// The page's listeners and UI tasks. They live in this file because they act on the page itself.

/** Taps on the page: each view has its own code (0 the refresh icon); readings open their details. */
class ClickListener(private val fragment: TodayCircleFragment, private val code: Int) : View.OnClickListener
{
    // Code 0 refreshes the page. Codes 1, 5 and 12 open the device list, 4 and 16 the women's
    // health calendar, 11 the quote screen and 13 TrajectoryPlanningActivity. The rest either post
    // data and open ECG or sport details, or open the shared details screen with a mapped type.
    override fun onClick(v: View?)
    {
        val details = com.dradanor.orunningplus.function.details.DetailsActivity::class.java
        when (code)
        {
            0 -> fragment.mBind!!.refreshLayout.autoRefresh()
            1, 5, 12 -> fragment.startTo(com.dradanor.orunningplus.function.connect.MySmartDevicesActivity::class.java)
            4, 16 -> fragment.startTo(com.dradanor.orunningplus.function.womensHealth.CalenderPhysiologyActivity::class.java)
            // Starts the ECG screen, then posts the day's ECG record as a sticky event, so that
            // screen still receives it when it registers later. Nothing is posted when the day has
            // no record.
            8 -> {
                fragment.startTo(com.dradanor.orunningplus.function.ecg.EcgDetailsActivity::class.java)
                TodayPresenter.getEcgModel(fragment.selectedDate)?.let {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(EventMessage("ECG_DETAIL_DATA", it))
                }
            }
            11 -> fragment.startTo(com.dradanor.orunningplus.function.todayQuote.TodayQuoteActivity::class.java)
            13 -> fragment.startTo(com.dradanor.orunningplus.function.trajectory.TrajectoryPlanningActivity::class.java)
            // The sport ring posts the shown sport as a sticky SPORT_DATE before opening sport
            // details. With no sport, a plain sport_date_null event is sent and no screen opens.
            19 -> {
                val sport = fragment.lastSport
                if (sport != null)
                {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", sport))
                    fragment.startTo(com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity::class.java)
                } else
                {
                    org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage("sport_date_null"))
                }
            }
            else -> {
                // The details screen shows the reading named by its card type, for the picked day.
                val type = when (code)
                {
                    // Mapped types match setItemVisibility's keys for the same reading: blood
                    // pressure 8, temperature 5, stress 16, weight 17, blood glucose 18, body
                    // composition 19, heart rate 1, oxygen 9. Example: tapping the blood pressure
                    // ring (code 2) opens details with TodayDataType 8. Unlisted codes, such as
                    // the step ring's 18, send 0.
                    2 -> 8
                    3 -> 5
                    6 -> 16
                    7 -> 17
                    9 -> 18
                    10 -> 19
                    14, 17 -> 1
                    15 -> 6
                    20 -> 9
                    else -> 0
                }
                fragment.startTo(Intent(fragment.activity, details).putExtra("TodayDataType", type))
                // The shown day travels as a sticky TodayDate event, so the details screen can
                // read it after it starts.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(EventMessage("TodayDate", fragment.selectedDate))
            }
        }
    }
}

/** The calendar icon opens the calendar, which answers request 1 with the picked day. */
class IconListener(private val fragment: TodayCircleFragment) : com.dradanor.orunningplus.view.dateView.DateSelectView.ClickInterface
{
    // Passes the shown day as formatted by DateHelper.formatDate. onActivityResult handles the
    // answer only when the result code is 2.
    override fun onClick(view: View?)
    {
        val intent = Intent(fragment.activity, com.dradanor.orunningplus.function.calender.CalenderActivity::class.java)
        intent.putExtra("SELECT_DATE", DateHelper.formatDate(fragment.selectedDate))
        fragment.startActivityForResult(intent, 1)
    }
}

/** The day arrows move the page a day back or on, never past today. */
class DateListener(private val fragment: TodayCircleFragment) : com.dradanor.orunningplus.view.dateView.DateSelectView.OnDateChooseListener
{
    override fun onSelect(position: Int?)
    {
        // A null position leaves the day unchanged.
        if (position == null) return
        val next = position == com.dradanor.orunningplus.view.dateView.DateSelectView.DateType.NEXT
        // The forward step is refused while the shown day is the current day.
        if (next && DateHelper.isSameDay(fragment.selectedDate, Date())) return
        // Moves by exactly 86,400,000 ms (24 hours) from selectedDate and keeps its time of day,
        // then reloads through setSelectedDate.
        fragment.setSelectedDate(Date(fragment.selectedDate.time + if (next) 86400000L else -86400000L))
    }
}

/** Shows the home banners that have not ended yet; with none, the banner stays hidden. */
class BannerCallback(private val fragment: TodayCircleFragment) : (com.dradanor.db.model.BannerModel) -> Unit
{
    override fun invoke(data: com.dradanor.db.model.BannerModel)
    {
        // endTime is compared in seconds, hence the division of the millisecond clock by 1000.
        val now = System.currentTimeMillis() / 1000
        val banners = data.list.filter { it.location == "home" && it.endTime > now }
        // The loading placeholder goes away whether or not any banner is left.
        fragment.mBind!!.loadingLayout.visibility = View.GONE
        val banner = fragment.mBind!!.viewBanner
        if (banners.isEmpty())
        {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        // Background color and size come from the first banner and apply to all of them. The image
        // list is built from the same filtered banners for both the data and the click listener,
        // so indices line up.
        banner.setDataOrigin(banners, banners.map { it.imageUrl })
            .setBannerBackColor(banners[0].backColorType, banners[0].backColorValue)
            .setBannerSize(banners[0].width, banners[0].height)
            .setOnItemClickListener(com.dradanor.orunningplus.function.main.today.BannerItemClickListener(banners, fragment, banners.map { it.imageUrl }))
            .start()
    }
}

/** Draws a reading on its ring on the UI thread: kind 0 the heart rate, 1 the steps in percent of the goal. */
class ProgressRunnable(private val fragment: TodayCircleFragment, private val value: Int, private val kind: Int) : Runnable
{
    override fun run()
    {
        // A null binding means the view is gone by the time the runnable runs, so nothing is
        // drawn.
        val binding = fragment.mBind ?: return
        if (kind == 0)
        {
            binding.viewHr.setCenterStr(value.toString())
            // Heart rate fills against 200, so 100 bpm gives 0.5 and values above 200 give a fill
            // above 1.
            binding.viewHr.setPercent(value / 200f)
        } else
        {
            binding.viewStep.setCenterStr("$value%")
            // Steps already arrive as a percent of the goal, so 75 gives 0.75 and exceeding the
            // goal gives a fill above 1.
            binding.viewStep.setPercent(value / 100f)
        }
    }
}
