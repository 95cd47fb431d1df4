/*
 * Stores the reminder settings a ZH watch reports as setting rows in the database and reads them
 * back for sending to a watch. Each report step takes a nullable bean and returns at once on null;
 * otherwise it writes through putSetting inside a blocking Realm write, under the address
 * DeviceManager.getMac gives. The completion classes only log whether the flow ended with or
 * without an error. A reported world clock is added only when no clock of that name is stored yet.
 */
package com.dradanor.orunningplus.manager

import androidx.health.connect.client.records.SharedHelpers.boundWatchAddress
import com.dradanor.db.model.RemindModel
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.utils.Logger
import com.zhapp.ble.bean.CommonReminderBean
import com.zhapp.ble.bean.DoNotDisturbModeBean
import com.zhapp.ble.bean.HeartRateMonitorBean
import database.DatabaseHolder
import io.realm.kotlin.MutableRealm
import kotlinx.coroutines.flow.FlowCollector

/*
 * The reminder settings a watch reports, kept as the watch's setting rows (RemindModel with remind
 * false), one row per kind: 1 sedentary, 2 drink water, 3 do not disturb, 4 heart rate monitoring.
 */

const val REMIND_SEDENTARY = 1
const val REMIND_DRINK_WATER = 2
const val REMIND_DO_NOT_DISTURB = 3
const val REMIND_HEART_RATE = 4

/** The bound watch's stored setting of that kind, as the reminder setting screen shows it, or null. */
fun storedReminder(type: Int): RemindModel? =
    DatabaseHolder.db.query(RemindModel::class, "remind == $0 AND bleMac == $1 AND mType == $2", false, boundWatchAddress(), type).first().find()

/**
 * Deletes every setting row of this kind and address before adding the new one, so writes that go
 * through here leave one row per kind and address for storedReminder to find. fill runs after the
 * defaults are set, so it can set any field, mType and bleMac included.
 */
private fun MutableRealm.putSetting(mac: String, type: Int, fill: RemindModel.() -> Unit) {
    query(RemindModel::class, "remind == $0 AND bleMac == $1 AND mType == $2", false, mac, type).find().forEach { delete(it) }
    copyToRealm(RemindModel().apply {
        setMRemind(false)
        mType = type
        bleMac = mac
        fill()
    })
}

/**
 * The constructor puts mac between startHour and startMinute, so positional callers must keep that
 * order. No end time is set, so the row keeps RemindModel's defaults for it.
 */
class DrinkWaterPeriodTransaction(
    private val startHour: Int, private val mac: String, private val startMinute: Int, private val period: Int, private val enable: Boolean
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.putSetting(mac, REMIND_DRINK_WATER) {
        // The this@ label is needed because inside fill the receiver RemindModel has its own
        // startHour, which would otherwise shadow the constructor property.
        this.startHour = this@DrinkWaterPeriodTransaction.startHour
        this.startMinute = this@DrinkWaterPeriodTransaction.startMinute
        mInterval = period
        setMOpen(enable)
    }
}

/**
 * Writes the start and end times and the switch but no interval.
 */
class DoNotDisturbWriteTransaction(private val mac: String, private val bean: DoNotDisturbModeBean) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) = realm.putSetting(mac, REMIND_DO_NOT_DISTURB) {
        startHour = bean.startHour; startMinute = bean.startMinute; endHour = bean.endHour; endMinute = bean.endMinute
        setMOpen(bean.isSwitch)
    }
}

/**
 * Shared by the sedentary and drink water reports. The bean's frequency becomes mInterval, and
 * isOn becomes the open flag.
 */
private fun saveReminder(type: Int, bean: CommonReminderBean) {
    val mac = DeviceManager.instance.getMac()
    DatabaseHolder.db.writeBlocking {
        putSetting(mac, type) {
            startHour = bean.startHour; startMinute = bean.startMinute; endHour = bean.endHour; endMinute = bean.endMinute
            mInterval = bean.frequency
            setMOpen(bean.isOn)
        }
    }
}

/* The steps of the ZH watch's setting reports: each stores what the watch reported, then logs. */

class DoNotDisturbAction(private val bean: DoNotDisturbModeBean?, completion: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // With a null bean nothing is written, and the stored row stays as it was.
        val b = bean ?: return
        DatabaseHolder.db.writeBlocking { DoNotDisturbWriteTransaction(DeviceManager.instance.getMac(), b)(this) }
    }
}

class DrinkWaterAction(private val bean: CommonReminderBean?, completion: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        bean?.let { saveReminder(REMIND_DRINK_WATER, it) }
    }
}

class SedentaryReminderAction(private val bean: CommonReminderBean?, completion: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        bean?.let { saveReminder(REMIND_SEDENTARY, it) }
    }
}

class HeartRateMonitorAction(private val bean: HeartRateMonitorBean?, completion: Any?) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        // A null bean leaves the stored heart rate row untouched.
        val b = bean ?: return
        val mac = DeviceManager.instance.getMac()
        DatabaseHolder.db.writeBlocking {
            putSetting(mac, REMIND_HEART_RATE) {
                mInterval = b.frequency
                // Any non-zero mode counts as open; for example mode 1 stores true and mode 0
                // stores false, matching the 1 or 0 that ZhManager sends.
                setMOpen(b.mode != 0)
            }
        }
    }
}

/** A world clock the ZH watch reports, kept under its name. */
class ClockInfoAction(private val address: String, completion: Any?) : suspend (Any?) -> Unit {
    override suspend fun invoke(item: Any?) {
        // A null item returns without writing. Otherwise the item's string is used as both the
        // name and the city.
        val name = item?.toString() ?: return
        DatabaseHolder.db.writeBlocking {
            // A name that is already stored is skipped, so repeated reports add no duplicates and
            // existing clocks are left unchanged.
            if (query(WorldClockModel::class, "name == $0", name).first().find() == null)
                copyToRealm(WorldClockModel().apply { this.name = name; city = name })
        }
    }
}

/**
 * A null cause logs success at debug level; any other cause is logged as an error together with
 * the throwable.
 */
private fun logDone(what: String, cause: Throwable?) =
    if (cause == null) Logger.d("ZHManager $what saved") else Logger.e("ZHManager $what not saved", cause)

/**
 * address is used only in the log message.
 */
class ClockInfoCompletion(private val address: String, completion: Any?) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) = logDone("world clocks of $address", cause)
}

class DoNotDisturbCompletion(completion: Any?) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) = logDone("do not disturb", cause)
}

class DrinkWaterCompletion(completion: Any?) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) = logDone("drink water reminder", cause)
}

class SedentaryReminderCompletion(completion: Any?) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) = logDone("sedentary reminder", cause)
}

class HeartRateMonitorCompletion(completion: Any?) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) = logDone("heart rate monitoring", cause)
}
