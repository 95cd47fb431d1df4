/*
 * Click handling for the plan reminder settings screen. Mode 0 just closes the screen. Any other
 * mode first compares the reminder hour and minute stored in SpUtils with the values currently
 * picked on the activity. If either differs, it deletes calendar events at the old stored time for
 * 28 days after the training start, then adds five-minute events at the new time on the weekdays
 * set in the stored mask. It then saves the enabled flag, hour and minute and closes the screen.
 * The deletes must run before the save, because they rebuild the old time from the stored
 * preferences.
 */
package app.log;

import androidx.health.connect.client.records.SharedHelpers;
import app.callback.Logger;
import app.dispatch.DeviceStringFormatter;

import android.view.View;

import com.obvelio.fundo.dfu.ResourceStrings;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.function.plan.PlanSettingRemindersActivity;
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager;
import com.dradanor.orunningplus.utils.CalendarEvents;
import com.dradanor.orunningplus.utils.DateHelper;
import com.dradanor.orunningplus.utils.ResourceUtils;
import com.dradanor.orunningplus.utils.SpUtils;

import com.dradanor.orunningplus.utils.DateUtils;
import events.EventCallback;
import io.reactivex.internal.util.CalendarLogs;
import kotlin.jvm.internal.Intrinsics;
import res.StringIds;

import java.util.Calendar;
import java.util.Date;

public final class PlanReminderClickListener implements View.OnClickListener {

    /**
     * Selects the behaviour of onClick: 0 only finishes the activity, and every other value runs
     * the compare, rebuild, save and finish path.
     */
    public final int mode;
    /**
     * Supplies the picked hour, minute, enabled flag and repeat text, the isBitOn mask test, and
     * the context for every calendar call.
     */
    public final PlanSettingRemindersActivity activity;

