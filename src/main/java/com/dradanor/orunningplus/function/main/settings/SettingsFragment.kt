/*
 * Builds the app's settings screen and keeps it in step with the watch's state. Rows come from two
 * places: a list of SettingItem rows held by settingsAdapter, and two fixed panels, a custom one
 * and a default one. The "customization_ic" preference and the app's package name decide which of
 * these is shown. initView assembles and orders the rows, themes the views and starts the banner
 * request; after that, EventBus events and viewResume keep the rows, battery, last sync time and
 * permission tip current. Several rows are inserted at positions counted back from the list's end,
 * so the order of insertions matters. The classes below the fragment turn taps into screens opened
 * by class name, and also handle withdrawal, the watch picture, banners and some tasks for the
 * today pages.
 */
package com.dradanor.orunningplus.function.main.settings

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.camera.core.t_2
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.camera.core.MultiplexCallback
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.databinding.FragmentSettingsBinding
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.function.googleFit.GoogleFitFragment
import com.dradanor.orunningplus.function.notification.SettingsAdapter
import com.dradanor.orunningplus.function.main.settings.SettingsItemClickListener as SettingsClickListener
import com.dradanor.orunningplus.function.main.settings.UnitChangeEvent as TipDismissListener
import com.dradanor.orunningplus.function.main.settings.mvp.AdvancedSettingsAction
import com.dradanor.orunningplus.function.main.settings.mvp.CameraAction
import com.dradanor.orunningplus.function.main.settings.mvp.ConnectAction
import com.dradanor.orunningplus.function.main.settings.mvp.DailyGoalAction
import com.dradanor.orunningplus.function.main.settings.mvp.GoogleDriveAction
import com.dradanor.orunningplus.function.main.settings.mvp.GoogleFitAction
import com.dradanor.orunningplus.function.main.settings.mvp.HealthConnectAction
import com.dradanor.orunningplus.function.main.settings.mvp.HelpAction
import com.dradanor.orunningplus.function.main.settings.mvp.NotificationAction
import com.dradanor.orunningplus.function.main.settings.mvp.PrivacyPolicyAction
import com.dradanor.orunningplus.function.main.settings.mvp.ProfileAction
import com.dradanor.orunningplus.function.main.settings.mvp.SettingsPresenter
import com.dradanor.orunningplus.function.main.settings.mvp.SettingsView
import com.dradanor.orunningplus.function.main.settings.mvp.SpecialPermissionAction
import com.dradanor.orunningplus.function.main.settings.mvp.StabilityAction
import com.dradanor.orunningplus.function.main.settings.mvp.WeatherAction
import com.dradanor.orunningplus.function.main.settings.mvp.WithdrawConsentAction
import com.dradanor.orunningplus.function.welcome.WelcomeActivity
import com.dradanor.orunningplus.manager.AppPreferences
import com.dradanor.orunningplus.manager.UserManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.Logger as LogUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.superbanner.view.BannerHelper
import config.AppConfig
import com.dradanor.orunningplus.manager.UserManager as AccountSession
import constants.AppKeys as AppConstants
import database.DatabaseHolder
import event.EventMessage
import com.bumptech.glide.load.engine.DiskCacheStrategy as CacheStrategy
import io.realm.a0_2
import io.realm.kotlin.Realm
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.PermissionGroups
import tips.GuideDialog
import java.util.Date
import com.dradanor.orunningplus.R as AppR
import lang.R as RU

/**
 * The fragment is the SettingsView of a SettingsPresenter. It keeps every row it may insert as a
 * field, and the contains, == and != checks below compare against these same fields to decide
 * whether a row is already in the adapter.
 */
class SettingsFragment : BaseFragment<FragmentSettingsBinding>(), SettingsView {
    /**
     * Assigned only in initView. Event branches that can run before initView check isInitialized
     * before they touch it.
     */
    lateinit var settingsAdapter: SettingsAdapter
    /**
     * Created in initView with mView pointing back at this fragment. onDetach sets mView to null
     * again.
     */
    private lateinit var mPresenter: SettingsPresenter

    /**
     * Read once, when the fragment is constructed. It only matters in the theming branch of
     * initView.
     */
    private val isCustomThemeSupported = ThemeUtils.getInstance().isCustomTheme()

    private val isNavColorDisabled = ThemeUtils.getInstance().isNavColorDisabled()
    /**
     * updateTimeFormat assigns one of four patterns in every branch before it formats anything, so
     * this starting value is never displayed.
     */
    private var timeFormat = "YYYY-MM-DD"
    /**
     * Read once. It is compared with fixed package strings throughout the file to switch the
     * layout, the rows and the theming for each app build.
     */
    private val devicePackageName = ColorUtils.getAppPackageName(ResourceUtils.getContext())

    /**
     * Rows of the default layout. They are filled only when "customization_ic" is false. In the
     * custom layout the list stays empty, and initView clears it before inserting the custom rows.
     */
    private var settingItems = arrayListOf<SettingItem>()
    /**
     * usermanual url
     */
    private var userManualUrl = AppPreferences.getInstance().getDeviceInfo().getAddress().let {
        AppConfig.getConfig("usermanual_url").let { if (it.isEmpty()) "" else it }
    }

    /**
     * The disconnect and connect rows share one icon. refreshDeviceInfo swaps them at position 1
     * in the custom list or position 2 in the default list, by comparing with these two fields.
     */
    private val disconnectItem =
        SettingItem(
            AppR.drawable.today_connect,
            ResourceUtils.getString(RU.string.settings_disconn),
            false,
            DisconnectItemAction(this)
        )
    private val connectItem =
        SettingItem(
            AppR.drawable.today_connect,
            ResourceUtils.getString(RU.string.settings_conn),
            false,
            ConnectItemAction(this)
        )

    /**
     * Inserted at position 5 by initView when women's health is supported, except for one package.
     */
    private val womensHealthItem =
        SettingItem(
            AppR.drawable.female_cycle,
            ResourceUtils.getString(RU.string.settings_womensHealth),
            false,
            WomensHealthItemAction(this)
        )

    /**
     * Inserted at position 4 by updateDialItem, and only once, because of its contains check.
     */
    private val clockFaceItem =
        SettingItem(
            AppR.drawable.today_clockface_selected,
            ResourceUtils.getString(RU.string.main_clock_face),
            false,
            ClockFaceItemAction(this)
        )

    /**
     * profileItem and the fields down to withdrawItem are the rows of the custom layout, which
     * initView inserts at positions 0 to 10.
     */
    private val profileItem =
        SettingItem(
            AppR.drawable.my_profile_name,
            ResourceUtils.getString(RU.string.settings_profile),
            false,
            ProfileItemAction(this)
        )
    /**
     * A run block yields its last expression, so this field holds the smart-watch row that opens
     * the device information screen.
     */
    private val smartWatchItem = run {

        SettingItem(
            AppR.drawable.today_connect,
            ResourceUtils.getString(RU.string.settings_conn),
            false,
            ConnectSettingItemAction(this)
        )
        SettingItem(
            AppR.drawable.settings_smartwatchsettings,
            ResourceUtils.getString(RU.string.newTypeSetting_smartWatch),
            false,
            SmartWatchItemAction(this)
        )
    }

