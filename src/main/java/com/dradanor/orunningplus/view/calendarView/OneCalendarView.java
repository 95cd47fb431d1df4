package com.dradanor.orunningplus.view.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.orunningplus.databinding.ViewOneCalendarBinding;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A month calendar: a header with the month and arrows to the months before and after, the
 * weekdays and a grid of the month's days (filled up to whole weeks with the days around it).
 * Tapping or holding a day tells the click listener the day and its cell index.
 */
public class OneCalendarView extends LinearLayout {

    /** Told when the arrows turn the month. */
    public interface OnCalendarChangeListener {
        void nextMonth();

        void prevMonth();
    }

    /** Marks a day's cell (the day at 00:00) in its own colours, or leaves it plain. */
    public interface DayMarker {
        void mark(Date day, TextView cell);
    }

    /** Told the day tapped or held, and its cell index in the grid. */
    public interface OneCalendarClickListener {
        void dateOnClick(Day day, int position);

        void dateOnLongClick(Day day, int position);
    }

    public final ViewOneCalendarBinding mBind;
    private final Calendar month = Calendar.getInstance();
    private OnCalendarChangeListener changeListener;
    private OneCalendarClickListener clickListener;
    private DayMarker dayMarker;

    public OneCalendarView(Context context) {
        this(context, null);
    }

    public OneCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mBind = ViewOneCalendarBinding.inflate(LayoutInflater.from(context), this, true);
        month.set(Calendar.DAY_OF_MONTH, 1);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        TextView[] names = {mBind.tvSunday, mBind.tvMonday, mBind.tvTuesday, mBind.tvWednesday, mBind.tvThursday, mBind.tvFriday, mBind.tvSaturday};
        for (int i = 0; i < names.length; i++) {
            names[i].setText(weekdays[Calendar.SUNDAY + i]);
        }
        mBind.ivPre.setOnClickListener(v -> {
            month.add(Calendar.MONTH, -1);
            showMonth();
            if (changeListener != null) changeListener.prevMonth();
        });
        mBind.ivNext.setOnClickListener(v -> {
            month.add(Calendar.MONTH, 1);
            showMonth();
            if (changeListener != null) changeListener.nextMonth();
        });
        showMonth();
    }

    public ViewOneCalendarBinding getMBind() {
        return mBind;
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        changeListener = listener;
    }

    public void setOneCalendarClickListener(OneCalendarClickListener listener) {
        clickListener = listener;
    }

    /** Marks days with the marker, in this month and the ones turned to. */
    public void setDayMarker(DayMarker marker) {
        dayMarker = marker;
        showMonth();
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private void showMonth() {
        mBind.calendarTvMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        GridLayout grid = mBind.calendarDays;
        grid.removeAllViews();
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        int shownMonth = month.get(Calendar.MONTH);
        int weeks = (int) Math.ceil((month.get(Calendar.DAY_OF_WEEK) - 1 + month.getActualMaximum(Calendar.DAY_OF_MONTH)) / 7.0);
        for (int position = 0; position < weeks * 7; position++) {
            Day cellDay = new Day(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) == shownMonth);
            TextView view = cell(getContext(), String.valueOf(cellDay.getDayOfMonth()));
            if (!cellDay.isCurrentMonth()) view.setTextColor(Color.GRAY);
            if (dayMarker != null) dayMarker.mark(new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).getTime(), view);
            int index = position;
            view.setOnClickListener(v -> {
                if (clickListener != null) clickListener.dateOnClick(cellDay, index);
            });
            view.setOnLongClickListener(v -> {
                if (clickListener != null) clickListener.dateOnLongClick(cellDay, index);
                return clickListener != null;
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(position / 7), GridLayout.spec(position % 7, 1f));
            params.width = 0;
            grid.addView(view, params);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
