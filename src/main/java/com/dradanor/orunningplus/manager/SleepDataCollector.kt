/*
 * Collects sleep records from the watch SDK listener into lists held in shared refs, then hands
 * the precision list to a background sync task. onSleepDataChange runs once per record before
 * onReadSleepComplete. The refs are shared with the code that built the collector, and a ref whose
 * list is null silently drops records.
 */
package com.dradanor.orunningplus.manager

import com.obvelio.fundo.WatchFace.BackgroundTask
import com.dradanor.orunningplus.utils.ExecutorHolder
import com.veepoo.protocol.listener.data.ISleepDataListener
import com.veepoo.protocol.model.datas.SleepData
import com.veepoo.protocol.model.datas.SleepPrecisionData
import kotlin.jvm.internal.Ref
import com.dradanor.orunningplus.utils.Logger
import java.util.Calendar

class SleepDataCollector(
    private val isToday: Boolean,
    private val precisionDataRef: Ref.ObjectRef<MutableList<SleepPrecisionData>?>,
    private val sleepDataRef: Ref.ObjectRef<MutableList<SleepData>?>,
    private val manager: VeepooManager
) : ISleepDataListener {

    override fun onReadSleepComplete() {
        val precisionSize = precisionDataRef.element?.size
        val sleepSize = sleepDataRef.element?.size
        Logger.log(
            "\u8F93\u51FA\u7761\u7720\u8BFB\u53D6\u7ED3\u675F\uFFE5$precisionSize++$sleepSize ${precisionDataRef.element}"
        ) // 输出睡眠读取结束￥

        // Stores the finish time, in epoch milliseconds, on the manager before the sync is queued.
        manager.setTodayQueryLastTime(System.currentTimeMillis())

        val startRef = Ref.ObjectRef<Calendar>()
        // Both calendars start at the current moment; BackgroundTask gets them together with
        // isToday and the precision list ref.
        startRef.element = Calendar.getInstance()
        val endRef = Ref.ObjectRef<Calendar>()
        endRef.element = Calendar.getInstance()

        ExecutorHolder.INSTANCE.execute(
            BackgroundTask(isToday, precisionDataRef, startRef, endRef),
            "syncSleepData"
        )
    }

    override fun onSleepDataChange(day: String?, sleepData: SleepData?) {
        val dateStr = sleepData?.date
        val lineStr = sleepData?.sleepLine
        Logger.log(
            "\u8FD4\u56DE\u7761\u7720\u7684\u6570\u636E\uFF1Aday==$isToday+$day sleepData=$dateStr--$lineStr"
        ) // 返回睡眠的数据：day==$isToday+$day sleepData=$dateStr--$lineStr

        // Precision records for today accumulate. Anything else replaces the whole sleep list, so
        // that list keeps only the last such record, and a null sleepData here throws on !!.
        if (sleepData is SleepPrecisionData && isToday) {
            precisionDataRef.element?.add(sleepData)
        } else {
            sleepDataRef.element?.clear()
            sleepDataRef.element?.add(sleepData!!)
        }
    }

    override fun onSleepProgress(progress: Float) {}

    override fun onSleepProgressDetail(block: String?, total: Int) {}
}
