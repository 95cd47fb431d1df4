/*
 * Listens to the voice settings controls. The on/off switch saves whether voice prompts are
 * enabled and shows or hides the settings panel, and the scroll picker saves the chosen prompt
 * interval. The picked string is first shown in the value text, and then its format decides which
 * preference receives it. A distance choice also runs two blocking Realm write transactions on the
 * shared database holder, so the database must be initialised before a distance is picked.
 */
package com.dradanor.orunningplus.function.main.startSport;

import com.dradanor.db.model.UserInfoModel;
import com.dradanor.orunningplus.base.BaseActivity;
import com.dradanor.orunningplus.databinding.ActivityMotionSettingsBinding;
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock;
import com.dradanor.orunningplus.utils.SpUtils;
import com.dradanor.orunningplus.view.pickerScrollView.PickerScrollView;
import com.suke.widget.SwitchButton;

import io.realm.kotlin.Realm;
import database.DatabaseHolder;
import common.PrefsStore;
import com.suke.widget.SwitchButton.OnCheckedChangeListener;

public final class VoiceSettingsListener implements OnCheckedChangeListener, PickerScrollView.onSelectListener {
    public final MotionSettingsActivity activity;

    public VoiceSettingsListener(MotionSettingsActivity motionSettingsActivity) {
        this.activity = motionSettingsActivity;
    }

    @Override // switches.OnCheckedChangeListener
    public final void onCheckedChanged(SwitchButton switchButton, boolean z) {
        int i = MotionSettingsActivity.DEFAULT_INDEX;
        BaseActivity motionSettingsActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionSettingsActivity, "this$0");
        PrefsStore prefsStore = SpUtils.store;
        SpUtils.putBoolean(z, "IS_VOICE_OPEN");
        // 0 and 8 are View.VISIBLE and View.GONE, so turning voice off removes the panel from the
        // layout instead of only hiding it. The preference is written before the view changes.
        if (z) {
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceSettings.contentLayout.setVisibility(0);
        } else {
            ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceSettings.contentLayout.setVisibility(8);
        }
    }

    // The picked value's format tells which setting it is: "6.0" distance, "00:40:00" time, else calories.
    @Override // com.dradanor.orunningplus.view.pickerScrollView.PickerScrollView.onSelectListener
    public final void onSelect(String str) {
        int i = MotionSettingsActivity.DEFAULT_INDEX;
        BaseActivity motionSettingsActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(motionSettingsActivity, "this$0");
        ((ActivityMotionSettingsBinding) motionSettingsActivity.getMBind()).voiceFrequency.valueText.setText(str);
        // The text is already on screen at this point, so a value that later fails to parse still
        // stays displayed.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "it");
        if (kotlin.text.StringsKt.contains(str, ".", false)) {
            Realm realmDatabase = DatabaseHolder.db;
            // DatabaseHolder.db is read afresh for each transaction. If it has not been set yet,
            // an UninitializedPropertyAccessException naming db is thrown and nothing is saved.
            if (realmDatabase == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
            // The first transaction's return value is the user info record handed to the second
            // transaction together with the picked text. Both calls block the calling thread until
            // their transaction ends.
            UserInfoModel userInfoModel = (UserInfoModel) realmDatabase.writeBlocking(WorldClockWriteBlock.USER_INFO_QUERY);
            Realm realmDatabase2 = DatabaseHolder.db;
            if (realmDatabase2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
            realmDatabase2.writeBlocking(new SaveGoalLogLambda(userInfoModel, str));
            // The float is parsed only after both writes, so text such as "6.0.1" fails with
            // NumberFormatException after the database has already been written. The text "6.0"
            // stores 6.0 under VOICE_DISTANCE.
            float parseFloat = Float.parseFloat(str);
            PrefsStore prefsStore = SpUtils.store;
            SpUtils.putFloat(parseFloat, "VOICE_DISTANCE");
            return;
        }
        if (!kotlin.text.StringsKt.contains(str, ":", false)) {
            // Text with neither a dot nor a colon is read as whole calories: "600" stores 600, and
            // any non-integer text throws NumberFormatException.
            int parseInt = Integer.parseInt(str);
            PrefsStore prefsStore2 = SpUtils.store;
            SpUtils.putInt(parseInt, "VOICE_CALORIES");
            return;
        }
        // Only the middle field counts: "00:40:00" splits into 00, 40 and 00, and 40 times 60
        // gives 2400 seconds, the same default that VoiceTabSelectListener reads. The hour and
        // second fields are ignored.
        int parseInt2 = Integer.parseInt((String) kotlin.text.StringsKt.split(str, new String[]{":"}, false, 0).get(1)) * 60;
        PrefsStore prefsStore3 = SpUtils.store;
        SpUtils.putInt(parseInt2, "VOICE_TIME");
    }
}
