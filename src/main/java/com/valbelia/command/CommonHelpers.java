/*
 * Static helpers for command and UI code: they read colors and resources from the static
 * AppContext, color a ThemeTextView and return the screen's binding, set a chart axis's label
 * count, run Realm queries, hand coroutine work to CoroutineLauncher, build strings and write text
 * to Logger. The class keeps no state, and its methods do not call one another, except the int
 * overload of ratioWithOffset, which forwards to the float version.
 */
package com.valbelia.command;

import android.content.res.Resources;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.function.bodyComposition.BodyCompositionHistoryReportActivity;
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment;
import com.dradanor.orunningplus.function.details.sleepDetails.month.SleepDetailMonthFragment;
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity;
import com.dradanor.orunningplus.function.details.sportDetails.SportTriathlonDetailsActivity;
import com.dradanor.orunningplus.manager.ScopedCall;
import com.dradanor.orunningplus.manager.RealmCompletionFlowCollector;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.view.them.ThemeTextView;

import com.dradanor.orunningplus.utils.Logger;
import coroutine.CoroutineLauncher;
import kotlin.jvm.internal.Intrinsics;
import io.realm.kotlin.Realm;
import io.realm.kotlin.MutableRealm;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

public abstract class CommonHelpers {
    public static void appendAndCollect(StringBuilder sb, int v, ArrayList xs) {
        sb.append(v);
        xs.add(sb.toString());
    }

    /**
     * Calling getClass() on app throws NullPointerException when app is null; otherwise app goes
     * unused, because the value comes from the static context. Intrinsics.areEqual returns true
     * when both sides are null.
     */
    public static boolean isAppValueEqual(AppContext app, ColorUtils cu, String s) {
        app.getClass();
        return Intrinsics.areEqual(cu.valueFor(AppContext.getContext()), s);
    }

    /**
     * substring throws IndexOutOfBoundsException unless 0 <= a <= b <= length; for example,
     * "abcdef", 1, 3 yields "bc", which is then compared with expected. key is only the message
     * used if the part is null.
     */
    public static boolean substringEquals(String s, int a, int b, String key, String expected) {
        String part = s.substring(a, b);
        Intrinsics.checkNotNullExpressionValue(part, key);
        return Intrinsics.areEqual(part, expected);
    }

    /**
     * getAndIncrement atomically returns the current counter and then bumps it, so each frame
     * built through this method gets its own sequence value even across threads; a counter at 7
     * builds with 7 and is left at 8.
     */
    public static byte[] combineWithCounter(AtomicInteger counter, byte[] a, byte[] b) {
        return Utils.merge(CommandFrame.build(counter.getAndIncrement(), a), b);
    }

    /**
     * Float division by a zero total gives Infinity, or NaN when part is also zero, before the
     * result reaches Logger.round. For example, part 1, total 4 and offset 0.5 gives 0.75 before
     * rounding.
     */
    public static float ratioWithOffset(float part, float total, float offset, String tag) {
        return Logger.round((part / total) + offset, tag);
    }

    /**
     * The returned sum ignores value and the list; a + b wraps around on int overflow.
     */
    public static int addToListAndSum(int value, ArrayList xs, int a, int b) {
        xs.add(String.valueOf(value));
        return a + b;
    }

    public static int putAndSum(int v, HashMap m, String key, int a, int b) {
        m.put(key, v);
        return a + b;
    }

    public static int getAppColor(AppContext app, int resId) {
        app.getClass();
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }

    /**
     * checkNotNullExpressionValue throws with key as its message if the context returns null
     * resources.
     */
    public static Resources getAppResources(AppContext app, String key) {
        app.getClass();
        Resources r = AppContext.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(r, key);
        return r;
    }

    /**
     * The text color is parsed from the fragment's first global text color, and the fragment's own
     * binding is returned so the caller can keep styling it. The style methods below follow the
     * same pattern with an explicit color token.
     */
    public static ViewDataBinding styleSleepDayBinding(SleepDetailDayFragment fragment, ThemeTextView tv) {
        tv.setTextColor(ColorUtils.parseColor(fragment.getglobalTextColor1()));
        return fragment.getMBind();
    }

    public static ViewDataBinding styleSleepMonthBinding(SleepDetailMonthFragment fragment, ThemeTextView tv) {
        tv.setTextColor(ColorUtils.parseColor(fragment.getglobalTextColor1()));
        return fragment.getMBind();
    }

