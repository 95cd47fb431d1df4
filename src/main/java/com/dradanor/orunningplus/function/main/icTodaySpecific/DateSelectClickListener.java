/*
 * Opens the calendar screen from the date selector. The fragment's selected date is passed as a
 * formatted string under "SELECT_DATE", and the screen is started for a result with request code
 * 1, so the outcome returns to the fragment under that code.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific;

import android.content.Intent;
import android.view.View;

import com.dradanor.orunningplus.function.calender.CalenderActivity;
import com.dradanor.orunningplus.utils.DateHelper;
import com.dradanor.orunningplus.view.dateView.DateSelectView;

import com.dradanor.orunningplus.utils.DateUtils;

public final class DateSelectClickListener implements DateSelectView.ClickInterface {

    public final IcTodaySpecificFragment fragment;

    public DateSelectClickListener(IcTodaySpecificFragment icTodaySpecificFragment) {
        this.fragment = icTodaySpecificFragment;
    }

    @Override
    public void onClick(View view) {
        IcTodaySpecificFragment icTodaySpecificFragment = this.fragment;
        Intent intent = new Intent(icTodaySpecificFragment.getActivity(), CalenderActivity.class);
        DateUtils dateUtils = DateHelper.Companion;
        intent.putExtra("SELECT_DATE", DateUtils.formatDate(icTodaySpecificFragment.selectedDate));
        icTodaySpecificFragment.startActivityForResult(intent, 1);
    }
}
