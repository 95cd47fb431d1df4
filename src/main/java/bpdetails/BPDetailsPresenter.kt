package bpdetails

import com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsActivity
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.DateUtils
import java.util.Date

/**
 * Loads one day's blood pressure readings into the screen: its list and the highest (by systolic)
 * and lowest (by diastolic) readings with their times.
 */
class BPDetailsPresenter {
    var view: BPDetailsContract? = null

    fun loadData(date: Date) {
        val activity = view as? BPDetailsActivity ?: return
        val list = BPRepository.getByDate(date)
        activity.dataList.clear()
        activity.dataList.addAll(list)
        activity.adapter.setNewData(activity.dataList)
        val max = list.maxByOrNull { it.systolic }
        val min = list.minByOrNull { it.diastolic }
        if (max == null || min == null) {
            activity.setBpValues("--/--", null, "--/--", null)
        } else {
            activity.setBpValues(
                "${max.systolic}/${max.diastolic}", DateUtils.format("HH:mm", Date(max.timestamp * 1000)),
                "${min.systolic}/${min.diastolic}", DateUtils.format("HH:mm", Date(min.timestamp * 1000))
            )
        }
    }
}