    public static ViewDataBinding styleBodyCompositionBinding(String colorToken, ThemeTextView tv, BodyCompositionHistoryReportActivity bodyCompositionHistoryReportActivity) {
        tv.setTextColor(ColorUtils.parseColor(colorToken));
        return bodyCompositionHistoryReportActivity.getMBind();
    }

    public static ViewDataBinding styleSportDetailsBinding(String colorToken, ThemeTextView tv, SportDetailsActivity sportDetailsActivity) {
        tv.setTextColor(ColorUtils.parseColor(colorToken));
        return sportDetailsActivity.getMBind();
    }

    public static ViewDataBinding styleTriathlonBinding(String colorToken, ThemeTextView tv, SportTriathlonDetailsActivity sportTriathlonDetailsActivity) {
        tv.setTextColor(ColorUtils.parseColor(colorToken));
        return sportTriathlonDetailsActivity.getMBind();
    }

    /**
     * Calls setLabelCount on the left axis with labelCount and forceLabels, then returns that axis
     * so the caller can keep configuring it.
     */
    public static YAxis configureLeftAxis(LineChart chart, String message, int labelCount, boolean forceLabels) {
        YAxis axis = chart.getAxisLeft();
        Intrinsics.checkNotNullExpressionValue(axis, message);
        axis.setLabelCount(labelCount, forceLabels);
        return axis;
    }

    /**
     * mode is passed as the Realm query string and arg as its arguments; with several matches only
     * the last found object is returned, and with none the result is null.
     */
    public static Object executeSingle(MutableRealm transaction, KClass type, String mode, Object... arg) {
        return CollectionsKt.lastOrNull(transaction.query(type, mode, arg).find());
    }

    public static Object runInScope(Deferred scope, kotlin.coroutines.Continuation block) {
        return CoroutineLauncher.run(new ScopedCall(scope, block));
    }

    public static String getLogTag() {
        return Logger.getInstance().getCurrent().getTag();
    }

    public static String floatToString(float v) {
        return "" + v;
    }

    public static StringBuilder concatMixed(int start, String mid, int divisor, String op, int end) {
        return new StringBuilder().append(start).append(mid).append(divisor).append(op).append(end);
    }

    public static StringBuilder concatDouble(String prefix, double val, String suffix) {
        return new StringBuilder(prefix).append(val).append(suffix);
    }

    /**
     * The query results are copied into a plain List, so callers get a List rather than the live
     * Realm result.
     */
    public static <T> List<T> queryRealmList(Realm realm, KClass<T> type, String mode, Object... arg) {
        return CollectionsKt.toList(realm.query(type, mode, arg).find());
    }

    public static List queryList(MutableRealm transaction, KClass type, String mode, Object... arg) {
        return CollectionsKt.toList(transaction.query(type, mode, arg).find());
    }

    /**
     * block is wrapped together with level in a RealmCompletionFlowCollector, and the Deferred
     * that CoroutineLauncher returns is handed back to the caller.
     */
    public static Deferred launchAsync(int level, kotlin.coroutines.Continuation block, GlobalScope scope, kotlin.coroutines.CoroutineContext context, int start) {
        return CoroutineLauncher.launch(scope, context, new RealmCompletionFlowCollector(level, block), start);
    }

    public static void applyColorFilter(int resId, ImageView iv) {
        iv.setColorFilter(ContextCompat.getColor(AppContext.getContext(), resId));
    }

    /**
     * Because the int comes first, + concatenates as text: 5 and "km" give "5km".
     */
    public static void setTextWithPrefix(int divisor, String mid, ThemeTextView tv) {
        tv.setText(divisor + mid);
    }

    public static void setPaintColor(AppContext app, int colorId, Paint paint) {
        app.getClass();
        paint.setColor(ContextCompat.getColor(AppContext.getContext(), colorId));
    }

    public static void logMessage(String key, Object expected) {
        Logger.log(new StringBuilder(key).append(expected).toString());
    }

    /**
     * The message goes to Logger before the stack trace is printed, so the log line precedes the
     * trace output.
     */
    public static void logException(String key, Throwable throwable) {
        Logger.log(new StringBuilder(key).append(throwable).toString());
        throwable.printStackTrace();
    }

    public static void logList(String key, List expected) {
        Logger.log(new StringBuilder(key).append(expected).toString());
    }

    /**
     * Converting to float loses precision above 2^24: a total of 16777217 becomes 16777216.
     */
    public static float ratioWithOffset(float part, int total, float offset, String tag) {
        return ratioWithOffset(part, (float) total, offset, tag);
    }
}
