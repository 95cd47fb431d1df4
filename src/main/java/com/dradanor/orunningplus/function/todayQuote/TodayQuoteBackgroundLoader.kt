/*
 * Turns a loaded list of background image URLs into selectable beans for
 * TodayQuoteBackgroundActivity and hands them to its adapter. It acts as a one-argument function:
 * the caller passes the raw list, and the activity's backgroundIndex decides which entry is marked
 * selected.
 */
package com.dradanor.orunningplus.function.todayQuote

import com.dradanor.orunningplus.bean.TodayQuoteBackgroundBean
import com.dradanor.orunningplus.utils.Logger as LogTag
import com.dradanor.orunningplus.utils.Logger as ListLogger
import kotlin.Unit
import kotlin.jvm.internal.Lambda

class TodayQuoteBackgroundLoader(private val activity: TodayQuoteBackgroundActivity) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(data: Any?): Any? {
        val images = data as List<*>?
        if (images != null) {
            // backgroundIndex counts from 1, with 0 meaning none: index 3 selects position 2, and
            // index 0 gives -1, which matches no position.
            val no0 = activity.backgroundIndex - 1
            images.forEachIndexed { i, it ->
                val checked = no0 == i
                // Beans are appended to the existing backgroundList, so each call adds to whatever
                // it already holds; every element must be a String or the cast throws.
                activity.backgroundList.add(TodayQuoteBackgroundBean(imageUrl = it as String, isSelected = checked))
            }
            val lineSeparator = LogTag.LINE_SEPARATOR
            ListLogger.logList("datadata=" ,activity.backgroundList)
            activity.adapter?.setNewData(activity.backgroundList)
        }
        return Unit
    }
}
