package androidx.health.connect.client.records;

import com.dradanor.db.model.DeviceInfoModel;
import com.dradanor.orunningplus.utils.Logger;

import database.DatabaseHolder;
import io.realm.kotlin.MutableRealm;
import io.realm.kotlin.TypedRealm;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/**
 * Small shared helpers: debug lines built from a message and values, the bound watch's address,
 * string joins, and the first or all objects of a database query.
 */
public final class SharedHelpers {
    private SharedHelpers() {
    }

    public static void log(String message, Object value) {
        Logger.log(message + value);
    }

    public static void log(String message, Object first, String separator, Object second) {
        Logger.log(message + first + separator + second);
    }

    /** Appends the value to the message being built and logs it. */
    public static void appendAndLog(StringBuilder message, Object value) {
        message.append(value);
        Logger.log(message.toString());
    }

    public static void appendPair(StringBuilder builder, Object first, String separator, Object second, String tail) {
        builder.append(first).append(separator).append(second).append(tail);
    }

    public static String join(Object first, String separator, Object second) {
        return first + separator + second;
    }

    /** The address of the bound watch, "" while none is stored. */
    public static String boundWatchAddress() {
        DeviceInfoModel model = (DeviceInfoModel) DatabaseHolder.db.query(Reflection.getOrCreateKotlinClass(DeviceInfoModel.class), "TRUEPREDICATE").first().find();
        return model == null || model.getAddress() == null ? "" : model.getAddress();
    }

    /** The first object of the class matching the query with its $n arguments, or null. */
    public static Object queryFirst(TypedRealm realm, KClass<?> clazz, String query, Object... args) {
        return realm.query((KClass) clazz, query, unwrap(args)).first().find();
    }

    /** Deletes every object of the class matching the query with its $n arguments. */
    public static void deleteMatching(MutableRealm realm, KClass<?> clazz, String query, Object... args) {
        realm.delete(realm.query((KClass) clazz, query, unwrap(args)).find());
    }

    private static Object[] unwrap(Object[] args) {
        if (args == null) return new Object[0];
        if (args.length == 1 && args[0] instanceof Object[]) return (Object[]) args[0];
        return args;
    }

    /** The bar chart set-up the detail pages share: value count shown, no pinch zoom, no grid background; its x axis. */
    public static com.github.mikephil.charting.components.XAxis setUpBarChart(com.github.mikephil.charting.charts.BarChart chart, int maxVisibleCount,
            boolean pinchZoom, boolean gridBackground, String message) {
        chart.setMaxVisibleValueCount(maxVisibleCount);
        chart.setPinchZoom(pinchZoom);
        chart.setDrawGridBackground(gridBackground);
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(xAxis, message);
        return xAxis;
    }

    public static com.github.mikephil.charting.data.BarData barData(java.util.List<? extends com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets) {
        return new com.github.mikephil.charting.data.BarData(new java.util.ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>(dataSets));
    }
}
