package tasks

import com.dradanor.db.model.BOModel
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * Stores blood oxygen readings a watch synced (each a map with its "date" and "bo" value) for the
 * watch at mac, skipping those already stored; then tells the screens ("UPDATE_TYPE_BO").
 */
class DataSyncTask(private val records: List<*>, private val mac: String, private val kind: Int) : Runnable {
    override fun run() {
        val readings = records.mapNotNull { r -> (r as? Map<*, *>)?.let { (it["date"] as? Date ?: return@let null) to ((it["bo"] as? Number)?.toInt() ?: 0) } }
            .filter { it.second > 0 }
        if (readings.isEmpty()) return
        DatabaseHolder.db.writeBlocking {
            readings.forEach { (date, value) ->
                val time = date.time / 1000
                if (query(BOModel::class, "mac == $0 AND time == $1", mac, time).first().find() == null)
                    copyToRealm(BOModel().apply {
                        this.mac = this@DataSyncTask.mac; this.time = time; isHistory = true; bloodOxygen = value
                        week = Calendar.getInstance().apply { this.time = date }.get(Calendar.WEEK_OF_YEAR)
                    })
            }
        }
        EventBus.getDefault().post(EventMessage("UPDATE_TYPE_BO"))
    }
}
