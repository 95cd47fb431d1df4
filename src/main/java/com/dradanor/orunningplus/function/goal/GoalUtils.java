/*
 * Static helpers, each of which folds a short, repeated sequence into one call. They upper-case
 * text into views, apply a theme text colour and return the owner's binding, read string resources
 * through AppContext, merge protobuf messages, log values, and wrap a few BLE and SQL calls. The
 * methods share no state. Each one works only on its arguments, the static app context and SDK
 * calls. Many take a message string that goes only to Kotlin's Intrinsics null checks, where it
 * becomes the exception text when the checked value is null.
 */
package com.dradanor.orunningplus.function.goal;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import com.dradanor.orunningplus.databinding.FragmentSettingsBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dradanor.db.model.LogModel;
import com.dradanor.db.model.SportModel;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.function.main.settings.SettingsFragment;
import com.dradanor.orunningplus.function.main.settings.SettingsItemClickListener;
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem;
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment;
import com.dradanor.orunningplus.function.strava.StravaUtil;
import com.dradanor.orunningplus.function.weeklyNewspaper.WeeklyNewspaperActivity;
import com.dradanor.orunningplus.function.welcome.PermissionActivity;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.them.ThemeTextView;
import com.dradanor.orunningplus.view.them.ToolbarTextView;
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView;
import com.zh.ble.wear.protobuf.CommonProtos;
import com.zh.ble.wear.protobuf.FitnessProtos;
import com.zh.ble.wear.protobuf.SettingMenuProtos;
import com.zhapp.ble.BleBCManager;
import com.zhapp.ble.parsing.ParsingStateManager;
import com.zhapp.ble.utils.BleLogModeUtils;

import com.dradanor.orunningplus.utils.Logger;
import com.dradanor.orunningplus.utils.DateUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;

import io.realm.kotlin.MutableRealm;

public abstract class GoalUtils {

    /**
     * Only upperLocale affects the result, and locale and localeMessage go only to Intrinsics.checkNotNullExpressionValue.
     * Upper-casing depends on the locale: under a Turkish locale "i" becomes "İ".
     */
    public static void setUpperCaseHolderText(Locale locale, String localeMessage, String value, Locale upperLocale, String resultMessage, BaseViewHolder holder, int viewId) {
        Intrinsics.checkNotNullExpressionValue(locale, localeMessage);
        String upperCase = value.toUpperCase(upperLocale);
        Intrinsics.checkNotNullExpressionValue(upperCase, resultMessage);
        holder.setText(viewId, upperCase);
    }

    /**
     * Same steps as setUpperCaseHolderText, with the result set on a ThemeTextView instead of a
     * holder view.
     */
    public static void setUpperCaseViewText(Locale locale, String localeMessage, String value, Locale upperLocale, String resultMessage, ThemeTextView textView) {
        Intrinsics.checkNotNullExpressionValue(locale, localeMessage);
        String upperCase = value.toUpperCase(upperLocale);
        Intrinsics.checkNotNullExpressionValue(upperCase, resultMessage);
        textView.setText(upperCase);
    }

    /**
     * Arrays.toString writes e.g. {1,2,3} as "[1, 2, 3]" and a null array as "null"; the separator
     * follows either form.
     */
    public static void appendIntArray(int[] array, StringBuilder sb, String separator) {
        sb.append(Arrays.toString(array));
        sb.append(separator);
    }

    /**
     * Index into the message types of the SettingMenuProtos file in declaration order; an index
     * out of range throws IndexOutOfBoundsException.
     */
    public static Object getSettingMenuMessageType(int index) {
        return SettingMenuProtos.getDescriptor().getMessageTypes().get(index);
    }

    /**
     * Takes the week number of the current time, as DateUtils.getWeekNumber defines it.
     */
    public static int getCurrentWeekNumber() {
        Date currentDate = new Date();
        return DateUtils.getWeekNumber(currentDate);
    }

