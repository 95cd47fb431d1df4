/*
 * Lets the user pick the app language: initView ticks the automatic choice when APP_LANGUAGE is
 * "auto", fills a LanguageAdapter list and recolors the screen from the theme. Tapping a row
 * stores that row's code, applies it to this activity and restarts from MainActivity, while the
 * auto row hands its click to DialClickDispatcher. Which language list appears depends on a
 * CommonHelpers check made on each initView. List rows tint their own labels inside the adapter,
 * so only tvAuto is colored here.
 */
package com.dradanor.orunningplus.function.language

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityLanguageSetBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import languages.LanguageLists
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

/**
 * 语言
 */
class LanguageSetActivity : BaseActivity<ActivityLanguageSetBinding>() {
    /**
     * Assigned in initView before any click can arrive; the item listener reads its data to find
     * the tapped code.
     */
    lateinit var languageAdapter: LanguageAdapter

    override fun initInfo() {
    }

    override fun getLayoutId(): Int = LayoutIds.activity_language_set

    override fun initView() {
        //autoTv
        val ifAuto = SpUtils.getString(
            "APP_LANGUAGE",
            "auto")
        // Exact match here, whereas each row's tick in the adapter uses a substring test on the
        // same preference.
        if (ifAuto == "auto") {
            mBind.ivAutoOk.visibility = View.VISIBLE
        } else {
            mBind.ivAutoOk.visibility = View.GONE
        }

        // Choosing auto stores "auto" as APP_LANGUAGE and restarts the app in the phone's language.
        mBind.layoutAuto.setOnClickListener(DialClickDispatcher(this, 7))
        // The extended list is used only when this check on the app value and the given identifier
        // holds; otherwise the default list is shown.
        if (CommonHelpers.isAppValueEqual(OSportApplication.Companion, ColorUtils, "com.dradanor.gojiactive")) {
            languageAdapter = LanguageAdapter(LayoutIds.item_language,
                LanguageLists.extendedLanguages)
        } else {
            languageAdapter = LanguageAdapter(LayoutIds.item_language,
                LanguageLists.defaultLanguages)
        }
        languageAdapter.openLoadAnimation(4)
        // The code in column 2 goes through Locale, which lowercases the language, so EN is stored
        // as en; the app then restarts in that language.
        languageAdapter.setOnItemClickListener { _, _, position ->
            SpUtils.putString(
                java.util.Locale(languageAdapter.data[position][2]).toString(),
                "APP_LANGUAGE"
            )
            // Order matters: the code is stored first, so the restarted app and the adapter's tick
            // read the new value, and applyTo acts on this activity before it is replaced.
            kotlinx.coroutines.AppLanguage.applyTo(this)
            reStartAPP()
        }
        // A vertical linear list with one row per language array.
        mBind.rvLanguage.layoutManager = LinearLayoutManager(this)
        mBind.rvLanguage.adapter = languageAdapter

        initToolbar(mBind.includeToolbar, getString(StringIds.setting_language), true)
        //换肤改色
        if (getThemeColor()?.textColor != null) {
            val isNightMode = Logger.getInstance().isNightMode()
            // Same rule as on other themed screens: only a white theme in night mode keeps the
            // default toolbar colors.
            if (getThemeColor()?.themeType != "white" || !isNightMode) {
                //顶部toolbar背景
                val titleColor = getThemeColor()?.titleColor
                // A null or empty title color falls back to white, and so does the toolbar
                // background below.
                mBind.includeToolbar.tvTitle.setTextColor(if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor!!) else Color.WHITE)
                val toolbarColor = getThemeColor()?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor!!) else Color.WHITE)
            }
            //文本颜色

            mBind.tvAuto.setTextColor(ColorUtils.toColorInt(getThemeColor()?.textColor))

            //背景
            if (getBackGroundColorLists()?.size == 2) {
                // Exactly two background colors give a left-to-right gradient from the first entry
                // to the second.
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.toColorInt(getBackGroundColorLists()?.get(0)),
                        ColorUtils.toColorInt(getBackGroundColorLists()?.get(1))
                    )
                )
                mBind.layoutBackground.background = gradientDrawable
            } else {
                // Any other count uses only the first entry as a flat color.
                mBind.layoutBackground.setBackgroundColor(ColorUtils.toColorInt(getBackGroundColorLists()?.get(0)))
            }
        }
        //顶部icon颜色
        if (getThemeColor()?.iconColor != "" && getThemeColor()?.themeType != "white") {
            // A null iconColor passes the outer != "" test and is then painted white here; a white
            // theme leaves the back icon untinted.
            val iconColor = getThemeColor()?.iconColor
            mBind.includeToolbar.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor!!) else Color.WHITE)
        }

    }

    /**
     * Left empty: setup happens in initView, and clicks go through the listeners attached there
     * rather than through onClick.
     */
    override fun initData() {
    }

    override fun onClick(v: View) {
    }

    /** Opens the app again from the main screen, so every page shows the new language. */
    fun reStartAPP() = startToNewTask(com.dradanor.orunningplus.function.main.MainActivity::class.java)
}
