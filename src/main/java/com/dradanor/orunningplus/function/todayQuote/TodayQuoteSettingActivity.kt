/*
 * Settings screen for the today-quote feature: it themes its views, shows the home, notification,
 * smart watch and author switches, and lets the user pick a notification time and a quote
 * language. Settings are read from SpUtils preferences, while quote text lives in the Realm
 * database behind DbHolder. When too few unused quotes remain for the stored language, initData
 * fetches more from the server, throttled through the shared QuoteSettings.lastRequestTime. Click
 * and switch listeners receive this activity, and picker dialogs go through showOptionsPicker,
 * which styles them with colors initData took from the theme.
 */
package com.dradanor.orunningplus.function.todayQuote

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.utils.Logger
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.ToastRunnable
import com.dradanor.orunningplus.databinding.ActivityTodayQuoteSettingBinding
import com.dradanor.orunningplus.function.appNotification.HourMinutePickerListener
import com.dradanor.orunningplus.function.dialSelect.RequestResultConsumer
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as LogTag
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder
import com.dradanor.orunningplus.view.pickerView.view.OptionsPickerView
import database.DatabaseHolder as DbHolder
import kotlin.jvm.internal.Ref
import picker.OptionsSelectHandler
import quotes.TodayQuoteStore as QuoteSettings
import res.StringIds
import rx.RxSchedulers as WorkerSchedulers
import storage.MMKVStore
import rx.RxSchedulers as MainThreadSchedulers

class TodayQuoteSettingActivity: BaseActivity<ActivityTodayQuoteSettingBinding>(){
    /**
     * Notification time split into hours and minutes; initData fills them from notifyTime only
     * when notifyTime is positive.
     */
    var hour = 0
    var minute = 0
    var langIndex = 0
    /**
     * Notification time stored as minutes after midnight, so 450 means 7:30; 0 is treated as
     * unset.
     */
    var notifyTime : Int = 0
    var pickerIndex = 0
    var pickerSecondIndex = 0
    var notifyOpen : Boolean = false
    var smartWatchOpen = false
    var watchHour = 0
    var watchMinute = 0
    /**
     * Both unit labels are resolved from the application context when the activity object is
     * constructed, not on each use.
     */
    val timeUnitText = OSportApplication.getContext().resources.getString(StringIds.time_unit_h)
    val minuteText: String = OSportApplication.getContext().resources.getString(StringIds.minuteshort)
    /**
     * Starts as the resource id ColorIds.colorPrimary and is replaced by a parsed color int only
     * when the theme has a text color; the same holds for dateTextColor.
     */
    var primaryColor = ColorIds.colorPrimary
    var dateTextColor = ColorIds.white_date_text_color
    final val todayQuotePrefix = "com.dradanor.orunningplusTodayQuote"
    /**
     * Options for the language picker; initView leaves at least one entry by falling back to
     * English.
     */
    val langList = ArrayList<String>()
    val timeList = ArrayList<String>()

