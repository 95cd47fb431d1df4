/*
 * Handles the two buttons of the stride step of the welcome flow, chosen by the type given at
 * construction. Type 0 goes back. Any other type turns the two wheel strings held in the fragment
 * into a float stride value, writes it in a blocking Realm transaction, saves the user info and
 * moves to the next page. The strings it reads are the ones RunStrideWheelListener fills in, so
 * the wheels must have set them before the click.
 */
package com.dradanor.orunningplus.function.welcome;

import android.view.View;

import com.dradanor.orunningplus.manager.DeviceManager;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import applog.AppLogger;
import database.DatabaseHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import io.realm.kotlin.Realm;
import com.dradanor.orunningplus.utils.Logger;
import holder.ThemeHolder;

public final class RunStrideClickListener implements View.OnClickListener {
    public final RunStrideFragment fragment;
    public final int type;

    public RunStrideClickListener(RunStrideFragment fragment, int i2) {
        this.type = i2;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.type;
        RunStrideFragment this$0 = this.fragment;
        switch (i2) {
            case 0:
                int i3 = RunStrideFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.showWelecomPrevious();
                return;
            default:
                int i4 = RunStrideFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                try {
                    // A stored height unit of 0, which is also the default when the key is unset,
                    // means the two strings are joined and parsed as one float. For example, "70"
                    // and ".5" give 70.5, so together they must form a valid number.
                    if (SpUtils.getInt("CURR_UNIT_HEIGHT", 0) == 0) {
                        this$0.strideValue = Float.parseFloat(this$0.defaultStride + this$0.decimalSuffix);
                    } else {
                        // Imperial: feet and inches converted to centimetres
                        this$0.defaultStride = StringsKt.replace(this$0.defaultStride, "'", "", false);
                        // Stripping the inch mark and any dot leaves plain digits for parseInt;
                        // the stripped strings are written back into the fragment fields.
                        this$0.decimalSuffix = StringsKt.replace(this$0.decimalSuffix, "\"", "", false);
                        this$0.decimalSuffix = StringsKt.replace(this$0.decimalSuffix, ".", "", false);
                        // Feet and inches are weighted separately, e.g. 2 and 6 give 2*30.48 +
                        // 6*2.54 = 76.2.
                        this$0.strideValue = (Integer.parseInt(this$0.defaultStride) * 30.48f) + (Integer.parseInt(this$0.decimalSuffix) * 2.54f);
                    }
                } catch (Exception e6) {
                    String lineSeparator = LogConfig.LINE_SEPARATOR;
                    // A parse failure is only logged: strideValue keeps its earlier value and the
                    // save below still runs.
                    AppLogger.logError("转换异常  ", e6);
                }
                Realm realmDatabase = DatabaseHolder.db;
                if (realmDatabase != null) {
                    // writeBlocking runs the transaction on the calling thread and returns only
                    // after it ends, so the user info is saved and the next page shown afterwards.
                    realmDatabase.writeBlocking(new RunStrideCallback(this$0));

                    String lineSeparator1 = LogConfig.LINE_SEPARATOR;
                    Logger.log("mUser==" + this$0.userInfo);
                    ThemeHolder themeHolder = DeviceManager.themeHolder;
                    Logger.getUserManager().saveUserInfo(this$0.userInfo, true);
                    this$0.showWelecomNext();
                    return;
                }
                // With no Realm instance this throws an uninitialized-property exception naming
                // db, so nothing is saved and the flow does not advance.
                Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
        }
    }
}
