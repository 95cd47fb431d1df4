/*
 * Shows a settings screen where the user picks one of four time formats and one of three week
 * formats, and styles the screen from the current theme. initView reads the two stored choices
 * through SpUtils under "time_format" and "time_format_week" and marks each by swapping paired
 * selected and unselected icons. It then attaches an OnFormatClickListener, built with this
 * activity and an index, to every option label and the back arrow. Last, if the theme supplies
 * c(), it recolours the header, dividers, labels, back arrow and background.
 */
package com.dradanor.orunningplus.function.settings

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityTimeFormatBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

/**
 * Screen state lives in the bound views of mBind and in the two SpUtils keys read when the view is
 * built.
 */
class TimeFormatActivity : BaseActivity<ActivityTimeFormatBinding>() {


    companion object {
        /**
         * Holds 0, the stored value that selects the first branch of the time-format check in
         * initView.
         */
        const val defaultFormatIndex = 0
    }

    /**
     * Supplies the layout id that the BaseActivity override asks for, taken from LayoutIds.
     */
    override fun getLayoutId(): Int {
        return LayoutIds.activity_time_format
    }

    override fun initView() {
        mBind.includeTop.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.settings_date_format)

        // Each option has a "selected" (y) and an "unselected" (n) icon; exactly one of them is shown
        val format = SpUtils.getInt("time_format", 3)
        if (format == 0){
            mBind.ivFormat12y.visibility = View.VISIBLE
            mBind.ivFormat24y.visibility = View.GONE
            mBind.ivFormat24sy.visibility = View.GONE
            mBind.ivFormat24my.visibility = View.GONE

            mBind.ivFormat12n.visibility = View.GONE
            mBind.ivFormat24n.visibility = View.VISIBLE
            mBind.ivFormat24sn.visibility = View.VISIBLE
            mBind.ivFormat24mn.visibility = View.VISIBLE
        }else if (format == 1){
            mBind.ivFormat12y.visibility = View.GONE
            mBind.ivFormat24y.visibility = View.VISIBLE
            mBind.ivFormat24sy.visibility = View.GONE
            mBind.ivFormat24my.visibility = View.GONE

            mBind.ivFormat12n.visibility = View.VISIBLE
            mBind.ivFormat24n.visibility = View.GONE
            mBind.ivFormat24sn.visibility = View.VISIBLE
            mBind.ivFormat24mn.visibility = View.VISIBLE
        }else if (format == 2){
            mBind.ivFormat12y.visibility = View.GONE
            mBind.ivFormat24y.visibility = View.GONE
            mBind.ivFormat24sy.visibility = View.VISIBLE
            mBind.ivFormat24my.visibility = View.GONE

            mBind.ivFormat12n.visibility = View.VISIBLE
            mBind.ivFormat24n.visibility = View.VISIBLE
            mBind.ivFormat24sn.visibility = View.GONE
            mBind.ivFormat24mn.visibility = View.VISIBLE
        }else{
            mBind.ivFormat12y.visibility = View.GONE
            mBind.ivFormat24y.visibility = View.GONE
            mBind.ivFormat24sy.visibility = View.GONE
            mBind.ivFormat24my.visibility = View.VISIBLE

            mBind.ivFormat12n.visibility = View.VISIBLE
            mBind.ivFormat24n.visibility = View.VISIBLE
            mBind.ivFormat24sn.visibility = View.VISIBLE
            mBind.ivFormat24mn.visibility = View.GONE
        }

        // Only 0 and 1 pick the first two week rows. The default 2, or any other value such as 5,
        // marks the third row.
        val weekFormat = SpUtils.getInt("time_format_week", 2)
        if (weekFormat == 0){
            mBind.ivFormatWeek1y.visibility = View.VISIBLE
            mBind.ivFormatWeek2y.visibility = View.GONE
            mBind.ivFormatWeek3y.visibility = View.GONE

            mBind.ivFormatWeek1n.visibility = View.GONE
            mBind.ivFormatWeek2n.visibility = View.VISIBLE
            mBind.ivFormatWeek3n.visibility = View.VISIBLE
        }else if (weekFormat == 1){
            mBind.ivFormatWeek1y.visibility = View.GONE
            mBind.ivFormatWeek2y.visibility = View.VISIBLE
            mBind.ivFormatWeek3y.visibility = View.GONE

            mBind.ivFormatWeek1n.visibility = View.VISIBLE
            mBind.ivFormatWeek2n.visibility = View.GONE
            mBind.ivFormatWeek3n.visibility = View.VISIBLE
        }else{
            mBind.ivFormatWeek1y.visibility = View.GONE
            mBind.ivFormatWeek2y.visibility = View.GONE
            mBind.ivFormatWeek3y.visibility = View.VISIBLE

            mBind.ivFormatWeek1n.visibility = View.VISIBLE
            mBind.ivFormatWeek2n.visibility = View.VISIBLE
            mBind.ivFormatWeek3n.visibility = View.GONE
        }

