/*
 * Receives fitness sync callbacks from the BLE library and turns them into timestamped per-record
 * values. Continuous blood oxygen, heart rate and pressure arrays are each streamed as a flow on
 * Dispatchers.Default and launched in the owner's scope, so each callback returns before its
 * values are processed. Each value is dated by parsing the bean's date and adding one hour per
 * position. Daily steps and sleep totals go to SleepDataRecorder, and progress reaching the total
 * posts refresh events on EventBus. The shared dateFormat is locked on every use because
 * SimpleDateFormat is not thread-safe and several flows may parse at once.
 */
package com.dradanor.orunningplus.manager

import com.zhapp.ble.bean.ActivityDurationBean
import com.zhapp.ble.bean.AutoActiveSportBean
import com.zhapp.ble.bean.ContinuousBloodOxygenBean
import com.zhapp.ble.bean.ContinuousHeartRateBean
import com.zhapp.ble.bean.ContinuousPressureBean
import com.zhapp.ble.bean.ContinuousTemperatureBean
import com.zhapp.ble.bean.DailyBean
import com.zhapp.ble.bean.EffectiveStandingBean
import com.zhapp.ble.bean.ExaminationBean
import com.zhapp.ble.bean.OffEcgDataBean
import com.zhapp.ble.bean.OfflineBloodOxygenBean
import com.zhapp.ble.bean.OfflineHeartRateBean
import com.zhapp.ble.bean.OfflinePressureDataBean
import com.zhapp.ble.bean.OfflineTemperatureDataBean
import com.zhapp.ble.bean.OverallDayMovementData
import com.zhapp.ble.bean.RingHealthScoreBean
import com.zhapp.ble.bean.RingSleepResultBean
import com.zhapp.ble.bean.SleepBean
import com.zhapp.ble.bean.SleepNapBean
import com.zhapp.ble.bean.TodayActiveTypeData
import com.zhapp.ble.bean.TodayRespiratoryRateData
import com.zhapp.ble.callback.FitnessDataCallBack
import event.EventMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.EventBus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * owner supplies the coroutine scope that every launched flow runs in; dateFormat is passed in and
 * may also be used elsewhere, hence the locks around each parse.
 */
