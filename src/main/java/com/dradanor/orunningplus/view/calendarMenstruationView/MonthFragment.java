package com.dradanor.orunningplus.view.calendarMenstruationView;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

/**
 * One month page of the cycle calendar: the month's days in weeks of seven. The month is given by
 * the arguments "year" and "month" (from 0), else the current one. A tapped day becomes the
 * selected one.
 */
public class MonthFragment extends Fragment {
    private View selectedDay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Calendar day = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            day.set(args.getInt("year", day.get(Calendar.YEAR)), args.getInt("month", day.get(Calendar.MONTH)), 1);
        }
        day.set(Calendar.DAY_OF_MONTH, 1);
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(7);
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= days; i++) {
            TextView view = new TextView(inflater.getContext());
            view.setText(String.valueOf(i));
            view.setGravity(Gravity.CENTER);
            view.setTag(i);
            view.setOnClickListener(v -> onViewClick(this, v));
            int position = offset + i - 1;
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(position / 7), GridLayout.spec(position % 7, 1f));
            params.width = 0;
            grid.addView(view, params);
        }
        return grid;
    }

    /** A tap on a day: it becomes the selected day. */
    public static void onViewClick(MonthFragment fragment, View v) {
        if (fragment.selectedDay != null) {
            fragment.selectedDay.setSelected(false);
            fragment.selectedDay.setBackgroundColor(Color.TRANSPARENT);
        }
        v.setSelected(true);
        v.setBackgroundColor(Color.LTGRAY);
        fragment.selectedDay = v;
    }
}
