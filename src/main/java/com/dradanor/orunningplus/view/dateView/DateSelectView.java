/*
 * A header bar that shows one date formatted for the time model and moves it with previous and
 * next controls. scrollPrevious and scrollNext go through step, which adds one unit of the model's
 * Calendar field, rewrites every date label and tells the date listener; after that the choose
 * listener gets PREVIOUS or NEXT. The day, week and month setters set the model and the date
 * together but tell no listener. Callers register through the several setListener overloads, and
 * each overload replaces the listener of its own kind.
 */
package com.dradanor.orunningplus.view.dateView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dradanor.orunningplus.databinding.ViewDateSelectBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date switcher: shows a day, week or month and steps to the previous or next one. The time model
 * is 0 day, 1 week, 2 month, 3 year. A later date than the end day is never offered.
 */
public class DateSelectView extends LinearLayout {
    /**
     * Receives the new date after each step.
     */
    public interface onDateChageListener {
        void OnChage(Date date);
    }

    /**
     * Receives DateType.PREVIOUS or DateType.NEXT after a step.
     */
    public interface OnDateChooseListener {
        void onSelect(Integer position);
    }

    /**
     * Receives whichever calendar control was tapped.
     */
    public interface ClickInterface {
        void onClick(View view);
    }

    public static final class DateType {
        public static final int PREVIOUS = 0;
        public static final int NEXT = 1;

        private DateType() {
        }
    }

    public final ViewDateSelectBinding mBind;
    private onDateChageListener listener;
    private OnDateChooseListener chooseListener;
    private ClickInterface iconListener;
    private int timeModel;
    private Date date = new Date();
    /**
     * Upper bound checked by scrollNext, compared against 23:59:59 of this day.
     */
    private Date endDay = new Date();

    public DateSelectView(Context context) {
        this(context, null);
    }

    public DateSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBind = ViewDateSelectBinding.inflate(LayoutInflater.from(context), this, true);
        OnClickListener prev = v -> scrollPrevious();
        OnClickListener next = v -> scrollNext();
        // The text and the arrow on each side share one handler.
        for (View v : new View[]{mBind.tvPreDay, mBind.dateTimeLastIv}) v.setOnClickListener(prev);
        for (View v : new View[]{mBind.tvNextDay, mBind.dateTimeNextIv}) v.setOnClickListener(next);
        // All three calendar controls forward the tapped view to the icon listener.
        for (View v : new View[]{mBind.ivCalendar, mBind.dateTimeCalendarIv, mBind.dateImageView}) {
            v.setOnClickListener(x -> {
                if (iconListener != null) iconListener.onClick(x);
            });
        }
    }

    public ViewDateSelectBinding getMBind() {
        return mBind;
    }

    public void setListener(onDateChageListener listener) {
        this.listener = listener;
    }

    public onDateChageListener getListener() {
        return listener;
    }

    public void setListener(OnDateChooseListener listener) {
        this.chooseListener = listener;
    }

    public void setIconListeren(ClickInterface listener) {
        this.iconListener = listener;
    }

    public void setIconText(String text) {
        mBind.dateIcon.setText(text);
    }

    /**
     * Only redraws the labels; the stored date is not moved to the start of the new period.
     */
    public void setTimeModel(int model) {
        timeModel = model;
        show();
    }

    /**
     * Neither redraws nor pulls back a current date that is already past the new end.
     */
    public void setDayEndTime(Date end) {
        endDay = end;
    }

    /**
     * Switches to the day model as well as setting the date.
     */
    public void setDayTime(Date d) {
        timeModel = 0;
        setDate(d);
    }

    public void setDayTime2(Date d) {
        setDayTime(d);
    }

    public void setWeekTime(Date d) {
        timeModel = 1;
        setDate(d);
    }

    public void setMonthTime(Date d) {
        timeModel = 2;
        setDate(d);
    }

    public Date getDate() {
        return date;
    }

    /**
     * Goes back through step with -1; there is no lower bound.
     */
    public void scrollPrevious() {
        step(-1);
        if (chooseListener != null) chooseListener.onSelect(DateType.PREVIOUS);
    }

    public void scrollNext() {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field(), 1);
        // The next date is computed first and discarded if it passes the end day's last second.
        // For example, with the day model and the end day on the 10th, a step from the 9th reaches
        // the 10th, while a step from the 10th would land on the 11th and changes nothing.
        if (c.getTime().after(endOf(endDay))) return;
        step(1);
        if (chooseListener != null) chooseListener.onSelect(DateType.NEXT);
    }

    private void step(int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field(), n);
        setDate(c.getTime());
        if (listener != null) listener.OnChage(date);
    }

    /**
     * A week step adds one WEEK_OF_YEAR, which is seven days; any model other than 1, 2 or 3 moves
     * by one day.
     */
    private int field() {
        return timeModel == 1 ? Calendar.WEEK_OF_YEAR : timeModel == 2 ? Calendar.MONTH : timeModel == 3 ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
    }

    /**
     * Moves the time to 23:59:59 on the same day, so any time on the end day is still allowed.
     */
    private static Date endOf(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    private void setDate(Date d) {
        // A null date keeps the old date but still redraws.
        if (d != null) date = d;
        show();
    }

    private void show() {
        String pattern = timeModel == 2 ? "yyyy-MM" : timeModel == 3 ? "yyyy" : "yyyy-MM-dd";
        String text = new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        // A week shows the span from the locale's first weekday to six days later; with Sunday
        // first, a Wednesday gives the Sunday before it through the Saturday after it.
        if (timeModel == 1) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            String from = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 6);
            text = from + " ~ " + new SimpleDateFormat("MM-dd", Locale.getDefault()).format(c.getTime());
            mBind.tvBsCurrentWeek.setText(text);
        }
        // The same text goes to all three date labels, so whichever label the layout shows stays
        // current.
        mBind.tvDate.setText(text);
        mBind.date.setText(text);
        mBind.dateTimeDateinfoTv.setText(text);
    }

    /** Picks reported with the view, the year, the month (from 1) and the time model. */
    public interface OnDatePickListener {
        void onPick(View view, int year, int month, int timeModel);
    }

    /** Kotlin callers' date lambdas: each picked date. */
    public void setListener(kotlin.jvm.functions.Function1<? super Date, kotlin.Unit> listener) {
        // Adapts the Kotlin lambda to the date listener, replacing any date listener set before.
        setListener((onDateChageListener) listener::invoke);
    }

    public void setListener(OnDatePickListener listener) {
        // Installed as the choose listener, so it runs after each step with the new date's year
        // and month; the step direction is not passed on.
        setListener((OnDateChooseListener) position -> {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            listener.onPick(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, timeModel);
        });
    }
}
