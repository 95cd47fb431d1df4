/*
 * Runs a phone-tracked sport as a small state machine: restartSport starts a one-second ticker and
 * location updates, pauseSport stops both, and stopSport pauses, records the sport through
 * BPRepository and finishes. Each location batch goes through onNewLocations, which extends the
 * track and the running distance, recomputes speed, pace, calories and steps, and writes them into
 * the rows of dataItems through updateDataItem. Fixes come from the fused provider when Google
 * Play services report success, otherwise from the GPS provider. The running and resumeGap flags
 * keep restarts single and stop the distance from bridging a pause.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.annotation.SuppressLint
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityGpsSportBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.SpUtils
import com.google.android.gms.internal.measurement.SportUnits
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import java.util.Date

/**
 * A sport tracked by the phone's location: started with the sport type under "model" (and, from
 * the sport list, "select_gps" and "select"). It counts the time and, from each location fix, the
 * distance, speeds, pace, steps (distance over the stride) and calories (weight times distance);
 * pause stops both, resume goes on, stop saves the sport and closes the screen. The map is not
 * drawn here (maps rendering is not rebuilt), so map and its markers stay null.
 */
class GpsSportActivity : BaseActivity<ActivityGpsSportBinding>() {
    companion object {
        @JvmField
        var companionId = 0
    }

