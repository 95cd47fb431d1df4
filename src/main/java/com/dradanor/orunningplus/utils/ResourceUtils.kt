package com.dradanor.orunningplus.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.AppContext
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import java.io.InputStream
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** The app's resources and a few map helpers. */
object ResourceUtils {

    private const val EARTH_RADIUS_KM = 6371.0

    @JvmStatic
    fun getContext(): Context = AppContext.getContext()

    @JvmStatic
    fun getAppContext(): Context = AppContext.getContext()

    @JvmStatic
    fun getResources(): Resources = AppContext.getContext().resources

    @JvmStatic
    fun getString(id: Int): String = AppContext.getContext().getString(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(AppContext.getContext(), id)

    /** value with one decimal, e.g. 21.46 gives "21.5". */
    @JvmStatic
    fun formatValue(value: Float): String = String.format(Locale.US, "%.1f", value)

    @JvmStatic
    fun readAssetStream(name: String): InputStream = AppContext.getContext().assets.open(name)

    /** A point stored as text: the first two numbers in it are latitude and longitude. */
    @JvmStatic
    fun parseLatLng(text: String): LatLng? = ColorUtils.toLatLng(text)

    /** Great-circle distance between two points in km. */
    @JvmStatic
    fun calculateDistance(a: LatLng, b: LatLng): Double {
        val lat1 = Math.toRadians(a.latitude)
        val lat2 = Math.toRadians(b.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_KM * asin(sqrt(h))
    }

    /** Distance in km along [path] from its start to the path point nearest to [point]. */
    @JvmStatic
    fun calculatePathDistance(path: List<LatLng>, point: LatLng): Double {
        if (path.isEmpty()) return 0.0
        val nearest = path.indices.minByOrNull { calculateDistance(path[it], point) } ?: 0
        var total = 0.0
        for (i in 0 until nearest) total += calculateDistance(path[i], path[i + 1])
        return total
    }

    /** A map marker icon drawn from [view] at its measured size. */
    @JvmStatic
    fun getBitmapDescriptor(context: Context, view: View): BitmapDescriptor {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /** Offers the app's store page through the system share sheet. */
    @JvmStatic
    fun shareApp(activity: Context, context: Context) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** A coordinate in a track file: degrees times 1,000,000 as a little-endian 32-bit integer. */
    private fun coordinate(value: Double): ByteArray = (value * 1_000_000).toInt().let { v ->
        ByteArray(4) { i -> (v shr (8 * i)).toByte() }
    }

    /** The track's bounds: south-west latitude and longitude, then north-east. */
    fun getBoundsBytes(minLat: Double, minLng: Double, maxLat: Double, maxLng: Double): ByteArray =
        coordinate(minLat) + coordinate(minLng) + coordinate(maxLat) + coordinate(maxLng)

    /** One track point: latitude, then longitude. */
    fun getPointBytes(lat: Double, lng: Double): ByteArray = coordinate(lat) + coordinate(lng)

    /** The day (month from 1) written with pattern. */
    fun formatDate(year: Int, month: Int, day: Int, pattern: String): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault())
            .format(java.util.GregorianCalendar(year, month - 1, day).time)

    /** The bundled city list: a JSON array of CityListOutputBean read from the stream. */
    @JvmStatic
    fun readJsonList(stream: InputStream): List<com.dradanor.orunningplus.bean.CityListOutputBean> =
        stream.reader().use {
            com.google.gson.Gson().fromJson(it, object : com.google.gson.reflect.TypeToken<List<com.dradanor.orunningplus.bean.CityListOutputBean>>() {}.type)
        }

    /** Asks for the photo permission the quote backgrounds are picked with, when not granted yet. */
    @JvmStatic
    fun requestPermission(context: Context, activity: android.app.Activity) {
        val permission = if (android.os.Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES"
        else android.Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
        }
    }

    /** Shares a picture of [activity]'s screen (the ECG report) through the system share sheet. */
    @JvmStatic
    fun launch(context: Context, activity: android.app.Activity) {
        val view = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        ShareUtils.shareImage(activity, bitmap)
    }
}
