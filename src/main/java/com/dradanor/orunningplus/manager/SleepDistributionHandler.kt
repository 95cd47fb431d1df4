/*
 * Turns one sleep-distribution segment into a saved sleep segment: the start timestamp is read as
 * seconds and multiplied by 1000 for Date, and the type is mapped before SleepDataRecorder stores
 * it with its duration.
 */
package com.dradanor.orunningplus.manager

import com.zhapp.ble.bean.SleepBean
import com.dradanor.orunningplus.utils.Logger
import java.util.Date

internal fun handleSleepDistribution(data: SleepBean.SleepDistributionData) {
    val startDate = Date(1000 * data.startTimestamp)
    when (data.sleepDistributionType) {
        0 -> {
            Logger.log("ZHManager \u6E05\u9192-\u300B${data.sleepDuration} $startDate") // 清醒
            SleepDataRecorder.saveSleepSegment(startDate, 0, data.sleepDuration)
        }
        2 -> {
            Logger.log("ZHManager \u6DF1\u7761-\u300B${data.sleepDuration} $startDate") // 深睡
            SleepDataRecorder.saveSleepSegment(startDate, 2, data.sleepDuration)
        }
        else -> {
            Logger.log("ZHManager \u6D45\u7761-\u300B${data.sleepDuration} $startDate") // 浅睡
            SleepDataRecorder.saveSleepSegment(startDate, 1, data.sleepDuration)
        }
    }
}
