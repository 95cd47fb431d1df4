package com.dradanor.orunningplus.function.details.sleepDetails.day

import com.dradanor.db.model.SleepModel
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import io.realm.kotlin.MutableRealm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills list with the naps between start and end (seconds): the watch's sleep stages in that span
 * joined into sleep periods (stages a minute apart or less belong together), all but the longest
 * one, which is the night's sleep.
 */
class NapQueryTransaction(
    private val start: Long,
    private val end: Long,
    private val fragment: SleepDetailDayFragment,
    private val list: ArrayList<NapItem>
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        val stages = realm.query(
            SleepModel::class, "mMacAddress == $0 AND mDate >= $1 AND mDate <= $2 AND mSleepMode != $3",
            DeviceManager.instance.getMac(), start, end, BPRepository.SLEEP_SUMMARY
        ).find().sortedBy { it.mDate }
        val periods = ArrayList<LongArray>()
        stages.forEach {
            val last = periods.lastOrNull()
            if (last != null && it.mDate <= last[1] + 60) last[1] = maxOf(last[1], it.endTime)
            else periods.add(longArrayOf(it.mDate, it.endTime))
        }
        val night = periods.maxByOrNull { it[1] - it[0] }
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        list.clear()
        periods.filter { it !== night }.forEach {
            val minutes = ((it[1] - it[0]) / 60).toInt()
            list.add(NapItem(minutes / 60, minutes % 60, format.format(Date(it[0] * 1000)) + "-" + format.format(Date(it[1] * 1000))))
        }
    }
}