    var sportType = 1
    var isCastAvailable = false
    var map: GoogleMap? = null
    var locationMarker: Marker? = null
    var startMarker: Marker? = null
    var currentLatLng = LatLng(0.0, 0.0)
    val trackPoints = ArrayList<LatLng>()
    val locations = ArrayList<Location>()
    var currentSpeed = 0f
    var pace = 0f
    var paceText = ""
    var speedSum = 0f
    var segmentSpeed = 0f
    var maxSpeed = 0f
    var avgSpeed = 0f
    var totalDistance = 0f
    var distanceText = ""
    var calories = 0f
    var stepCount = 0
    /** Stride length in metres. */
    var strideLength = 0.7f
    /** Seconds of sport so far, pauses left out. */
    var answerTime = 0f
    /** Progress is announced every announceInterval / 2 km. */
    var announceInterval = 1
    var lastAnnouncedSegment = 0
    var targetDistance = 0f
    var targetCalories = 0f
    var distanceGoalReached = false
    var calorieGoalReached = false
    /**
     * True between restartSport and pauseSport; restartSport returns early while it is set, so the
     * ticker and listeners are never registered twice.
     */
    private var running = false
    /**
     * Set on each start so the first fix afterwards becomes a new starting point rather than being
     * joined to the last fix before the pause.
     */
    private var resumeGap = false
    private val startDate = Date()
    private val ticker = Handler(Looper.getMainLooper())
    /**
     * Adds one second of sport time per run and posts itself again after 1000 ms until pauseSport
     * removes it; the time row and the large timer show the same formatted value.
     */
    private val tick = object : Runnable {
        override fun run() {
            answerTime += 1
            updateDataItem(0, DateUtils.formatDuration(answerTime.toInt()), "")
            mBind.tvSportTime.text = DateUtils.formatDuration(answerTime.toInt())
            ticker.postDelayed(this, 1000L)
        }
    }
    var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * High-accuracy fused updates about every two seconds.
     */
    val locationRequest: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000L).build()
    var locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) = onNewLocations(result.locations)
    }
    /** Without Google Play services the fused provider never answers: the phone's own GPS is read instead. */
    val gpsListener = android.location.LocationListener { onNewLocations(listOf(it)) }
    /**
     * One row per shown value, holding a resource id, value text and unit; the row indices are the
     * ones updateDataItem uses, and the units are fixed when the screen is built.
     */
    private val dataItems = arrayListOf(
        arrayOf<Any>(R.string.voice_goal_time, "00:00", ""),
        arrayOf<Any>(R.string.distance, "0.00", SportUnits.distanceUnit()),
        arrayOf<Any>(R.string.steps, "0", ""),
        arrayOf<Any>(R.string.today_heart_rate, "--", ""),
        arrayOf<Any>(R.string.sport_chart_pace, "--", SportUnits.distanceUnit()),
        arrayOf<Any>(R.string.gps_current_realtimespeed, "0.00", SportUnits.speedUnit()),
        arrayOf<Any>(R.string.gps_current_avgpeed, "0.00", SportUnits.speedUnit()),
        arrayOf<Any>(R.string.gps_max_speed, "0.00", SportUnits.speedUnit()),
        arrayOf<Any>(R.string.sport_detail_calories, "0", "")
    )
    private val dataAdapter = object : BaseQuickAdapter<Array<Any>, BaseViewHolder>(R.layout.item_today_specific, dataItems) {
        override fun convert(helper: BaseViewHolder, item: Array<Any>) {
            helper.setText(R.id.tv_title, item[0] as Int)
            // trim drops the trailing space when a row has no unit.
            helper.setText(R.id.tv_value, "${item[1]} ${item[2]}".trim())
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_gps_sport

    override fun initView() {
        mBind.rvData.layoutManager = LinearLayoutManager(this)
        mBind.rvData.adapter = dataAdapter
        mBind.sportControl.pauseButton.setOnClickListener {
            mBind.sportControl.runningOptions.visibility = android.view.View.GONE
            mBind.sportControl.pausedOptions.visibility = android.view.View.VISIBLE
            pauseSport()
        }
        mBind.sportControl.restartButton.setOnClickListener { restartSport() }
        mBind.sportControl.stopButton.setOnClickListener { stopSport() }
    }

    override fun initData() {
        sportType = intent.getIntExtra("model", 1)
        val user = DeviceManager.getCurrentUser()
        // The walking stride is stored in centimetres, so 75 becomes 0.75 m; a zero stride keeps
        // 0.7 m.
        if (user.walkingStride > 0) strideLength = user.walkingStride / 100f
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun initInfo() {
        // The sport starts as soon as initInfo runs, with no separate start tap.
        restartSport()
    }

    /** Shows value and unit in row index of the data list (0 time, 1 distance, 2 steps, 3 heart rate, 4 pace, 5 to 7 speeds, 8 calories). */
    fun updateDataItem(index: Int, value: String, unit: String) {
        // An index outside the nine rows is ignored; otherwise the row's array is changed in place
        // and only that row is redrawn.
        val item = dataItems.getOrNull(index) ?: return
        item[1] = value
        item[2] = unit
        dataAdapter.notifyItemChanged(index)
    }

    /** Tells the progress so far: a distance step passed (true) or a goal reached (false). */
    fun announceProgress(step: Boolean) {
        Logger.log("gps sport ${if (step) "progress" else "goal"}: $totalDistance km, $calories kcal, ${answerTime.toInt()} s")
    }

    fun pauseSport() {
        running = false
        ticker.removeCallbacks(tick)
        // Both location sources are removed whichever one was registered, so pausing works on
        // either path.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
        (getSystemService(LOCATION_SERVICE) as android.location.LocationManager).removeUpdates(gpsListener)
    }

    @SuppressLint("MissingPermission")
    fun restartSport() {
        if (running) return
        running = true
        resumeGap = true
        mBind.sportControl.runningOptions.visibility = android.view.View.VISIBLE
        mBind.sportControl.pausedOptions.visibility = android.view.View.GONE
        ticker.postDelayed(tick, 1000L)
        try {
            // Play services must report SUCCESS for the fused client to be used; any other result
            // falls back to the GPS provider at the same two-second rate with no minimum distance.
            if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
                fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            } else {
                (getSystemService(LOCATION_SERVICE) as android.location.LocationManager)
                    .requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 2000L, 0f, gpsListener, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            // Without location permission the timer still runs, but no distance is gathered.
            Logger.e("gps sport: no location permission", e)
        }
    }

    /** Saves the sport (if any time was counted) and closes the screen. */
    fun stopSport() {
        pauseSport()
        if (answerTime > 0) {
            // Average seconds per kilometre: 1800 s over 5 km gives 360, which fills the three
            // pace slots; zero distance gives 0.
            val secondsPerKm = if (totalDistance > 0) (answerTime / totalDistance).toInt() else 0
            BPRepository.recordSport(startDate, sportType, answerTime.toLong(), stepCount, totalDistance, calories.toInt(),
                0, 0, 0, 0, 0, 0, secondsPerKm, secondsPerKm, secondsPerKm)
        }
        finish()
    }

    /** A location fix: the track, distance, speeds, pace, steps and calories are brought up to date. */
    private fun onNewLocations(fixes: List<Location>) {
        for (fix in fixes) {
            // resumeGap drops the link to the fix before a pause and is cleared after the first
            // fix.
            val last = if (resumeGap) null else locations.lastOrNull()
            resumeGap = false
            locations.add(fix)
            currentLatLng = LatLng(fix.latitude, fix.longitude)
            trackPoints.add(currentLatLng)
            if (last != null) {
                // distanceMeters gives metres; dividing by 1000 keeps totalDistance in kilometres.
                totalDistance += (DateUtils.distanceMeters(last.latitude, last.longitude, fix.latitude, fix.longitude) / 1000).toFloat()
            }
            // Fixes without a positive speed leave the previous speed and pace in place.
            if (fix.speed > 0) {
                // Location speed is in metres per second, and times 3.6 gives km/h; 3600 divided
                // by that gives seconds per kilometre, so 2.78 m/s is 10 km/h and a pace of 360.
                currentSpeed = fix.speed * 3.6f
                pace = 3600 / currentSpeed
                paceText = SportUnits.pace(pace)
                mBind.d.j.text = paceText
                updateDataItem(4, paceText, SportUnits.distanceUnit())
            }
        }
        // Average speed in km/h over the counted time: 5 km after 1800 s gives 10.
        if (answerTime > 0) avgSpeed = totalDistance / (answerTime / 3600)
        if (maxSpeed < currentSpeed) maxSpeed = currentSpeed
        var weight = DeviceManager.getInstance().getUserWeight()
        // When CURR_UNIT is 1, the weight is taken as pounds and converted to kilograms.
        if (SpUtils.getInt("CURR_UNIT", 0) == 1) weight *= 0.45359236f
        // Calories are 0.95 per kilogram per kilometre: 70 kg over 5 km gives 332.5.
        calories = weight * totalDistance * 1000 * 0.95f / 1000
        // Steps are the distance in metres divided by the stride: 5 km at 0.7 m gives 7142.
        stepCount = (totalDistance * 1000 / strideLength).toInt()
        distanceText = SportUnits.distance(totalDistance)
        mBind.b.r.text = ColorUtils.formatDecimal(calories, "0")
        mBind.d.n.text = ColorUtils.formatDecimal(calories, "0")
        updateDataItem(1, distanceText, SportUnits.distanceUnit())
        updateDataItem(2, stepCount.toString(), "")
        updateDataItem(5, SportUnits.speed(currentSpeed), SportUnits.speedUnit())
        updateDataItem(6, SportUnits.speed(avgSpeed), SportUnits.speedUnit())
        updateDataItem(7, SportUnits.speed(maxSpeed), SportUnits.speedUnit())
        updateDataItem(8, ColorUtils.formatDecimal(calories, "0"), "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker and location updates in case the screen closes without a stop tap.
        pauseSport()
    }
}
