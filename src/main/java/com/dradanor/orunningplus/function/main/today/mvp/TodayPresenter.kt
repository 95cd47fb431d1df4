/*
 * Loads one day of readings for the attached today page. loadData builds the card list from the
 * saved mask, reports each card's visibility, and then calls every per-reading loader. Each loader
 * returns early when no page is attached. The range loaders also return early when the day has no
 * readings; otherwise they send the latest reading and the day's extremes to the view and into the
 * card through updateCard. The cards list is shared state: updateCard only fills cards built by
 * the last cardItems call. The refresh and update methods each run a single loader.
 */
package com.dradanor.orunningplus.function.main.today.mvp

import com.bumptech.glide.StoredSettings
import com.dradanor.db.model.BOModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.PressureModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.StepModel
import com.dradanor.db.model.WeightModel
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.DateUtils
import database.DatabaseHolder
import io.realm.kotlin.query.Sort
import java.util.Calendar
import java.util.Date
import kotlin.reflect.KClass

/**
 * Loads the data of one day from the database and hands it to the today page attached as mView.
 * The today pages take the same data under different calls, so each reading is offered under
 * each of them; a page shows those it implements. Cards follow the items saved on the manage
 * screen (the bit mask StoredSettings.homeItems(): bit 0 heart rate, 1 sleep, 2 temperature, 3 blood oxygen,
 * 4 blood pressure, 6 stress, 7 weight, 8 ECG, 9 blood glucose, 10 body composition, 11 sport,
 * 12 route, 13 quote); the step card is always there.
 */
class TodayPresenter : MvpPresenter {
    /**
     * The attached page; after detachView it is null, which turns every load into a no-op.
     */
    var mView: TodayView? = null
    /**
     * Reads and writes the same field as mView.
     */
    var view: TodayView?
        get() = mView
        set(value) {
            mView = value
        }

    override fun detachView() {
        mView = null
    }

    fun setDate(date: Date) = loadData(date)

    /**
     * The card list goes out before any reading, so every card starts with showFakeData true until
     * its loader fills it.
     */
    fun loadData(date: Date) {
        val view = mView ?: return
        val items = cardItems(date)
        view.onItemsLoaded(items)
        view.setItemList(items)
        view.showList(ArrayList<Any>(items))
        view.showPlaceholder(ArrayList<Any>(items))
        // Every type in CARD_BITS is reported shown or hidden, so deselected cards disappear;
        // types 0 and 15 get no visibility call.
        val shown = items.map { it.type }.toSet()
        for (type in CARD_BITS.values) {
            view.removeItemsByType(type, type in shown)
            view.setItemVisibility(type, type in shown)
            view.setCardVisible(type, type in shown)
        }
        view.setDataList(ArrayList(BPRepository.getDayStepList(date, true)))
        loadStep(date)
        loadHeartRate(date)
        loadTemp(date)
        loadBO(date)
        loadBP(date)
        loadSleep(date)
        loadPressure(date)
        loadWeight(date)
        loadBloodGlucose(date)
        loadBodyComposition(date)
        val ecg = getEcgModel(date)
        view.onEcgUpdate(ecg)
        view.showECG(ecg)
        view.showEcg(ecg)
        // ECG and sport have no loader of their own; a null result still reaches the view, but the
        // card keeps its placeholder.
        if (ecg != null) updateCard(view, 10, ecg)
        val sport = querySport(date)
        view.onSportUpdate(sport)
        view.showSport(sport)
        if (sport != null) updateCard(view, 3, sport)
        // Always an empty cycle state; nothing in this class ever fills card 15.
        view.showMenstruation(ArrayList())
    }

    fun loadStep(date: Date) {
        val view = mView ?: return
        val step = dayStep(date)
        val goal = DeviceManager.getCurrentUser().stepGoal
        // Percent of the goal by integer division, e.g. 4500 of 6000 steps gives 75. A missing
        // step record counts as 0, and a goal of 0 or less gives 0 instead of dividing by zero.
        val progress = if (goal > 0) (step?.step ?: 0) * 100 / goal else 0
        view.onStepUpdate(step)
        view.showStep(step)
        view.showSteps(step)
        view.showStepTarget(progress, goal, 0)
    }