    /**
     * Reads the hex digits of value as a decimal number: 16 gives "10" and returns 10, 9 returns
     * 9, while 255 gives "ff" and -1 gives "ffffffff", and both throw NumberFormatException.
     */
    public static int normalizeIntViaHex(int value, String message) {
        String hexString = Integer.toHexString(value);
        Intrinsics.checkNotNullExpressionValue(hexString, message);
        return Integer.parseInt(hexString);
    }

    /**
     * Sets the log text on the model, then returns the current epoch milliseconds; that time is
     * not written to the model.
     */
    public static long saveLogAndGetTime(LogModel model, String logData) {
        model.setLogData(logData);
        return new Date().getTime();
    }

    /**
     * The listener carries clickValue for the fragment. The binding is returned so the caller can
     * go on to the next view.
     */
    public static FragmentSettingsBinding bindSettingsItemClick(SettingsFragment fragment, int clickValue, RelativeLayout layout) {
        layout.setOnClickListener(new SettingsItemClickListener(fragment, clickValue));
        return fragment.getMBind();
    }

    /**
     * The colour string comes from the fragment's getglobalTextColor1 and is parsed by
     * ColorUtils.parseColor.
     */
    public static FragmentSettingsBinding bindSettingsTextColor(SettingsFragment fragment, ThemeTextView textView) {
        textView.setTextColor(ColorUtils.parseColor(fragment.getglobalTextColor1()));
        return fragment.getMBind();
    }

    public static ViewDataBinding bindTodayTextColor(TodaySpecificFragment fragment, ThemeTextView textView) {
        textView.setTextColor(ColorUtils.parseColor(fragment.getglobalTextColor1()));
        return fragment.getMBind();
    }

    /**
     * Same steps as the fragment variants, but the colour string is passed in and the permission
     * activity's binding is returned.
     */
    public static ViewDataBinding bindPermissionTextColor(String globalTextColor, ThemeTextView textView, PermissionActivity activity) {
        textView.setTextColor(ColorUtils.parseColor(globalTextColor));
        return activity.getMBind();
    }

    public static ViewDataBinding bindWeeklyTextColor(String globalTextColor, ToolbarTextView textView, WeeklyNewspaperActivity activity) {
        textView.setTextColor(ColorUtils.parseColor(globalTextColor));
        return activity.getMBind();
    }

    /**
     * Only the position is set; every other marker option keeps its default.
     */
    public static MarkerOptions createMarkerOptions(LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        return markerOptions;
    }

    /**
     * writeScope is only passed to Intrinsics.checkNotNullParameter. A fresh LogModel is created on every call.
     */
    public static LogModel createLogModel(MutableRealm writeScope, String paramName) {
        // Throws NullPointerException with paramName when writeScope is null; otherwise the scope
        // is not used.
        Intrinsics.checkNotNullParameter(writeScope, paramName);
        return new LogModel();
    }

    /**
     * mergeFrom overwrites fields that are set in other and appends its repeated fields onto
     * base's. buildPartial skips the required-field check that build would run.
     */
    public static CommonProtos.SESettingTime mergeSetTime(CommonProtos.SESettingTime base, CommonProtos.SESettingTime other) {
        return CommonProtos.SESettingTime.newBuilder(base).mergeFrom(other).buildPartial();
    }

    public static FitnessProtos.SEFitnessTypeId mergeFitnessTypeId(FitnessProtos.SEFitnessTypeId base, FitnessProtos.SEFitnessTypeId other) {
        return FitnessProtos.SEFitnessTypeId.newBuilder(base).mergeFrom(other).buildPartial();
    }

    /**
     * Same lookup as getSettingMenuMessageType, over the FitnessProtos descriptor.
     */
    public static Object getFitnessMessageType(int index) {
        return FitnessProtos.getDescriptor().getMessageTypes().get(index);
    }

    public static String getStringResource(int id, String message) {
        String string = AppContext.getContext().getResources().getString(id);
        Intrinsics.checkNotNullExpressionValue(string, message);
        return string;
    }

    /**
     * The context argument is only null-checked by getClass, and the string is read from
     * AppContext.getContext(). Visibility is applied as a side effect before returning.
     */
    public static String getStringResourceWithVisibility(AppContext context, int id, String message, LinearLayout layout, int visibility) {
        context.getClass();
        String string = AppContext.getContext().getResources().getString(id);
        Intrinsics.checkNotNullExpressionValue(string, message);
        layout.setVisibility(visibility);
        return string;
    }

