package com.dradanor.orunningplus.function.main.today

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.Serializable

/** Extra keys the today page's details screens are started with. */
object RegularConfig {
    const val TODAY_DATA = "TODAY_DATA"
    const val TODAY_DATA_QUERY = "TODAY_DATA_QUERY"
    const val TYPE_FORMATE = "TYPE_FORMATE"
    const val MODEL = "MODEL"
    const val MODEL_MAX = "MODEL_MAX"
    const val MODEL_MIN = "MODEL_MIN"
    const val STEP_DATA = "STEP_DATA"
    const val SLEEP_DATE = "SLEEP_DATE"
}

/** Which hourly data the hour details show. */
const val DATA_TYPE_STEP = 0
const val DATA_TYPE_HR = 1

/** Request code of the screens the today page opens for a result (the calendar answers with 2). */
private const val TODAY_REQUEST = 1

fun Context.jumpToActivity(intent: Intent) = startActivity(intent)

inline fun <reified T : Activity> Context.jumpToActivity() = startActivity(Intent(this, T::class.java))

fun Fragment.jumpToActivity(intent: Intent) = startActivity(intent)

fun Activity.jumpToActivityForResult(intent: Intent) = startActivityForResult(intent, TODAY_REQUEST)

fun Fragment.jumpToActivityForResult(intent: Intent) = startActivityForResult(intent, TODAY_REQUEST)

/** Runs block on this scope after delayMillis. */
fun LifecycleCoroutineScope.launch_delay(delayMillis: Long, block: () -> Unit) = launch {
    delay(delayMillis)
    block()
}

/** A day's distance, the data of the distance card. */
class DistanceModel(val distance: Float) : Serializable

/** A day's calories, the data of the calorie card. */
class CaloriesModel(val calories: Float) : Serializable

/** What the connected watch can measure on request: every measurement needs a connected watch. */
object Connect {
    private fun connected() = RealmUpdateManager.getInstance().isConnected()
    fun isSupportTemperatureVee() = connected()
    fun isSupportTemperatureH30() = connected()
    fun isSupportSpo2MeasureSleep() = connected()
    fun isSupportMeasureBloodpressure() = connected()
    fun isSupportHeartRateV3() = connected()
    fun isSupportBloodglucose() = connected()
}
