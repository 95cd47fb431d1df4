/*
 * Handles clicks on the motion settings screen in one of two modes fixed at construction: mode 0
 * opens a one-column options picker for the voice broadcast frequency, and any other mode closes
 * the activity. The picker takes its colours, labels, options and title from the activity it was
 * built with and preselects the stored frequency. The user's choice goes to a
 * FrequencyPickListener bound to the same activity.
 */
package com.dradanor.orunningplus.function.main.startSport;

import android.view.View;
import android.view.ViewGroup;

import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder;
import com.dradanor.orunningplus.view.pickerView.view.OptionsPickerView;

import res.StringIds;

public final class FrequencyPickerClickListener implements View.OnClickListener {
    /**
     * Chooses the action in onClick: 0 shows the picker, and every other value, including
     * negatives, finishes the activity.
     */
    public final int mode;
    public final MotionSettingsActivity activity;

    public FrequencyPickerClickListener(MotionSettingsActivity motionSettingsActivity, int i) {
        this.mode = i;
        this.activity = motionSettingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        MotionSettingsActivity motionSettingsActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = MotionSettingsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionSettingsActivity, "this$0");
                // The frequency is stored 1-based while picker rows are 0-based, so the saved
                // value minus one is the row to preselect. With nothing stored, the default 1
                // selects row 0.
                int repeatDistance = SpUtils.getInt("REPEAT_VOICE_DISTANCE", 1);
                String string = motionSettingsActivity.getString(StringIds.broadcast_frequency);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(RU.string.broadcast_frequency)");
                // The picker attaches to the activity's android.R.id.content view, so it draws
                // inside this screen. Cyclic scrolling is off for all three wheels, and only the
                // first wheel gets labels because only one options list is supplied.
                OptionsPickerView mPicker = new OptionsPickerBuilder(motionSettingsActivity, new FrequencyPickListener(motionSettingsActivity)).setTitleColor(motionSettingsActivity.titleColor).setSubmitColor(motionSettingsActivity.getIconColor()).setCancelColor(motionSettingsActivity.getIconColor()).setTitleText(string).setDecorView((ViewGroup) motionSettingsActivity.getWindow().getDecorView().findViewById(android.R.id.content)).setSelectOptions(repeatDistance - 1).setCyclic(false, false, false).setSubmitText(motionSettingsActivity.getString(StringIds.ok)).setCancelText(motionSettingsActivity.getString(StringIds.button_cancel)).setLabels(motionSettingsActivity.frequencyLabel, null, null).setTitleBgColor(motionSettingsActivity.backgroundColor).setBgColor(motionSettingsActivity.backgroundColor).build();
                // Options are set after build, with null second and third lists, which leaves a
                // single column.
                mPicker.setNPicker(motionSettingsActivity.frequencyOptions, null, null);
                mPicker.show();
                return;
            default:
                int i3 = MotionSettingsActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionSettingsActivity, "this$0");
                // Closes the screen without reading or saving any setting.
                motionSettingsActivity.finish();
                return;
        }
    }
}