    override fun getLayoutId(): Int {
        return LayoutIds.activity_today_quote_setting
    }
    /**
     * Applies theme colors, derives the notification hour and minute, resolves the quote language
     * and starts a quote fetch when the local stock runs low.
     */
    override fun initData() {
        if (themeColor?.textColor != null) {
            val nightMode = Logger.getInstance().isNightMode()
            // Title and toolbar colors are skipped only for the white theme in night mode; an
            // empty or missing color string falls back to white.
            if (themeColor?.themeName != "white" || !nightMode) {
                val titleColor = themeColor?.titleTextColor
                mBind.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor) else Color.WHITE)
                val toolbarColor = themeColor?.toolbarColor
                mBind.toolbarLayout.setBackgroundColor(if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor) else Color.WHITE)
            }
            mBind.tvSettingLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvCaption.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvEntryLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvTime.setTextColor(ColorUtils.parseColor(themeColor?.textColor))

            mBind.tvRowLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvLanguage.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvItemLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvOptionLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvAction.setTextColor(ColorUtils.parseColor(themeColor?.titleTextColor))

            // Two background colors give a left-to-right gradient; any other count uses the first
            // color alone.
            if (backGroundColorLists!=null&&backGroundColorLists?.size==2){
                val colors = intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor(backGroundColorLists?.get(1)))
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.contentLayout.setBackground(drawable)
            }else{
                mBind.contentLayout.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }

        if (themeColor?.toolbarIconColor != null) {
            if (themeColor?.themeName != "white"){
                val iconColorValue = themeColor?.toolbarIconColor
                mBind.ivBack.setColorFilter(if (iconColorValue != "" && !TextUtils.isEmpty(iconColorValue)) Color.parseColor(iconColorValue) else Color.WHITE)
            }
        }

        // These package-specific overrides run after the theme colors, so they replace the toolbar
        // and back-icon colors set above.
        if ("com.example.clientone" == packageName) {
            mBind.toolbarLayout.setBackgroundColor(ContextCompat.getColor(OSportApplication.getContext(), R.color.black))
            CommonHelpers.applyColorFilter(R.color.white,mBind.ivBack)
        }

        if ("com.example.clienttwo" == packageName) {
            if (themeColor?.themeName == "white") {
                // 设置标题栏背景颜色
                mBind.toolbarLayout.setBackgroundColor(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.toolbarBg))
                CommonHelpers.applyColorFilter(R.color.white, mBind.ivBack)
            }
        }
        // primaryColor and dateTextColor feed showOptionsPicker; without a theme text color they
        // keep their initial values.
        if (themeColor?.textColor != null) {
            val bgColor = themeColor?.backgroundColor
            primaryColor = if (bgColor != "" && !TextUtils.isEmpty(bgColor)) Color.parseColor(bgColor) else Color.WHITE
            val textColor = themeColor?.textColor
            dateTextColor = if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor) else Color.WHITE
        }
        mBind.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.today_quote)

        mBind.ivBack.setOnClickListener(TodayQuoteSettingClickListener(this, 1))
        if (notifyTime > 0) {
            hour = notifyTime / 60
            minute = notifyTime % 60
        }
        val errorReceiver = com.brinevia.openai.client.internal.a_2.z
        var lang: String
        try {
            // The stored value has the form language_Name; the greedy first group takes everything
            // before the last underscore, so a_b_c gives a_b. The default English has no
            // underscore, finds no match and yields en.
            val result = "(.*)_([^_]*)".toRegex().find(SpUtils.getString("today_quote_notfication_lang","English"))
            val lineSeparator = LogTag.LINE_SEPARATOR
            Logger.log("输出quoteLang" + result)
            lang = result?.groups?.get(1)?.value?:"en"
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            lang = "en"
        }
        // The resolved code goes into the shared QuoteSettings so both database queries and the
        // request below use the same language.
        QuoteSettings.quoteLang = lang
        TodayQuoteTextModel()
        val model = ResourceStrings.queryFirst(DbHolder.db, TodayQuoteTextModel::class, "isUse == $0 AND quoteLang == $1", false, QuoteSettings.quoteLang) as TodayQuoteTextModel?
        val list = CommonHelpers.queryRealmList(DbHolder.db, TodayQuoteTextModel::class, "isUse == $0 AND quoteLang == $1", false, QuoteSettings.quoteLang)
        // Limits come from the first unused quote: times defaults to 7 and num to 50 when no such
        // quote exists or its num is null.
        var times = model?.times ?: 7
        val num = Ref.ObjectRef<Int?>()
        num.element = model?.num
        if (num.element == null) {
            num.element = 50
        }
        // A fetch is wanted once unused quotes fall to times or fewer: with times 7, five unused
        // quotes trigger it and eight do not.
        if (list.size <= times) {
            val currentTime: Long = System.currentTimeMillis()
            if (currentTime - QuoteSettings.lastRequestTime >= 15000) {
                // The timestamp is recorded before the URL check and the request, so any attempt,
                // even one that sends nothing, holds off further ones for 15 seconds.
                QuoteSettings.lastRequestTime = currentTime
                val parameter  = OSportApplication.commonServerParameter
                val requestUrl = MMKVStore.staticStoreMMKV.requestUrl
                // Only a non-empty URL starting with http, which includes https, is used to build
                // the client.
                if (requestUrl.isNotEmpty() && (requestUrl.startsWith("https") or requestUrl.startsWith("http"))) {
                    // The request runs on the io scheduler, and results arrive on the main thread
                    // at RequestResultConsumer, which also receives the local list and the num
                    // Ref.
                    RetrofitClient.INSTANCE.createRetrofit(requestUrl).create(TodayQuoteService::class.java)
                        .getTodayQuoteList(parameter.valueMap, QuoteSettings.quoteLang)
                        .subscribeOn(WorkerSchedulers.io)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(RequestResultConsumer(2, list, num), QuoteRequestErrorConsumer(0, errorReceiver), ToastRunnable(13))
                }
            }
        }
        // Hides the author row when the no-author preference is set; no branch here makes it
        // visible again.
        if (SpUtils.getBoolean("today_quote_no_author", false)) {
            mBind.authorLayout.visibility = View.GONE
        }
        mBind.tvAction.setOnClickListener(TodayQuoteSettingClickListener(this, 2))
    }

    /**
     * Loads the stored switch states and notification time, builds the time picker lists and the
     * language list, and shows the stored language name.
     */
    override fun initView() {
        notifyOpen = SpUtils.getBoolean("is_today_quote_notfication_is_open", false)
        smartWatchOpen = SpUtils.getBoolean("today_quote_smart_watch_is_open", false)
        notifyTime = SpUtils.getInt("today_quote_notfication_time", 0)
        if (notifyTime > 0) {
            val hour = notifyTime / 60
            val minute = notifyTime % 60
            // Example: 450 minutes shows as 7:30; hour and minute here are locals and leave the
            // fields untouched.
            mBind.tvTime.text = "${hour}:${minute}"
        }
        mBind.switchHome.isChecked = SpUtils.getBoolean("today_quote_home_open", false)
        mBind.switchHome.setOnCheckedChangeListener(androidx.camera.core.t_2(22))
        mBind.switchNotification.isChecked = notifyOpen
        mBind.switchNotification.setOnCheckedChangeListener(TodayQuoteSettingSwitchListener(this, 0))
        mBind.switchSmartWatch.isChecked = smartWatchOpen
        mBind.switchSmartWatch.setOnCheckedChangeListener(TodayQuoteSettingSwitchListener(this, 1))
        mBind.switchAuthor.isChecked = SpUtils.getBoolean("today_quote_notfication_is_author", true)
        mBind.switchAuthor.setOnCheckedChangeListener(androidx.camera.core.t_2(23))
        val hourList = java.util.ArrayList<String>()
        val minuteList = java.util.ArrayList<String>()
        // One loop fills both lists with zero-padded labels: 7 becomes 07 and 12 stays 12, and
        // only 0 to 23 go into the hour list.
        for (i in 0..59) {
            if (i < 24) hourList.add((if (i > 9) StringBuilder() else StringBuilder("0")).append(i).toString())
            minuteList.add((if (i > 9) StringBuilder() else StringBuilder("0")).append(i).toString())
        }
        mBind.tvTime.setOnClickListener(HourMinutePickerListener(this,hourList,4,minuteList))
        val languageLoader = QuoteLanguageLoader(this)
        // Languages come from the first unused quote of any language, unlike initData's queries,
        // which also filter by language.
        val todayQuote16 = ResourceStrings.queryFirst(DbHolder.db, TodayQuoteTextModel::class, "isUse == $0", false) as TodayQuoteTextModel?
        todayQuote16?.languages?.let { languageLoader.invoke(it) }
        // Falls back to a single English entry when the loader added nothing.
        if (langList.size < 1) {
            langList.add("English")
        }
        langIndex = SpUtils.getInt("today_quote_notfication_lang_int", 0)
        if (langIndex > langList.size) langIndex = langList.size
        // Shows the part after the last underscore of the stored value, so xx_Name shows Name; a
        // value without an underscore, or any failure, shows English.
        mBind.tvLanguage.text = SpUtils.getString("today_quote_notfication_lang","English").runCatching {
            "(.*)_([^_]*)".toRegex().find(this)?.groups?.get(2)?.value?:"English"
        }.getOrElse { "English" }
        mBind.tvLanguage.setOnClickListener(TodayQuoteSettingClickListener(this, 0))
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /**
     * Builds and shows a two-column picker over the content view, with the third column left
     * empty. Colors come from dateTextColor, primaryColor and iconColor, so theme values set in
     * initData apply. The callback is wrapped in OptionsSelectHandler together with both item
     * lists.
     */
    fun showOptionsPicker(
        title: String,
        options1Items: List<Any>,
        options2Items: List<Any>?,
        defaultPick1 : Int,
        defaultPick2: Int,
        selectorType1: String?,
        selectorType2: String?,
        callback: OptionsSelectCallback
    ) {
        val pvOptions: OptionsPickerView<Any> =
            OptionsPickerBuilder(this, OptionsSelectHandler(callback, this, options1Items, options2Items, 4))
                .setTitleColor(dateTextColor)
                .setSubmitColor(iconColor)
                .setCancelColor(iconColor)
                .setTitleText(title)
                .setSubmitText(getString(StringIds.ok))
                .setCancelText(getString(StringIds.button_cancel))
                .setSelectOptions(defaultPick1, defaultPick2)  // 设置默认选中的三级项目
                .setLabels(selectorType1, selectorType2,null)  // 设置选择的三级单位
                .isCenterLabel(true) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTextColorCenter(iconColor) //设置选中项文字颜色
                .setDecorView(window.decorView.findViewById(android.R.id.content) as ViewGroup)
                .setTitleBgColor(primaryColor)
                .setBgColor(primaryColor)
                .build()
        pvOptions.setNPicker(options1Items, options2Items, null)
        pvOptions.show()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