    /**
     * Executes whatever the builder already held plus text1 and text2 as one statement. It returns
     * a fresh builder that starts with text3, while the passed builder keeps the executed SQL.
     */
    public static StringBuilder appendAndExecSql(StringBuilder builder, String text1, String text2, Database db, String text3) {
        builder.append(text1);
        builder.append(text2);
        db.execSQL(builder.toString());
        return new StringBuilder(text3);
    }

    /**
     * Order: set the BLE log mode, write a debug line, then register the listener for commandId.
     */
    public static void bleSendCommand(int logTag, String keyFile, String keyAlias, int commandId, ParsingStateManager.SendCmdStateListener listener) {
        BleLogModeUtils.b(logTag);
        com.zhapp.ble.SdkLog.debug(keyFile, keyAlias);
        ParsingStateManager.addSendCmdStateListener(commandId, listener);
    }

    /**
     * dataList goes into the new TodayCardItem as given, and the item is appended to resultList.
     */
    public static void addFitnessItem(int id, ArrayList dataList, ArrayList resultList) {
        resultList.add(new TodayCardItem(id, dataList));
    }

    /**
     * The sport model's display value is formatted with format by ColorUtils.format before it is
     * shown.
     */
    public static void setSportTextToHolder(SportModel sportModel, String format, BaseViewHolder holder, int viewId) {
        holder.setText(viewId, ColorUtils.format(sportModel.getDisplayValue(), format));
    }

    public static void setSportTextToView(SportModel sportModel, String format, ThemeTextView textView) {
        textView.setText(ColorUtils.format(sportModel.getDisplayValue(), format));
    }

    /**
     * As in getStringResourceWithVisibility, the context argument is only null-checked, and the
     * text goes to the holder view.
     */
    public static void bindStringResourceToHolder(AppContext context, int id, String message, BaseViewHolder holder, int viewId) {
        context.getClass();
        String string = AppContext.getContext().getResources().getString(id);
        Intrinsics.checkNotNullExpressionValue(string, message);
        holder.setText(viewId, string);
    }

    /**
     * The resolved string becomes the description held by the Strava companion.
     */
    public static void setStravaDescription(AppContext context, int id, String message, StravaUtil.Companion companion) {
        context.getClass();
        String string = AppContext.getContext().getResources().getString(id);
        Intrinsics.checkNotNullExpressionValue(string, message);
        companion.setDescription(string);
    }

    public static void notifyBondError(String message, BleBCManager.BondListener listener) {
        listener.onBondError(new Exception(message));
    }

    /**
     * The logged message is prefix followed by the exception's toString, under the given tag.
     */
    public static void logBleError(String prefix, Exception e, String tag) {
        com.zhapp.ble.SdkLog.error(tag, prefix + e);
    }

    /**
     * Logs the builder's whole content after appending, and the builder keeps the appended value.
     */
    public static void logLong(StringBuilder builder, long value) {
        builder.append(value);
        Logger.logInfo(builder.toString());
    }

    public static void setWheelAdapter(List items, MyWheelView wheelView) {
        wheelView.setAdapter(new ArrayWheelAdapter(items));
    }

    /** The user's goal setting as a whole number (0 when unset) for the log's goal value. */
    public static int calculateGoalValue(LogModel model, String goalSetting) {
        // Truncates toward zero: "12.7" gives 12 and "-3.9" gives -3. Null or non-numeric text
        // hits the catch and gives 0, and "NaN" also gives 0. The model is not used.
        try {
            return (int) Float.parseFloat(goalSetting);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Overload that logs prefix + value without a builder; the two methods below delegate to it.
     */
    public static void logLong(String prefix, long value) {
        Logger.logInfo(prefix + value);
    }

    public static void log(String prefix, long value) {
        logLong(prefix, value);
    }

    public static void logLongValue(String prefix, long value) {
        logLong(prefix, value);
    }
}
