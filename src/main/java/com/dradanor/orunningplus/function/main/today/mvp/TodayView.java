package com.dradanor.orunningplus.function.main.today.mvp;

import com.dradanor.db.model.BOModel;
import com.dradanor.db.model.BPModel;
import com.dradanor.db.model.BloodGlucoseModel;
import com.dradanor.db.model.BodyCompositionModel;
import com.dradanor.db.model.ECGModel;
import com.dradanor.db.model.HeartRateModel;
import com.dradanor.db.model.PressureModel;
import com.dradanor.db.model.SportModel;
import com.dradanor.db.model.StepModel;
import com.dradanor.db.model.TempModel;
import com.dradanor.db.model.WeightModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A today page, which TodayPresenter fills with the readings of the chosen day. The pages were
 * written against different call names for the same data; TodayPresenter makes every call and
 * each page implements those it shows. Ranges are passed as (min, max) unless named otherwise.
 */
public interface TodayView extends WatchfaceView {
    /** The cards to show, in order. */
    default void onItemsLoaded(List<TodayCardItem> list) {
    }

    default void setItemList(List<TodayCardItem> list) {
    }

    default void showList(List<Object> list) {
    }

    default void showPlaceholder(ArrayList<Object> list) {
    }

    /** Whether the card of that type is shown. */
    default void removeItemsByType(int type, boolean isVisible) {
    }

    default void setItemVisibility(int key, boolean isShow) {
    }

    default void setCardVisible(int type, boolean visible) {
    }

    /** The hourly step records of the day. */
    default void setDataList(ArrayList<?> list) {
    }

    default void onStepUpdate(StepModel model) {
    }

    default void showStep(StepModel model) {
    }

    default void showSteps(StepModel model) {
    }

    /** The day's steps in percent of the goal, the goal and 0. */
    default void showStepTarget(Integer curProgress, Integer maxStep, Integer minStep) {
    }

    default void onSportUpdate(SportModel model) {
    }

    default void showSport(SportModel model) {
    }

    default void onHeartRateUpdate(HeartRateModel model, int maxHeartRate, int minHeartRate) {
    }

    default void showHeartRate(HeartRateModel model, int minHr, int maxHr) {
    }

    default void onHealthValuesUpdate(Integer max, Integer min, Integer avg) {
    }

    default void onBpUpdate(BPModel model, int maxBP, int minBP) {
    }

    default void showBP(BPModel model, int minBp, int maxBp) {
    }

    default void showBloodPressure(BPModel model, int minPr, int maxPr) {
    }

    default void showBO(BOModel model, int minBO, int maxBO) {
    }

    default void showBloodOxygen(Integer minSO2, Integer maxSO2, Integer avgSO2) {
    }

    default void onTempUpdate(TempModel temp, float maxTemp, float minTemp) {
    }

    default void showTemperature(TempModel temp, float max, float min) {
    }

    default void showTemp(TempModel temp, float min, float max) {
    }

    default void onEcgUpdate(ECGModel model) {
    }

    default void showECG(ECGModel model) {
    }

    default void showEcg(ECGModel model) {
    }

    default void onBloodGlucoseUpdate(BloodGlucoseModel model) {
    }

    default void showBloodGlucose(BloodGlucoseModel model) {
    }

    default void onWeightUpdate(WeightModel model, float max) {
    }

    default void showWeight(WeightModel model, float weight) {
    }

    default void onPressureUpdate(PressureModel model, int maxStress) {
    }

    default void showPressure(PressureModel model, int value) {
    }

    default void onBodyCompositionUpdate(BodyCompositionModel model) {
    }

    default void showBodyComposition(BodyCompositionModel model) {
    }

    /** The state of the women's health cycle today (first element: 1 period, 2 fertile, 3 ovulation). */
    default void showMenstruation(ArrayList<Integer> list) {
    }

    /** Shows the day date. */
    default void setDate(java.util.Date date) {
    }

    /** Opens the list of measurements the watch can take now, under view. */
    default void showPopupWindow(android.view.View view) {
    }
}