class FitnessDataSyncListener(
    val owner: ZhManager,
    val dateFormat: SimpleDateFormat
) : FitnessDataCallBack {
    override fun onActivityDurationData(bean: ActivityDurationBean) {
        Logger.debug("ZHManager onActivityDurationData -》 ${bean}")
    }

    override fun onContinuousBloodOxygenData(bean: ContinuousBloodOxygenBean?) {
        bean?.run {
            // Flows emit in order, so index gives the k-th value the parsed date plus k hours,
            // e.g. a 00:00 date dates the third value 02:00.
            var index = 0
            bloodOxygenData
                .asFlow().flowOn(Dispatchers.Default)
                .onEach { i ->
                    val calendar = Calendar.getInstance().apply {
                        time = synchronized(dateFormat) { dateFormat.parse(bean.date) }
                        add(Calendar.HOUR_OF_DAY, index++)
                    }

                    BloodOxygenDetail(
                        bloodOxygen = i,
                        date = calendar.time
                    )
                }
                .launchIn(owner.scope)
        }
    }

    override fun onContinuousHeartRateData(bean: ContinuousHeartRateBean?) {
        Logger.debug("ZHManager onContinuousHeartRateData -》 ${bean}")
        bean?.let {
            // Same hourly dating as blood oxygen: heart rate values are taken in order, one hour
            // apart from the bean's date.
            var index = 0
            it.heartRateData
                .asFlow().flowOn(Dispatchers.Default)
                .onEach { heart ->
                    val calendar = Calendar.getInstance().apply {
                        time = synchronized(dateFormat) { dateFormat.parse(it.date) }
                        add(Calendar.HOUR_OF_DAY, index++)
                    }
                    HeartRateModel(0, calendar.time, heart, true, "FitnessDataSyncListener")
                }
                .launchIn(owner.scope)
        }
    }

    override fun onContinuousPressureData(bean: ContinuousPressureBean?) {
        Logger.debug("ZHManager onContinuousPressureData -》 ${bean}")
        bean?.let {
            var index = 0
            it.pressureData
                .asFlow()
                .flowOn(Dispatchers.Default)
                .onEach { press ->
                    PressDetail(
                        date = Calendar.getInstance().apply {
                            time = synchronized(dateFormat) { dateFormat.parse(it.date) }
                            add(Calendar.HOUR_OF_DAY, index++)
                        }.time,
                        stressValue = press.toInt()
                    )
                }
                .onCompletion { }
                .launchIn(owner.scope)
        }
    }

    override fun onContinuousTemperatureData(bean: ContinuousTemperatureBean) {
        Logger.debug("ZHManager onContinuousTemperatureData -》 ${bean}")
    }

    override fun onDailyData(bean: DailyBean?) {
        Logger.debug("ZHManager onDailyData -》 ${bean}")
        bean?.let {
            // Parsed under the lock because flows launched by the other callbacks may be using the
            // same formatter.
            val dates = synchronized(dateFormat) { dateFormat.parse(it.date) }
            // Without a parsed date the hours are set on the current day
            val cal = Calendar.getInstance()
            if (dates != null) {
                cal.time = dates
            }

            // Entry i is hour i of that day, and only the hour field of the one Calendar changes,
            // so minutes and seconds stay as parsed; distanceData and calorieData must be at least
            // as long as stepsData or the lookup throws.
            it.stepsData.forEachIndexed { i, step ->
                cal.set(Calendar.HOUR_OF_DAY, i)
                val dat = cal.time
                // Distance is divided by 1000 before recording, e.g. 2500 becomes 2.5f.
                val distance = it.distanceData[i].toFloat() / 1000f
                val calorie = it.calorieData[i]
                SleepDataRecorder.recordSteps(dat, step, distance, calorie)
            }
        }
    }

    override fun onEffectiveStandingData(bean: EffectiveStandingBean) {
        Logger.debug("ZHManager onEffectiveStandingData -》 $bean")
    }

    override fun onExaminationData(bean: ExaminationBean) {
        Logger.debug("ZHManager onExaminationData -》 $bean")
    }

    override fun onOffEcgData(bean: OffEcgDataBean) {
        Logger.debug("ZHManager OffEcgDataBean -》 $bean")
    }

    override fun onOfflineBloodOxygenData(bean: OfflineBloodOxygenBean) {
        Logger.debug("ZHManager onOfflineBloodOxygenData -》 $bean")
    }

    override fun onOfflineHeartRateData(bean: OfflineHeartRateBean) {
        Logger.debug("ZHManager onOfflineHeartRateData -》 $bean")
    }

    override fun onOfflinePressureData(bean: OfflinePressureDataBean) {
        Logger.debug("ZHManager onOfflinePressureData -》 $bean")
    }

    override fun onOfflineTemperatureData(bean: OfflineTemperatureDataBean) {
        Logger.debug("ZHManager onOfflineTemperatureData -》 $bean")
    }

    override fun onProgress(progress: Int, total: Int) {
        Logger.debug("ZHManager 数据同步进度：" + progress + "  " + total)
        // Integer division gives 1 only once progress reaches total (10/10 = 1, 9/10 = 0), so the
        // events fire at the end of the sync and not on each step.
        if (progress / total == 1) {
            Logger.debug("ZHManager 数据同步完成")
            // update_notifi is posted normally, while the dial main fragment refresh is sticky so
            // a subscriber that registers later still receives it.
            EventBus.getDefault().post(
                EventMessage("update_notifi")
            )
            EventBus.getDefault().postSticky(EventMessage("dial_main_fragment_refresh"))
        }
    }

    override fun onRingAutoActiveSportData(autoActiveSportBean: AutoActiveSportBean?) {

    }

    override fun onRingHealthScore(ringHealthScoreBean: RingHealthScoreBean?) {

    }


    /**
     * 获取睡眠数据回调
     */
    override fun onSleepData(bean: SleepBean?) {
        Logger.debug("ZHManager onSleepData -》 $bean")
        bean?.run {
            // Segments with zero duration are dropped before any processing.
            list.filter {
                it.sleepDuration > 0
            }.asFlow()
                .flowOn(Dispatchers.Default)
                .onEach {
                    // handleSleepDistribution runs for each segment on the Default dispatcher
                    // before its SleepItemModel is built.
                    handleSleepDistribution(it)
                    with(it) {
                        SleepItemModel(
                            sleepType = sleepType,
                            sleepDuration = sleepDuration,
                            startTime = startTime,
                            endTime = endTime
                        )
                    }
                }
                .launchIn(owner.scope)

            // A new formatter on each call, so unlike the shared dateFormat it needs no lock.
            val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // runCatching turns a malformed date into a logged error instead of an exception
            // leaving the callback; a null parse result records nothing.
            runCatching {
                simpleDateFormat.parse(bean.date)
            }.onSuccess { parsed ->
                parsed?.let {
                    // Light and REM time are summed into one value; deep and awake time are passed
                    // separately with the day's date.
                    SleepDataRecorder.recordSleep(
                        lightSleepTime + rapidEyeMovementTime,
                        deepSleepTime,
                        it,
                        awakeTime
                    )
                }
            }.onFailure {
                Logger.error("ZHManager sleep date parse failure!")
            }
        }


    }

    override fun onRingOverallDayMovementData(overallDayMovementData: OverallDayMovementData?) {

    }

    override fun onRingTodayActiveTypeData(todayActiveTypeData: TodayActiveTypeData?) {

    }

    override fun onRingTodayRespiratoryRateData(todayRespiratoryRateData: TodayRespiratoryRateData?) {
    }

    override fun onRingSleepResult(ringSleepResultBean: RingSleepResultBean?) {
    }

    override fun onRingSleepNAP(sleepNapBeans: MutableList<SleepNapBean>?) {
    }

}
