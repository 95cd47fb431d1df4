/*
 * Binds each Date in the list to a calendar cell that shows its day of month, a localized short
 * weekday and a short month name. Both name tables are rebuilt from string resources on every
 * convert call, and then indexed by values taken from DateUtils.
 */
package com.dradanor.orunningplus.function.main.today.mvp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.ResourceUtils
import res.StringIds
import java.util.Date

class CandlerAdapter protected constructor() : BaseQuickAdapter<Date, BaseViewHolder>(0, null) {
    override fun convert(holder: BaseViewHolder?, item: Date) {
        // Sunday comes first, so week[getWeekDay - 1] expects 1 for Sunday through 7 for Saturday.
        // For example, 2 gives index 1, which is Monday. Any value outside 1..7 throws
        // ArrayIndexOutOfBoundsException.
        val week: Array<String> = arrayOf(
            ResourceUtils.getString(StringIds.reminders_repeat_sun),
            ResourceUtils.getString(StringIds.reminders_repeat_mon),
            ResourceUtils.getString(StringIds.reminders_repeat_tue),
            ResourceUtils.getString(StringIds.reminders_repeat_wed),
            ResourceUtils.getString(StringIds.reminders_repeat_thu),
            ResourceUtils.getString(StringIds.reminders_repeat_fri),
            ResourceUtils.getString(StringIds.reminders_repeat_sat)
        )
        val month: Array<String> = arrayOf(
            ResourceUtils.getString(StringIds.shortjanuary), ResourceUtils.getString(StringIds.shortfebruary), ResourceUtils.getString(StringIds.shortmarch),
            ResourceUtils.getString(StringIds.shortapril), ResourceUtils.getString(StringIds.shortmay), ResourceUtils.getString(StringIds.shortjune), ResourceUtils.getString(StringIds.shortjuly),
            ResourceUtils.getString(StringIds.shortaugust), ResourceUtils.getString(StringIds.shortseptember), ResourceUtils.getString(StringIds.shortoctober),
            ResourceUtils.getString(StringIds.shortnovember), ResourceUtils.getString(StringIds.shortdecember)
        )



        // The holder is nullable, and each setText is skipped when it is null.
        holder?.setText(R.id.tv_day,
            DateHelper.getDay(item).toString()
        )
        holder?.setText(R.id.tv_week,week[DateHelper.getWeekDay(item) - 1])
        // month[getMonth - 1] expects months numbered 1..12, so 1 maps to the January short name.
        // A 0-based month would shift every name by one and throw for 0.
        holder?.setText(R.id.tv_month,month[DateHelper.getMonth(item) - 1])

    }
}
