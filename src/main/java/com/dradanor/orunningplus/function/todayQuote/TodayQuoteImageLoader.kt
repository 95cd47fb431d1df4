/*
 * Shows the chosen today-quote background on TodayQuoteActivity once a list of image URLs arrives.
 * Used as a one-argument function, it reads the activity's backgroundIndex to choose between the
 * bundled default drawable and a URL from the list. Glide loads the result into the activity's
 * background ImageView.
 */
package com.dradanor.orunningplus.function.todayQuote

import com.bumptech.glide.Glide
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.utils.Logger as LogTag
import kotlin.Unit
import kotlin.jvm.internal.Lambda

class TodayQuoteImageLoader(private val activity: TodayQuoteActivity) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(data: Any?): Any? {
        val url = data as List<*>?
        val lineSeparator = LogTag.LINE_SEPARATOR
        LogTag.logList("getRequestTodayQuote=",url)
        if (url != null) {
            val screenShowCount = activity.backgroundIndex
            // A null list, or an index past the list (index n is URL n-1), loads nothing.
            if (screenShowCount <= url.size) {
                val showCount = activity.backgroundIndex
                // Index 0 shows the bundled drawable whatever the list holds, even when it is
                // empty.
                if (showCount == 0) {
                    Glide.with(activity).load(DrawableRes.quote_background_image_0)
                        .into(activity.mBind.ivBackground)
                    return Unit
                }
                // Example: backgroundIndex 2 with three URLs loads the URL at position 1.
                val finalShowCount = showCount - 1
                val imageUrl = url.get(finalShowCount) as String?

                Glide.with(activity).load(imageUrl).into(activity.mBind.ivBackground)
            }
        }
        return Unit
    }
}
