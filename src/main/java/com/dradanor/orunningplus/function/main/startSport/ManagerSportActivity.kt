/*
 * Drives a screen where the user edits which sport types are selected, using two four-column grids
 * that share the ManagerAdapter class. initData rebuilds both lists from the colon-separated
 * "SPORT_MODEL" preference. Stored codes fill the selected list, and any of the five default codes
 * that are not stored go into the available list as negatives. Item clicks go to
 * ManagerSportClickListener with index 0 or 1, and the save and back buttons go to
 * SportModelClickListener with 1 or 0. initView wires those buttons and then applies the theme
 * colors.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityManagerSportBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger

class ManagerSportActivity : BaseActivity<ActivityManagerSportBinding>() {
    /**
     * Candidate codes for the available grid. initData removes the selected codes from this list
     * in place, so it holds all five only until initData runs.
     */
    val defaultSports: ArrayList<Int> = arrayListOf(1, 2, 4, 5, 6)
    /**
     * Replaced in initData by the parsed preference; that same list object is then passed to
     * selectedAdapter.
     */
    var selectedSports = arrayListOf<Int>()
    /**
     * Filled only by initData with negated codes, for example -4 for hiking, and passed to
     * availableAdapter.
     */
    val availableSports = ArrayList<Int>()
    var selectedAdapter: ManagerAdapter? = null
    var availableAdapter: ManagerAdapter? = null
    override fun getLayoutId(): Int {
        return LayoutIds.activity_manager_sport
    }

    override fun initData() {
        // The default "1:2:6:4:5" contains all five defaults, so without a stored value the
        // available grid starts empty.
        val spString = SpUtils.getString("SPORT_MODEL", "1:2:6:4:5")
        val spTypeArr: List<String> = spString.split(":")
        // Every segment must parse as an Int. An empty segment, such as the one in "1::2", makes
        // toInt throw NumberFormatException.
        selectedSports = spTypeArr.map { it.toInt() }.toMutableList() as ArrayList<Int>

        // remove takes the value rather than an index and drops only one occurrence. A stored code
        // that is not in defaultSports, such as 3, changes nothing. For example, "1:2" leaves [4,
        // 5, 6], which becomes [-4, -5, -6].
        selectedSports.forEach { selectValue ->
            defaultSports.remove(selectValue)
        }

        // Unselected sports are stored negated so the adapter shows them as addable
        defaultSports.forEach { defValue ->
            availableSports.add("-$defValue".toInt())
        }
        // 初始化已选适配器
        selectedAdapter = ManagerAdapter(LayoutIds.item_manager_sport, selectedSports)
        selectedAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mBind.rvSelected.layoutManager = GridLayoutManager(this, 4)
        mBind.rvSelected.adapter = selectedAdapter
        // The two grids get the same listener class and the same activity; only the index differs,
        // DEFAULT_INDEX (0) here and 1 for the available grid.
        selectedAdapter?.onItemClickListener = ManagerSportClickListener(this, DEFAULT_INDEX)

        // 初始化可选适配器
        availableAdapter = ManagerAdapter(LayoutIds.item_manager_sport, availableSports)
        availableAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mBind.rvAvailable.layoutManager = GridLayoutManager(this, 4)
        mBind.rvAvailable.adapter = availableAdapter
        availableAdapter?.onItemClickListener = ManagerSportClickListener(this, 1)
    }

    override fun initInfo() {
    }

    override fun initView() {
        // Save is wired with 1 and back with 0, and both listeners receive this activity.
        mBind.btnSave.setOnClickListener(SportModelClickListener(this, 1))
        mBind.ivBack.setOnClickListener(SportModelClickListener(this, 0))
        // Runs last in initView, after both button listeners are set.
        applyTheme()
    }

    override fun onClick(v: View) {

    }
    companion object{
        const val DEFAULT_INDEX = 0
    }

    /**
     * Colors the toolbar, labels, background and back icon from the current theme.
     */
    private fun applyTheme() {
        // This whole block is skipped when the theme or its main color is null; the back-icon tint
        // further down is checked separately.
        themeColor?.getMainColor()?.apply {
            val isRtlLanguage = Logger.getInstance().getRtlLanguageEnable()
            // Toolbar and title are recolored unless the theme style is "white" and RTL is enabled
            // at the same time. A null or empty color string falls back to R.color.white, while a
            // non-empty malformed one makes Color.parseColor throw IllegalArgumentException.
            if (themeColor?.getThemeStyle() != "white" || !isRtlLanguage) {
                val toolbarColor = themeColor?.getToolbarColor()
                mBind.viewToolbar.setBackgroundColor(
                    if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(
                        toolbarColor
                    ) else resources.getColor(R.color.white)
                )
                val titleColor = themeColor?.getTitleColor()
                mBind.tvTitle.setTextColor(
                    if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(
                        titleColor
                    ) else resources.getColor(R.color.white)
                )
            }

            mBind.run {
                // Both section labels use the theme's main color.
                val color = ColorUtils.parseColor(themeColor?.getMainColor())
                tvSelectedLabel.setTextColor(color)
                tvAvailableLabel.setTextColor(color)
            }

            getBackGroundColorLists().let {
                // Exactly two entries give a left-to-right gradient. Any other size, including one
                // or three entries, uses only the first entry as a solid color.
                if (it != null && it.size == 2) {
                    mBind.viewBackground.run {
                        val colors = intArrayOf(
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(0)),
                            ColorUtils.parseColor(getBackGroundColorLists()?.get(1))
                        )
                        val drawable = GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            colors
                        )
                        background = drawable
                    }
                } else {
                    mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }
            }
        }

        // Also passes when the icon color is null, since null is not equal to "", and the white
        // fallback below is then used. A "white" theme style skips the tint entirely.
        if (themeColor?.getIconColor() != "" && themeColor?.getThemeStyle() != "white") {
            val iconColor = themeColor?.getIconColor()
            mBind.ivBack.setColorFilter(
                if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(
                    iconColor
                ) else resources.getColor(R.color.white))
        }
    }


}
