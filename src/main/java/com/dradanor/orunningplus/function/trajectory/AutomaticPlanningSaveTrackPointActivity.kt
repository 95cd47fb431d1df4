package com.dradanor.orunningplus.function.trajectory

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningBean
import com.dradanor.orunningplus.bean.SelectExitPointBean

/** Holds the point lists that AutomaticPlanningItemClickListener reads and updates. */
class AutomaticPlanningSaveTrackPointActivity : AppCompatActivity() {
    @JvmField var selectMode = false
    @JvmField var selectedPoints: ArrayList<SelectExitPointBean?>? = ArrayList()
    @JvmField var pointAdapter: RecyclerView.Adapter<*>? = null
    @JvmField var pointMaps = ArrayList<HashMap<String, String>>()
    @JvmField var planningBean: GpsAutomaticPlanningBean? = null
    @JvmField var selectedBean: SelectExitPointBean? = null
    @JvmField var selectedPosition = 0

    companion object {
        const val requestCode = 0
    }
}
