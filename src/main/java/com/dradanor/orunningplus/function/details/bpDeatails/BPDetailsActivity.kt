/*
 * Shows one day of blood pressure readings in an activity: it themes the toolbar, summary texts,
 * date switch and background from the inherited themeColor and backGroundColorLists, then attaches
 * a list adapter over dataList. The day comes from the TodayDate intent extra and is stored in
 * selectedDate. initData creates a BPDetailsPresenter, sets this activity as its view and asks it
 * to load that date. setBpValues writes the highest and lowest summary values and their times into
 * the four summary fields.
 */
package com.dradanor.orunningplus.function.details.bpDeatails

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.just.agentweb.R
import com.dradanor.db.model.BPModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityBPDetailsBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.them.ThemeTextView

import de.hdodenhof.circleimageview.CircleImageView

import com.dradanor.orunningplus.utils.Logger

import bpdetails.BPDetailsContract
import bpdetails.BPDetailsPresenter
import bpdetails.ClickListenerImpl

import res.StringIds

import java.util.Date

class BPDetailsActivity : BaseActivity<ActivityBPDetailsBinding>(), BPDetailsContract {

    lateinit var presenter: BPDetailsPresenter
    lateinit var adapter: BPDetailsAdapter
    /**
     * Defaults to now and is replaced in initView, so the date that initData hands to the
     * presenter reflects the TodayDate extra only if initView has already run.
     */
    var selectedDate: Date = Date()
    /**
     * The adapter is constructed over this same list, so any change to it must be followed by an
     * adapter refresh to show on screen.
     */
    val dataList = ArrayList<BPModel>()

    override fun getLayoutId(): Int {
        return LayoutIds.activity_b_p_details
    }

    override fun initInfo() {}

    override fun initView() {
        // The extra is read as milliseconds, and the current time is used when the intent carries
        // no TodayDate value.
        selectedDate = Date(intent.getLongExtra("TodayDate", Date().time))
        mBind.dateSwitch.setDayTime(selectedDate)
        initToolbar(mBind.includeToolbar, getString(StringIds.str_main_bp), true)
        mBind.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = BPDetailsAdapter(LayoutIds.item_blood_pressure, dataList)
        adapter.openLoadAnimation(4)
        mBind.recyclerView.adapter = adapter

        mBind.dateSwitch.setListener(ClickListenerImpl(this))
        // All theme colouring below depends on globalTextColor being non-null; without it the
        // layout's own colours stay in place.
        if (themeColor?.globalTextColor != null) {
            val isNight = Logger.getThemeManager().isNightMode()
            // The white theme keeps its toolbar colours in night mode
            if (themeColor?.themeName != "white" || !isNight) {
                // The parsed toolbarTextColor is used only when it is non-null and non-empty;
                // otherwise the white colour resource is used, and the background below follows
                // the same rule.
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (themeColor?.toolbarTextColor ?: "" != "" && !TextUtils.isEmpty(
                            themeColor?.toolbarTextColor
                        )
                    ) Color.parseColor(themeColor?.toolbarTextColor) else ContextCompat.getColor(this, R.color.white)
                )
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(
                    if (themeColor?.toolbarBackgroundColor ?: "" != "" && !TextUtils.isEmpty(
                            themeColor?.toolbarBackgroundColor
                        )
                    ) Color.parseColor(themeColor?.toolbarBackgroundColor) else ContextCompat.getColor(this, R.color.white)
                )
            }
            mBind.tvMinBp.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            mBind.tvMaxBp.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            mBind.tvMaxTitle.setTextColor(ColorUtils.parseColor(themeColor?.globalTextColor))
            mBind.tvListTitle.setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))
            mBind.tvMinBpTime.setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))
            mBind.tvMinTitle.setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))
            mBind.tvMaxBpTime.setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))
            mBind.dateSwitch.findViewById<ThemeTextView>(ViewIds.tv_date_switch_today)
                .setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))
            mBind.dateSwitch.findViewById<ThemeTextView>(ViewIds.tv_date_switch_time)
                .setTextColor(ColorUtils.parseColor(themeColor?.grayTextColor))

            // Exactly two entries give a left-to-right gradient between them; any other count
            // paints a solid colour from the first entry.
            if(backGroundColorLists?.size==2){
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor(backGroundColorLists?.get(1)))
                )
                mBind.layoutBackground.background = gradientDrawable
            }else{
                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.parseColor(backGroundColorLists?.get(0))
                )
            }
        }
        // The back arrow and both date arrows are tinted with iconColor when it is not the empty
        // string, except for the theme named white.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                mBind.includeToolbar.ivBack.setColorFilter(
                    ColorUtils.parseColor(themeColor?.iconColor)
                )
                mBind.dateSwitch.findViewById<CircleImageView>(ViewIds.img_date_previous).setColorFilter(
                    ColorUtils.parseColor(themeColor?.iconColor)
                )
                mBind.dateSwitch.findViewById<CircleImageView>(ViewIds.img_date_next).setColorFilter(
                    ColorUtils.parseColor(themeColor?.iconColor)
                )

            }
        }
    }

    override fun onClick(v: View) {}

    override fun initData() {
        presenter = BPDetailsPresenter()
        // The view is assigned before loadData so the presenter has a target for the results of
        // that call.
        presenter.view = this
        presenter.loadData(selectedDate)
    }

    /**
     * The texts are shown exactly as passed, with no unit appended, and the two times may be null.
     */
    public fun setBpValues(maxBp: String, maxBpTime: String?, minBp: String, minBpTime: String?){
        mBind.tvMinBp.text = minBp
        mBind.tvMinBpTime.text = minBpTime
        mBind.tvMaxBp.text = maxBp
        mBind.tvMaxBpTime.text = maxBpTime
    }
}