        // Indexes 0 to 3 follow the order of the time-format branches above, 4 to 6 are the three
        // week rows, and 7 is the back arrow, all sharing one listener class.
        mBind.tvFormat12.setOnClickListener(OnFormatClickListener(this,0))
        mBind.tvFormat24.setOnClickListener(OnFormatClickListener(this,1))
        mBind.tvFormat24s.setOnClickListener(OnFormatClickListener(this,2))
        mBind.tvFormat24m.setOnClickListener(OnFormatClickListener(this,3))
        mBind.tvFormatWeek1.setOnClickListener(OnFormatClickListener(this,4))
        mBind.tvFormatWeek2.setOnClickListener(OnFormatClickListener(this,5))
        mBind.tvFormatWeek3.setOnClickListener(OnFormatClickListener(this,6))
        mBind.includeTop.ivBack.setOnClickListener(OnFormatClickListener(this,7))

        // When c() is null none of the styling below runs, so the layout keeps its own colours.
        if (getThemeColor()?.c() != null) {
            val themeHolder = ThemeUtils.themeHolder
            // Together with the next check, the header is recoloured unless p() is "white" and
            // this flag is true. For example, p() "white" with the flag false still recolours it.
            val enabled = Logger.instance().getProperty()
            if (getThemeColor()?.p() != "white" || !enabled) {
                // An empty or null j() or l() falls back to R.color.white, which comes from the
                // imported com.just.agentweb.R.
                mBind.includeTop.llayoutTop.setBackgroundColor(if (getThemeColor()?.j() !="" && !TextUtils.isEmpty(getThemeColor()?.j())) Color.parseColor(getThemeColor()?.j()) else ContextCompat.getColor(this, R.color.white))
                mBind.includeTop.tvTitle.setTextColor(if (getThemeColor()?.l() !="" && !TextUtils.isEmpty(getThemeColor()?.l())) Color.parseColor(getThemeColor()?.l()) else ContextCompat.getColor(this, R.color.white))
            }
            // The white tint on the back arrow needs both the CommonHelpers.isAppValueEqual check
            // and p() equal to "white". The tint at the end of this block needs p() not "white",
            // so at most one of the two applies.
            if (CommonHelpers.isAppValueEqual(OSportApplication.Companion, ColorUtils, "com.dradanor.crivitwatch")){
                if (getThemeColor()?.p() == "white"){
                    mBind.includeTop.ivBack.setColorFilter(ColorUtils.parseColor("#ffffff"))
                }
            }
            // Both divider views take the j() colour, except when p() is "Avonsmart".
            if (getThemeColor()?.p() != "Avonsmart") {
                mBind.vLine1.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.j()))
                mBind.vLine2.setBackgroundColor(ColorUtils.parseColor(getThemeColor()?.j()))
            }
            // All seven option labels and the two section text views share the c() colour.
            mBind.tvFormat12.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.tvFormat24.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.tvFormat24s.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.tvFormat24m.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.tvFormatWeek1.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.tvFormatWeek2.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.tvFormatWeek3.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.textView4.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            mBind.textView5.setTextColor(ColorUtils.parseColor(getThemeColor()?.c()))
            // The null-safe call makes the check false when the list is null, so that case also
            // goes to the else branch.
            if (getBackGroundColorLists()?.size == 2) {
                // Two colors: horizontal gradient background
                val colors = intArrayOf(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)), ColorUtils.parseColor(getBackGroundColorLists()?.get(1)))
                val mGradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.llayoutMain.background = mGradientDrawable
            } else {
                // A list of one colour, or of three or more, uses only its first entry. Nothing is
                // set when p() is an empty string.
                if (getThemeColor()?.p() != "") {
                    mBind.llayoutMain.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }
            }
            // A non-empty k() tints the back arrow only for themes whose p() is not "white".
            if ((getThemeColor()?.k() != "")) {
                if (getThemeColor()?.p() != "white") {
                    mBind.includeTop.ivBack.setColorFilter(ColorUtils.parseColor(getThemeColor()?.k()))
                }
            }
        }
    }

    /**
     * Nothing needs loading here, because initView reads both stored choices itself.
     */
    override fun initData() {

    }




    override fun initInfo() {}

    /**
     * Taps on this screen go to the OnFormatClickListener instances set in initView, so this
     * override has no body.
     */
    override fun onClick(v: View) {

    }
}