    fun loadHeartRate(date: Date) {
        val view = mView ?: return
        val list = BPRepository.queryHeartRatesForDay(mac(), date, true)
        // An empty day stops here, so maxOf and minOf never see an empty list, and the view keeps
        // what it showed before.
        val last = list.lastOrNull() ?: return
        val max = list.maxOf { it.heartRate }
        val min = list.minOf { it.heartRate }
        view.onHeartRateUpdate(last, max, min)
        view.showHeartRate(last, min, max)
        // Integer average, e.g. 70, 80 and 81 give 231 / 3 = 77.
        view.onHealthValuesUpdate(max, min, list.sumOf { it.heartRate } / list.size)
        // Card 1 gets the list [last, max, min]. showHeartRate takes (min, max), while
        // onHeartRateUpdate takes (max, min).
        updateCard(view, 1, listOf(last, max, min))
    }

    fun loadTemp(date: Date) {
        val view = mView ?: return
        val list = BPRepository.getTempList(date, true)
        val last = list.lastOrNull() ?: return
        val max = list.maxOf { it.temp }
        val min = list.minOf { it.temp }
        view.onTempUpdate(last, max, min)
        view.showTemperature(last, max, min)
        view.showTemp(last, min, max)
        updateCard(view, 5, listOf(last, max, min))
    }

    fun loadBO(date: Date) {
        val view = mView ?: return
        val list = dayList(BOModel::class, date)
        val last = list.lastOrNull() ?: return
        val max = list.maxOf { it.bloodOxygen }
        val min = list.minOf { it.bloodOxygen }
        view.showBO(last, min, max)
        // Integer average, e.g. 96, 97 and 99 give 292 / 3 = 97.
        view.showBloodOxygen(min, max, list.sumOf { it.bloodOxygen } / list.size)
        updateCard(view, 9, listOf(last, max, min))
    }

    fun loadBP(date: Date) {
        val view = mView ?: return
        val list = BPRepository.getByDate(date)
        val last = list.lastOrNull() ?: return
        // The range mixes two fields: max is the highest systolic and min the lowest diastolic,
        // e.g. 120/80 and 135/85 give 135 and 80.
        val max = list.maxOf { it.sbp }
        val min = list.minOf { it.dbp }
        view.onBpUpdate(last, max, min)
        view.showBP(last, min, max)
        view.showBloodPressure(last, min, max)
        updateCard(view, 8, listOf(last, max, min))
    }

    /** The night that ended on date: the sync files a night under the day it began, as the sleep details read it. */
    fun loadSleep(date: Date) {
        val view = mView ?: return
        val night = DateUtils.getPreviousDay(date)
        // The last entry of the false list becomes totalSleep, and the whole true list becomes
        // sleepList, in card 2's map. Sleep reaches the page only through that card.
        val total = BPRepository.getSleepList(night, false).lastOrNull() ?: return
        val sleep = hashMapOf<String, Any>("totalSleep" to total, "sleepList" to BPRepository.getSleepList(night, true))
        updateCard(view, 2, sleep)
    }

    fun loadPressure(date: Date) {
        val view = mView ?: return
        val list = dayList(PressureModel::class, date)
        val last = list.lastOrNull() ?: return
        view.onPressureUpdate(last, list.maxOf { it.pressure })
        view.showPressure(last, last.pressure)
        // Card 16 gets the list [last, highest stress of the day].
        updateCard(view, 16, listOf(last, list.maxOf { it.pressure }))
    }

    fun loadWeight(date: Date) {
        val view = mView ?: return
        val list = dayList(WeightModel::class, date)
        val last = list.lastOrNull() ?: return
        view.onWeightUpdate(last, list.maxOf { it.weightValue })
        view.showWeight(last, last.weightValue)
        updateCard(view, 17, listOf(last, list.maxOf { it.weightValue }))
    }

    fun loadBloodGlucose(date: Date) {
        val view = mView ?: return
        // Unlike the range loaders, a day without a reading still reaches the view as null; only
        // the card update is skipped.
        val last = BPRepository.getDayList(date).lastOrNull()
        view.onBloodGlucoseUpdate(last)
        view.showBloodGlucose(last)
        if (last != null) updateCard(view, 18, last)
    }

    fun loadBodyComposition(date: Date) {
        val view = mView ?: return
        val last = BPRepository.getBodyCompositionList(date).lastOrNull()
        view.onBodyCompositionUpdate(last)
        view.showBodyComposition(last)
        if (last != null) updateCard(view, 19, last)
    }

