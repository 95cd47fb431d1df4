/*
 * Lets the user pick one of four reminder options and keeps the choice as an integer from 0 to 3
 * under the "REMINDTIMEDAY" key through SpUtils. initView first applies the theme colors from
 * getThemeColor to the option labels, the toolbar and the root background. It then attaches four
 * option click handlers, each of which shows one check mark and writes the matching index. Finally
 * it restores the check mark from the stored value. The stored integer is the only state the
 * screen keeps: it is read when the view is built and written on each tap.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityMessageRemindCycleBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import res.StringIds

class MessageRemindActivity : BaseActivity<ActivityMessageRemindCycleBinding>() {


    companion object {
        /**
         * Fallback used when the key has never been written, so a first visit shows the first
         * option as checked.
         */
        const val defaultValue=0
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_message_remind_cycle
    }

    override fun initInfo() {

    }

    override fun initView() {
        // The package name is resolved once and compared below against a fixed name to choose the
        // toolbar colors and the back icon tint.
        val packageName = ResourceStrings.getAppPackageName(
            OSportApplication.appCompanion,
            ColorUtils
        )
        // All theming in this block runs only when the theme supplies a text color; otherwise the
        // layout's own colors stay.
        if (getThemeColor()?.getTextColor() != null) {
            mBind.tvOption1.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvOption2.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvOption3.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvOption4.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            // For the "white" theme under that specific package, the toolbar gets a fixed black
            // background and a white title instead of the theme's navigation colors.
            if (getThemeColor()?.getThemeName().equals("white")  && packageName.equals("com.dradanor.crivitwatch")) {
                mBind.toolbar.toolbarBackground.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.black))
                mBind.toolbar.tvTitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            }else {
                mBind.toolbar.tvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.getGlobalTextColor()))
                mBind.toolbar.toolbarBackground.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.getNavBackColor()))
            }

            if (getThemeColor()?.getThemeName() != null) {
                // Exactly two background colors give a left-to-right gradient; any other count
                // paints a solid fill from the first entry only, so a list of three colors uses
                // only index 0.
                if (getThemeColor()?.getBackGroundColorList()?.size == 2) {
                    val colors =
                        intArrayOf(
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                        )
                    //create a GradientDrawable with the colors
                    val gd =
                        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    mBind.layoutRoot.setBackground(gd)
                } else
                    mBind.layoutRoot.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        // The back icon takes the nav image color unless that color is empty or the theme is
        // "white".
        if (getThemeColor()?.getNavImageColor() != "" && getThemeColor()?.getThemeName() != "white") {
            mBind.toolbar.ivBack.setColorFilter(ColorUtils.parseColor(getThemeColor()?.getNavImageColor()))
        }
        // This runs after the tint above, so under that package the back icon ends up white
        // whatever the theme chose.
        if (packageName.equals("com.dradanor.crivitwatch")) {
            CommonHelpers.applyColorFilter(R.color.white, mBind.toolbar.ivBack)
        }
        mBind.toolbar.tvTitle.text = AppContext.getContext().resources.getString(StringIds.newTypeSetting_reminder)
        mBind.toolbar.ivBack.setOnClickListener {
            finish()
        }
        // Each option handler makes only its own check mark visible, hides the other three, then
        // saves its zero-based index: option 1 stores 0 and option 4 stores 3.
        mBind.tvOption1.setOnClickListener {
            mBind.ivOptionCheck1.visibility=View.VISIBLE
            mBind.ivOptionCheck2.visibility=View.GONE
            mBind.ivOptionCheck3.visibility=View.GONE
            mBind.ivOptionCheck4.visibility=View.GONE
            SpUtils.putInt("REMINDTIMEDAY", 0)
        }
        mBind.tvOption2.setOnClickListener {
            mBind.ivOptionCheck1.visibility=View.GONE
            mBind.ivOptionCheck2.visibility=View.VISIBLE
            mBind.ivOptionCheck3.visibility=View.GONE
            mBind.ivOptionCheck4.visibility=View.GONE
            SpUtils.putInt("REMINDTIMEDAY", 1)
        }
        mBind.tvOption3.setOnClickListener {
            mBind.ivOptionCheck1.visibility=View.GONE
            mBind.ivOptionCheck2.visibility=View.GONE
            mBind.ivOptionCheck3.visibility=View.VISIBLE
            mBind.ivOptionCheck4.visibility=View.GONE
            SpUtils.putInt("REMINDTIMEDAY", 2)
        }
        mBind.tvOption4.setOnClickListener {
            mBind.ivOptionCheck1.visibility=View.GONE
            mBind.ivOptionCheck2.visibility=View.GONE
            mBind.ivOptionCheck3.visibility=View.GONE
            mBind.ivOptionCheck4.visibility=View.VISIBLE
            SpUtils.putInt("REMINDTIMEDAY", 3)
        }
        // Show the check mark of the stored reminder option
        if(SpUtils.getInt("REMINDTIMEDAY", defaultValue)==0){
            mBind.ivOptionCheck1.visibility=View.VISIBLE
            mBind.ivOptionCheck2.visibility=View.GONE
            mBind.ivOptionCheck3.visibility=View.GONE
            mBind.ivOptionCheck4.visibility=View.GONE
        }else if(SpUtils.getInt("REMINDTIMEDAY", defaultValue)==1){
            mBind.ivOptionCheck1.visibility=View.GONE
            mBind.ivOptionCheck2.visibility=View.VISIBLE
            mBind.ivOptionCheck3.visibility=View.GONE
            mBind.ivOptionCheck4.visibility=View.GONE
        }else if(SpUtils.getInt("REMINDTIMEDAY", defaultValue)==2){
            mBind.ivOptionCheck1.visibility=View.GONE
            mBind.ivOptionCheck2.visibility=View.GONE
            mBind.ivOptionCheck3.visibility=View.VISIBLE
            mBind.ivOptionCheck4.visibility=View.GONE
        }else {
            mBind.ivOptionCheck1.visibility=View.GONE
            mBind.ivOptionCheck2.visibility=View.GONE
            mBind.ivOptionCheck3.visibility=View.GONE
            mBind.ivOptionCheck4.visibility=View.VISIBLE
        }
    }

    override fun initData() {

    }

    /**
     * Clicks are handled by the per-view listeners set in initView, not by this override.
     */
    override fun onClick(v: View) {

    }
}