    private val activityItem =
        SettingItem(
            AppR.drawable.settings_activity,
            ResourceUtils.getString(RU.string.newTypeSetting_activityWellness),
            false,
            ActivityItemAction(this)
        )
    private val advancedItem =
        SettingItem(
            AppR.drawable.settings_advanced_settings,
            ResourceUtils.getString(RU.string.newTypeSetting_app),
            false,
            AdvancedItemAction(this)
        )
    private val notificationItem =
        SettingItem(
            AppR.drawable.settings_notification,
            ResourceUtils.getString(RU.string.settings_notifi),
            false,
            NotificationItemAction(this)
        )
    private val weatherItem =
        SettingItem(
            AppR.drawable.settings_weather,
            ResourceUtils.getString(RU.string.settings_weather),
            false,
            WeatherItemAction(this)
        )
    /**
     * Its extra Boolean comes from "GOOGLE_FIT_IS_OPEN" and is read once, when the fragment is
     * constructed. It does not change later with that preference.
     */
    private val healthConnectItem =
        SettingItem(
            AppR.drawable.settings_health_connect,
            "Health Connect",
            false,
            SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false),
            HealthConnectItemAction(this)
        )

    private val helpItem =
        SettingItem(
            AppR.drawable.settings_help,
            ResourceUtils.getString(RU.string.settings_help),
            false,
            HelpItemAction(this)
        )
    private val legalItem =
        SettingItem(
            AppR.drawable.settings_legal,
            ResourceUtils.getString(RU.string.newTypeSetting_legal),
            false,
            LegalItemAction(this)
        )
    private val withdrawItem =
        SettingItem(
            AppR.drawable.settings_withdraw,
            ResourceUtils.getString(RU.string.settings_withdraw),
            false,
            WithdrawItemAction(this)
        )

    /**
     * Added by addResetItem five places before the end of the default list.
     */
    private val resetItem =
        SettingItem(
            AppR.drawable.settings_reset,
            ResourceUtils.getString(RU.string.settings_reset),
            false,
            ResetItemAction(this)
        )
    /**
     * Added by addFirmwareItem, also five places before the end. onEvent "1" finds it by its text.
     */
    private val firmwareItem =
        SettingItem(
            AppR.drawable.settings_firmware,
            ResourceUtils.getString(RU.string.settings_firmware),
            false,
            FirmwareItemAction(this)
        )
    /**
     * Added by initView three places before the end of the default list, when "support_status" is
     * not "0".
     */
    private val reportProblemItem =
        SettingItem(
            AppR.drawable.settings_report_problem,
            ResourceUtils.getString(RU.string.help_reportproblem),
            false,
            ReportProblemItemAction(this)
        )
    /**
     * Added three places before the end for two package names, in both layouts.
     */
    private val userManualItem =
        SettingItem(
            AppR.drawable.device_user_manual,
            ResourceUtils.getString(RU.string.settings_manual),
            false,
            UserManualItemAction(this)
        )
    /**
     * The open and closed Health Connect rows replace the one found at the same index after a
     * Google Fit authorize event. Which one is used depends on "GOOGLE_FIT_IS_OPEN".
     */
    private val healthConnectOpenItem =
        SettingItem(
            AppR.drawable.settings_health_connect,
            "Health Connect",
            false,
            false,
            HealthConnectOpenItemAction(this)
        )
    private val healthConnectClosedItem =
        SettingItem(
            AppR.drawable.settings_health_connect,
            "Health Connect",
            false,
            false,
            HealthConnectClosedItemAction(this)
        )


    override fun getLayoutId(): Int {
        return AppR.layout.fragment_settings
    }

    override fun initInjector() {
    }

    override fun initToolbar(title: String) {
        this.run {
            getMBind().l.d.let {
                it.text = title
            }
            getMBind().l.a.let {
                it.visibility = View.GONE
            }
        }
    }


    /**
     * Order matters here. The presenter must exist before the rows are built, the rows before the
     * adapter, and the adapter before the conditional inserts. Those inserts count positions from
     * the size at that moment.
     */
    override fun initView() {

        registerEventBus(this)
        initToolbar(ResourceUtils.getString(RU.string.main_settings))


        // Hides c when the manual URL has fewer than 5 characters. This includes the empty value.
        if (userManualUrl.length < 5 || userManualUrl.length == 0) {
            getMBind().c.visibility = View.GONE
        }

        // Code 0 of SettingsItemClickListener opens the connect screen.
        getMBind().E.setOnClickListener(SettingsClickListener(this, 0))

        // The default rows' Action objects take this presenter, so it has to be created before the
        // list is built.
        mPresenter = SettingsPresenter().apply { mView = this@SettingsFragment }
        // The default list has 16 rows: profile at 0, daily goal at 1, connect at 2, stability at
        // 3, find device at 4, Google Fit at 5, Health Connect at 6, Google Drive at 7, and so on
        // to special permission at 15. The find-device row carries the string "FIND_DEVICE"
        // instead of an action.
        if (!SpUtils.getBoolean("customization_ic", false)) {
            val activity = requireActivity()
            settingItems = arrayListOf(
                SettingItem(AppR.drawable.my_profile_name, ResourceUtils.getString(RU.string.settings_profile), false, ProfileAction(activity, mPresenter)),
                SettingItem(AppR.drawable.information_goal, ResourceUtils.getString(RU.string.dailygoal), false, DailyGoalAction(activity, mPresenter)),
                SettingItem(AppR.drawable.today_connect, ResourceUtils.getString(RU.string.settings_conn), false, ConnectAction(activity, mPresenter)),
                SettingItem(AppR.drawable.setting_stable, ResourceUtils.getString(RU.string.settings_stability), false, StabilityAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_find, ResourceUtils.getString(RU.string.settings_find), false, "FIND_DEVICE"),
                SettingItem(AppR.drawable.settings_googlefit, ResourceUtils.getString(RU.string.settings_googlefit), false, true, GoogleFitAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_health_connect, "Health Connect", false, true, HealthConnectAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_drive, ResourceUtils.getString(RU.string.settings_google_drive), false, GoogleDriveAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_notification, ResourceUtils.getString(RU.string.settings_notifi), false, NotificationAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_weather, ResourceUtils.getString(RU.string.settings_weather), false, WeatherAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_camera, ResourceUtils.getString(RU.string.settings_camera), false, CameraAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_advanced_settings, ResourceUtils.getString(RU.string.settings_advanced), false, AdvancedSettingsAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_help, ResourceUtils.getString(RU.string.settings_help), false, HelpAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_privacy, ResourceUtils.getString(RU.string.settings_privacy_policy), false, PrivacyPolicyAction(activity, mPresenter)),
                SettingItem(AppR.drawable.settings_withdraw_consent, ResourceUtils.getString(RU.string.settings_withdraw), false, WithdrawConsentAction(mPresenter)),
                SettingItem(AppR.drawable.settings_special, ResourceUtils.getString(RU.string.settings_special_permission), false, SpecialPermissionAction(activity, mPresenter)),
            )
        }
        // Both layouts use the same adapter type, with a different item layout.
        settingsAdapter = if (!SpUtils.getBoolean("customization_ic", false)) {
            SettingsAdapter(AppR.layout.item_settings, settingItems)
        } else {
            SettingsAdapter(
                AppR.layout.item_settings_ic,
                settingItems
            )
        }
        // For one package the Google Fit row is looked up by its text and removed. If it is
        // absent, find returns null and indexOf(null) gives -1, so nothing is removed.
        if (devicePackageName == "com.dradanor.gojiactive") {
            settingItems.find {
                it.itemText == getString(RU.string.settings_googlefit)
            }.let {
                val indexOf = settingItems.indexOf(it)
                if (indexOf != -1) {
                    settingsAdapter.run {
                        remove(indexOf)
                        notifyItemChanged(indexOf)
                    }
                }
            }
        }
        settingsAdapter.run {
            openLoadAnimation(4)
        }
        // Z gets a vertical LinearLayoutManager and the adapter. The item listeners are registered
        // before the adapter is attached.
        getMBind().Z.run {
            layoutManager = LinearLayoutManager(mActivity)
            settingsAdapter.setOnItemChildClickListener(t_2(12))
            settingsAdapter.setOnItemClickListener(MultiplexCallback(10))
            adapter = settingsAdapter
        }

        // The custom layout clears the list and inserts 11 rows at positions 0 to 10. This puts
        // the connect row at position 1, which is the slot refreshDeviceInfo swaps.
        if (SpUtils.getBoolean("customization_ic", false)) {
            settingItems.clear()
            settingsAdapter.run {
                removeAllFooterView()
                addData(0, profileItem)
                notifyItemChanged(0)
                addData(1, connectItem)
                notifyItemChanged(1)
                addData(2, smartWatchItem)
                notifyItemChanged(2)
                addData(3, activityItem)
                notifyItemChanged(3)
                addData(4, advancedItem)
                notifyItemChanged(4)
                addData(5, notificationItem)
                notifyItemChanged(5)
                addData(6, weatherItem)
                notifyItemChanged(6)
                addData(7, healthConnectItem)
                notifyItemChanged(7)
                addData(8, helpItem)
                notifyItemChanged(8)
                addData(9, legalItem)
                notifyItemChanged(9)
                addData(10, withdrawItem)
                notifyItemChanged(10)
            }
        }

        // Chooses the panel. The custom flag shows d0 and binds the custom clicks. Other packages,
        // except two, show the fixed default panel e0 and hide both d0 and the list Z. Those two
        // packages show the list Z instead.
        if (SpUtils.getBoolean("customization_ic", false)) {

            getMBind().d0.visibility = View.VISIBLE

            bindCustomClicks()

        } else if (devicePackageName != "com.dradanor.silvercrestwatch" && devicePackageName != "com.dradanor.gojiactive") {
            bindDefaultClicks()
            getMBind().e0.visibility = View.VISIBLE
            getMBind().d0.visibility = View.GONE
            getMBind().Z.visibility = View.GONE
        } else {
            getMBind().d0.visibility = View.GONE
            getMBind().Z.visibility = View.VISIBLE
        }


        // Worked example: with the full 16-row list, the index is 13. The report row then sits
        // ahead of privacy, withdraw and special permission, which stay last.
        if (AppConfig.getConfig("support_status") != "0") {

            // Add the report-problem item if it is not in the list yet
            if (!settingsAdapter.data.contains(reportProblemItem) && !SpUtils.getBoolean(
                    "customization_ic",
                    false
                )
            ) {
                settingsAdapter.run {
                    val s = data.size
                    val reportProblemItemIndex = s - 3
                    addData(reportProblemItemIndex, reportProblemItem)
                    notifyItemChanged(reportProblemItemIndex)
                }
            }
        }

        // The package name here comes from the application context, not from devicePackageName.
        // The insert is not limited to the default layout.
        val packageName = OSportApplication.getContext().packageName
        if (packageName == "com.dradanor.silvercrestwatch" || packageName == "com.dradanor.silvercrest") {

            // Add the user manual item if it is not in the list yet
            if (!settingsAdapter.data.contains(userManualItem)) {
                settingsAdapter.run {
                    val userManualItemIndex = data.size
                    val i = userManualItemIndex - 3
                    addData(i, userManualItem)
                    notifyItemChanged(i)
                }
            }
        }

        val data = settingsAdapter.data
        if (data.isNotEmpty()) {
            data.forEach {
                if (it.recuseId == AppR.drawable.setting_stable) {
                    data.indexOf(it)
                }
            }
        }

        // Decides whether the blinking permission tip is shown.
        checkPermissions()

        // Inserted at position 5, so every row from 5 onward moves down by one.
        if (AppConfig.isWomenHealthSupported() && devicePackageName != "com.dradanor.crivitwatch") {
            settingsAdapter.run {
                addData(5, womensHealthItem)
                notifyItemChanged(5)
            }
        }
        // All of the theming below runs only when a navigation image color is set. Every color
        // string goes through ColorUtils.parseColor.
        if (getnavImageColor1() != "") {
            getMBind().l.a.setColorFilter(ColorUtils.parseColor(getnavImageColor1()))
            getMBind().C.setBackgroundColor(ColorUtils.parseColor(lightWhiteBackColor1))
            getMBind().l.c.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            getMBind().o.setBackgroundColor(ColorUtils.parseColor(navBackColor1))
            getMBind().l.d.setTextColor(ColorUtils.parseColor(getnavTextColor1()))
            // Each nested call gets the named field of the result returned by the call inside it,
            // starting from j0. Only the outermost result's n0 gets the global text color.
            GoalUtils.bindSettingsTextColor(this,
                GoalUtils.bindSettingsTextColor(this,
                    GoalUtils.bindSettingsTextColor(this, getMBind().j0).k0
                ).m0
            ).n0.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
            // The battery text chain only gets the global text color when custom themes are
            // unsupported or the package is one of two, and the theme is not "white".
            if (!isCustomThemeSupported || devicePackageName == "com.dradanor.silvercrestwatch" || devicePackageName == "com.dradanor.gojiactive") {
                if (themeColor?.getThemeName() != "white") {
                    GoalUtils.bindSettingsTextColor(this, getMBind().h0).i0
                        .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                }
            }
            getMBind().s.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }

            // Four packages also color G and J, which the other packages leave as they are.
            if (devicePackageName == "com.intercity.lipsysmart" ||
                devicePackageName == "com.intercity.missguidedsmart" ||
                devicePackageName == "com.intercity.benchsmart" ||
                devicePackageName == "com.intercity.partnersmart") {
                getMBind().G.run {
                    setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
                }
                getMBind().J.run {
                    setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
                }
            }
            getMBind().V.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().q.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().v.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().A.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().R.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().L.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().P.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().w.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }
            getMBind().T.run {
                setBackgroundColor(ColorUtils.parseColor(homeCellBackColor1))
            }

            // The same nesting pattern as above, starting from o0. Each call receives the previous
            // result's named field, and only the last result's y0 has its text color set.
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
            GoalUtils.bindSettingsTextColor(this,
                getMBind().o0).q0).A0).x1).g0).u0).x0).K0).F0).I0).t0).v1).D0).B0).y1).C0).p0).z0).w1).f0).r0).w0).J0).E0).H0).s0).u1).G0).v0).y0
                .setTextColor(ColorUtils.parseColor(getglobalTextColor1()))

            // Two colors give a left-to-right gradient, and one GradientDrawable instance is
            // shared by Z, F and p. Any other list size uses the first color only.
            if (backGroundColorLists != null && backGroundColorLists!!.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                getMBind().Z.run {
                    background = gradientDrawable
                }

                getMBind().F.background = gradientDrawable
                getMBind().p.background = gradientDrawable
            } else {
                getMBind().Z.run {
                    setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }

                getMBind().F.run {
                    setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
                getMBind().p.run {
                    setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }
            // This runs after the block above. Unless navigation color is disabled or the package
            // is excluded, F and p get the first color, which replaces the gradient that was just
            // set on them.
            if (!isNavColorDisabled && devicePackageName != "com.dradanor.avonsmart") {
                getMBind().E.run {
                    setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
                getMBind().F.run {
                    setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
                getMBind().p.run {
                    setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }

            // For this package, E takes the light white color instead.
            if (devicePackageName == "com.dradanor.avonsmart") {
                getMBind().E.setBackgroundColor(ColorUtils.parseColor(lightWhiteBackColor1))
            }
            if (devicePackageName == "com.timeproducts.limitsmart") {
                getMBind().i.useCompatPadding = true
            }
        }
        // Google Fit rows e and f. When Google Fit is unsupported, they are hidden. When it is
        // supported without owner-go-fit, they are shown. With owner-go-fit, they are shown only
        // if Google Fit is open and "used_health_connect_flag" is false.
        val isOWNERGOFIT = AppConfig.isOwnerGoFit()
        val isSpGoogleFit = AppConfig.isSupportGoogleFit()
        val isGoogleFitOpen = GoogleFitFragment.getInstance().isGoogleFitOpen()
        val isHealthConnectOpen = SpUtils.getBoolean("used_health_connect_flag", false)
        if (isSpGoogleFit) {
            if (isOWNERGOFIT) {
                if (isGoogleFitOpen && !isHealthConnectOpen) {
                    getMBind().e.visibility = View.VISIBLE
                    getMBind().f.visibility = View.VISIBLE
                } else {
                    getMBind().e.visibility = View.GONE
                    getMBind().f.visibility = View.GONE
                }
            } else {
                getMBind().e.visibility = View.VISIBLE
                getMBind().f.visibility = View.VISIBLE
            }
        } else {
            getMBind().e.visibility = View.GONE
            getMBind().f.visibility = View.GONE
        }

        // Rows g and h depend only on the owner-go-fit setting.
        if (isOWNERGOFIT) {
            getMBind().g.visibility = View.VISIBLE
            getMBind().h.visibility = View.VISIBLE
        } else {
            getMBind().g.visibility = View.GONE
            getMBind().h.visibility = View.GONE

        }

        // The callbacks at the end of this file show the banner or hide it.
        BannerHelper().getTodayBanner(BannerLoadedCallback(this), BannerFailedCallback(this))

    }

    override fun lazyLoadData() {
    }

    /**
     * Looks up iv_known in the host activity, not in this fragment's view. A tap on it only writes
     * a log line.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view: View? = activity?.findViewById<TextView>(AppR.id.iv_known)
        view?.setOnClickListener {
            LogUtils.d("EVENT_CHANGE_UNIT_FORMAT22")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterEventBus(this)
    }

    /**
     * Unregisters a second time, then drops the presenter's reference back to this fragment. The
     * isInitialized check covers a detach before initView has run.
     */
    override fun onDetach() {
        super.onDetach()
        this.run {
            unRegisterEventBus(this)
            if (::mPresenter.isInitialized) {
                mPresenter.mView = null
            }
        }
    }

    /**
     * Being sticky, the subscription receives the most recent sticky EventMessage as soon as
     * registerEventBus runs, which can be before the adapter exists. Several branches therefore
     * return early when settingsAdapter is not yet initialized.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        when (event.type) {
            "DIAL_KCT_SUPPORT", "DIAL_CRP_SUPPORT" -> {
                updateDialItem()
            }
            "BLUETOOTH_MESSAGE" -> {
                if (!::settingsAdapter.isInitialized) return
                refreshDeviceInfo()
                // The payload is cast to String. A successful connection reruns showCustomView,
                // which adds or removes rows for the connected device type.
                if (event.data != null && (event.data as String) == "CONNECTION_SUCCESS") {
                    showCustomView()
                }
            }
            "UPDATE_TYPE_BATTERY" -> {
                if (!::settingsAdapter.isInitialized) return
                updateBattery()
            }
            "BLUETOOTH_NOT_CONNECT" -> {
                showToast(getString(RU.string.device_state_not_conn))
            }
            "GOOGLEFIT_AUTHORIZE_FAILED", "GOOGLEFIT_AUTHORIZE_SUCCESS" -> {
                // Finds the Health Connect row by its icon and replaces it with the open or closed
                // variant at the same index. An open variant is left in place. A closed variant
                // can later be swapped for the open one. Example: in the default list the row is
                // at 6, so 6 is removed and then filled again.
                val data = settingsAdapter.data
                if (data.isNotEmpty()) {
                    var healthConnectIndex = -1
                    data.forEach {
                        if (it.recuseId == AppR.drawable.settings_health_connect) {
                            healthConnectIndex = data.indexOf(it)
                        }
                    }
                    if (healthConnectIndex != -1 && data[healthConnectIndex] != healthConnectOpenItem) {
                        settingsAdapter.run {
                            remove(healthConnectIndex)
                            if (SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)) {
                                addData(healthConnectIndex, healthConnectOpenItem)
                            } else {
                                addData(healthConnectIndex, healthConnectClosedItem)
                            }
                            notifyItemChanged(healthConnectIndex)
                        }
                    }
                }
            }
            "authorize_complete", "bluetooth_enabled_change" -> {
                checkPermissions()
            }
            "FIRMWARE_NEW_VERSION_AVAILABLE", "FIRMWARE_NO_NEW_VERSION" -> {
                addFirmwareItem()
            }
            "1" -> {
                if (!::settingsAdapter.isInitialized) return
                val data = settingsAdapter.data as List<SettingItem>
                for (i in 0 until data.size) {
                    val item = data[i]
                    LogUtils.d("item \u6807\u9898 -\u300b" + item.itemText + " \u4e0b\u6807\uff1a" + i)
                    val firmwareText = OSportApplication.getContext().resources.getString(RU.string.settings_firmware)
                    if (item.itemText == firmwareText) {
                        settingsAdapter.notifyItemChanged(i)
                    }
                }
            }
            "event_change_unit_format" -> {
                updateTimeFormat()
                LogUtils.d("EVENT_CHANGE_UNIT_FORMAT")
            }
            "sport_push_first_dialog" -> {
                val anchorId = AppR.id.rl_settings_conn_novel
                val tipLayoutId = AppR.layout.info_known_my_smart_watch
                // The Ref lets KnownTipAction, which is created before the dialog field is
                // assigned, reach the dialog later. element is set before show(), so a tap after
                // that can dismiss it.
                val tipDialogRef = Ref.ObjectRef<GuideDialog>()
                val guideDialog = GuideDialog(requireActivity())
                guideDialog.cancelable = true
                guideDialog.canceledOnTouchOutside = true
                val handler = guideDialog.handler
                guideDialog.clickMessage = handler.obtainMessage(68, KnownTipAction(tipDialogRef, anchorId, tipLayoutId))
                guideDialog.dismissMessage = handler.obtainMessage(64, TipDismissListener(0))
                tipDialogRef.element = guideDialog
                guideDialog.show()
            }
        }
    }

    /**
     * The delayed task on a0 stops while paused; onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        getMBind().a0.killDelayedTask()
    }

    override fun onResume() {
        super.onResume()
        getMBind().a0.executeDelayedTask()
    }

    override fun onStart() {
        super.onStart()
        // onStart registers again. initView also registers, and onDestroyView and onDetach both
        // unregister.
        registerEventBus(this)
    }

    /**
     * Both tip views are hidden first, then only the one for the current layout is shown: k with
     * code 1 for custom, j with code 2 otherwise. Blinking is set on both with the same flag.
     */
    fun setConnectionVisible(show: Boolean) {
        getMBind().j.visibility = View.GONE
        getMBind().k.visibility = View.GONE
        if (show) {
            if (SpUtils.getBoolean("customization_ic", false)) {
                getMBind().k.visibility = View.VISIBLE
                getMBind().k.setOnClickListener(SettingsClickListener(this, 1))
            } else {
                getMBind().j.visibility = View.VISIBLE
                getMBind().j.setOnClickListener(SettingsClickListener(this, 2))
            }
        } else {
            if (SpUtils.getBoolean("customization_ic", false)) {
                getMBind().k.visibility = View.GONE
            } else {
                getMBind().j.visibility = View.GONE
            }
        }
        ColorUtils.setBlinking(getMBind().j, show)
        ColorUtils.setBlinking(getMBind().k, show)
    }

    /**
     * Logs out first. The cleared task means back navigation cannot return to this screen.
     */
    override fun openWelcome() {
        AccountSession.getInstance().logout()

        val intent = Intent(activity, WelcomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun viewResume() {
        // The Google Fit switches show the stored access, also after the Google Fit screen answered.
        getMBind().b0.isChecked = GoogleFitFragment.getInstance().isGoogleFitOpen()
        getMBind().c0.isChecked = GoogleFitFragment.getInstance().isGoogleFitOpen()
        // The order of these calls matters. refreshDeviceInfo swaps the connect row before
        // showCustomView adds or removes rows by device type, and checkPermissions runs last.
        refreshDeviceInfo()
        updateBattery()
        showCustomView()
        checkPermissions()
    }

    /**
     * Reads the adapter data once and then branches on the live connection state. Either branch
     * swaps the connect and disconnect rows in place so that the list length does not change.
     */
    fun refreshDeviceInfo() {
        val data = settingsAdapter.data
        val deviceInfo = AppPreferences.getInstance().getDeviceInfo()
        // When connected, E is hidden. D is shown in the custom layout and for most packages,
        // while two packages show C and hide e0.
        if (com.dradanor.orunningplus.realmUpdate.RealmUpdateManager.getInstance().isConnected()) {
            getMBind().E.visibility = View.GONE
            if (SpUtils.getBoolean("customization_ic", false)) {
                getMBind().D.visibility = View.VISIBLE
                getMBind().E.visibility = View.GONE
            } else if (devicePackageName != "com.dradanor.silvercrestwatch" && devicePackageName != "com.dradanor.gojiactive") {
                getMBind().D.visibility = View.VISIBLE
                getMBind().E.visibility = View.GONE
            } else {
                getMBind().C.visibility = View.VISIBLE
                getMBind().e0.visibility = View.GONE
            }
            updateBattery()
            getMBind().j0.text = deviceInfo.getName()
            getMBind().k0.text = deviceInfo.getName()
            // The ring icon goes onto n straight away. The default icon only appears as Glide's
            // placeholder or error image, and only when a picture URL was found.
            var icon: Int = AppR.drawable.my_smart_devices

            // Ring devices use their own picture
            if (SpUtils.getBoolean("device_ring", false)) {
                icon = AppR.drawable.my_smart_devices_ring
                getMBind().n.setImageResource(icon)
            }
            val watchUrl = Ref.ObjectRef<String>()
            watchUrl.element = ""
            // Realm Kotlin's writeBlocking runs the block before it returns, so watchUrl already
            // holds the result, or "", on the next line.
            DatabaseHolder.db.writeBlocking(WatchThumbLoader(deviceInfo, watchUrl))

            if (watchUrl.element != "") {
                val context = OSportApplication.getContext()
                com.bumptech.glide.Glide.with(context)
                    .load(watchUrl.element)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(CacheStrategy.AUTOMATIC)
                    .placeholder(icon)
                    .error(icon)
                    .into(getMBind().n)
            }
            // In the custom layout, slot 1 changes to the disconnect row only when it still holds
            // the connect row.
            if (SpUtils.getBoolean("customization_ic", false) && data[1] != disconnectItem && data[1] == connectItem) {
                settingsAdapter.run {
                    remove(1)
                    addData(1, disconnectItem)
                    notifyItemChanged(1)
                }
            }
            // In the default layout, slot 2 becomes the disconnect row unless it already is one.
            // Example: right after initView, slot 2 is the connect row, so it is replaced.
            if (data.isNotEmpty() && !SpUtils.getBoolean("customization_ic", false) && data[2] != disconnectItem) {
                settingsAdapter.run {
                    remove(2)
                    addData(2, disconnectItem)
                    notifyItemChanged(2)
                }
            }

            // The icon on j0 and k0 follows the login state: connect when logged in,
            // today_disconnect otherwise.
            if (UserManager.getInstance().isLogin()) {

                val bluetoothIcon = ContextCompat.getDrawable(
                    OSportApplication.getContext(),
                    AppR.drawable.connect
                )!!
                getMBind().j0.setCompoundDrawablesWithIntrinsicBounds(
                    bluetoothIcon,
                    null,
                    null,
                    null
                )
                getMBind().k0.setCompoundDrawablesWithIntrinsicBounds(
                    bluetoothIcon,
                    null,
                    null,
                    null
                )

            } else {

                val bluetoothIcon = ContextCompat.getDrawable(
                    OSportApplication.getContext(),
                    AppR.drawable.today_disconnect
                )!!
                getMBind().j0.setCompoundDrawablesWithIntrinsicBounds(
                    bluetoothIcon,
                    null,
                    null,
                    null
                )
                getMBind().k0.setCompoundDrawablesWithIntrinsicBounds(
                    bluetoothIcon,
                    null,
                    null,
                    null
                )
            }

            // d and b swap places depending on the connection state.
            getMBind().d.visibility = View.VISIBLE
            getMBind().b.visibility = View.GONE
        } else {
            getMBind().d.visibility = View.GONE
            getMBind().b.visibility = View.VISIBLE
            getMBind().E.visibility = View.VISIBLE
            if (SpUtils.getBoolean("customization_ic", false)) {
                getMBind().D.visibility = View.GONE
                getMBind().E.visibility = View.VISIBLE
            } else if (devicePackageName != "com.dradanor.silvercrestwatch" && devicePackageName != "com.dradanor.gojiactive") {
                getMBind().D.visibility = View.GONE
                getMBind().E.visibility = View.VISIBLE
            } else {
                getMBind().C.visibility = View.GONE
            }
            // When disconnected, the default layout puts the connect row back at slot 2 whatever
            // row is there.
            if (data.isNotEmpty() && !SpUtils.getBoolean("customization_ic", false)) {
                if (data[2] != connectItem) {
                    settingsAdapter.run {
                        remove(2)
                        addData(2, connectItem)
                        notifyItemChanged(2)
                    }
                }
            }

            // In the custom layout, slot 1 is only switched back when it holds the disconnect row.
            // Any other row is left alone.
            if (data.isNotEmpty() && SpUtils.getBoolean("customization_ic", false)) {
                if (data[1] != connectItem) {
                    if (data[1] == disconnectItem) {
                        settingsAdapter.run {
                            remove(1)
                            addData(1, connectItem)
                            notifyItemChanged(1)
                        }
                    }
                }
            }
        }
    }

    /**
     * The battery level comes from the stored device info, not from the watch directly.
     */
    fun updateBattery() {
        val battery = AppPreferences.getInstance().getDeviceInfo().getBattery()
        val currentPackage = ColorUtils.getAppPackageName(ResourceUtils.getContext())

        // For four packages the custom flag is written as true. Every later read of
        // "customization_ic", including in the next initView, then takes the custom path.
        if ("com.intercity.lipsysmart" == currentPackage ||
            "com.intercity.missguidedsmart" == currentPackage ||
            "com.intercity.benchsmart" == currentPackage ||
            "com.intercity.partnersmart" == currentPackage) {
            SpUtils.put(true, "customization_ic")
        }

        if (getMBind().h0 == null) {
            return
        }
        // Repeats initView's panel choice, so a flag set just above takes effect without
        // rebuilding the screen.
        if (SpUtils.getBoolean("customization_ic", false)) {
            getMBind().d0.visibility = View.VISIBLE
            bindCustomClicks()
        } else if (devicePackageName != "com.dradanor.silvercrestwatch" && devicePackageName != "com.dradanor.gojiactive") {
            if (AppConfig.isWomenHealthSupported()) {
                if (devicePackageName == "com.dradanor.crivitwatch") {

                }
            }
            bindDefaultClicks()
            getMBind().e0.visibility = View.VISIBLE
            getMBind().d0.visibility = View.GONE
            getMBind().Z.visibility = View.GONE
        } else {
            getMBind().d0.visibility = View.GONE
            getMBind().Z.visibility = View.VISIBLE
        }

        // The same number appears in h0 and in i0, through CommonHelpers with a " %" suffix.
        getMBind().h0.run {
            text = "$battery %"
        }

        CommonHelpers.setTextWithPrefix(battery, " %", getMBind().i0)
        // The first threshold the value falls under picks the icon. Examples: 3 gives battery_0,
        // 19 gives battery_20, 45 gives battery_60, and 80 or more gives battery_100.
        val batteryIcon: Drawable = when {
            battery < 5 -> ContextCompat.getDrawable(
                ResourceUtils.getContext(),
                AppR.drawable.battery_0
            )!!
            battery < 20 -> ContextCompat.getDrawable(
                ResourceUtils.getContext(),
                AppR.drawable.battery_20
            )!!
            battery < 40 -> ContextCompat.getDrawable(
                ResourceUtils.getContext(),
                AppR.drawable.battery_40
            )!!
            battery < 60 -> ContextCompat.getDrawable(
                ResourceUtils.getContext(),
                AppR.drawable.battery_60
            )!!
            battery < 80 -> ContextCompat.getDrawable(
                ResourceUtils.getContext(),
                AppR.drawable.battery_80
            )!!
            else -> ContextCompat.getDrawable(
                ResourceUtils.getContext(),
                AppR.drawable.battery_100
            )!!
        }
        // Starts with a black tint. One package not using the "white" or "babyblue" theme gets the
        // global text color instead.
        batteryIcon.setTint(ResourceUtils.getColor(R.color.black))
        val themePackage = ColorUtils.getAppPackageName(ResourceUtils.getContext())
        if (themeColor?.getThemeName() != "white" && themePackage == "com.dradanor.gojiactive") {
            if (themeColor?.getThemeName() != "babyblue") {
                batteryIcon.setTint(ColorUtils.parseColor(getglobalTextColor1()))
            }
        }
        getMBind().h0.setCompoundDrawablesWithIntrinsicBounds(
            batteryIcon,
            null,
            null,
            null
        )
        getMBind().i0.setCompoundDrawablesWithIntrinsicBounds(
            batteryIcon,
            null,
            null,
            null
        )

        // The same Drawable instance is already set on h0 and i0, so tinting it here still changes
        // both views. The navigation image color wins over the earlier tints.
        if (getnavImageColor1() != "") {

            if (themeColor?.getThemeName() !=
                "white"
            ) {
                if (themeColor?.getThemeName() !=
                    "babyblue"
                ) {
                    batteryIcon.setTint(ColorUtils.parseColor(getnavImageColor1()))
                }
            }
        }

        updateTimeFormat()

        if ("com.intercity.lipsysmart" == devicePackageName) {


        }
    }

    /**
     * 0 gives year-month-day, 1 gives year-day-month, 2 gives month-day-year, and any other value,
     * including the default 3, gives day-month-year. All four patterns end with 24-hour time.
     */
    fun updateTimeFormat() {
        when (SpUtils.getInt("time_format", 3)) {
            0 -> {
                timeFormat = "yyyy-MM-dd HH:mm"
            }
            1 -> {
                timeFormat =
                    "yyyy-dd-MM HH:mm"
            }
            2 -> {
                timeFormat =
                    "MM-dd-yyyy HH:mm"
            }
            else -> {
                timeFormat =
                    "dd-MM-yyyy HH:mm"
            }

        }
        AppPreferences.getInstance()
            .getDeviceInfo()
            .getLastSyncTime()
            .let {
                // The stored sync time is in seconds, and Date needs milliseconds. Example: 60
                // becomes 60000.
                val time = it * 1000
                getMBind().m0.text = "${getString(RU.string.last_synced)} ${DateHelper.format(
                    timeFormat,
                    Date(time)
                )}"
                getMBind().n0.text = "${getString(RU.string.last_synced)} ${DateHelper.format(
                    timeFormat,
                    Date(time)
                )}"
            }
    }

    /**
     * Builds a permission list, records each entry as granted or not, and then combines that with
     * the Bluetooth, battery-optimization and notification-listener checks. The result decides
     * whether the tip is shown.
     */
    fun checkPermissions() {

        val requiredPermissions = PermissionGroups.REQUIRED.toMutableList()

        if (Build.VERSION.SDK_INT >= 28) {
            // 前台服务
            requiredPermissions += Manifest.permission.FOREGROUND_SERVICE
        }
        // 应答电话
        requiredPermissions += Manifest.permission.ANSWER_PHONE_CALLS

        // 查找周边设备
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requiredPermissions += Manifest.permission.BLUETOOTH_SCAN
        }

        if (Build.BRAND == "samsung" && requiredPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && requiredPermissions.size == 1) {
            requiredPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        // Clearing here only removes the entries added so far. Location and Bluetooth are appended
        // after this point, so a logged-out user still gets them checked.
        if (!UserManager.getInstance().isLogin()) {
            requiredPermissions.clear()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requiredPermissions += Manifest.permission.BLUETOOTH_SCAN
        }
        // 精准定位
        requiredPermissions += Manifest.permission.ACCESS_FINE_LOCATION

        if (Build.VERSION.SDK_INT <= 30) {
            // 蓝牙
            requiredPermissions += Manifest.permission.BLUETOOTH
        } else {
            // 蓝牙
            requiredPermissions += Manifest.permission.BLUETOOTH_CONNECT

        }


        // Without login and without a bound device nothing is requested
        if (!UserManager.getInstance().isLogin()) {
            if (AppPreferences.getInstance().getDeviceInfo().getName() == "") {
                requiredPermissions.clear()
            }
        }

        // Logged in adds the helper's Bluetooth permissions. Logged out adds at most one
        // permission: the first, in the order shown, whose PermissionTips flag is false.
        if (UserManager.getInstance().isLogin()) {
            requiredPermissions += com.bumptech.glide.NameAndPermissionHelpers.bluetoothPermissions()
        } else {
            val notification = ArrayList<String>()
            if (!com.bumptech.glide.PermissionTips.readMediaImages) {
                notification += Manifest.permission.READ_MEDIA_IMAGES
            } else if (!com.bumptech.glide.PermissionTips.readExternalStorage) {
                notification += Manifest.permission.READ_EXTERNAL_STORAGE
            } else if (!com.bumptech.glide.PermissionTips.bluetooth) {
                notification += Manifest.permission.BLUETOOTH
            } else if (!com.bumptech.glide.PermissionTips.bluetoothConnect) {
                notification += Manifest.permission.BLUETOOTH_CONNECT
            }
            requiredPermissions += notification
        }
        // The flag starts true and becomes false on the first denied permission, where
        // checkSelfPermission returns -1. Every entry is still saved as either granted or
        // ungranted.
        var needsPermissionUpdate = true
        for (permission in requiredPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) == -1) {
                saveUngrantedPermission(permission)
                needsPermissionUpdate = false
            } else {
                saveGrantPermission(permission)
            }
        }

        // 电池优化权限
        val packageName = mActivity.packageName
        val pm = mActivity.getSystemService(Context.POWER_SERVICE) as PowerManager
        var hasIgnoredOptimizations = pm.isIgnoringBatteryOptimizations(packageName)
        // 通知监听权限
        val enabledListeners = Settings.Secure.getString(
            mActivity.contentResolver,
            "enabled_notification_listeners"
        )
        // True only when the system setting lists this app's notification listener. A missing
        // setting counts as disabled.
        var isNotificationListenerEnabled = false
        if (enabledListeners != null && enabledListeners.contains(AppConstants.NOTIFICATION_LISTENER)) {
            isNotificationListenerEnabled = true
        }

        // When logged out, these two checks are treated as passed, so only Bluetooth and the
        // listed permissions can bring up the tip.
        if (!UserManager.getInstance().isLogin()) {
            hasIgnoredOptimizations = true
            isNotificationListenerEnabled = true
        }
        // Only ever sets the shared flag to true. It never clears it here.
        if (isNotificationListenerEnabled) {
            com.bumptech.glide.PermissionTips.notificationAccess = true
        }

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A device without a Bluetooth adapter counts as Bluetooth off.
        val isBluetoothEnabled = bluetoothAdapter?.isEnabled ?: false

        // The tip is hidden only when all four checks pass. For example, Bluetooth being off alone
        // is enough to show it.
        val isAllPermissionsGranted = isBluetoothEnabled && needsPermissionUpdate &&
                                      hasIgnoredOptimizations && isNotificationListenerEnabled
        if (isAllPermissionsGranted) {
            setConnectionVisible(false)
        } else {
            setConnectionVisible(true)
        }
    }

    fun bindCustomClicks() {
        // Each nested call takes a view and a row code, and the named field of its result feeds
        // the next call. The pairs are s with 3, D with 9, G with 10, J with 11, V with 12, q with
        // 13, v with 14, A with 15 and R with 16, and L gets code 17 directly.
        GoalUtils.bindSettingsItemClick(this, 16,
            GoalUtils.bindSettingsItemClick(this, 15,
                GoalUtils.bindSettingsItemClick(this, 14,
                    GoalUtils.bindSettingsItemClick(this, 13,
                        GoalUtils.bindSettingsItemClick(this, 12,
                            GoalUtils.bindSettingsItemClick(this, 11,
                                GoalUtils.bindSettingsItemClick(this, 10,
                                    GoalUtils.bindSettingsItemClick(this, 9,
                                        GoalUtils.bindSettingsItemClick(this, 3, getMBind().s).D
                                    ).G
                                ).J
                            ).V
                        ).q
                    ).v
                ).A
            ).R
        ).L.setOnClickListener(SettingsClickListener(this, 17))
        settingsAdapter.data
        // The codes match the branches of SettingsItemClickListener: 4 and 5 open the Google Fit
        // screen.
        getMBind().g.setOnClickListener(SettingsClickListener(this, 4))
        getMBind().b0.setOnCheckedChangeListener(t_2(11))

        getMBind().e.setOnClickListener(SettingsClickListener(this, 5))

        // Pairs P with 6 and w with 7, and T gets code 8 directly.
        GoalUtils.bindSettingsItemClick(this, 7, GoalUtils.bindSettingsItemClick(this, 6, getMBind().P).w).T
            .setOnClickListener(SettingsClickListener(this, 8))
    }

    fun bindDefaultClicks() {

        // u is bound with code 18. X is shown only when "DEVICE_WORD_DAY" is set.
        GoalUtils.bindSettingsItemClick(this, 18, getMBind().u).X
            .setVisibility(if (SpUtils.getBoolean("DEVICE_WORD_DAY", false)) View.VISIBLE else View.GONE)

        // X with 27, t with 28 and H with 29. K then gets the find-watch switch, which is code 0
        // of SettingsSwitchListener.
        GoalUtils.bindSettingsItemClick(this, 29,
            GoalUtils.bindSettingsItemClick(this, 28,
                GoalUtils.bindSettingsItemClick(this, 27, getMBind().X).t).H)
            .K.setOnClickListener(SettingsSwitchListener(this, 0))

        getMBind().W.setOnClickListener(SettingsSwitchListener(this, 1))

        getMBind().r.setOnClickListener(SettingsSwitchListener(this, 2))

        getMBind().y.setOnClickListener(SettingsSwitchListener(this, 3))

        // The ring-device flag hides B and Y. B keeps its click listener all the same.
        if (SpUtils.getBoolean("device_ring", false)) {
            getMBind().B.visibility = View.GONE
            getMBind().Y.visibility = View.GONE
        }
        getMBind().B.setOnClickListener(SettingsSwitchListener(this, 4))

        getMBind().S.setOnClickListener(SettingsSwitchListener(this, 5))

        // h is bound with code 19. Its result's c0 is a switch whose change listener is set here.
        GoalUtils.bindSettingsItemClick(this, 19, getMBind().h).c0
            .setOnCheckedChangeListener(t_2(13))
        GoalUtils.bindSettingsItemClick(this, 21, GoalUtils.bindSettingsItemClick(this, 20, getMBind().f).Q).I
            .setOnClickListener(SettingsClickListener(this, 22))


        // z is made visible only for this package. The codes below are bound for every package.
        if (devicePackageName == "com.dradanor.crivitwatch") {
            getMBind().z.visibility = View.VISIBLE
        }
        // z with 23, x with 24 and U with 25, and l0 gets code 26 directly.
        GoalUtils.bindSettingsItemClick(this, 25,
            GoalUtils.bindSettingsItemClick(this, 24,
                GoalUtils.bindSettingsItemClick(this, 23, getMBind().z).x).U).l0
            .setOnClickListener(SettingsClickListener(this, 26))


    }

    /**
     * The function passed in runs only after OK, and only after all the app's data has been
     * cleared.
     */
    override fun showWithdrawDialog(function: Function0<*>) {
        val dialog = getDialog(
            mActivity,
            getString(RU.string.settings_withdraw),
            getString(RU.string.withdraw_content)
        ).setPositive(OSportApplication.getContext().resources.getString(RU.string.picture_confirm))
        setDiologColor(dialog)
        dialog.setOnClickBottomListener_2(WithdrawConfirmListener(dialog, this, function))
        dialog.show()
    }

    /**
     * Worked example: with 16 default rows the index is 11, ahead of advanced, help, privacy,
     * withdraw and special permission. The custom layout never gets this row.
     */
    fun addResetItem() {
        if (!settingsAdapter.data.contains(resetItem) && !SpUtils.getBoolean(
                "customization_ic",
                false
            )
        ) {
            settingsAdapter.run {
                val s = data.size
                val resetItemIndex = s - 5
                addData(resetItemIndex, resetItem)
                notifyItemChanged(resetItemIndex)
            }
        }
    }

    /**
     * It uses the same size minus 5 as addResetItem. showCustomView adds firmware first: at 11 in
     * a 16-row list, then reset at 12 in the resulting 17-row list, so reset lands right after
     * firmware.
     */
    fun addFirmwareItem() {
        if (!settingsAdapter.data.contains(firmwareItem) && !SpUtils.getBoolean(
                "customization_ic",
                false
            )
        ) {
            settingsAdapter.run {
                val s = data.size
                val firmwareItemIndex = s - 5
                addData(firmwareItemIndex, firmwareItem)
                notifyItemChanged(firmwareItemIndex)
            }
        }
    }

    /**
     * Removes rows the device or config does not support, then adds rows by device type. The
     * removals can shift later indices, so each one is looked up again from the current data.
     */
    fun showCustomView() {
        LogUtils.d(" \u5b9a\u5236\u663e\u793a\u6548\u679c  " + AppPreferences.getInstance().getDeviceInfo())
        val settings = settingsAdapter.data
        val isOWNERGOFIT = AppConfig.isOwnerGoFit()
        val isSpGoogleFit = AppConfig.isSupportGoogleFit()
        if (settings.isNotEmpty()) {
            // Both indices are found before anything is removed. In the default list Google Fit
            // (5) comes before Health Connect (6), so removing Health Connect does not move Google
            // Fit.
            var healthConnectIndex = -1
            var googleFitIndex = -1
            settings.forEach {
                if (it.recuseId == AppR.drawable.settings_health_connect) {
                    healthConnectIndex = settings.indexOf(it)
                }
                if (it.recuseId == AppR.drawable.settings_googlefit) {
                    googleFitIndex = settings.indexOf(it)
                }
            }
            if (healthConnectIndex != -1) {
                // On Android 13 and below, without owner-go-fit, the Health Connect row is
                // removed.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU && !isOWNERGOFIT) {
                    settingsAdapter.remove(healthConnectIndex)
                }
            }
            if (googleFitIndex != -1) {
                val isHealthConnectOpen = GoogleFitFragment.getInstance().isGoogleFitOpen()
                val isSwitchHealthConnectEnable =
                    SpUtils.getBoolean("used_health_connect_flag", false)
                // The Google Fit row goes when Google Fit is unsupported. With owner-go-fit it
                // also goes when Google Fit is closed or the Health Connect flag is set.
                if (isSpGoogleFit) {
                    if (isOWNERGOFIT) {
                        if (!isHealthConnectOpen || isSwitchHealthConnectEnable) {
                            settingsAdapter.remove(googleFitIndex)
                        }
                    }
                } else {
                    settingsAdapter.remove(googleFitIndex)
                }
            }
        }
        // Google Drive is only kept when the remote switch is on
        val remaining = settingsAdapter.data
        if (remaining.isNotEmpty()) {
            var googleDriveIndex = -1
            remaining.forEach {
                if (it.recuseId == AppR.drawable.settings_drive) {
                    googleDriveIndex = remaining.indexOf(it)
                }
            }

            // Any config value other than "1" removes the Google Drive row.
            val flagResult = AppConfig.getConfig("google_drive_status") == "1"

            if (googleDriveIndex != -1 && !flagResult) {

                settingsAdapter.run {
                    remove(googleDriveIndex)
                    notifyItemChanged(googleDriveIndex)
                }

            }
        }
        // The adds are guarded by contains checks, so calling this on each connection does not
        // duplicate the firmware, reset or clock-face rows.
        when (AppPreferences.getDeviceType()) {
            "DEVICE_FUNDO" -> {
                addFirmwareItem()
                addResetItem()
                LogUtils.d("\u85cd\u7259\u6d88\u606f  showOTAItem DEVICE_FUNDO")
            }
            "DEVICE_OPLAYER" -> {
                updateDialItem()
                addFirmwareItem()
                addResetItem()
            }
            "DEVICE_ZH" -> {
            }
            "DEVICE_FITCLOUD" -> {
                addFirmwareItem()
                addResetItem()
            }
            "DEVICE_2503" -> {
                // The camera row's index is taken from settingItems by its text. It is then
                // removed from the adapter at that index.
                if (settingItems.isNotEmpty()) {
                    val index = settingItems.find {
                        it.itemText == getString(RU.string.settings_camera)
                    }.let {
                        settingItems.indexOf(it)
                    }
                    if (index != -1) {
                        settingsAdapter.run {
                            remove(index)
                            notifyItemChanged(index)
                        }
                    }
                }
            }
            "DEVICE_CRP" -> {
                addFirmwareItem()
                addResetItem()
            }
            else -> {
                LogUtils.d("showCoustomView: \u8bbe\u5907\u7c7b\u578b\u672a\u77e5")
            }
        }

    }

    /**
     * Shows the clock-face row when the dial preference is set or the stored flags have the marked
     * bit. Example: flags 128 give (128 shr 7) and 1 = 1, so the row is added, while 127 gives 0.
     */
    fun updateDialItem() {
        val isNotSupport = SpUtils.getLong("oplayer_device_function_long", 0L)
        // Bit 7 of the function flags marks dial support
        val dialItemShow =
            SpUtils.getBoolean("device_support_dial", false) || (isNotSupport shr 7 and 1L) != 0L
        // Events can reach this before initView, so it checks that the adapter exists.
        if (::settingsAdapter.isInitialized) {
            if (!settingsAdapter.data.contains(clockFaceItem) && dialItemShow && !SpUtils.getBoolean(
                    "customization_ic",
                    false
                )) {
                settingsAdapter.run {
                    addData(4, clockFaceItem)
                    notifyItemChanged(4)
                }
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun clearAllData() {
            LogUtils.e("\u6267\u884c\u4e86\u6e05\u9664\u64cd\u4f5c")
            UserManager.getInstance().clearUser()
            val realm = a0_2.s()
            realm.c()
            realm.e.beginTransaction()
            realm.d()
            realm.c()
            realm.e.commitTransaction()
            realm.close()
            // The finally block closes the database and resets the holder even if the write throws.
            try {
                DatabaseHolder.db.writeBlocking(com.brinevia.openai.client.internal.a_2.t)
            } finally {
                DatabaseHolder.db.close()
                DatabaseHolder.reset()
            }
            // A failure while clearing preferences is logged and not rethrown. apply() writes to
            // disk asynchronously.
            try {
                SpUtils.getSp().edit().clear().apply()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }
    }

}

// The settings page's listeners and row actions, and the UI tasks of the today pages that live in
// this package. They are in this file because they act on those pages themselves.

private const val FUNCTION = "com.dradanor.orunningplus.function"

/**
 * Activities are started by class-name string. A renamed or moved activity is therefore not caught
 * at compile time and only fails at launch.
 */
private fun SettingsFragment.open(className: String) =
    startActivity(Intent().setClassName(requireContext(), className))

/**
 * Taps on the rows of the settings panels, by code: 0 add a watch, 1 and 2 the permission tip,
 * then the custom panel's rows (3 profile, 9 the watch, 10 activity and wellness, 11 app settings,
 * 12 notifications, 13 weather, 14 Health Connect, 15 help, 16 legal, 17 withdraw, 4 and 5 Google
 * Fit, 6 display, 7 Bluetooth calls, 8 firmware) and the default panel's (18 profile, 19 and 20
 * Google Fit, 21 weather, 22 firmware, 23 app settings, 24 notifications, 25 help, 26 legal, 27 the
 * quote of the day, 28 my devices, 29 activity and wellness).
 */
class SettingsItemClickListener(private val fragment: SettingsFragment, private val code: Int) : View.OnClickListener {
    // Every code passed by initView, setConnectionVisible and the two bind methods has a branch.
    // The else branch only logs.
    override fun onClick(v: View?) {
        val ic = "$FUNCTION.main.icTodaySpecific"
        when (code) {
            0 -> fragment.open("$FUNCTION.connect.ConnectActivity")
            28 -> fragment.open("$FUNCTION.connect.MySmartDevicesActivity")
            1, 2 -> fragment.open("$FUNCTION.welcome.PermissionActivity")
            3, 18 -> fragment.open("$FUNCTION.main.profile.activity.UserInfoActivity")
            9 -> fragment.open("$ic.DeviceInfomationActivity")
            10, 29 -> fragment.open("$ic.icCustomSetting.HealthSettingsActivity")
            11, 23 -> fragment.open("$ic.icCustomSetting.ApplicationSettingsActivity")
            12, 24 -> fragment.open("$FUNCTION.notification.NotifiManagerActivity")
            13, 21 -> fragment.open("$FUNCTION.weather.WeatherSelectActivity")
            14 -> fragment.open("$FUNCTION.googleFit.HealthConnectActivity")
            15, 25 -> fragment.open("$FUNCTION.help.HelpActivity")
            16, 26 -> fragment.open("$ic.icCustomSetting.LawSettingsActivity")
            // OK in the withdraw dialog clears all data, then logs out and opens the welcome
            // screen on a fresh task.
            17 -> fragment.showWithdrawDialog { fragment.openWelcome() }
            4, 5, 19, 20 -> fragment.open("$FUNCTION.googleFit.GoogleFitActivity")
            6 -> fragment.open("$ic.icCustomSetting.DeviceDisplayActivity")
            7 -> fragment.open("$ic.icCustomSetting.BluetoothCallActivity")
            8, 22 -> fragment.open("$FUNCTION.firmware.FirmwareUpdateActivity")
            27 -> fragment.open("$FUNCTION.todayQuote.TodayQuoteActivity")
            else -> LogUtils.d("settings: no screen for row $code")
        }
    }
}

/** Taps on the default panel's watch and app rows: 0 find the watch, 1 unit settings, 2 reminders, 3 the app's display and theme, 4 the watch's display, 5 Bluetooth calls. */
class SettingsSwitchListener(private val fragment: SettingsFragment, private val code: Int) : View.OnClickListener {
    /**
     * Codes 0 to 5 come from bindDefaultClicks. Code 0 sends a find-device command over EventBus
     * instead of opening a screen. The else branch also catches any code above 5.
     */
    override fun onClick(v: View?) {
        val ic = "$FUNCTION.main.icTodaySpecific.icCustomSetting"
        when (code) {
            0 -> org.greenrobot.eventbus.EventBus.getDefault().post(event.EventMessage(commands.CommandEvents.DEVICE_COMMAND, "FIND_DEVICE"))
            1 -> fragment.open("$FUNCTION.unit.UnitSetActivity")
            2 -> fragment.open("$ic.RemindSettingsActivity")
            3 -> fragment.open("$FUNCTION.display.DisplaySetActivity")
            4 -> fragment.open("$ic.DeviceDisplayActivity")
            else -> fragment.open("$ic.BluetoothCallActivity")
        }
    }
}

/**
 * When no device is present the disconnect call is skipped, but the rows are refreshed either way.
 */
class DisconnectItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        com.dradanor.orunningplus.realmUpdate.RealmUpdateManager.getInstance().device?.disconnect()
        fragment.refreshDeviceInfo()
    }
}

class ConnectItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.connect.MySmartDevicesActivity")
}

class ConnectSettingItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.connect.MySmartDevicesActivity")
}

class WomensHealthItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.womensHealth.CalenderPhysiologyActivity")
}

class ClockFaceItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.main.clockface.ClockFaceActivity")
}

class ProfileItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.main.profile.activity.UserInfoActivity")
}

class SmartWatchItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.main.icTodaySpecific.DeviceInfomationActivity")
}

class ActivityItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.main.icTodaySpecific.icCustomSetting.HealthSettingsActivity")
}

class AdvancedItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.main.icTodaySpecific.icCustomSetting.ApplicationSettingsActivity")
}

class NotificationItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.notification.NotifiManagerActivity")
}

class WeatherItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.weather.WeatherSelectActivity")
}

class HealthConnectItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.googleFit.HealthConnectActivity")
}

/**
 * The open variant leads to the Health Connect settings screen, while the closed variant leads to
 * the Health Connect connect screen.
 */
class HealthConnectOpenItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.googleFit.HealthConnectSettingActivity")
}

class HealthConnectClosedItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.googleFit.HealthConnectActivity")
}

class HelpItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.help.HelpActivity")
}

class LegalItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.main.icTodaySpecific.icCustomSetting.LawSettingsActivity")
}

class WithdrawItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.showWithdrawDialog { fragment.openWelcome() }
}

/** Resets the watch to its factory state. */
class ResetItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        com.dradanor.orunningplus.realmUpdate.RealmUpdateManager.getInstance().device?.resetWatch()
    }
}

class FirmwareItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.firmware.FirmwareUpdateActivity")
}

class ReportProblemItemAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() = fragment.open("$FUNCTION.help.feedback.FeedBackActivity")
}

/** Opens the watch's user manual (remote "usermanual_url") in the web screen. */
class UserManualItemAction(private val fragment: SettingsFragment) : () -> Unit {
    /**
     * The URL is read from config again at tap time and passed under KEY_URL.
     */
    override fun invoke() {
        val intent = Intent().setClassName(fragment.requireContext(), "$FUNCTION.web.WebViewActivity")
        fragment.startActivity(intent.putExtra(AppConstants.KEY_URL, AppConfig.getConfig("usermanual_url")))
    }
}

/** The withdraw dialog: OK clears the app's data, then runs the follow-up; cancel only closes. */
class WithdrawConfirmListener(
    private val dialog: com.dradanor.orunningplus.view.CommonDialog,
    private val fragment: SettingsFragment,
    private val function: Function0<*>
) : com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener {
    /**
     * The dialog closes before the data is cleared, and the follow-up runs only after clearAllData
     * returns.
     */
    override fun onOkClick() {
        dialog.dismiss()
        SettingsFragment.clearAllData()
        function.invoke()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}

/** "Got it" on the smart watch tip: the tip closes. */
class KnownTipAction(private val tip: Ref.ObjectRef<GuideDialog>, private val anchorId: Int, private val tipLayoutId: Int) : () -> Unit {
    override fun invoke() {
        // If the tap arrives before element is set, the safe call does nothing.
        tip.element?.dismiss()
    }
}

/** Reads the picture address of the bound watch's model into url ("" when none is stored). */
class WatchThumbLoader(private val deviceInfo: com.dradanor.db.model.DeviceInfoModel, private val url: Ref.ObjectRef<String>) :
    (io.realm.kotlin.MutableRealm) -> Unit {
    override fun invoke(realm: io.realm.kotlin.MutableRealm) {
        // Matches the device name exactly against each config's model and takes the first hit. No
        // match, or a null img_url, gives "".
        url.element = realm.query(com.dradanor.db.model.DeviceImageConfig::class).find()
            .firstOrNull { it.model == deviceInfo.getName() }?.img_url ?: ""
    }
}

/** Shows the settings banners that have not ended yet. */
class BannerLoadedCallback(private val fragment: SettingsFragment) : (com.dradanor.db.model.BannerModel) -> Unit {
    override fun invoke(data: com.dradanor.db.model.BannerModel) {
        // Times are compared in seconds. A banner whose endTime equals the current second is
        // already excluded.
        val now = System.currentTimeMillis() / 1000
        val banners = data.list.filter { it.location == "setting" && it.endTime > now }
        val banner = fragment.getMBind().a0
        if (banners.isEmpty()) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        // The banner size comes from the first remaining entry. The click listener gets the same
        // banners and URLs in the same order.
        banner.setDataOrigin(banners, banners.map { it.imageUrl })
            .setBannerSize(banners[0].width, banners[0].height)
            .setOnItemClickListener(com.dradanor.orunningplus.function.main.today.BannerItemClickListener(banners, fragment, banners.map { it.imageUrl }))
            .start()
    }
}

/** A failed banner request hides the banner. */
class BannerFailedCallback(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.getMBind().a0.visibility = View.GONE
    }
}

