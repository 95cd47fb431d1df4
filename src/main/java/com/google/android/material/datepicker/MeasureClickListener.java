package com.google.android.material.datepicker;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradanor.orunningplus.function.details.bpDeatails.week.ActiveMeasurementHeadActivity;
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity;

/**
 * The app's click handler of the detail pages' measure buttons (the case picks the page): 17 the
 * blood pressure day page, 20 and 21 the heart rate month and week pages.
 */
public final class MeasureClickListener implements View.OnClickListener {
    private final Fragment fragment;
    private final int type;

    public MeasureClickListener(Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 17) {
            fragment.startActivity(new Intent(fragment.requireContext(), ActiveMeasurementHeadActivity.class));
        } else {
            fragment.startActivity(new Intent(fragment.requireContext(), ManualDetectionActivity.class).putExtra("ManualType", 1));
        }
    }
}
