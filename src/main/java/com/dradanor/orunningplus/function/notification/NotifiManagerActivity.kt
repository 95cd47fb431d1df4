/*
 * Shows a list of notification switches, one row per app, and keeps each app's on/off state in
 * three places: the NotificationModel rows in the Realm database, the in-memory notificationModels
 * cache, and a Long mask stored in SpUtils under NOTIFICATION_SWITCH_LONG that is handed to
 * setSwitchLong on Logger.getDeviceManager(). initInfo loads the cache, and initData then chooses
 * one of four list builders from the device type and the notify_list and is_reset flags to fill
 * the settings adapter; onGetEvent repeats that choice when an UPDATE_TYPE_REMIND event arrives.
 * saveSwitch writes one app's state into all three stores and updates the header label.
 * refreshSwitches replays the stored mask through saveSwitch so that the database rows and the
 * cache follow the mask.
 */
package com.dradanor.orunningplus.function.notification

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.NotificationModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.databinding.ActivityNotifiManagerBinding
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import io.realm.kotlin.ext.query
import collect.ListUtils
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import runnables.ActivityRunnable
import sorting.SortComparator
import res.StringIds

/**
 * The state that methods share is the model cache, the adapter and the mask field splong. They are
 * used by lifecycle callbacks and by an event subscriber, which EventBus runs on the main thread
 * because it is declared with ThreadMode.MAIN. notifiSupport and deviceType are read once, when
 * the activity is constructed, so a later change to them in SpUtils is seen only by a new
 * instance.
 */