    public PlanReminderClickListener(PlanSettingRemindersActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                int i = PlanSettingRemindersActivity.unusedConstant;
                // Fails fast if the activity reference is null, before any preference or calendar
                // work starts.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                break;
            default:
                int i3 = PlanSettingRemindersActivity.unusedConstant;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The defaults 8 and 0 mean that, with nothing saved yet, the picked time is
                // compared against 08:00; choosing exactly 08:00 then skips the calendar rebuild.
                boolean hourChanged =
                        SpUtils.getInt("reminder_time_plan_hour", 8) != activity.getReminderHour();
                boolean minuteChanged =
                        SpUtils.getInt("reminder_time_plan_minute", 0) != activity.getReminderMinute();
                // Calendar events are only rebuilt when the reminder time changed
                if (hourChanged || minuteChanged) {
                    // Weekday flags for indices 0 to 6 are read from the stored mask, whose
                    // default is 0 (no bits). In this delete phase they feed only the log line
                    // built below.
                    int selectWeeksDate = SpUtils.getInt("select_weeks_date", 0);
                    boolean isSunday = activity.isBitOn(0, selectWeeksDate);
                    boolean isMonday = activity.isBitOn(1, selectWeeksDate);
                    boolean isTuesday = activity.isBitOn(2, selectWeeksDate);
                    boolean isWednesday = activity.isBitOn(3, selectWeeksDate);
                    boolean isThursday = activity.isBitOn(4, selectWeeksDate);
                    boolean isFriday = activity.isBitOn(5, selectWeeksDate);
                    boolean isSaturday = activity.isBitOn(6, selectWeeksDate);
                    Calendar
                            startCalendar = Calendar.getInstance();
                    Calendar endCalendar = Calendar.getInstance();
                    // The stored start value is turned into its decimal string before parsing, so
                    // parseDate decides how that number is read. The default 0 becomes the string
                    // "0".
                    startCalendar.setTime(DateHelper.dateUtils.parseDate(String.valueOf(SpUtils.getLong("training_start_time", 0L))));
                    Logger.log(DeviceStringFormatter.startBuilder("输出getSecondTimestampTwo=", SpUtils.getLong("training_start_time", 0L), "+").append(new Date().getTime()).toString());
                    endCalendar.setTime(startCalendar.getTime());
                    // Calendar field 5 is DAY_OF_MONTH, so this date lies 28 days after the parsed
                    // start.
                    endCalendar.add(5, 28);
                    Calendar
                            reminderStartCalendar = Calendar.getInstance();
                    // The old reminder time is rebuilt as midnight of the start date plus the
                    // stored hour (field 10, HOUR) and minute (field 12, MINUTE). For example, a
                    // stored 7 and 30 gives 07:30 on the start date, which is where earlier events
                    // were placed.
                    reminderStartCalendar.setTime(DateUtils.startOfDay(startCalendar.getTime()));
                    reminderStartCalendar.add(10, SpUtils.getInt("reminder_time_plan_hour", 8));
                    reminderStartCalendar.add(12, SpUtils.getInt("reminder_time_plan_minute", 0));
                    // The flags are appended in the order Tuesday, Wednesday, Friday, Thursday,
                    // Saturday, Monday, Sunday, so the log shows the mask in that order.
                    StringBuilder logBuilder = new StringBuilder("输出day22==$+");
                    SharedHelpers.appendPair(logBuilder, isTuesday, "++", isWednesday, "+");
                    SharedHelpers.appendPair(logBuilder, isFriday, "+", isThursday, "+");
                    SharedHelpers.appendPair(logBuilder, isSaturday, "+", isMonday, "+");
                    Logger.log(logBuilder.append(isSunday).toString());
                    int index = 0;

                    // There are exactly 28 passes. Each first moves one day forward, so deletions
                    // cover start+1 through start+28 at the old time, whether or not that weekday
                    // was selected.
                    while (index < 28) {
                        String eventTitle;
                        String eventDescription;
                        long startTimeMillis;
                        Logger DS;
                        reminderStartCalendar.add(5, 1);
                        // One pass issues four deletes at the same start time and title, varying
                        // the description. The descriptions are the current repeat text and three
                        // fixed plan strings, and each delete gets its own Logger tag from 0 to 3.
                        CalendarEvents instance = RealmUpdateManager.getCalendarEvents();
                        eventTitle = ResourceUtils.getString(StringIds.plan_running_day);
                        eventDescription = activity.getRepeatText();
                        startTimeMillis = reminderStartCalendar.getTimeInMillis();
                        DS = new Logger(0);
                        // This dereferences the returned instance so a null result fails here.
                        // deleteEvent itself is called statically and does not use the instance.
                        instance.getClass();
                        CalendarEvents.deleteEvent(activity, eventTitle, eventDescription, startTimeMillis, DS);
                        CalendarEvents instance2 = RealmUpdateManager.getCalendarEvents();
                        String title2 = ResourceUtils.getString(StringIds.plan_running_day);
                        String content2 = ResourceUtils.getString(StringIds.plan_competitive_content1);
                        long startTimeMillis2 = reminderStartCalendar.getTimeInMillis();
                        Logger DS2 = new Logger(1);
                        instance2.getClass();
                        CalendarEvents.deleteEvent(activity, title2, content2, startTimeMillis2, DS2);
                        CalendarEvents instance3 = RealmUpdateManager.getCalendarEvents();
                        String title3 = ResourceUtils.getString(StringIds.plan_running_day);
                        String content = ResourceUtils.getString(StringIds.plan_beginner_content2);
                        long startTimeMillis3 = reminderStartCalendar.getTimeInMillis();
                        Logger DS3 = new Logger(2);
                        instance3.getClass();
                        CalendarEvents.deleteEvent(activity, title3, content, startTimeMillis3, DS3);
                        CalendarEvents instance4 = RealmUpdateManager.getCalendarEvents();
                        String title4 = ResourceUtils.getString(StringIds.plan_running_day);
                        String content4 = ResourceUtils.getString(StringIds.plan_beginner_content1);
                        long startTimeMillis4 = reminderStartCalendar.getTimeInMillis();
                        Logger
                                DS4 = new Logger(3);
                        instance4.getClass();
                        CalendarEvents.deleteEvent(activity, title4, content4, startTimeMillis4, DS4);
                        ++index;
                    }
                    // The mask is read again for the add phase. This phase also uses the hour and
                    // minute picked on screen, not the stored ones.
                    int SelectWeekDate = SpUtils.getInt("select_weeks_date", 0);
                    boolean openSelectSunday = activity.isBitOn(0, SelectWeekDate);
                    boolean openSelectMonday = activity.isBitOn(1, SelectWeekDate);
                    boolean openSelectTuesday = activity.isBitOn(2, SelectWeekDate);
                    boolean openSelectWednesday = activity.isBitOn(3, SelectWeekDate);
                    boolean openSelectThursday = activity.isBitOn(4, SelectWeekDate);
                    boolean openSelectFriday = activity.isBitOn(5, SelectWeekDate);
                    boolean openSelectSaturday = activity.isBitOn(6, SelectWeekDate);
                    Calendar
                            start1Calendars = Calendar.getInstance();
                    Calendar end1Calendars = Calendar.getInstance();
                    start1Calendars.setTime(DateHelper.dateUtils.parseDate(String.valueOf(SpUtils.getLong("training_start_time", 0L))));
                    end1Calendars.setTime(start1Calendars.getTime());
                    end1Calendars.add(5, 28);
                    Calendar
                            reminderStart1Calendars = Calendar.getInstance();
                    // Builds a midnight-plus-picked-time base from the time chosen on screen, using
                    // a separate calendar for the add loop.
                    reminderStart1Calendars.setTime(DateUtils.startOfDay(start1Calendars.getTime()));
                    // Hour and minute come from the activity here, so new events use the new time.
                    // For example, a pick of 18:15 gives 18:15 on each added day.
                    reminderStart1Calendars.add(10, activity.getReminderHour());
                    reminderStart1Calendars.add(12, activity.getReminderMinute());
                    StringBuilder logBuilder1 = new StringBuilder("输出day22==$+");
                    logBuilder1.append(openSelectTuesday);
                    logBuilder1.append("++");
                    logBuilder1.append(openSelectWednesday);
                    logBuilder1.append("+");
                    SharedHelpers.appendPair(logBuilder1, openSelectFriday, "+", openSelectThursday, "+");
                    SharedHelpers.appendPair(logBuilder1, openSelectSaturday, "+", openSelectMonday, "+");
                    Logger.log(logBuilder1.append(openSelectSunday).toString());
                    Calendar
                            start2Calendars = Calendar.getInstance();
                    start2Calendars.setTime(DateHelper.dateUtils.parseDate(String.valueOf(SpUtils.getLong("training_start_time", 0L))));
                    // Setting Monday as the first day of the week does not change DAY_OF_WEEK
                    // values, which stay 1 (Sunday) to 7 (Saturday).
                    start2Calendars.setFirstDayOfWeek(2);
                    int index2 = 0;
                    // The start date's weekday sets the span. Its DAY_OF_WEEK is 1 to 7, so num is
                    // 26 down to 20 and the loop runs num+1 times. For example, a Wednesday start
                    // (4) gives num 23 and 24 days, start+1 to start+24.
                    int num = 27 - start2Calendars.get(7);
                    if (0 <= num) {
                        while (true) {
                            // The advance happens before the weekday test, so the start day itself
                            // never gets an event. The calendar keeps moving across passes.
                            reminderStart1Calendars.add(5, 1);
                            // time_format_week is read again for each test, with a default of 2.
                            // Format 0 shifts day to 2 through 8 (Sunday 2, Saturday 8). Formats 1
                            // and 2 keep the raw 1 through 7. Any other value produces no events
                            // at all.
                            int day = reminderStart1Calendars.get(Calendar.DAY_OF_WEEK);
                            if (SpUtils.getInt("time_format_week", 2) == 0) {
                                reminderStart1Calendars.setFirstDayOfWeek(1);
                                day = reminderStart1Calendars.get(Calendar.DAY_OF_WEEK) + 1;
                            }
                            if (SpUtils.getInt("time_format_week", 2) == 1) {
                                day = reminderStart1Calendars.get(Calendar.DAY_OF_WEEK);
                            }
                            if (SpUtils.getInt("time_format_week", 2) == 2) {
                                day = reminderStart1Calendars.get(Calendar.DAY_OF_WEEK);
                            }
                            // Format 0 matches against the shifted numbers, so each check still
                            // hits its real weekday. For example, a real Monday has DAY_OF_WEEK 2,
                            // becomes day 3, and matches the Monday flag below.
                            if (SpUtils.getInt("time_format_week", 2) == 0) {
                                if (openSelectSunday && day == 2) {
                                    CalendarEvents instance5 = RealmUpdateManager.getCalendarEvents();
                                    // The title uses the same string id as the deletions, read
                                    // through the application context rather than ResourceUtils.
                                    String title5 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText5 = activity.getRepeatText();
                                    long timeInMillis5 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis6 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback16 = CalendarLogs.reminderAdded(19, instance5);
                                    // Each event starts at the picked time on this date and ends
                                    // 300000 ms (five minutes) later. The same millisecond value
                                    // is read twice, once for each end.
                                    CalendarEvents.addEvent(activity, title5, repeatText5, timeInMillis5, timeInMillis6 + 300000, callback16);
                                }
                                // Under format 0, Saturday's DAY_OF_WEEK 7 becomes 8, so this is
                                // the only check that can match the top of the shifted range.
                                if (openSelectSaturday && day == 8) {
                                    CalendarEvents instance6 = RealmUpdateManager.getCalendarEvents();
                                    String title6 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText6 = activity.getRepeatText();
                                    long timeInMillis7 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis8 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback17 = CalendarLogs.reminderAdded(22, instance6);
                                    CalendarEvents.addEvent(activity, title6, repeatText6, timeInMillis7, timeInMillis8 + 300000, callback17);
                                }
                                // The remaining format 0 checks map Monday to Friday onto 3 to 7.
                                // Each passes its own tag number to CalendarLogs.reminderAdded
                                // together with the instance.
                                if (openSelectMonday && day == 3) {
                                    CalendarEvents instance7 = RealmUpdateManager.getCalendarEvents();
                                    String title7 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText7 = activity.getRepeatText();
                                    long timeInMillis9 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis10 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback18 = CalendarLogs.reminderAdded(23, instance7);
                                    CalendarEvents.addEvent(activity, title7, repeatText7, timeInMillis9, timeInMillis10 + 300000, callback18);
                                }
                                if (openSelectTuesday && day == 4) {
                                    CalendarEvents instance8 = RealmUpdateManager.getCalendarEvents();
                                    String title8 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText8 = activity.getRepeatText();
                                    long timeInMillis11 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis12 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback19 = CalendarLogs.reminderAdded(24, instance8);
                                    CalendarEvents.addEvent(activity, title8, repeatText8, timeInMillis11, timeInMillis12 + 300000, callback19);
                                }
                                if (openSelectWednesday && day == 5) {
                                    CalendarEvents instance9 = RealmUpdateManager.getCalendarEvents();
                                    String title9 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText9 = activity.getRepeatText();
                                    long timeInMillis13 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis14 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback20 = CalendarLogs.reminderAdded(25, instance9);
                                    CalendarEvents.addEvent(activity, title9, repeatText9, timeInMillis13, timeInMillis14 + 300000, callback20);
                                }
                                if (openSelectThursday && day == 6) {
                                    CalendarEvents instance10 = RealmUpdateManager.getCalendarEvents();
                                    String title10 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText10 = activity.getRepeatText();
                                    long timeInMillis15 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis16 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback21 = CalendarLogs.reminderAdded(26, instance10);
                                    CalendarEvents.addEvent(activity, title10, repeatText10, timeInMillis15, timeInMillis16 + 300000, callback21);
                                }
                                if (openSelectFriday && day == 7) {
                                    CalendarEvents instance11 = RealmUpdateManager.getCalendarEvents();
                                    String title11 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText11 = activity.getRepeatText();
                                    long timeInMillis17 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis18 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback22 = CalendarLogs.reminderAdded(27, instance11);
                                    CalendarEvents.addEvent(activity, title11, repeatText11, timeInMillis17, timeInMillis18 + 300000, callback22);
                                }
                            }
                            // Format 1 uses raw DAY_OF_WEEK numbers: Sunday 1, Monday 2, and so on
                            // up to Saturday 7.
                            if (SpUtils.getInt("time_format_week", 2) == 1) {
                                if (openSelectSunday && day == 1) {
                                    CalendarEvents instance12 = RealmUpdateManager.getCalendarEvents();
                                    String title12 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText12 = activity.getRepeatText();
                                    long timeInMillis19 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis20 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback23 = CalendarLogs.reminderAdded(28, instance12);
                                    CalendarEvents.addEvent(activity, title12, repeatText12, timeInMillis19, timeInMillis20 + 300000, callback23);
                                }
                                // With a raw day of 7, only the Saturday check matches. At most
                                // one of these seven checks fires per pass.
                                if (openSelectSaturday && day == 7) {
                                    CalendarEvents instance13 = RealmUpdateManager.getCalendarEvents();
                                    String title13 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText13 = activity.getRepeatText();
                                    long timeInMillis21 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis22 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback24 = CalendarLogs.reminderAdded(29, instance13);
                                    CalendarEvents.addEvent(activity, title13, repeatText13, timeInMillis21, timeInMillis22 + 300000, callback24);
                                }
                                // The Monday to Friday checks under format 1 use raw values 2 to 6
                                // and callback tags 9 to 13.
                                if (openSelectMonday && day == 2) {
                                    CalendarEvents instance14 = RealmUpdateManager.getCalendarEvents();
                                    String title14 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText14 = activity.getRepeatText();
                                    long timeInMillis23 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis24 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback25 = CalendarLogs.reminderAdded(9, instance14);
                                    CalendarEvents.addEvent(activity, title14, repeatText14, timeInMillis23, timeInMillis24 + 300000, callback25);
                                }
                                if (openSelectTuesday && day == 3) {
                                    CalendarEvents instance15 = RealmUpdateManager.getCalendarEvents();
                                    String title15 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText15 = activity.getRepeatText();
                                    long timeInMillis25 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis26 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback26 = CalendarLogs.reminderAdded(10, instance15);
                                    CalendarEvents.addEvent(activity, title15, repeatText15, timeInMillis25, timeInMillis26 + 300000, callback26);
                                }
                                if (openSelectWednesday && day == 4) {
                                    CalendarEvents instance16 = RealmUpdateManager.getCalendarEvents();
                                    String title16 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText16 = activity.getRepeatText();
                                    long timeInMillis27 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis28 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback27 = CalendarLogs.reminderAdded(11, instance16);
                                    CalendarEvents.addEvent(activity, title16, repeatText16, timeInMillis27, timeInMillis28 + 300000, callback27);
                                }
                                if (openSelectThursday && day == 5) {
                                    CalendarEvents instance17 = RealmUpdateManager.getCalendarEvents();
                                    String title17 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText17 = activity.getRepeatText();
                                    long timeInMillis29 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis30 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback28 = CalendarLogs.reminderAdded(12, instance17);
                                    CalendarEvents.addEvent(activity, title17, repeatText17, timeInMillis29, timeInMillis30 + 300000, callback28);
                                }
                                if (openSelectFriday && day == 6) {
                                    CalendarEvents instance18 = RealmUpdateManager.getCalendarEvents();
                                    String title18 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText18 = activity.getRepeatText();
                                    long timeInMillis31 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis32 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback29 = CalendarLogs.reminderAdded(13, instance18);
                                    CalendarEvents.addEvent(activity, title18, repeatText18, timeInMillis31, timeInMillis32 + 300000, callback29);
                                }
                            }
                            // Format 2 maps weekdays exactly like format 1. It differs only in the
                            // callback tag numbers passed to reminderAdded.
                            if (SpUtils.getInt("time_format_week", 2) == 2) {
                                // Sunday under format 2 is raw value 1. As in every branch, an
                                // event is added only when its flag is set in the mask.
                                if (openSelectSunday && day == 1) {
                                    CalendarEvents instance19 = RealmUpdateManager.getCalendarEvents();
                                    String title19 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText19 = activity.getRepeatText();
                                    long timeInMillis33 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis34 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback30 = CalendarLogs.reminderAdded(14, instance19);
                                    CalendarEvents.addEvent(activity, title19, repeatText19, timeInMillis33, timeInMillis34 + 300000, callback30);
                                }
                                if (openSelectSaturday && day == 7) {
                                    CalendarEvents instance20 = RealmUpdateManager.getCalendarEvents();
                                    String title20 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText20 = activity.getRepeatText();
                                    long timeInMillis35 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis36 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback31 = CalendarLogs.reminderAdded(15, instance20);
                                    CalendarEvents.addEvent(activity, title20, repeatText20, timeInMillis35, timeInMillis36 + 300000, callback31);
                                }
                                // Monday through Friday under format 2 use raw values 2 to 6.
                                // Thursday and Friday take tags 20 and 21, not a continuous run
                                // from Wednesday's 18.
                                if (openSelectMonday && day == 2) {
                                    CalendarEvents instance21 = RealmUpdateManager.getCalendarEvents();
                                    String title21 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText21 = activity.getRepeatText();
                                    long timeInMillis37 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis38 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback32 = CalendarLogs.reminderAdded(16, instance21);
                                    CalendarEvents.addEvent(activity, title21, repeatText21, timeInMillis37, timeInMillis38 + 300000, callback32);
                                }
                                if (openSelectTuesday && day == 3) {
                                    CalendarEvents instance22 = RealmUpdateManager.getCalendarEvents();
                                    String title22 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText22 = activity.getRepeatText();
                                    long timeInMillis39 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis40 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback33 = CalendarLogs.reminderAdded(17, instance22);
                                    CalendarEvents.addEvent(activity, title22, repeatText22, timeInMillis39, timeInMillis40 + 300000, callback33);
                                }
                                if (openSelectWednesday && day == 4) {
                                    CalendarEvents instance23 = RealmUpdateManager.getCalendarEvents();
                                    String title23 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText23 = activity.getRepeatText();
                                    long timeInMillis41 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis42 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback34 = CalendarLogs.reminderAdded(18, instance23);
                                    CalendarEvents.addEvent(activity, title23, repeatText23, timeInMillis41, timeInMillis42 + 300000, callback34);
                                }
                                if (openSelectThursday && day == 5) {
                                    CalendarEvents instance24 = RealmUpdateManager.getCalendarEvents();
                                    String title24 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText24 = activity.getRepeatText();
                                    long timeInMillis43 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis44 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback35 = CalendarLogs.reminderAdded(20, instance24);
                                    CalendarEvents.addEvent(activity, title24, repeatText24, timeInMillis43, timeInMillis44 + 300000, callback35);
                                }
                                if (openSelectFriday && day == 6) {
                                    CalendarEvents instance25 = RealmUpdateManager.getCalendarEvents();
                                    String title25 = ResourceStrings.getString(OSportApplication.context, StringIds.plan_running_day, "getContext().resources.getString(id)");
                                    String repeatText25 = activity.getRepeatText();
                                    long timeInMillis45 = reminderStart1Calendars.getTimeInMillis();
                                    long timeInMillis46 = reminderStart1Calendars.getTimeInMillis();
                                    EventCallback callback36 = CalendarLogs.reminderAdded(21, instance25);
                                    CalendarEvents.addEvent(activity, title25, repeatText25, timeInMillis45, timeInMillis46 + 300000, callback36);
                                }
                            }
                            // The counter starts at 0 and exits once it equals num, giving num+1
                            // advanced days in total.
                            if (index2 != num) {
                                ++index2;
                            } else {
                                break;
                            }
                        }
                    }
                }
                // The save runs whether or not the time changed. It comes after the rebuild
                // because the deletes above read the old hour and minute from these same keys.
                // SpUtils.put takes the value first and the key second.
                SpUtils.put(activity.getReminderEnabled(), "setting_switch_time_plan");
                SpUtils.put(activity.getReminderHour(), "reminder_time_plan_hour");
                SpUtils.put(activity.getReminderMinute(), "reminder_time_plan_minute");
                // The screen closes only after all calendar requests have been issued and the
                // preferences are written.
                activity.finish();
                break;
        }
    }

}
