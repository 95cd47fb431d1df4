/*
 * Takes batches of hourly history maps in onNext and turns each day's running step reading into
 * per-hour increments. It stores every hour, stores the batch totals when a condition holds, and
 * appends (date, value) pairs to three lists the caller supplies. onComplete reads those same
 * lists and uploads steps, distance and calories to the Google Fit History API as three
 * independent requests, each of which may be topped up to the day total stored locally. The lists
 * are never cleared here, so pairs from every onNext batch are uploaded together. onError only
 * logs.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.dradanor.db.model.StepModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.function.goal.GoalUtils;
import com.dradanor.orunningplus.function.googleFit.GoogleFitFragment;
import com.dradanor.orunningplus.function.googleFit.GoogleFitResultListener;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.DateHelper;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import holder.ThemeHolder;
import kotlin.Pair;
import config.AppConfig;
import com.dradanor.orunningplus.utils.DateUtils;
import event.EventMessage;
import fitclient.FitClients;
import fitrequest.UpdateRequestBuilder;
import com.dradanor.orunningplus.utils.Logger;
import signin.SignInHelper;
import sorting.DateComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 步数同步观察者
 */
public final class StepHistorySyncObserver extends io.reactivex.rxjava3.observers.DisposableObserver {
    /**
     * Holds pairs of hour Date and step increment, filled by onNext and read by onComplete. The
     * distance and calorie lists hold derived values for the same hours, in the same order.
     */
    public final ArrayList stepRecords;
    public final ArrayList distanceRecords;
    public final ArrayList calorieRecords;

    /**
     * The constructor keeps the caller's lists themselves, so the caller also sees the pairs
     * appended here.
     */
    public StepHistorySyncObserver(ArrayList stepRecords, ArrayList distanceRecords, ArrayList calorieRecords) {
        this.stepRecords = stepRecords;
        this.distanceRecords = distanceRecords;
        this.calorieRecords = calorieRecords;
    }