class NotifiManagerActivity :
    BaseActivity<ActivityNotifiManagerBinding>() {
    var thread: Thread? = null

    /** settings adapter. */
    lateinit var settingsAdapter: SettingsAdapter

    /**
     * In-memory copy of the NotificationModel rows, filled by initInfo and reloaded by saveSwitch
     * when a lookup misses. findModel and isSwitchOn read only this list. A row written to the
     * database stays invisible to them until one of those reloads replaces the list.
     */
    var notificationModels: MutableList<NotificationModel> = ArrayList()

    /**
     * Kotlin runs init blocks and property initializers in declaration order. ColorUtils is
     * therefore initialized after notificationModels is created but before splong, notifiSupport
     * and deviceType are read from SpUtils and CommonHelpers. Moving this block below those fields
     * changes that order.
     */
    init {
        ColorUtils.initialize(OSportApplication.getContext())
    }

    /** Bit mask of the per-app notification switches. */
    var splong: Long = SpUtils.getLong("NOTIFICATION_SWITCH_LONG", 0L)

    /** Whether the watch supports per-app notification switches. */
    val notifiSupport: Boolean = SpUtils.getBoolean("notification_switch_support", false)

    /** device type. */
    val deviceType: String = CommonHelpers.getLogTag()

    /** Builds ble settings. */
    fun buildBleSettings(): ArrayList<SettingItem> {
        // Returns 26 rows in a fixed source order, with the other entry last. Each row's state
        // comes from isSwitchOn, so an app that has no cached row shows as on. Unlike
        // buildSupportedSettings, this list does not read the watch support mask. It builds a new
        // handler object for every row, and each handler receives this activity. The call and SMS
        // rows take their package strings from ColorUtils, which are the same keys that saveSwitch
        // uses for positions 0 and 1 of the switch mask.
        return ListUtils.toArrayList(
            *arrayOf(
                SettingItem(
                    DrawableRes.notifi_ble_calls,
                    ResourceUtils.getString(StringIds.notification_call),
                    true,
                    isSwitchOn(ColorUtils.getCallPackage()),
                    CallsSwitch(this)
                ),

                SettingItem(
                    DrawableRes.notifi_ble_discord,
                    ResourceUtils.getString(StringIds.notification_discord),
                    true,
                    isSwitchOn("com.discord"),
                    DiscordSwitch(this)
                ),
                SettingItem(
                    DrawableRes.notifi_ble_facebook,
                    ResourceUtils.getString(StringIds.notification_facebook),
                    true,
                    isSwitchOn("com.facebook.katana"),
                    FacebookSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_gmail,
                    ResourceUtils.getString(StringIds.otification_gmai),
                    true,
                    isSwitchOn("com.google.android.gm"),
                    GmailSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_instagram,
                    ResourceUtils.getString(StringIds.notification_instagram),
                    true,
                    isSwitchOn("com.instagram.android"),
                    InstagramSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_kakaotalk,
                    ResourceUtils.getString(StringIds.notification_kakao_talk),
                    true,
                    isSwitchOn("com.kakao.talk"),
                    KakaoTalkSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_linkedin,
                    ResourceUtils.getString(StringIds.notification_linked),
                    true,
                    isSwitchOn("com.linkedin.android"),
                    LinkedinSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_line,
                    ResourceUtils.getString(StringIds.notification_line),
                    true,
                    isSwitchOn("jp.naver.line.android"),
                    LineSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_messenger,
                    ResourceUtils.getString(StringIds.notification_messenger),
                    true,
                    isSwitchOn("com.facebook.orca"),
                    MessengerSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_nateon,
                    ResourceUtils.getString(StringIds.notification_nateon),
                    true,
                    isSwitchOn("Uxpp.UC"),
                    NateonSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_outlook,
                    ResourceUtils.getString(StringIds.notification_outlook),
                    true,
                    isSwitchOn("com.microsoft.office.outlook"),
                    OutlookSwitch(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_pinterest,
                    ResourceUtils.getString(StringIds.notification_pinterest),
                    true,
                    isSwitchOn("com.pinterest"),
                    PinterestSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_qq,
                    ResourceUtils.getString(StringIds.notification_qq),
                    true,
                    isSwitchOn("com.tencent.mobileqq"),
                    QqSwitch(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_reddit,
                    ResourceUtils.getString(StringIds.notification_reddit),
                    true,
                    isSwitchOn("com.reddit.frontpage"),
                    RedditSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_sms,
                    ResourceUtils.getString(StringIds.notification_sms),
                    true,
                    isSwitchOn(ColorUtils.getSmsPackage()),
                    SmsSwitch(this)
                ),
                SettingItem(
                    DrawableRes.notifi_ble_skype,
                    ResourceUtils.getString(StringIds.notification_skype),
                    true,
                    isSwitchOn("com.skype.raider"),
                    SkypeSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_snapchat,
                    ResourceUtils.getString(StringIds.notification_snapchat),
                    true,
                    isSwitchOn("com.snapchat.android"),
                    SnapchatSwitch(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_telegram,
                    ResourceUtils.getString(StringIds.notification_telegram),
                    true,
                    isSwitchOn("org.telegram.messenger.web"),
                    TelegramSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_tiktok,
                    ResourceUtils.getString(StringIds.notification_tiktok),
                    true,
                    isSwitchOn("com.zhiliaoapp.musically"),
                    TiktokSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_tumblr,
                    ResourceUtils.getString(StringIds.notification_tumblr),
                    true,
                    isSwitchOn("com.tumblr"),
                    TumblrSwitch(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_twitter,
                    ResourceUtils.getString(StringIds.notification_x),
                    true,
                    isSwitchOn("com.twitter.android"),
                    TwitterSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_viber,
                    ResourceUtils.getString(StringIds.notification_viber),
                    true,
                    isSwitchOn("com.viber.voip"),
                    ViberSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_wechat,
                    ResourceUtils.getString(StringIds.notification_wechat),
                    true,
                    isSwitchOn("com.tencent.mm"),
                    WechatSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_whatsapp,
                    ResourceUtils.getString(StringIds.notification_whatsapp),
                    true,
                    isSwitchOn("com.whatsapp"),
                    WhatsappSwitch(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_youtube,
                    ResourceUtils.getString(StringIds.notification_youtube),
                    true,
                    isSwitchOn("com.google.android.youtube"),
                    YoutubeSwitch(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_other,
                    ResourceUtils.getString(StringIds.notification_other),
                    true,
                    isSwitchOn("APP_PACKAGE_OTHEER"),
                    OtherSwitch(this),
                )
            )
        )
    }


    /** Builds simple settings. */
    fun buildSimpleSettings(): List<SettingItem> {
        // Returns 16 rows whose state is fixed in the code: every row is true except the other
        // entry, which is false. This builder never reads the database or the cache. It has 10
        // fewer apps than buildBleSettings; for example, "com.discord", "com.tumblr" and "Uxpp.UC"
        // are absent. Because the other row is false, the all-enabled check in initData fails on
        // this list and the header shows notification_all_on.
        return ListUtils.toList(
            *arrayOf(
                SettingItem(
                    DrawableRes.notifi_ble_calls,
                    ResourceUtils.getString(StringIds.notification_call),
                    true,
                    true,
                    CallsSimple(this)
                ),

                SettingItem(
                    DrawableRes.notifi_ble_facebook,
                    ResourceUtils.getString(StringIds.notification_facebook),
                    true,
                    true,
                    FacebookSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_instagram,
                    ResourceUtils.getString(StringIds.notification_instagram),
                    true,
                    true,
                    InstagramSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_line,
                    ResourceUtils.getString(StringIds.notification_line),
                    true,
                    true,
                    LineSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_linkedin,
                    ResourceUtils.getString(StringIds.notification_linked),
                    true,
                    true,
                    LinkedinSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_messenger,
                    ResourceUtils.getString(StringIds.notification_messenger),
                    true,
                    true,
                    MessengerSimple(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_outlook,
                    ResourceUtils.getString(StringIds.notification_outlook),
                    true,
                    true,
                    OutlookSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_qq,
                    ResourceUtils.getString(StringIds.notification_qq),
                    true,
                    true,
                    QqSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_sms,
                    ResourceUtils.getString(StringIds.notification_sms),
                    true,
                    true,
                    SmsSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_skype,
                    ResourceUtils.getString(StringIds.notification_skype),
                    true,
                    true,
                    SkypeSimple(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_telegram,
                    ResourceUtils.getString(StringIds.notification_telegram),
                    true,
                    true,
                    TelegramSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_x,
                    ResourceUtils.getString(StringIds.notification_x),
                    true,
                    true,
                    XSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_viber,
                    ResourceUtils.getString(StringIds.notification_viber),
                    true,
                    true,
                    ViberSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_wechat,
                    ResourceUtils.getString(StringIds.notification_wechat),
                    true,
                    true,
                    WechatSimple(this),
                ),
                SettingItem(
                    DrawableRes.notifi_ble_whatsapp,
                    ResourceUtils.getString(StringIds.notification_whatsapp),
                    true,
                    true,
                    WhatsappSimple(this),
                ),

                SettingItem(
                    DrawableRes.notifi_ble_other,
                    ResourceUtils.getString(StringIds.notification_other),
                    true,
                    false,
                    OtherSimple(this),
                )
            )
        )
    }

    /** Builds supported settings. */
    fun buildSupportedSettings(): ArrayList<SettingItem> {
        // The support mask is a second stored Long, separate from the switch mask in splong. It is
        // re-read on every call, so a stored change takes effect at the next rebuild. Its default
        // when nothing is stored is 0L.
        val forReturn = SpUtils.getLong("watch_notification_support_return", 0L)
        val notifationSettings = ArrayList<SettingItem>()
        Logger.log(
            "输出输出notification==++" + forReturn
        )

        // When notifiSupport is false nothing is added, and the method returns an empty list that
        // has passed through the sort.
        if (notifiSupport) {
            // Each block tests one position of forReturn and, when ColorUtils.isEnabled reports
            // it, adds that app's row with its live state from isSwitchOn. These positions follow
            // the support mask's own layout, which differs from the switch mask used in saveSwitch
            // for some apps. For example, "com.facebook.katana" is position 4 here but 9 in
            // saveSwitch, "com.whatsapp" is 7 here but 4 there, and "com.linkedin.android" is 9
            // here but 7 there. A position table cannot be copied from one mask to the other.
            if (ColorUtils.isEnabled(0, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_calls,
                        OSportApplication.getContext().resources.getString(StringIds.notification_call),
                        true,
                        isSwitchOn(ColorUtils.getCallPackage()),
                        DialCallFunction(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(1, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_sms,
                        OSportApplication.getContext().resources.getString(StringIds.notification_sms),
                        true,
                        isSwitchOn(ColorUtils.getSmsPackage()),
                        SmsSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(2, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_qq,
                        OSportApplication.getContext().resources.getString(StringIds.notification_qq),
                        true,
                        isSwitchOn("com.tencent.mobileqq"),
                        QqSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(3, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_wechat,
                        OSportApplication.getContext().resources.getString(StringIds.notification_wechat),
                        true,
                        isSwitchOn("com.tencent.mm"),
                        WechatSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(4, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_facebook,
                        OSportApplication.getContext().resources.getString(StringIds.notification_facebook),
                        true,
                        isSwitchOn("com.facebook.katana"),
                        FacebookSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(5, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_messenger,
                        OSportApplication.getContext().resources.getString(StringIds.notification_messenger),
                        true,
                        isSwitchOn("com.facebook.orca"),
                        MessengerSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(6, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_x,
                        OSportApplication.getContext().resources.getString(StringIds.notification_x),
                        true,
                        isSwitchOn("com.twitter.android"),
                        XSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(7, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_whatsapp,
                        OSportApplication.getContext().resources.getString(StringIds.notification_whatsapp),
                        true,
                        isSwitchOn("com.whatsapp"),
                        WhatsappSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(8, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_instagram,
                        OSportApplication.getContext().resources.getString(StringIds.notification_instagram),
                        true,
                        isSwitchOn("com.instagram.android"),
                        InstagramSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(9, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_linkedin,
                        OSportApplication.getContext().resources.getString(StringIds.notification_linked),
                        true,
                        isSwitchOn("com.linkedin.android"),
                        LinkedinSupport(this)
                    )
                )
            }
            // Position 10 is skipped at this point in the sequence. It belongs to the other entry
            // and is tested after position 25 further down.
            if (ColorUtils.isEnabled(11, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_line,
                        OSportApplication.getContext().resources.getString(StringIds.notification_line),
                        true,
                        isSwitchOn("jp.naver.line.android"),
                        LineSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(12, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_viber,
                        OSportApplication.getContext().resources.getString(StringIds.notification_viber),
                        true,
                        isSwitchOn("com.viber.voip"),
                        ViberSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(13, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_skype,
                        OSportApplication.getContext().resources.getString(StringIds.notification_skype),
                        true,
                        isSwitchOn("com.skype.raider"),
                        SkypeSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(14, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_outlook,
                        OSportApplication.getContext().resources.getString(StringIds.notification_outlook),
                        true,
                        isSwitchOn("com.microsoft.office.outlook"),
                        OutlookSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(15, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_snapchat,
                        OSportApplication.getContext().resources.getString(StringIds.notification_snapchat),
                        true,
                        isSwitchOn("com.snapchat.android"),
                        SnapchatSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(16, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_kakaotalk,
                        OSportApplication.getContext().resources.getString(StringIds.notification_kakao_talk),
                        true,
                        isSwitchOn("com.kakao.talk"),
                        KakaoTalkSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(17, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_telegram,
                        OSportApplication.getContext().resources.getString(StringIds.notification_telegram),
                        true,
                        isSwitchOn("org.telegram.messenger.web"),
                        TelegramSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(18, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_discord,
                        OSportApplication.getContext().resources.getString(StringIds.notification_discord),
                        true,
                        isSwitchOn("com.discord"),
                        DiscordSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(19, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_tiktok,
                        OSportApplication.getContext().resources.getString(StringIds.notification_tiktok),
                        true,
                        isSwitchOn("com.zhiliaoapp.musically"),
                        TiktokSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(20, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_youtube,
                        OSportApplication.getContext().resources.getString(StringIds.notification_youtube),
                        true,
                        isSwitchOn("com.google.android.youtube"),
                        YoutubeSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(21, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_pinterest,
                        OSportApplication.getContext().resources.getString(StringIds.notification_pinterest),
                        true,
                        isSwitchOn("com.pinterest"),
                        PinterestSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(22, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_reddit,
                        OSportApplication.getContext().resources.getString(StringIds.notification_reddit),
                        true,
                        isSwitchOn("com.reddit.frontpage"),
                        RedditSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(23, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_tumblr,
                        OSportApplication.getContext().resources.getString(StringIds.notification_tumblr),
                        true,
                        isSwitchOn("com.tumblr"),
                        TumblrSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(24, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_gmail,
                        OSportApplication.getContext().resources.getString(StringIds.otification_gmai),
                        true,
                        isSwitchOn("com.google.android.gm"),
                        GmailSupport(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(25, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_nateon,
                        OSportApplication.getContext().resources.getString(StringIds.notification_nateon),
                        true,
                        isSwitchOn("Uxpp.UC"),
                        NateonSupport(this)
                    )
                )
            }

            // Tested last, so the other row, when present, is appended after every other row. The
            // final order is still set by the comparator below.
            if (ColorUtils.isEnabled(10, forReturn)) {
                notifationSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_other,
                        OSportApplication.getContext().resources.getString(StringIds.notification_other),
                        true,
                        isSwitchOn("APP_PACKAGE_OTHEER"),
                        OtherSupport(this)
                    )
                )
            }
        }
        // sortWith sorts the list in place, and its result is stable for items the comparator
        // treats as equal. The comparator is built with 15 here and with 16 in buildFullSettings.
        // For example, with positions 0, 1 and 10 set, the rows are added as call, SMS, other, and
        // then reordered by SortComparator.
        notifationSettings.sortWith(SortComparator(15))
        return notifationSettings
    }

    /** Builds full settings. */
    fun buildFullSettings(): ArrayList<SettingItem> {
        // Uses the same position table as buildSupportedSettings, but every row's state is a fixed
        // true instead of the result of isSwitchOn. It shows each supported app as on, whatever
        // the database holds. The lists are chosen between by is_reset: this one when it is true,
        // the supported list when it is false.
        val finalSettings = ArrayList<SettingItem>()
        val forReturn = SpUtils.getLong("watch_notification_support_return", 0L)
        Logger.log(
            "通知开关改变== " + ColorUtils.isEnabled(18, forReturn) + "  "
        )
        // Without notifiSupport no rows are added. The empty list then reaches the adapter, and
        // the all() check in initData on an empty list is true.
        if (notifiSupport) {
            if (ColorUtils.isEnabled(0, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_calls,
                        OSportApplication.getContext().resources.getString(StringIds.notification_call),
                        true,
                        true,
                        CallsFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(1, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_sms,
                        OSportApplication.getContext().resources.getString(StringIds.notification_sms),
                        true,
                        true,
                        SmsFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(2, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_qq,
                        OSportApplication.getContext().resources.getString(StringIds.notification_qq),
                        true,
                        true,
                        QqFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(3, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_wechat,
                        OSportApplication.getContext().resources.getString(StringIds.notification_wechat),
                        true,
                        true,
                        WechatFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(4, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_facebook,
                        OSportApplication.getContext().resources.getString(StringIds.notification_facebook),
                        true,
                        true,
                        FacebookFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(5, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_messenger,
                        OSportApplication.getContext().resources.getString(StringIds.notification_messenger),
                        true,
                        true,
                        MessengerFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(6, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_x,
                        OSportApplication.getContext().resources.getString(StringIds.notification_x),
                        true,
                        true,
                        XFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(7, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_whatsapp,
                        OSportApplication.getContext().resources.getString(StringIds.notification_whatsapp),
                        true,
                        true,
                        WhatsappFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(8, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_instagram,
                        OSportApplication.getContext().resources.getString(StringIds.notification_instagram),
                        true,
                        true,
                        InstagramFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(9, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_linkedin,
                        OSportApplication.getContext().resources.getString(StringIds.notification_linked),
                        true,
                        true,
                        LinkedinFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(11, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_line,
                        OSportApplication.getContext().resources.getString(StringIds.notification_line),
                        true,
                        true,
                        LineFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(12, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_viber,
                        OSportApplication.getContext().resources.getString(StringIds.notification_viber),
                        true,
                        true,
                        ViberFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(13, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_skype,
                        OSportApplication.getContext().resources.getString(StringIds.notification_skype),
                        true,
                        true,
                        SkypeFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(14, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_outlook,
                        OSportApplication.getContext().resources.getString(StringIds.notification_outlook),
                        true,
                        true,
                        OutlookFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(15, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_snapchat,
                        OSportApplication.getContext().resources.getString(StringIds.notification_snapchat),
                        true,
                        true,
                        SnapchatFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(16, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_kakaotalk,
                        OSportApplication.getContext().resources.getString(StringIds.notification_kakao_talk),
                        true,
                        true,
                        KakaoTalkFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(17, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_telegram,
                        OSportApplication.getContext().resources.getString(StringIds.notification_telegram),
                        true,
                        true,
                        TelegramFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(18, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_discord,
                        OSportApplication.getContext().resources.getString(StringIds.notification_discord),
                        true,
                        true,
                        DiscordFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(19, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_tiktok,
                        OSportApplication.getContext().resources.getString(StringIds.notification_tiktok),
                        true,
                        true,
                        TiktokFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(20, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_youtube,
                        OSportApplication.getContext().resources.getString(StringIds.notification_youtube),
                        true,
                        true,
                        YoutubeFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(21, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_pinterest,
                        OSportApplication.getContext().resources.getString(StringIds.notification_pinterest),
                        true,
                        true,
                        PinterestFull(this)
                    )
                )
            }
            if (ColorUtils.isEnabled(22, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_reddit,
                        OSportApplication.getContext().resources.getString(StringIds.notification_reddit),
                        true,
                        true,
                        RedditFull(this)
                    )
                )
            }

            if (ColorUtils.isEnabled(23, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_tumblr,
                        OSportApplication.getContext().resources.getString(StringIds.notification_tumblr),
                        true,
                        true,
                        TumblrFull(this)
                    )
                )
            }

            if (ColorUtils.isEnabled(24, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_gmail,
                        OSportApplication.getContext().resources.getString(StringIds.otification_gmai),
                        true,
                        true,
                        GmailFull(this)
                    )
                )
            }

            if (ColorUtils.isEnabled(25, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_nateon,
                        OSportApplication.getContext().resources.getString(StringIds.notification_nateon),
                        true,
                        true,
                        NateonFull(this)
                    )
                )
            }

            if (ColorUtils.isEnabled(10, forReturn)) {
                finalSettings.add(
                    SettingItem(
                        DrawableRes.notifi_ble_other,
                        OSportApplication.getContext().resources.getString(StringIds.notification_other),
                        true,
                        true,
                        OtherFull(this)
                    )
                )
            }
        }
        // A new list is built on every call, so setNewData always receives a fresh list rather
        // than the previous one.
        finalSettings.sortWith(SortComparator(16))
        return finalSettings
    }

    /** Handles event. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        // Only UPDATE_TYPE_REMIND events act, and only while notifiSupport is true.
        // refreshSwitches runs first so that the cached rows match the stored mask before the
        // builders below read them through isSwitchOn.
        if (event.type == "UPDATE_TYPE_REMIND" && notifiSupport) {
            refreshSwitches()
            // settingsAdapter is lateinit and is assigned in initView, so this handler relies on
            // initView having run before the first matching event. The header label is not set
            // here. It changes only inside the saveSwitch calls made by refreshSwitches, and only
            // when the cache and adapter sizes matched at that moment.
            settingsAdapter.let {
                // This choice mirrors the one in initData: DEVICE_OPLAYER with notify_list set
                // picks the full or the supported list by is_reset, and every other case picks the
                // simple or the ble list by is_reset. For example, deviceType DEVICE_OPLAYER,
                // notify_list true and is_reset false give buildSupportedSettings. A change to one
                // of the two choices needs the same change in the other.
                if (deviceType == "DEVICE_OPLAYER" && SpUtils.getBoolean("notify_list", false)) {
                    if (SpUtils.getBoolean("is_reset", false)) {
                        it.setNewData(buildFullSettings())
                    } else {
                        it.setNewData(buildSupportedSettings())
                    }
                } else if (SpUtils.getBoolean("is_reset", false)) {
                    it.setNewData(buildSimpleSettings())
                } else {
                    it.setNewData(buildBleSettings())
                }
                CommonHelpers.logList("\u8f93\u51fadatadata=+\uffe5", it.data)
            }
        }
    }

    /** Re-applies the stored switch bit mask to every app's switch. */
    fun refreshSwitches() {
        // The mask is re-read from SpUtils so that the replay starts from the persisted value, not
        // from the field. Each saveSwitch call below writes position n back with the value just
        // read from it, then reloads splong from SpUtils. The mask therefore round-trips while the
        // database rows and the cache are set to match it. Each of those calls can also pass the
        // mask to setSwitchLong, so the mask may be handed over once per package in the list.
        splong =
            SpUtils.getLong("NOTIFICATION_SWITCH_LONG", 0L)
        Logger.log("输出notification==++" + splong + "+" + notifiSupport)
        // Nineteen packages are replayed. Positions 19 to 24, which are "com.zhiliaoapp.musically"
        // through "com.google.android.gm" in saveSwitch, are not read here. Those rows, and the
        // "Uxpp.UC" row, keep whatever the database already holds.
        if (notifiSupport) {
            // The call and SMS entries use the package strings from ColorUtils. That way they use
            // the same keys and the same positions, 0 and 1, as the mask branch in saveSwitch, and
            // the value read and the value written go to the same place.
            var switchValue = ColorUtils.isEnabled(0, splong)
            saveSwitch(ColorUtils.getCallPackage(), switchValue)
            switchValue = ColorUtils.isEnabled(18, splong)
            saveSwitch("com.discord", switchValue)
            switchValue = ColorUtils.isEnabled(9, splong)
            saveSwitch("com.facebook.katana", switchValue)
            switchValue = ColorUtils.isEnabled(8, splong)
            saveSwitch("com.instagram.android", switchValue)
            switchValue = ColorUtils.isEnabled(16, splong)
            saveSwitch("com.kakao.talk", switchValue)
            switchValue = ColorUtils.isEnabled(11, splong)
            saveSwitch("jp.naver.line.android", switchValue)
            switchValue = ColorUtils.isEnabled(7, splong)
            saveSwitch("com.linkedin.android", switchValue)
            switchValue = ColorUtils.isEnabled(5, splong)
            saveSwitch("com.facebook.orca", switchValue)
            switchValue = ColorUtils.isEnabled(2, splong)
            saveSwitch("com.tencent.mobileqq", switchValue)
            switchValue = ColorUtils.isEnabled(1, splong)
            saveSwitch(ColorUtils.getSmsPackage(), switchValue)
            switchValue = ColorUtils.isEnabled(13, splong)
            saveSwitch("com.skype.raider", switchValue)
            switchValue = ColorUtils.isEnabled(15, splong)
            saveSwitch("com.snapchat.android", switchValue)
            switchValue = ColorUtils.isEnabled(6, splong)
            saveSwitch("com.twitter.android", switchValue)
            switchValue = ColorUtils.isEnabled(17, splong)
            saveSwitch("org.telegram.messenger.web", switchValue)
            switchValue = ColorUtils.isEnabled(14, splong)
            saveSwitch("com.microsoft.office.outlook", switchValue)
            switchValue = ColorUtils.isEnabled(10, splong)
            saveSwitch("APP_PACKAGE_OTHEER", switchValue)
            switchValue = ColorUtils.isEnabled(12, splong)
            saveSwitch("com.viber.voip", switchValue)
            switchValue = ColorUtils.isEnabled(3, splong)
            saveSwitch("com.tencent.mm", switchValue)
            switchValue = ColorUtils.isEnabled(4, splong)
            saveSwitch("com.whatsapp", switchValue)
        }
    }

    /** Finds model. */
    fun findModel(packageName: String?): NotificationModel? {
        // Scans the cache in order and returns the first row whose packageName equals the
        // argument, or null. Kotlin's == compares string content and handles null on either side,
        // so a null argument matches a row whose packageName is null. When one package has
        // duplicate rows, only the first one is ever seen. The scan runs once per isSwitchOn call
        // and several times per saveSwitch call.
        var model: NotificationModel? = null
        for (item in notificationModels) {
            if (item.packageName == packageName) {
                model = item
                break
            }
        }
        return model
    }

    /** Is switch on. */
    fun isSwitchOn(packageName: String?): Boolean {
        val notificationModel = findModel(packageName)
        Logger.log("输出notifinotifi" + notificationModel)
        // A package with no cached row counts as on. For example, before initInfo has loaded
        // anything the cache is the empty ArrayList from the field initializer, so every builder
        // that calls this method shows all its switches on.
        return if (notificationModel != null) {
            notificationModel.isEnabled
        } else {
            true
        }
    }

    /** Saves switch. */
    fun saveSwitch(packageName: String, isEnabled: Boolean) {
        // Writes one app's switch. It finds or creates the database row, sets isEnabled, replaces
        // the cached copy, sets the app's position in splong and in SpUtils, passes the mask on,
        // clears is_reset and updates the header label. The lookup here uses the cache as it was
        // before any reload, and the call-package branch below depends on that to detect a missing
        // row.
        var v = findModel(packageName)
        // This runs only for the call package when it has no cached row. Bit 0 is written straight
        // into SpUtils before the database is consulted, and the field splong is updated to
        // match.
        if (packageName == ColorUtils.getCallPackage() && v == null && notifiSupport) {
            splong = ColorUtils.switchValue(0, isEnabled, splong)
            SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
            // The mask is handed over here even if no database row turns up later in this method.
            Logger.getDeviceManager().setSwitchLong(splong)
        }
        Logger.log("通知开关改变  " + isEnabled + "  " + packageName + "    ")
        // A cache miss reloads every row and replaces the list object. A reference to the old list
        // taken earlier no longer receives updates.
        if (v == null) {
            val db = DatabaseHolder.db
            notificationModels = db.query<NotificationModel>().find().toMutableList()
            v = findModel(packageName)
        }
        // These three lookups repeat findModel with the same key against the same cache, so they
        // leave v unchanged and create no row.
        if (packageName == "android.intent.action.DIAL") {
            v = findModel("android.intent.action.DIAL")
        }
        if (packageName == "android.intent.action.SENDTO") {
            v = findModel("android.intent.action.SENDTO")
        }
        if (packageName == "com.tencent.mm") {
            v = findModel("com.tencent.mm")
        }
        // Eight packages are upserted inside writeBlocking: "com.kakao.talk",
        // "com.zhiliaoapp.musically", "com.google.android.youtube", "com.pinterest",
        // "com.reddit.frontpage", "com.tumblr", "com.google.android.gm" and "com.discord". The
        // first row whose pkg equals the package gets isEnabled set; if there is none, a new row
        // with packageName, label and state is copied into Realm. writeBlocking commits before it
        // returns. For example, the first time "com.tumblr" is switched, a row is inserted, but
        // the findModel after it still returns null because the cache was not reloaded.
        if (packageName == "com.kakao.talk") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                // first().find() returns at most one row, so any further duplicate rows for this
                // package keep their old isEnabled.
                val v3 = query<NotificationModel>("pkg == \$0", "com.kakao.talk").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.kakao.talk"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_kakao_talk)
                    notificationModel.isEnabled = isEnabled
                    // copyToRealm inserts the new unmanaged object inside this transaction. The
                    // local object itself is not the managed row.
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.kakao.talk")
        }
        if (packageName == "com.zhiliaoapp.musically") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.zhiliaoapp.musically").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.zhiliaoapp.musically"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_tiktok)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.zhiliaoapp.musically")
        }
        if (packageName == "com.google.android.youtube") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.google.android.youtube").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.google.android.youtube"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_youtube)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.google.android.youtube")
        }
        if (packageName == "com.pinterest") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.pinterest").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.pinterest"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_pinterest)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.pinterest")
        }
        if (packageName == "com.reddit.frontpage") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.reddit.frontpage").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.reddit.frontpage"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_reddit)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.reddit.frontpage")
        }
        if (packageName == "com.tumblr") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.tumblr").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.tumblr"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_tumblr)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.tumblr")
        }
        if (packageName == "com.google.android.gm") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.google.android.gm").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.google.android.gm"
                    notificationModel.name = OSportApplication.getContext().resources.getString(StringIds.otification_gmai)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.google.android.gm")
        }
        if (packageName == "com.discord") {
            val v1 = DatabaseHolder.db
            v1.writeBlocking {
                val v3 = query<NotificationModel>("pkg == \$0", "com.discord").first().find()
                if (v3 != null) {
                    v3.isEnabled = isEnabled
                } else {
                    val notificationModel = NotificationModel()
                    notificationModel.packageName = "com.discord"
                    notificationModel.name = OSportApplication.getContext().resources.getString(
                        StringIds.notification_discord)
                    notificationModel.isEnabled = isEnabled
                    copyToRealm(notificationModel)
                }
            }
            v = findModel("com.discord")
        }
        // This second reload picks up rows that the upserts above just inserted. After it, v is
        // the new row, and the findLatest write below sets isEnabled on it again with the same
        // value.
        if (v == null) {
            val db = DatabaseHolder.db
            notificationModels = db.query<NotificationModel>().find().toMutableList()
            v = findModel(packageName)
        }
        // Only for "com.twitter.android", an ActivityRunnable with code 10 is handed to
        // runOnUiThread. The platform runs it at once when this is already the UI thread, and
        // otherwise posts it to the UI thread.
        if (packageName == "com.twitter.android") {
            runOnUiThread(ActivityRunnable(this, 10))
        }
        // If there is still no row after both reloads, for example a package outside the eight
        // upserted ones that has never been stored, nothing more happens: no database write, no
        // mask change, no change to is_reset and no label update. The only exception is the
        // call-package mask write at the top of the method.
        if (v != null) {
            Logger.log("通知开关改变  " + isEnabled + "  " + packageName + "    ")
            // The index is taken before the write, from the list that holds v. It is -1 if v is
            // not an element of the current cache list.
            val index = notificationModels.indexOf(v)
            val db = DatabaseHolder.db
            val current: NotificationModel = v
            // findLatest resolves the cached object to its current version inside the transaction.
            // If the row has been deleted it returns null, and nothing is set. writeBlocking
            // returns the result of the block, and that object replaces the cached copy so that
            // isSwitchOn reads the new state. For example, with a cache of [call, sms, qq],
            // switching the SMS row gives index 1, and element 1 is replaced.
            val notificationModel = db.writeBlocking {
                findLatest(current)?.also { it.isEnabled = isEnabled }
            }
            // The cached copy is replaced only when the write produced an object and the index
            // lies inside the list. Otherwise the cache keeps the old copy, and isSwitchOn keeps
            // returning the previous state until the next reload.
            if ((notificationModel != null) && (index != -1) && (index < notificationModels.size)) {
                notificationModels[index] = notificationModel
            }
            // Only the packages in this chain own a position in the mask. "Uxpp.UC" has no branch,
            // so its new state reaches only the database, and the mask is passed on unchanged.
            // SpUtils.put takes the value first and the key second.
            if (notifiSupport) {
                // Each app owns one bit of the switch mask sent to the watch.
                if (packageName == ColorUtils.getCallPackage()) {
                    splong =
                        ColorUtils.switchValue(0, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == ColorUtils.getSmsPackage()) {
                    splong =
                        ColorUtils.switchValue(1, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.tencent.mobileqq") {
                    splong =
                        ColorUtils.switchValue(2, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.tencent.mm") {
                    splong =
                        ColorUtils.switchValue(3, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.whatsapp") {
                    splong =
                        ColorUtils.switchValue(4, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.facebook.orca") {
                    splong =
                        ColorUtils.switchValue(5, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.twitter.android") {
                    splong =
                        ColorUtils.switchValue(6, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.linkedin.android") {
                    splong =
                        ColorUtils.switchValue(7, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.instagram.android") {
                    splong =
                        ColorUtils.switchValue(8, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.facebook.katana") {
                    splong =
                        ColorUtils.switchValue(9, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "APP_PACKAGE_OTHEER") {
                    splong =
                        ColorUtils.switchValue(10, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "jp.naver.line.android") {
                    splong =
                        ColorUtils.switchValue(11, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.viber.voip") {
                    splong =
                        ColorUtils.switchValue(12, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.skype.raider") {
                    splong =
                        ColorUtils.switchValue(13, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.microsoft.office.outlook") {
                    splong =
                        ColorUtils.switchValue(14, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.snapchat.android") {
                    splong =
                        ColorUtils.switchValue(15, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.kakao.talk") {
                    splong =
                        ColorUtils.switchValue(16, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "org.telegram.messenger.web") {
                    splong =
                        ColorUtils.switchValue(17, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.discord") {
                    splong =
                        ColorUtils.switchValue(18, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.zhiliaoapp.musically") {
                    splong =
                        ColorUtils.switchValue(19, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.google.android.youtube") {
                    splong =
                        ColorUtils.switchValue(20, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.pinterest") {
                    splong =
                        ColorUtils.switchValue(21, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.reddit.frontpage") {
                    splong =
                        ColorUtils.switchValue(22, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.tumblr") {
                    splong =
                        ColorUtils.switchValue(23, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                } else if (packageName == "com.google.android.gm") {
                    splong =
                        ColorUtils.switchValue(24, isEnabled, splong)
                    SpUtils.put(splong, "NOTIFICATION_SWITCH_LONG")
                }
                // The field is read back from SpUtils after the put instead of being kept from
                // switchValue, so the value passed to setSwitchLong is the stored one.
                splong =
                    SpUtils.getLong("NOTIFICATION_SWITCH_LONG", 0L)
                GoalUtils.logLong(
                    StringBuilder("输出对对对").append(packageName).append("+").append(isEnabled).append(" "), splong)
                Logger.getDeviceManager().setSwitchLong(splong)
            }
            // Any single switch change clears is_reset. The next initData or UPDATE_TYPE_REMIND
            // rebuild then uses buildBleSettings or buildSupportedSettings, which read the stored
            // states, rather than the simple or full lists with their fixed values.
            SpUtils.put(false, "is_reset")
            // data is the list the adapter currently shows, whichever builder produced it.
            val data: List<SettingItem> = settingsAdapter.data
            val switchList = notificationModels
            // The header is recomputed only when the cache and the adapter have the same count,
            // because the check below looks at database rows, not at the rows on screen. For
            // example, with 26 rows from buildBleSettings and 20 rows in the database, the label
            // is left as it was. An empty cache also leaves it unchanged.
            if (switchList.isEmpty() || switchList.size != data.size) {
                return
            }
            // none { !isEnabled } is true when every cached row is on, and the label then offers
            // notification_all_off. A single disabled row turns it to notification_all_on. This is
            // the same rule that initData applies to the displayed items.
            if (switchList.none { model -> !model.isEnabled }) {
                mBind.tvAllSwitch.setText(getString(StringIds.notification_all_off))
            } else {
                mBind.tvAllSwitch.setText(getString(StringIds.notification_all_on))
            }
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_notifi_manager
    }

    override fun initData() {
        // The stored switch states are loaded first: BaseActivity runs initInfo only after this.
        initInfo()
        // Only DEVICE_OPLAYER reads notify_list. Other device types go straight to the is_reset
        // choice between the simple and the ble list. For example, a non-DEVICE_OPLAYER device
        // with is_reset true gets buildSimpleSettings, whatever notify_list holds.
        if (deviceType == "DEVICE_OPLAYER") {
            if (SpUtils.getBoolean("notify_list", false)) {
                if (SpUtils.getBoolean("is_reset", false)) {
                    settingsAdapter.setNewData(buildFullSettings())
                } else {
                    settingsAdapter.setNewData(buildSupportedSettings())
                }
            } else if (SpUtils.getBoolean("is_reset", false)) {
                settingsAdapter.setNewData(buildSimpleSettings())
            } else {
                settingsAdapter.setNewData(buildBleSettings())
            }
        } else {
            if (SpUtils.getBoolean("is_reset", false)) {
                settingsAdapter.setNewData(buildSimpleSettings())
            } else {
                settingsAdapter.setNewData(buildBleSettings())
            }
        }
        // all() on an empty list is true, so with no rows, for example from buildSupportedSettings
        // when notifiSupport is false, the header reads notification_all_off. With
        // buildSimpleSettings, the false other row makes it notification_all_on. This check uses
        // the displayed items' isEnable, whereas saveSwitch checks the database rows.
        if (settingsAdapter.data.all { it.isEnable }) {
            mBind.tvAllSwitch.text = getString(StringIds.notification_all_off)
        } else {
            mBind.tvAllSwitch.text = getString(StringIds.notification_all_on)
        }
    }

    /**
     * Replaces the cache with every NotificationModel row. Realm's find() here is a blocking query
     * on the calling thread. Everything that reads switch state through isSwitchOn depends on this
     * having run; without it, every app reads as on.
     */
    override fun initInfo() {
        val db = DatabaseHolder.db
        notificationModels = db.query<NotificationModel>().find().toMutableList()
    }

    override fun initView() {
        // Each control gets a ManagerClickListener with its own code: 0 for the back icon here, 1
        // for the all-switch label and 2 for the help view. What each code does is decided inside
        // ManagerClickListener.
        mBind.ivBack.setOnClickListener(ManagerClickListener(this, 0))
        mBind.ivBack.setColorFilter(
            ContextCompat.getColor(OSportApplication.getContext(), ColorIds.toolbarIconColor))

        mBind.tvTitle.setText(getString(StringIds.settings_notifi))
        // When isNotificationEnabled returns false, the dialog is shown, and the rest of the view
        // setup still runs after it.
        if (!isNotificationEnabled()) {
            showNotificationDialog()
        }
        val list = ArrayList<SettingItem>()
        // The adapter starts with an empty list, which initData or onGetEvent fills later. It must
        // be assigned before refreshSwitches further down, because saveSwitch reads
        // settingsAdapter.data, and reading a lateinit property before assignment throws.
        settingsAdapter = SettingsAdapter(LayoutIds.item_settings_notifiction, list)
        settingsAdapter.openLoadAnimation(1)
        mBind.rvNotification.setLayoutManager(LinearLayoutManager(this))
        // A no-op listener is installed, so tapping a row does nothing at the adapter level.
        settingsAdapter.setOnItemClickListener { _, _, _ -> }
        // Stable ids let the RecyclerView keep item views across setNewData calls. This relies on
        // the adapter's getItemId returning an id that stays the same for the same item.
        settingsAdapter.setHasStableIds(true)
        mBind.rvNotification.setAdapter(settingsAdapter)
        // Replays the stored mask into the database rows when the view is built. Without
        // notifiSupport the rows are left as stored.
        if (notifiSupport) {
            refreshSwitches()
        }
        mBind.tvAllSwitch.setOnClickListener(ManagerClickListener(this, 1))
        // Theme colours apply only when the theme has a backgroundColor. getThemeColor() may
        // return null, and each ?. chain in this block then yields null.
        if (getThemeColor()?.backgroundColor != null) {
            // The toolbar, the title and the no-message text keep their layout colours in one case
            // only: dark mode together with the white theme.
            if (!(Logger.getThemeManager().isDark() && (getThemeColor()?.themeName == "white"))) {
                mBind.viewToolbar.setBackgroundColor(
                    ColorUtils.parseColorOrDefault(getThemeColor()?.primaryColor))
                mBind.tvTitle.setTextColor(
                    ColorUtils.parseColorOrDefault(getThemeColor()?.textColor))
                mBind.tvNoMessage.setTextColor(
                    ColorUtils.parseColorOrDefault(getThemeColor()?.backgroundColor))
            }
            // packageName here is this activity's own application id from Context, not an app from
            // the list. For the two listed ids with the white theme, the label uses colorPrimary.
            if ((((packageName == "com.dradanor.silvercrestwatch") || (packageName == "com.dradanor.crivitwatch")) && (getThemeColor()?.themeName == "white"))) {
                mBind.tvAllSwitch.setTextColor(
                    ContextCompat.getColor(OSportApplication.getContext(), ColorIds.colorPrimary))
            } else {
                // A null or empty textColor falls back to white. A non-empty string that
                // Color.parseColor cannot read makes it throw IllegalArgumentException.
                val textColor = getThemeColor()?.textColor
                mBind.tvAllSwitch.setTextColor(
                    if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else ContextCompat.getColor(OSportApplication.getContext(), R.color.white)
                )
            }
            // One solid colour is used when the list is null or does not hold exactly two entries.
            // A null list gives a null first colour, which falls back to white. A list of three
            // colours uses only the first.
            if ((getBackGroundColorLists() == null || getBackGroundColorLists()?.size != 2)) {
                val firstColor = getBackGroundColorLists()?.get(0)
                mBind.viewBackground.setBackgroundColor(
                    if (firstColor != "" && !TextUtils.isEmpty(firstColor)) Color.parseColor(firstColor) else ContextCompat.getColor(OSportApplication.getContext(), R.color.white)
                )
            } else {
                // Exactly two entries give a left-to-right gradient. Each end that is null or
                // empty falls back to white on its own.
                val startColor = getBackGroundColorLists()?.get(0)
                val endColor = getBackGroundColorLists()?.get(1)
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        if (startColor != "" && !TextUtils.isEmpty(startColor)) Color.parseColor(startColor) else ContextCompat.getColor(OSportApplication.getContext(), R.color.white),
                        if (endColor != "" && !TextUtils.isEmpty(endColor)) Color.parseColor(endColor) else ContextCompat.getColor(OSportApplication.getContext(), R.color.white),
                    )
                )
                mBind.viewBackground.setBackground(drawable)
            }
        }
        // With a null theme, both tests compare null with a string and are true, so the back icon
        // is tinted white. With the white theme, the icon keeps the toolbarIconColor tint set at
        // the top of this method.
        if ((getThemeColor()?.iconColor != "") && (getThemeColor()?.themeName != "white")) {
            val iconColor = getThemeColor()?.iconColor
            mBind.ivBack.setColorFilter(
                if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else ContextCompat.getColor(OSportApplication.getContext(), R.color.white)
            )
        }
        mBind.viewHelp.setOnClickListener(ManagerClickListener(this, 2))

        val part1 = OSportApplication.getContext().resources.getString(
            StringIds.notification_no_message)
        val part2 = OSportApplication.getContext().resources.getString(
            StringIds.notification_view_solution)
        // The two strings are joined with a single space. The link range below is computed from
        // this exact text.
        val originalText2 = "$part1 $part2"

        val textToUnderline = part2
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan. Without it, the
        // link is drawn but does not respond to taps.
        mBind.tvNoMessage.setMovementMethod(LinkMovementMethod.getInstance())
        val clickableSpan = SolutionClickableSpan(this)

        // Search from the end so the link lands on the appended solution text.
        val startIndex = originalText2.lastIndexOf(textToUnderline)
        // The link covers part2 only. For example, part1 "No data" and part2 "Help" give "No data
        // Help", 12 characters long. The last match of part2 is at 8, and endIndex is 12.
        val endIndex = startIndex + textToUnderline.length

        val spannable = SpannableString(originalText2)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. The click,
        // underline and colour spans all cover the same range.
        spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val underlineSpan = UnderlineSpan()

        // The link colour is a fixed Color.BLUE and does not follow the theme colours applied
        // above.
        val colorSpan = ForegroundColorSpan(Color.BLUE)


        spannable.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mBind.tvNoMessage.setText(spannable)
    }

    /**
     * Registration starts in onStart and is undone only in onDestroy, so events are delivered
     * while the activity is stopped but not yet destroyed.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }


    /**
     * Clicks on this screen's controls go through the ManagerClickListener instances set in
     * initView. This override does nothing.
     */
    override fun onClick(v: View) {

    }
    companion object {
        const val INITIAL_INDEX: Int = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }
}
