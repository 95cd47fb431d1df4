/*
 * Shows the pregnancy reminder-time screen with four options. initView first applies theme colours
 * from getThemeColor and getBackGroundColorLists to the option texts, toolbar, back icon and
 * background. It then gives the back button and each option a RemindClickListener with its own
 * code. Last, it shows the selected marker for the option stored under
 * "PREGNANCY_REMIND_TIME_DAY". initData, initInfo and onClick are empty, so taps are handled only
 * by those listeners.
 */
package com.dradanor.orunningplus.function.womensHealth

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPregnancyRemindCycleBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.obvelio.fundo.dfu.ResourceStrings
import com.valbelia.command.CommonHelpers
import res.StringIds

/**
 * 选择提醒时间
 */
class PregnancyRemindActivity : BaseActivity<ActivityPregnancyRemindCycleBinding>(){
    companion object{
        /**
         * Fallback when nothing is stored under "PREGNANCY_REMIND_TIME_DAY", so a fresh install
         * shows the first option as selected.
         */
        const val DEFAULT_REMIND_TYPE = 0
    }
   override fun getLayoutId(): Int {
        return LayoutIds.activity_pregnancy_remind_cycle
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        // The package name is compared with "com.dradanor.crivitwatch" below to choose that build's
        // fixed toolbar colours.
        val deviceName =  ResourceStrings.getAppPackageName(OSportApplication.appContext, ColorUtils)
        // All the theming below this check runs only when the theme has a text colour; otherwise
        // the layout's own colours stay.
        if(getThemeColor()?.getTextColor() != null){
            mBind.tvOption1.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvOption2.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvOption3.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            mBind.tvOption4.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTextColor()))
            // For the white theme in that package, the toolbar becomes black with a white title,
            // and the theme's title colours are not used.
            if(getThemeColor()?.getThemeName() == "white" && deviceName == "com.dradanor.crivitwatch" ){
                mBind.toolbar.toolbarBg.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.black))
                mBind.toolbar.tvTitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            }else{
                mBind.toolbar.tvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.getTitleTextColor()))
                mBind.toolbar.toolbarBg.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.getTitleBgColor()))
            }
            // The gray theme draws a left-to-right gradient between the first two background
            // colours, so it expects the list to hold at least two entries.
            if(getThemeColor()?.getThemeName() == "gray"){
                var list = intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),ColorUtils.parseColor(getBackGroundColorLists()?.get(1)))
                var colorDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,list)
                mBind.rootBackground.background = colorDrawable
            }else{
                // Every theme other than gray uses only the first background colour, as a solid
                // fill.
                mBind.rootBackground.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
            }
        }
        if(getThemeColor()?.getIconColor() != ""){
            // The white theme leaves the back icon untinted.
            if(getThemeColor()?.getThemeName() != "white"){
                mBind.toolbar.ivBack.setColorFilter(ColorUtils.parseColor(getThemeColor()?.getIconColor()))
            }
        }
        // This runs after the theme tint, so in that package the back icon always ends up white,
        // whatever the theme.
        if(deviceName == "com.dradanor.crivitwatch"){
            CommonHelpers.applyColorFilter(R.color.white, mBind.toolbar.ivBack)
        }
        mBind.toolbar.tvTitle.text = AppContext.getContext().resources.getString(StringIds.reminders_remind)
        // Code 0 marks the back button and codes 1 to 4 match the four options; what each code
        // does is decided in RemindClickListener.
        mBind.toolbar.ivBack.setOnClickListener(RemindClickListener(this,0))
        mBind.tvOption1.setOnClickListener(RemindClickListener(this,1))
        mBind.tvOption2.setOnClickListener(RemindClickListener(this,2))
        mBind.tvOption3.setOnClickListener(RemindClickListener(this, 3))
        mBind.tvOption4.setOnClickListener(RemindClickListener(this, 4))
        // mark the saved remind option as selected, the others as unselected
        if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY", DEFAULT_REMIND_TYPE) == 0){
            // Each option has a selected view and an unselected view, and each branch shows
            // exactly one of the two per option. The stored value is read again for every
            // comparison.
            mBind.option1Selected.visibility = View.VISIBLE
            mBind.option2Selected.visibility = View.GONE
            mBind.option3Selected.visibility = View.GONE
            mBind.option4Selected.visibility = View.GONE
            mBind.option1Unselected.visibility = View.GONE
            mBind.option2Unselected.visibility = View.VISIBLE
            mBind.option3Unselected.visibility = View.VISIBLE
            mBind.option4Unselected.visibility = View.VISIBLE
        }else if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY", DEFAULT_REMIND_TYPE) == 1){
            mBind.option1Selected.visibility = View.GONE
            mBind.option2Selected.visibility = View.VISIBLE
            mBind.option3Selected.visibility = View.GONE
            mBind.option4Selected.visibility = View.GONE
            mBind.option1Unselected.visibility = View.VISIBLE
            mBind.option2Unselected.visibility = View.GONE
            mBind.option3Unselected.visibility = View.VISIBLE
            mBind.option4Unselected.visibility = View.VISIBLE
        }else if(SpUtils.getInt("PREGNANCY_REMIND_TIME_DAY", DEFAULT_REMIND_TYPE) == 2){
            // Worked example: a stored 2 reaches this branch, which shows option3Selected and
            // hides option3Unselected while the other three options show as unselected.
            mBind.option1Selected.visibility = View.GONE
            mBind.option2Selected.visibility = View.GONE
            mBind.option3Selected.visibility = View.VISIBLE
            mBind.option4Selected.visibility = View.GONE
            mBind.option1Unselected.visibility = View.VISIBLE
            mBind.option2Unselected.visibility = View.VISIBLE
            mBind.option3Unselected.visibility = View.GONE
            mBind.option4Unselected.visibility = View.VISIBLE
        }else{
            // A stored 3 lands here, and so does any value other than 0, 1 or 2, such as a
            // negative number, so the fourth option is selected.
            mBind.option1Selected.visibility = View.GONE
            mBind.option2Selected.visibility = View.GONE
            mBind.option3Selected.visibility = View.GONE
            mBind.option4Selected.visibility = View.VISIBLE
            mBind.option1Unselected.visibility = View.VISIBLE
            mBind.option2Unselected.visibility = View.VISIBLE
            mBind.option3Unselected.visibility = View.VISIBLE
            mBind.option4Unselected.visibility = View.GONE
        }
    }

    /**
     * Left empty because each view's tap goes to its own RemindClickListener and not to this
     * handler.
     */
    override fun onClick(v: View) {
    }
}
