/*
 * Shifts a position into the map's grid only inside one latitude and longitude box. It builds two
 * offsets from polynomial and sine terms of the distance to a fixed centre, then scales them into
 * degrees by latitude.
 */
package coords

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Turns a GPS (WGS-84) position into the coordinates the map draws: inside mainland China maps
 * use the offset GCJ-02 grid, so the position is shifted; elsewhere it stays as it is.
 */
object BloodOxygenQuery {
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    @JvmStatic
    fun convert(latitude: Double, longitude: Double): LatLng {
        // The box check comes first: for latitude 48.85 and longitude 2.35, longitude is below
        // 72.004, so the input comes back unchanged.
        if (longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271) return LatLng(latitude, longitude)
        val x = longitude - 105.0
        val y = latitude - 35.0
        var dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x)) +
            (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0 +
            (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0 +
            (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        var dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x)) +
            (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0 +
            (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0 +
            (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        // magic depends only on latitude, so both scalings below grow or shrink with it;
        // cos(radLat) in the longitude divisor makes one unit of dLng span more degrees nearer the
        // poles.
        val radLat = latitude / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
        dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
        return LatLng(latitude + dLat, longitude + dLng)
    }
}