/**
 * UI and background tasks by kind: 3 draws the day's steps (a StepModel) on the circle today page,
 * 4 its heart rates (a list), 8 passes a text message (sender, content) to the watch.
 */
class SettingsRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    /**
     * kind decides how first and second are cast. Passing the wrong types for a kind fails at the
     * cast.
     */
    override fun run() {
        when (kind) {
            3 -> {
                val page = first as com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
                val step = second as com.dradanor.db.model.StepModel
                val goal = com.dradanor.orunningplus.manager.DeviceManager.getCurrentUser().stepGoal
                page.getMBind().viewStep.setCenterStr(step.step.toString())
                // Example: 5000 steps against a goal of 10000 gives 0.5. A goal of 0 gives 0
                // instead of dividing by zero.
                page.getMBind().viewStep.setPercent(if (goal > 0) step.step.toFloat() / goal else 0f)
            }
            4 -> {
                val rates = first as List<*>
                val page = second as com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
                // A day without readings shows 0, so the ring does not keep the day shown before.
                val rate = (rates.lastOrNull() as? com.dradanor.db.model.HeartRateModel)?.heartRate ?: 0
                page.getMBind().viewHr.setCenterStr(rate.toString())
                // The percent is the rate divided by 200. For example, 100 gives 0.5.
                page.getMBind().viewHr.setPercent(rate / 200f)
            }
            8 -> {
                // The sender comes out of the Ref's element when the task runs, and null becomes
                // "".
                val sender = (first as Ref.ObjectRef<*>).element?.toString() ?: ""
                val message = com.dradanor.orunningplus.bean.NotificationDate("sms", "sms", sender, second?.toString() ?: "")
                com.dradanor.orunningplus.realmUpdate.RealmUpdateManager.getInstance().device?.sendNotification(message)
            }
        }
    }
}

/** UI tasks by kind: 5 shows the day's steps (a StepModel or null) on the limit today page. */
class DispatchRunnable(private val kind: Int, private val data: Any?, private val target: Any?) : Runnable {
    override fun run() {
        // Other kinds do nothing. A null step shows as 0 on the ring.
        if (kind != 5) return
        val page = target as com.dradanor.orunningplus.function.main.todayLimit.TodayLimitFragment
        val step = data as com.dradanor.db.model.StepModel?
        val goal = com.dradanor.orunningplus.manager.DeviceManager.getCurrentUser().stepGoal
        page.getMBind().activityHomeRingProgress.setData((step?.step ?: 0).toFloat(), goal, 0)
        // Only the first item of type 0 is updated. If there is none, only the ring changes.
        val index = page.itemList.indexOfFirst { it.type == 0 }
        if (index >= 0) {
            page.itemList[index].data = step
            page.adapter?.notifyItemChanged(index)
        }
    }
}
