package com.dradanor.orunningplus.function.details.sportDetails

import android.view.View
import com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip
import res.R as RU

/** The sport screen's tabs: the map tab shows the route map, overview and chart scroll the report to their part. */
class TabSelectedListener(private val activity: SportDetailsActivity) : NavigationTabStrip.OnTabStripSelectedIndexListener {
    override fun onStartTabSelected(title: String, index: Int) {}

    override fun onEndTabSelected(title: String, index: Int) {
        val bind = activity.mBind
        val map = title == activity.getString(RU.string.map)
        bind.mapLayout.visibility = if (map) View.VISIBLE else View.GONE
        bind.scrollView.visibility = if (map) View.GONE else View.VISIBLE
        if (title == activity.getString(RU.string.chart)) bind.scrollView.smoothScrollTo(0, bind.llChart.root.top)
        else bind.scrollView.scrollTo(0, 0)
    }
}
