/*
 * Reacts to a tap on a calendar day in InitializeRunningActivity. It shifts the chosen date and
 * picks a display pattern from the stored time_format setting. It then writes the formatted text
 * into the start date field and saves the date's epoch milliseconds as the training start time.
 * Finally it swaps the calendar panels for the weekday panel and next button, moving the screen
 * from date picking to weekday choice. Long presses do nothing.
 */
package app.log;

import com.dradanor.orunningplus.utils.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.dradanor.orunningplus.databinding.ActivityInitializeRunningBinding;
import com.dradanor.orunningplus.function.plan.InitializeRunningActivity;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.calendarView.Day;
import com.dradanor.orunningplus.view.calendarView.OneCalendarView;

import java.util.Calendar;
import java.util.Date;

import logging.DebugLog;

public final class CalendarDateClickListener implements OneCalendarView.OneCalendarClickListener {
    /**
     * Owner of the binding whose views this listener reads and changes.
     */
    public final InitializeRunningActivity activity;

    public CalendarDateClickListener(InitializeRunningActivity activity) {

        this.activity = activity;
    }

    @Override
    public void dateOnLongClick(Day day, int viewFlag) {
    }

    @Override
    public void dateOnClick(Day day, int viewFlag) {
        Date data = day != null?day.getDate():null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        // Takes 1900 off the year field
        calendar.add(1, -1900);
        Date d = calendar.getTime();
        TextView dateView = ((ActivityInitializeRunningBinding)this.activity.getMBind()).startDateText;
        // Values 0, 1 and 2 each pick their own order. Any other value, including the default 3
        // when nothing is stored, falls back to day-month-year.
        if (SpUtils.getInt("time_format", 3)==0) {
            this.activity.setDateFormat("yyyy-MM-dd");
        } else if (SpUtils.getInt("time_format", 3)==1) {
            this.activity.setDateFormat("yyyy-dd-MM");
        }else if (SpUtils.getInt("time_format", 3)==2) {
            this.activity.setDateFormat("MM-dd-yyyy");
        } else {
            this.activity.setDateFormat("dd-MM-yyyy");
        }

        // The pattern is stored on the activity first and read back, so the activity keeps the
        // last chosen format.
        String pattern = this.activity.getDateFormat();

        String text = DateUtils.formatDate(pattern, d);
        dateView.setText(text);
        // The saved value is milliseconds since the epoch of the shifted date, not of the day as
        // the calendar gave it.
        SpUtils.put(d.getTime(), "training_start_time");
        DebugLog.print("输出getSecond" + d.getTime());
        ((ActivityInitializeRunningBinding)this.activity.getMBind()).startDateLayout.setVisibility(View.VISIBLE);
        ((ActivityInitializeRunningBinding)this.activity.getMBind()).calendarLayout.setVisibility(View.GONE);
        ((ActivityInitializeRunningBinding)this.activity.getMBind()).calendarHintLayout.setVisibility(View.GONE);
        ((ActivityInitializeRunningBinding)this.activity.getMBind()).weekdayLayout.setVisibility(View.VISIBLE);
        ((ActivityInitializeRunningBinding)this.activity.getMBind()).nextButton.setVisibility(View.VISIBLE);
    }
}