    @Override
    public void onComplete() {
        // The sport update event carries the completion time and is posted first, whether or not
        // any Google Fit upload follows.
        EventBus.getDefault().post(new EventMessage("UPDATE_TYPE_SPORT", new Date()));
        String tag = LogConfig.TAG;
        List stepList = this.stepRecords;
        String content;
        content = "历史步数数据保存完成：" + stepList;
        Logger.log(content);
        List distanceList = this.distanceRecords;
        content = "历史步数数据保存完成：" + distanceList;
        Logger.log(content);
        List calorieList = this.calorieRecords;
        content = "历史步数数据保存完成：" + calorieList;
        Logger.log(content);
        boolean healthConnectSupported = AppConfig.isHealthConnectSupported();
        boolean googleFitSupported = AppConfig.isGoogleFitSupported();
        boolean usedHealthConnect = SpUtils.getBoolean("used_health_connect_flag", false);
        // Uploads happen only when Google Fit is supported and Health Connect is either
        // unsupported or marked unused in used_health_connect_flag. For example, a device that
        // supports both, where the user has used Health Connect, skips all three uploads.
        if (googleFitSupported && (healthConnectSupported && !usedHealthConnect || !healthConnectSupported)) {
            ThemeHolder stepHolder = GoogleFitFragment.themeHolder;
            GoogleFitFragment stepFit = RealmUpdateManager.getGoogleFit();
            // Each of the three blocks rereads GOOGLE_FIT_IS_OPEN (default false) and has its own
            // try, so a failure in the steps block still lets distance and calories upload.
            if (SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)) {
                try {
                    // An empty list sends no request for this metric.
                    if (!stepList.isEmpty()) {
                        // The block works on a sorted copy and leaves stepRecords in arrival
                        // order. From here on, the first entry is treated as the earliest hour and
                        // the last entry as the latest.
                        ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.sortedWith(stepList,
                                new DateComparator(13)));
                        Calendar calendar = Calendar.getInstance();
                        // The day bounds, 00:00:00 to 23:59:59, come from the first entry only, so
                        // a list that spans several days is compared against the first day's
                        // stored totals.
                        calendar.setTime((Date) ((Pair) kotlin.collections.CollectionsKt.first(list)).getFirst());
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        Date dayStart = calendar.getTime();
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        Date dayEnd = calendar.getTime();
                        // A null model skips the top-up, and the list is uploaded as synced.
                        StepModel model = BPRepository.queryStepModel(dayStart, dayEnd);
                        Calendar now = Calendar.getInstance();
                        Date lastDate = (Date) ((Pair) kotlin.collections.CollectionsKt.last(list)).getFirst();
                        // 3600000 ms is one hour. The top-up runs only if the latest synced hour
                        // began more than an hour ago: with a last entry at 14:00, a current time
                        // of 15:10 qualifies and 14:50 does not.
                        boolean isOverAnHour = now.getTimeInMillis() - lastDate.getTime() > 3600000L;
                        // Top up the synced records to the day's stored total with an entry at the current hour, or at 23:00 for a past day
                        if (model != null && isOverAnHour) {
                            int syncedSteps = 0;
                            for (Object pair : list) {
                                // Sums the hourly step increments as ints to compare with the
                                // stored day total.
                                syncedSteps += ((Number) ((Pair) pair).getSecond()).intValue();
                            }
                            // Example: a stored day total of 5000 with synced hours summing to
                            // 4200 adds a pair of 800, stamped at the current hour (23:00 for a
                            // past day) with minutes
                            // and seconds zeroed. If the synced sum already reaches the total,
                            // nothing is added.
                            if (syncedSteps < model.getStep()) {
                                int missingSteps = model.getStep() - syncedSteps;
                                if (now.getTime().after(dayEnd)) {
                                    now.setTime(dayEnd);
                                }
                                now.set(Calendar.MINUTE, 0);
                                now.set(Calendar.SECOND, 0);
                                list.add(new Pair(now.getTime(), Integer.valueOf(missingSteps)));
                            }
                        }
                        // The data set is built from the list after any top-up pair was added, so
                        // the interval below also covers that pair.
                        DataSet dataSet = GoogleFitFragment.buildStepDataSet(list);
                        long startTime;
                        long endTime;
                        if (!list.isEmpty()) {
                            // The interval starts at the earliest entry and ends at 59:59 of the
                            // latest entry's hour, capped at now. For example, a latest entry of
                            // 14:00 with the time now 14:20 ends at 14:20, not 14:59:59.
                            startTime = ((Date) ((Pair) kotlin.collections.CollectionsKt.first(list)).getFirst()).getTime();
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime((Date) ((Pair) kotlin.collections.CollectionsKt.last(list)).getFirst());
                            endCalendar.set(Calendar.MINUTE, 59);
                            endCalendar.set(Calendar.SECOND, 59);
                            endTime = endCalendar.getTimeInMillis();
                            long nowMillis = Calendar.getInstance().getTimeInMillis();
                            if (endTime > nowMillis) {
                                endTime = nowMillis;
                            }
                        } else {
                            startTime = 0L;
                            endTime = 0L;
                        }
                        UpdateRequestBuilder builder = new UpdateRequestBuilder();
                        builder.dataSet = dataSet;
                        builder.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        DataUpdateRequest request = builder.build();
                        // Without a last signed-in Google account, the request is built but never
                        // sent, and nothing is logged.
                        GoogleSignInAccount account = SignInHelper.getLastAccount(AppContext.getContext());
                        if (account != null) {
                            // The update runs asynchronously and its outcome goes to a
                            // GoogleFitResultListener for the shared GoogleFitFragment. The second
                            // argument is 4 here, and 5 and 6 in the distance and calorie blocks.
                            FitClients.getHistoryClient(AppContext.getContext(), account).updateData(request)
                                    .addOnCompleteListener(new GoogleFitResultListener(stepFit, 4));
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this block is printed and logged, including a
                    // ClassCastException from an unexpected pair type, and the distance block
                    // still runs.
                    e.printStackTrace();
                    String errorTag = LogConfig.TAG;
                    io.reactivex.internal.util.CalendarLogs.logError("google fit updateStepData error ", e);
                }
            }
            ThemeHolder distanceHolder = GoogleFitFragment.themeHolder;
            GoogleFitFragment distanceFit = RealmUpdateManager.getGoogleFit();
            if (SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)) {
                try {
                    if (!distanceList.isEmpty()) {
                        // Same flow as the step block, using DateComparator(12) and handling
                        // distance values as floats.
                        ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.sortedWith(distanceList,
                                new DateComparator(12)));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime((Date) ((Pair) kotlin.collections.CollectionsKt.first(list)).getFirst());
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        Date dayStart = calendar.getTime();
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        Date dayEnd = calendar.getTime();
                        StepModel model = BPRepository.queryStepModel(dayStart, dayEnd);
                        Calendar now = Calendar.getInstance();
                        Date lastDate = (Date) ((Pair) kotlin.collections.CollectionsKt.last(list)).getFirst();
                        boolean isOverAnHour = now.getTimeInMillis() - lastDate.getTime() > 3600000L;
                        // Top up the synced records to the day's stored total with an entry at the current hour
                        if (model != null && isOverAnHour) {
                            double syncedDistance = 0.0;
                            for (Object pair : list) {
                                // Float values are summed into a double and compared with the
                                // stored day distance, and the difference is narrowed back to a
                                // Float for the pair.
                                syncedDistance += (double) ((Number) ((Pair) pair).getSecond()).floatValue();
                            }
                            if (syncedDistance < model.getDistance()) {
                                double missingDistance = model.getDistance() - syncedDistance;
                                now.set(Calendar.MINUTE, 0);
                                now.set(Calendar.SECOND, 0);
                                list.add(new Pair(now.getTime(), Float.valueOf((float) missingDistance)));
                            }
                        }
                        DataSet dataSet = GoogleFitFragment.buildDistanceDataSet(list);
                        long startTime;
                        long endTime;
                        if (!list.isEmpty()) {
                            startTime = ((Date) ((Pair) kotlin.collections.CollectionsKt.first(list)).getFirst()).getTime();
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime((Date) ((Pair) kotlin.collections.CollectionsKt.last(list)).getFirst());
                            endCalendar.set(Calendar.MINUTE, 59);
                            endCalendar.set(Calendar.SECOND, 59);
                            endTime = endCalendar.getTimeInMillis();
                            long nowMillis = Calendar.getInstance().getTimeInMillis();
                            if (endTime > nowMillis) {
                                endTime = nowMillis;
                            }
                        } else {
                            startTime = 0L;
                            endTime = 0L;
                        }
                        UpdateRequestBuilder builder = new UpdateRequestBuilder();
                        builder.dataSet = dataSet;
                        builder.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        DataUpdateRequest request = builder.build();
                        GoogleSignInAccount account = SignInHelper.getLastAccount(AppContext.getContext());
                        if (account != null) {
                            FitClients.getHistoryClient(AppContext.getContext(), account).updateData(request)
                                    .addOnCompleteListener(new GoogleFitResultListener(distanceFit, 5));
                        }
                    }
                } catch (Exception e) {
                    // A distance failure is logged under the same message as the step block, and
                    // the calorie block still runs.
                    e.printStackTrace();
                    String errorTag = LogConfig.TAG;
                    io.reactivex.internal.util.CalendarLogs.logError("google fit updateStepData error ", e);
                }
            }
            ThemeHolder calorieHolder = GoogleFitFragment.themeHolder;
            GoogleFitFragment calorieFit = RealmUpdateManager.getGoogleFit();
            if (SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)) {
                try {
                    if (!calorieList.isEmpty()) {
                        // Same flow again with DateComparator(11). The stored day calories drive
                        // the top-up, which like distance is stamped at the current hour without
                        // clamping.
                        ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.sortedWith(calorieList,
                                new DateComparator(11)));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime((Date) ((Pair) kotlin.collections.CollectionsKt.first(list)).getFirst());
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        Date dayStart = calendar.getTime();
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        Date dayEnd = calendar.getTime();
                        StepModel model = BPRepository.queryStepModel(dayStart, dayEnd);
                        Calendar now = Calendar.getInstance();
                        Date lastDate = (Date) ((Pair) kotlin.collections.CollectionsKt.last(list)).getFirst();
                        boolean isOverAnHour = now.getTimeInMillis() - lastDate.getTime() > 3600000L;
                        // Top up the synced records to the day's stored total with an entry at the current hour
                        if (model != null && isOverAnHour) {
                            double syncedCalories = 0.0;
                            for (Object pair : list) {
                                syncedCalories += (double) ((Number) ((Pair) pair).getSecond()).floatValue();
                            }
                            // For example, stored calories of 300.0 with a synced sum of 280.5 add
                            // a pair of 19.5 at the current hour.
                            if (syncedCalories < model.getCalories()) {
                                double missingCalories = model.getCalories() - syncedCalories;
                                now.set(Calendar.MINUTE, 0);
                                now.set(Calendar.SECOND, 0);
                                list.add(new Pair(now.getTime(), Float.valueOf((float) missingCalories)));
                            }
                        }
                        DataSet dataSet = GoogleFitFragment.buildCaloriesDataSet(list);
                        long startTime;
                        long endTime;
                        if (!list.isEmpty()) {
                            startTime = ((Date) ((Pair) kotlin.collections.CollectionsKt.first(list)).getFirst()).getTime();
                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime((Date) ((Pair) kotlin.collections.CollectionsKt.last(list)).getFirst());
                            endCalendar.set(Calendar.MINUTE, 59);
                            endCalendar.set(Calendar.SECOND, 59);
                            endTime = endCalendar.getTimeInMillis();
                            long nowMillis = Calendar.getInstance().getTimeInMillis();
                            if (endTime > nowMillis) {
                                endTime = nowMillis;
                            }
                        } else {
                            startTime = 0L;
                            endTime = 0L;
                        }
                        UpdateRequestBuilder builder = new UpdateRequestBuilder();
                        builder.dataSet = dataSet;
                        builder.setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
                        DataUpdateRequest request = builder.build();
                        GoogleSignInAccount account = SignInHelper.getLastAccount(AppContext.getContext());
                        if (account != null) {
                            FitClients.getHistoryClient(AppContext.getContext(), account).updateData(request)
                                    .addOnCompleteListener(new GoogleFitResultListener(calorieFit, 6));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String errorTag = LogConfig.TAG;
                    io.reactivex.internal.util.CalendarLogs.logError("google fit updateStepData error ", e);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        String tag = LogConfig.TAG;
        String message = "历计步同步错误  " + e;
        // onError only logs. Pairs already collected stay in the lists, and nothing is uploaded
        // because onComplete does not follow an error.
        Logger.logError(message);
    }

    @Override
    public void onNext(Object o) {
        // Each batch is a List of HashMaps with year, month, day, hour and step keys, plus
        // optional distance and calories. The step value is read as the day's running total up to
        // that hour.
        List listHistory = (List) o;
        int tempTotalSteps = 0;
        float tempTotalDistance = 0.0F;
        float tempTotalCalories = 0.0F;
        int lastUploadSteps = 0;
        Date lastUploadDate = null;
        // -1 never equals a real day, so the first item always starts with a zero baseline.
        int lastDay = -1;
        for (Object item : listHistory) {
            HashMap map = (HashMap) item;
            String tag = LogConfig.TAG;
            String content;
            content = "历史步数数据保存：" + map;
            Logger.log(content);
            // Each value goes through String.valueOf before parsing, so a missing key becomes
            // "null" and throws NumberFormatException out of onNext.
            int year = Integer.parseInt(String.valueOf(map.get("year")));
            int month = Integer.parseInt(String.valueOf(map.get("month")));
            int day = Integer.parseInt(String.valueOf(map.get("day")));
            int hour = Integer.parseInt(String.valueOf(map.get("hour")));
            int step = Integer.parseInt(String.valueOf(map.get("step")));
            // A change in day of month resets the baseline, so each day's first hour uploads its
            // full reading.
            if (day != lastDay) {
                lastUploadSteps = 0;
            }
            lastDay = day;
            int uploadValue;
            // A zero reading uploads 0 rather than a negative difference, and the baseline then
            // drops to 0. For example, readings of 100, 250 and 400 in one day upload 100, 150 and
            // 150, while readings of 0 then 120 upload 0 then 120.
            if (step == 0) {
                uploadValue = 0;
            } else {
                uploadValue = step - lastUploadSteps;
            }
            tempTotalSteps = tempTotalSteps + uploadValue;
            // Distance is derived from the hourly increment through ColorUtils, and calories are
            // then derived from that distance.
            float distance = ColorUtils.toDistance(uploadValue);
            // When a map carries distance, the running total is replaced by that value instead of
            // added to, so the last map with the key sets the total. Without the key, the derived
            // distance is summed.
            if (map.containsKey("distance")) {
                String distanceToSave = String.valueOf(map.get("distance"));
                tempTotalDistance = Float.parseFloat(distanceToSave);

            }else {
                tempTotalDistance = tempTotalDistance +  distance;
            }
            float calories = ColorUtils.toCalories(distance);
            // The calorie total follows the same rule: a map value replaces it, otherwise the
            // derived calories are added.
            if (map.containsKey("calories")) {
                String caloriesToSave = String.valueOf(map.get("calories"));
                tempTotalCalories = Float.parseFloat(caloriesToSave);

            }else {
                tempTotalCalories = tempTotalCalories + calories;
            }
            DateUtils dateUtils = DateHelper.dateUtils;
            // Builds "year-month-day hour" from the parsed ints, parses it, and truncates the
            // result to the hour.
            String dateStringToParse = year + "-" + month + "-" + day + " " + hour;
            Date dateToUpload = com.bumptech.glide.DateAndOsHelpers.truncateDate(DateUtils.parseDate(dateStringToParse), "yyyy-MM-dd HH");
            lastUploadDate = dateToUpload;
            // The pairs hold the derived increment values, not the map's own distance and
            // calories.
            Pair tempStepRecords = new Pair(dateToUpload, uploadValue);
            Pair tempDistanceRecords = new Pair(dateToUpload, distance);
            Pair tempCalorieRecords = new Pair(dateToUpload, calories);
            this.stepRecords.add(tempStepRecords);
            this.distanceRecords.add(tempDistanceRecords);
            this.calorieRecords.add(tempCalorieRecords);
            // Every hour is stored on its own, whichever week it falls in.
            BPRepository.recordDaySport(dateToUpload, uploadValue, distance, calories);
            // The raw reading becomes the baseline for the next hour's difference.
            lastUploadSteps = step;
        }
        // Batch totals are written only when at least one item was processed, the summed
        // increments are positive, and the last item's week of year differs from the current week
        // number. A batch that ends in the current week stores its hours only.
        if (null != lastUploadDate && tempTotalSteps > 0) {
            DateUtils dateUtils = DateHelper.dateUtils;
            if (DateUtils.weekOfYear(lastUploadDate) != GoalUtils.getCurrentWeekNumber()) {
                String tag = LogConfig.TAG;
                String message;
                message = "历史步数合并为历史当前步数 totalStep " + tempTotalSteps + "  lastDate " + lastUploadDate;
                Logger.log(message);
                BPRepository.recordTotalSport(lastUploadDate, tempTotalSteps, tempTotalDistance, tempTotalCalories);
            }
        }

    }
}
