package com.dradanor.orunningplus.function.trajectory

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningRecordBean
import com.dradanor.orunningplus.utils.writeTrackBin
import com.vicpin.krealmextensions.save
import event.EventMessage
import io.realm.RealmList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Clicks of the route search screen. 4 leaves it; 3, 9 and 10 go back to my position, home or
 * company; 17, 18, 19 and 2 pick the list tab; 8, 14 and 15 keep the destination as a favourite;
 * 16 adds a labelled point; 5 and 12 search the route (12 sends a drawn route to the watch); the others open the destination search.
 */
class SearchFirstClickListener(private val activity: AutomaticPlanningSearchFirstActivity, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val bind = activity.getMBind()
        when (kind) {
            4 -> activity.finish()
            3 -> EventBus.getDefault().post(EventMessage("end_type_gps_count_my_location"))
            9 -> EventBus.getDefault().post(EventMessage("end_type_gps_count_path_home"))
            10 -> EventBus.getDefault().post(EventMessage("end_type_gps_count_corporation"))
            17, 18, 19, 2 -> {
                activity.startPath = when (kind) { 17 -> 0; 18 -> 1; 19 -> 2; else -> 3 }
                val tabs = listOf(bind.tvSearchStartHistory, bind.tvSearchEndHistory, bind.tvSearchEndFavorites, bind.tvSearchPath)
                tabs.forEachIndexed { i, tab -> tab.setBackgroundResource(if (i == activity.startPath) R.drawable.bg_main_green else 0) }
            }
            8, 14, 15 -> {
                val end = activity.endLatLng ?: return
                val record = GpsAutomaticPlanningRecordBean()
                record.collectionRecordName = activity.endName
                record.collectionRecordDetailName = activity.endDetailName
                record.collectionRecordLatLng = RealmList<Double?>().apply { add(end.latitude); add(end.longitude) }
                record.save()
                activity.refreshCollectIcons()
            }
            16 -> activity.startActivity(Intent(activity, AutomaticPlanningAddPointActivity::class.java))
            5, 12 -> {
                // Start with a drawn route: its track file goes to the watch.
                if (kind == 12 && activity.isRouteDrawn) return pushRoute()
                val start = activity.startPoint ?: activity.myLocation ?: return
                val end = activity.endPoint ?: activity.endLatLng ?: return
                activity.startSearch(start, end, activity.startPath)
            }
            else -> {
                bind.groupEndSearch.visibility = View.VISIBLE
                bind.viewTop.visibility = View.GONE
                bind.clPath.visibility = View.GONE
            }
        }
    }

    private fun pushRoute() {
        val file = File(activity.filesDir, "${activity.endName ?: "track"}.bin")
        val distance = (activity.getTotalDistance() * 1000).toInt()
        activity.launch(Dispatchers.IO) {
            writeTrackBin(file.absolutePath, activity.routePoints!!, file.name, distance, activity.pointLatLngs, activity.pointNames, file)
        }
    }
}
