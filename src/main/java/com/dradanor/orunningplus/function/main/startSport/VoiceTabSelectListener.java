/*
 * Refreshes the voice frequency panel when the user switches tabs: the selected tab decides which
 * saved prompt interval is shown and which option list the picker offers. It reads the same
 * preference keys and defaults that VoiceSettingsListener writes, so the text shown here is in the
 * format that listener parses back. Only onEndTabSelected acts; onStartTabSelected does nothing.
 */
package com.dradanor.orunningplus.function.main.startSport;

import com.dradanor.orunningplus.databinding.ActivityMotionSettingsBinding;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip;

public final class VoiceTabSelectListener implements NavigationTabStrip.OnTabStripSelectedIndexListener {
    public final MotionSettingsActivity activity;

    public VoiceTabSelectListener(MotionSettingsActivity motionSettingsActivity) {
        this.activity = motionSettingsActivity;
    }

    @Override // com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip.OnTabStripSelectedIndexListener
    public final void onStartTabSelected(String str, int i) {
    }

    // Tabs: 0 distance, 1 time, 2 calories
    @Override // com.dradanor.orunningplus.view.navigationtabstrip.NavigationTabStrip.OnTabStripSelectedIndexListener
    public final void onEndTabSelected(String str, int i) {
        MotionSettingsActivity motionSettingsActivity = this.activity;
        // Indices other than 0, 1 and 2 leave both the text and the picker unchanged. The calories
        // tab shows VOICE_CALORIES, with a default of 600.
        if (i == 0) {
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valueText.setText(String.valueOf(SpUtils.getFloat("VOICE_DISTANCE", 6.0f)));
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valuePicker.setData(motionSettingsActivity.distanceOptions);
        } else if (i == 1) {
            // Seconds become whole minutes by integer division and are wrapped as "00:M:00" with
            // no zero padding. The default 2400 shows "00:40:00", 2730 shows "00:45:00" and 300
            // shows "00:5:00", which VoiceSettingsListener still parses back through the middle
            // field.
            int intValue = SpUtils.getInt("VOICE_TIME", 2400);
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valueText.setText("00:" + (intValue / 60) + ":00");
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valuePicker.setData(motionSettingsActivity.timeOptions);
        } else if (i == 2) {
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valueText.setText(String.valueOf(SpUtils.getInt("VOICE_CALORIES", 600)));
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valuePicker.setData(motionSettingsActivity.calorieOptions);
        }
    }
}
