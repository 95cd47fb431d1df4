/*
 * Binds one grid cell of the sport-management screen from a single Int sport code. The sign of the
 * code picks the corner action icon: delete for a positive code, add for zero or a negative one.
 * The absolute value picks both the sport icon and the label text, so one adapter serves the
 * selected list and the negated available list. After binding, it looks up a theme model through
 * CommonHelpers, using the stored "THEME" preference.
 */
package com.dradanor.orunningplus.function.main.startSport

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import kotlinx.coroutines.GlobalScope
import res.StringIds
import kotlin.math.abs

/**
 * Takes the item layout and the backing list of signed sport codes; each list element becomes one
 * cell, which convert binds.
 */
class ManagerAdapter(layoutResId: Int, data: MutableList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {
    /**
     * Called for each cell being shown. For example, -6 gives the add icon plus the cycling icon
     * and sport_type_cycing text, while 6 gives the delete icon with the same sport icon and text.
     */
    public override fun convert(holder: BaseViewHolder, item: Int) {
        val showDrawable: Int
        item.let {
            // Positive values are selected sports, the others can be added
            if (it > 0) {
                showDrawable = DrawableRes.management_delete
            } else {
                // Zero also lands here, although abs(0) matches no branch of the when below.
                showDrawable = DrawableRes.management_add
            }
            holder.setImageResource(ViewIds.iv_del, showDrawable)
            // Stays null for an unknown code, in which case the label is left untouched.
            var sportText: Int? = null
            // Matching on abs(it) makes a selected code and its negated addable form look the same
            // apart from the corner icon.
            when (abs(it)) {
                2 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_running
                    )
                    sportText = StringIds.sport_type_run
                }
                1 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_walking
                    )
                    sportText = StringIds.sport_type_walk
                }
                3 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_runindoor
                    )
                    sportText = StringIds.sport_type_runindoor
                }
                4 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_hiking
                    )
                    sportText = StringIds.sport_type_hiking
                }
                6 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_cycling
                    )
                    sportText = StringIds.sport_type_cycing
                }
                8 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_badminton
                    )
                    sportText = StringIds.sport_type_badminton
                }
                9 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_baseball
                    )
                    sportText = StringIds.sport_type_baseball
                }
                10 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_basketball
                    )
                    sportText = StringIds.sport_type_basketball
                }
                11 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_football
                    )
                    sportText = StringIds.sport_type_football
                }
                12 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_skipping
                    )
                    sportText = StringIds.sport_type_skipping
                }
                13 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_tabletennis
                    )
                    sportText = StringIds.sport_type_tabletennis
                }
                14 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_volleyball
                    )
                    sportText = StringIds.sport_type_volleyball
                }
                15 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_yoga
                    )
                    sportText = StringIds.sport_type_yoga
                }
                7 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_swimming
                    )
                    sportText = StringIds.sport_type_swim
                }
                // Code 5 reuses the running icon but has its own sport_type_cross_run label, so
                // only the text tells it apart from code 2.
                5 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_running
                    )
                    sportText = StringIds.sport_type_cross_run
                }
                16 -> {
                    holder.setImageResource(
                        ViewIds.iv_sport_icon,
                        DrawableRes.management_tennis
                    )
                    sportText = StringIds.sport_type_tennis
                }
                else -> {
                    // Codes outside 1..16 set neither the icon nor the text and only write a log
                    // message.
                    Logger.log("未知运动")
                }
            }
            sportText?.let { id ->
                holder.setText(ViewIds.tv_sport_type, id)
            }
            // Fetches a DataColorModel by passing the "THEME" preference, default 2, through
            // CommonHelpers. A null result is tolerated by the nullable cast and the safe call on
            // getMainColor.
            val dataColorModel = CommonHelpers.runInScope(
                CommonHelpers.launchAsync(SpUtils.getInt("THEME", 2), null, GlobalScope, null, 3),
                null
            ) as DataColorModel?
            dataColorModel?.getMainColor()
        }
    }
}