    fun refreshStep(date: Date) = loadStep(date)
    fun refreshHeartRate(date: Date) = loadHeartRate(date)
    fun refreshTemperature(date: Date) = loadTemp(date)
    fun refreshBloodOxygen(date: Date) = loadBO(date)
    fun refreshBloodPressure(date: Date) = loadBP(date)
    fun refreshPressure(date: Date) = loadPressure(date)
    fun refreshWeight(date: Date) = loadWeight(date)
    fun refreshBloodGlucose(date: Date) = loadBloodGlucose(date)
    fun refreshBodyComposition(date: Date) = loadBodyComposition(date)
    fun updateStepsData(date: Date) = loadStep(date)
    fun updateHrData(date: Date) = loadHeartRate(date)
    fun updateTemp(date: Date) = loadTemp(date)
    fun updateBOData(date: Date) = loadBO(date)
    fun updateBPData(date: Date) = loadBP(date)
    fun updateSleep(date: Date) = loadSleep(date)
    fun updatePressureData(date: Date) = loadPressure(date)
    fun updateWeightData(date: Date) = loadWeight(date)
    fun updateBloodGlucoseData(date: Date) = loadBloodGlucose(date)
    fun updateBodyCompositionData(date: Date) = loadBodyComposition(date)

    /** Puts data into the card of that type, for pages that keep their cards in a list. */
    private fun updateCard(view: TodayView, type: Int, data: Any) {
        // Marks the matching cards as real data and hands over the whole list again, so each
        // loader resends every card.
        cards.filter { it.type == type }.forEach { it.data = data; it.showFakeData = false }
        view.onItemsLoaded(cards)
        view.setItemList(cards)
    }

    /**
     * Replaced by each cardItems call. Until the first loadData it is empty, and updateCard
     * changes nothing.
     */
    private var cards: MutableList<TodayCardItem> = mutableListOf()

    private fun cardItems(date: Date): MutableList<TodayCardItem> {
        val mask = StoredSettings.homeItems()
        val list = mutableListOf(TodayCardItem(0, dayStep(date)))
        // CARD_BITS is a linked map, so cards are added in bit order and not in type order. For
        // example, mask 5 (bits 0 and 2) adds heart rate (type 1), then temperature (type 5).
        for ((bit, type) in CARD_BITS) {
            if (mask shr bit and 1 == 1) list.add(TodayCardItem(type, null))
        }
        // The cycle card is added last, only when the women's health mode is "0" and the feature
        // is on.
        if (StoredSettings.womensHealthMode() == "0" && StoredSettings.isWomensHealthOn()) list.add(TodayCardItem(15, null))
        cards = list
        return list
    }

    /**
     * The last entry of the day's step list, or null when the list is empty.
     */
    private fun dayStep(date: Date): StepModel? = BPRepository.getDayStepList(date, false).lastOrNull()

    companion object {
        /** Bit of the saved home mask and the type of the card it shows. */
        private val CARD_BITS = linkedMapOf(0 to 1, 1 to 2, 2 to 5, 3 to 9, 4 to 8, 6 to 16, 7 to 17, 8 to 10, 9 to 18, 10 to 19, 11 to 3, 12 to 20, 13 to 21)

        private fun mac() = DeviceManager.instance.getMac()

        private fun <T : Any> dayList(clazz: KClass<T>, date: Date): List<T> {
            // Midnight of date in the device's time zone, in seconds. The query compares the
            // stored time in seconds, e.g. a day starting at 1,700,000,000 covers times up to
            // 1,700,086,400, exclusive.
            val day = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis / 1000
            // Selects the half-open day window for the bound watch's mac, sorted ascending by time
            // so that lastOrNull is the latest reading.
            return DatabaseHolder.db.query(clazz, "time >= $0 AND time < $1 AND mac == $2", day, day + 86400, mac())
                .sort("time", Sort.ASCENDING).find().toList()
        }

        /** The last ECG of the day of date, or null. */
        @JvmStatic
        fun getEcgModel(date: Date): ECGModel? = BPRepository.getEcgList(date).lastOrNull()

        // Gives the same result as getEcgModel.
        @JvmStatic
        fun queryEcg(date: Date): ECGModel? = getEcgModel(date)

        /** The last sport of the day of date, or null. */
        @JvmStatic
        fun querySport(date: Date): SportModel? = BPRepository.getSportListOfDay(date).lastOrNull()
    }
}
