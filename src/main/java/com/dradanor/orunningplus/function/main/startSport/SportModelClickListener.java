/*
 * Handles clicks on the sport management screen in one of two modes fixed at construction: mode 0
 * closes the activity, and any other mode saves the current selection and returns it. Saving joins
 * the selected sport ids into a colon-separated string, logs it and stores it in preferences. It
 * then puts the same ids as an int array in the result Intent, sets result code 1 and finishes, so
 * the starting activity receives the ids through its activity-result handling.
 */
package com.dradanor.orunningplus.function.main.startSport;

import android.content.Intent;
import android.view.View;

import com.dradanor.orunningplus.utils.DateHelper;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import com.dradanor.orunningplus.utils.DateUtils;
import helpers.UtilsKt;

import java.util.Iterator;

public final class SportModelClickListener implements View.OnClickListener {
    /**
     * 0 closes without a result, and every other value runs the save-and-return path.
     */
    public final int mode;
    public final ManagerSportActivity activity;

    public SportModelClickListener(ManagerSportActivity managerSportActivity, int i) {
        this.mode = i;
        this.activity = managerSportActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        ManagerSportActivity sportManagerActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = ManagerSportActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sportManagerActivity, "this$0");
                // Finishes without calling setResult, so the caller gets RESULT_CANCELED and no
                // data Intent.
                sportManagerActivity.finish();
                return;
            default:
                int i3 = ManagerSportActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sportManagerActivity, "this$0");
                Intent intent = new Intent();
                // Selected sports are saved as "id:id:id"
                StringBuilder sb = new StringBuilder();
                // Each element is read as a Number and unboxed, and a colon is appended after
                // every id, so a non-empty list always leaves one extra colon at the end.
                Iterator it = sportManagerActivity.getSelectedSports().iterator();
                while (it.hasNext()) {
                    sb.append(((Number) it.next()).intValue() + ":");
                }
                String sb2 = sb.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sb2, "sportModels.toString()");
                // Drops that trailing colon: for ids 1, 3 and 5 the builder holds "1:3:5:" and
                // this yields "1:3:5". With no sport selected the string is empty and substring(0,
                // -1) throws StringIndexOutOfBoundsException, so this path needs at least one
                // selection.
                String substring = sb2.substring(0, sb2.length() - 1);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                String str = LogConfig.LINE_SEPARATOR;
                UtilsKt.logMessage("保存的运动模式  ".concat(substring));
                // As in the other SpUtils put calls, the key is the second argument, so the joined
                // ids are stored under SPORT_MODEL.
                SpUtils.putString(substring, "SPORT_MODEL");
                int formatValue = StartSportFragment.DEFAULT_DATE_FORMAT;
                switch (formatValue) {
                    case 12:
                        DateUtils dateUtils = DateHelper.dateUtils;
                        break;
                    default:
                        break;
                }
                // The result carries the ids as an int array, in list order, under the "result"
                // extra, separately from the colon string saved above.
                intent.putExtra("result", kotlin.collections.CollectionsKt.toIntArray(sportManagerActivity.getSelectedSports()));
                switch (formatValue) {
                    case 12:
                        DateUtils dateUtils2 = DateHelper.dateUtils;
                        break;
                    default:
                        break;
                }
                // setResult has to come before finish so that the code and the Intent reach the
                // activity that started this one.
                sportManagerActivity.setResult(1, intent);
                sportManagerActivity.finish();
                return;
        }
    }
}
