/*
 * Holds the parsed remote rating setting. Every field is nullable with a null default, so any part
 * of the setting can be absent.
 */
package com.dradanor.orunningplus.bean

/** The remote "app_ratings" setting: when to ask for a rating. */
data class AppRatingData(
    val version: Int? = null,
    val interval: Interval? = null,
    val event: Event? = null
) {
    data class Interval(val good: Int? = null, val bad: Int? = null, val later: Int? = null)

    /**
     * Pairs a count with an interval; each kind of event in Event uses one.
     */
    data class Count(val count: Int? = null, val interval: Int? = null)

    data class Event(
        val aiWatchfaceCount: Count? = null,
        val watchfaceCount: Count? = null,
        val stepDays: Count? = null,
        val activityNum: Count? = null
    )
}
