/*
 * Shows one finished workout: a sticky bus event supplies the SportModel, and the GPS track comes
 * from BPRepository before showSportDetail fills the summary. showSportDetail also hides or shows
 * summary rows by sport type and data, then builds the heart-rate, cadence, stride, altitude, lap
 * and triathlon sections from Realm rows that share the model's index. When the Google map is
 * ready, onMapReady uses that same sportModel and gpsPoints to draw the route, km markers, pace
 * chart and per-km pace bars, and sets the full tab titles. Text such as paceText and the entry
 * lists are shared fields that several methods overwrite in turn. The map only fills in if the
 * event was handled before the map callback arrives.
 */
package com.dradanor.orunningplus.function.details.sportDetails

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.dradanor.orunningplus.utils.DateUtils
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.internal.measurement.m0_2
import com.google.android.gms.internal.measurement.SportUnits
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.GpsModel
import com.dradanor.db.model.SportAltitudeModel
import com.dradanor.db.model.SportHrModel
import com.dradanor.db.model.SportModel
import com.dradanor.db.model.SportOneLapModel
import com.dradanor.db.model.SportStepModel
import com.dradanor.db.model.SportTriathlonModel
import com.dradanor.orunningplus.AppColors
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.SportOneLapData
import com.dradanor.orunningplus.databinding.ActivitySportDetailsBinding
import com.dradanor.orunningplus.function.details.bloodGlucose.XAxisLabelFormatter as ChartLabelFormatter
import com.dradanor.orunningplus.function.web.WebViewActivity
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.DataMigrator
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.DateUtils as SportUtils
import com.dradanor.orunningplus.view.progress.ProgressBar
import com.dradanor.orunningplus.view.them.ThemeTextView
import constants.SportTypes
import database.DatabaseHolder as DatabaseManager
import constants.AppKeys as WebKeys
import event.EventMessage
import formatter.PaceLabelFormatter
import io.realm.kotlin.query.Sort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import math.MathUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.ConfigStore
import res.R as RU
import user.UserUtils
import com.dradanor.orunningplus.utils.CommonUtils
import java.util.Date
import kotlin.coroutines.CoroutineContext
import com.github.mikephil.charting.components.XAxis

class SportDetailsActivity : BaseActivity<ActivitySportDetailsBinding>(), OnMapReadyCallback,
    CoroutineScope {
    /**
     * Chart points for the pace section, rebuilt in onMapReady. x is seconds into the workout; y
     * is a negated pace or, for sport types 4 and 6, a speed.
     */
    val paceEntries = ArrayList<Entry>()
    val heartRateEntries = ArrayList<Entry>()
    /**
     * Backs coroutineContext, so coroutines launched on this activity run on the main dispatcher
     * and stop when onDestroy calls cancel().
     */
    val coroutineScope = MainScope()
    /**
     * The cadence, stride and altitude lists are each cleared by their own show method before
     * refilling. A repeated SPORT_DATE event therefore redraws the charts instead of adding points
     * twice.
     */
    val cadenceEntries = ArrayList<Entry>()
    val strideEntries = ArrayList<Entry>()
    val altitudeEntries = ArrayList<Entry>()

    /**
     *  每一圈
     */
    val lapData = ArrayList<SportOneLapData>()

    /**
     * Resolved once from the application context when the activity is constructed. It is appended
     * after every heart-rate zone duration.
     */
    val unit: String = OSportApplication.getContext().resources.getString(RU.string.minuteshort)
    /**
     * Scratch text shared by showSportDetail and onMapReady. Each view that shows a pace receives
     * whatever this holds at that moment, so the order of the assignments decides what appears.
     * The default is shown only if no branch overwrites it.
     */
    var paceText = "00'00\""
    /**
     * Set in onMapReady and cleared in onDestroy. It stays null until the map callback has fired.
     */
    var mapController: GoogleMap? = null
    /**
     * Route coordinates added in onMapReady. They feed the polyline, the camera position and the
     * end markers.
     */
    val latLngPoints = ArrayList<LatLng>()
    var sportModel: SportModel? = null
    /**
     * Null or empty means the workout has no route: showSportDetail then shows the sport icon
     * instead of the map, and onMapReady returns early.
     */
    var gpsPoints: List<GpsModel>? = null
    /**
     * GPS points gathered since the last km marker. They are averaged into one pace per km and
     * cleared each time a marker is placed.
     */
    val gpsSegment: MutableList<GpsModel> = ArrayList()
    /**
     * Distance since the last km marker. It drops by exactly 1 at each marker, so any overshoot
     * carries into the next km.
     */
    var distanceAccumulator: Float = .0f
    var stravaClientId = 0
    var stravaAccessToken = ""

    /**
     * These values are read once when the activity is constructed. Settings or user changes made
     * while the screen is open are not reflected.
     */
    val deviceInfo = CommonUtils.getDeviceManager().getDeviceInfo()
    val supportAltitude = CommonUtils.getSportConfig().supportAltitude()
    val userInfo = UserUtils.getUserInfo()
    val supportHeartRate = CommonUtils.getSportConfig().supportHeartRate()
    val isNIGHT = SpUtils.getBoolean("IS_NIGHT", false)
    var timeFormat = "dd-MM-yyyy HH:mm"

    /**
     * Delegating to MainScope makes the activity itself a CoroutineScope. The bare cancel() call
     * in onDestroy cancels MainScope's job.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun getLayoutId(): Int {
        return LayoutIds.activity_sport_details
    }

    /**
     * Reads the Strava client id and token from ConfigStore before the views are set up.
     */
    override fun initData() {
        val value = ConfigStore.getValue("strava_client_id")
        // A stored id wins when non-empty; otherwise the built-in default is used. A non-numeric
        // stored value makes toInt throw NumberFormatException.
        stravaClientId = if (value.isNotEmpty()) value.toInt() else 50404
        stravaAccessToken = ConfigStore.getStravaToken()
    }

    override fun initInfo() {
    }

    override fun initView() {
        // The handler is a sticky subscriber, so an event posted before this screen opened is
        // still delivered to it. onGetEvent sets the sportModel and gpsPoints that onMapReady
        // reads later.
        registerEventBus(this)
        // The time_format preference picks the date pattern. Values 0, 1 and 2 pick explicit
        // orders; anything else, including the default 3, falls back to day-month-year. For
        // example, 2 gives "MM-dd-yyyy HH:mm".
        timeFormat = when (SpUtils.getInt("time_format", 3)) {
            0 -> "yyyy-MM-dd HH:mm"
            1 -> "yyyy-dd-MM HH:mm"
            2 -> "MM-dd-yyyy HH:mm"
            else -> "dd-MM-yyyy HH:mm"
        }
        mBind.ivBack.setColorFilter(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                AppColors.toolbarIconColor
            )
        )
        // DetailsClickListener is shared by several buttons; the integer argument selects which
        // action it runs.
        mBind.ivBack.setOnClickListener(DetailsClickListener(this, 1))
        CommonUtils.log("运动详情 $sportModel ")
        // The Strava icon is hidden only when strava_status is present and not 1. An empty value
        // keeps its layout visibility, and onMapReady makes it visible again once a route is
        // drawn.
        val isStrava = ConfigStore.getValue("strava_status")

        //  strava开启,未授权显示上传图标
        if (isStrava.isNotEmpty() && isStrava.toInt() != 1)
            mBind.ivStrava.visibility = View.GONE

        mBind.ivStrava.setColorFilter(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                AppColors.toolbarIconColor
            )
        )
        mBind.ivStrava.setOnClickListener(DetailsClickListener(this, 2))
        // Tab titles start as overview, plus chart only if route points exist. getMapAsync is
        // requested only below, so latLngPoints is still empty here and the else-if branch never
        // adds the chart title on first setup. onMapReady later replaces the titles with map,
        // overview and chart.
        if (CommonHelpers.isAppValueEqual(OSportApplication.Companion, ColorUtils, "com.dradanor.gojiactive")) {
            mBind.tabStrip.setTitles(RU.string.overview)
        } else if (latLngPoints.isNotEmpty()) {
            mBind.tabStrip.setTitles(RU.string.overview, RU.string.chart)
        } else {
            mBind.tabStrip.setTitles(RU.string.overview)
        }
        setupTabs()
        // The as-cast throws if the layout does not hold a SupportMapFragment under this id.
        // getMapAsync then calls onMapReady once the map is available.
        val mapFragment =
            supportFragmentManager.findFragmentById(ViewIds.fl_map_detail) as SupportMapFragment
        mapFragment.getMapAsync(this)
        mBind.mapLayout.setScrollView(mBind.scrollView)
        mBind.tvAvgHrTitle.text =
            OSportApplication.getContext().resources.getString(RU.string.today_avg) + " " +
                    OSportApplication.getContext().resources.getString(RU.string.manage_hr)
        mBind.ivShare.setOnClickListener(DetailsClickListener(this, 3))
        // The theme block runs only when the theme has a text color. The sport name is recolored
        // for every theme except the three named ones. An empty color string falls back to white
        // instead of reaching Color.parseColor, which would throw on it.
        if (themeColor?.textColor != null) {
            if (themeColor?.themeName != "white") {
                if (themeColor?.themeName != "babyblue") {
                    if (themeColor?.themeName != "Avonsmart") {
                        val textColor = themeColor?.textColor
                        mBind.tvSportName.setTextColor(
                            if (textColor != "" && !textColor.isNullOrEmpty()) Color.parseColor(textColor)
                            else Color.WHITE
                        )
                    }
                }
            }
            // The share and Strava icons take the theme text color, except for the white theme
            // under one specific package name.
            if (!(packageName == "com.dradanor.crivitwatch" && themeColor?.themeName == "white")) {
                val shareColor = themeColor?.textColor
                mBind.ivShare.setColorFilter(
                    if (shareColor != "" && !shareColor.isNullOrEmpty()) Color.parseColor(shareColor)
                    else Color.WHITE
                )
                val stravaColor = themeColor?.textColor
                mBind.ivStrava.setColorFilter(
                    if (stravaColor != "" && !stravaColor.isNullOrEmpty()) Color.parseColor(stravaColor)
                    else Color.WHITE
                )
            }
            mBind.tabStrip.setInactiveColor(ColorUtils.parseColor(themeColor?.textColor))
            // Primary labels and values get the theme text color, while titles and date and unit
            // labels get secondaryTextColor. Any label added to the layout needs its own line here
            // to follow the theme.
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvDistance, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvUserName, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvAvgHr, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvDuration, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvActiveTime, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvActiveTimeTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvPace, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvPaceUnit, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvStepsTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvSteps, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvCaloriesTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvAvgHrTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvDistanceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvPaceLabel, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvDateTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvDurationTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvDate, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.secondaryTextColor, mBind.tvDistanceUnit, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvCalories, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvMaxHr, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvMinHr, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvHrTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvHrZoneTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone5Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone4Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone3Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone2Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone1Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone0Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZoneTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone0Label, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone2Label, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone5Label, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone4Label, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone1Label, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvZone3Label, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvMaxHr, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvMaxHrTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvAvgHr, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvAvgHrTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llHeart.tvHrTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvDurationValue, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvChartTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvAvgPace, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvAvgPaceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvMaxPace, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvMaxPaceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvPaceListUnit, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvPaceListTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llChart.tvPaceLineTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llCadence.tvAvgCadence, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llCadence.tvAvgCadenceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llCadence.tvMaxCadence, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llCadence.tvMaxCadenceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llCadence.tvCadenceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llStride.tvStrideTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llStride.tvAvgStride, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llStride.tvAvgStrideTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llStride.tvMaxStride, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llStride.tvMaxStrideTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llAltitude.tvAltitudeTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llAltitude.tvAltitudeUnit, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llAltitude.tvMaxAltitude, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llAltitude.tvMaxAltitudeTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llAltitude.tvMinAltitude, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llAltitude.tvMinAltitudeTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapDistance, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapDistance, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapPaceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapIndexTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapPaceTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapCaloriesTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llLap.tvLapTimeTitle, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.tvCaloriesValue, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvCalories, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvSwimTime, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvTransition1Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvSwimDistance, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvBikeTime, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvTransition2Time, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvBikeDistance, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvRunTime, this)
            CommonHelpers.styleSportDetailsBinding(themeColor?.textColor, mBind.llTriathlon.tvTriathlonSubtitle, this)
            mBind.llTriathlon.tvTriathlonTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            // A list of exactly two background colors becomes a left-to-right gradient on the
            // header. Any other size uses the first entry as a solid color.
            val colorLists = backGroundColorLists
            if (colorLists != null && colorLists.size == 2) {
                val colorArray = IntArray(2)
                colorArray[0] = ColorUtils.parseColor(backGroundColorLists?.get(0) as String?)
                colorArray[1] = ColorUtils.parseColor(backGroundColorLists?.get(1) as String?)
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colorArray
                )
                mBind.viewTopBackground.background = gradientDrawable
            } else {
                mBind.viewTopBackground.setBackgroundColor(
                    ColorUtils.parseColor(backGroundColorLists?.get(0) as String?)
                )
            }
            // The content area takes the theme background color for every theme except white.
            if (themeColor?.themeName != "white") {
                mBind.viewContentBackground.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))

                if (supportHeartRate && !isNIGHT) {
                    mBind.viewContentBackground.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
                }
            }
        }
        // A null iconColor also passes the inequality check, because null is not "". The
        // isNullOrEmpty checks below then turn it into white.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                val backColor = themeColor?.iconColor
                mBind.ivBack.setColorFilter(
                    if (backColor != "" && !backColor.isNullOrEmpty()) Color.parseColor(backColor)
                    else Color.WHITE
                )
                val shareColor = themeColor?.iconColor
                mBind.ivShare.setColorFilter(
                    if (shareColor != "" && !shareColor.isNullOrEmpty()) Color.parseColor(shareColor)
                    else Color.WHITE
                )
            }
            // Under one specific package with the white theme, the share icon is tinted with the
            // white color resource, overriding the tint above.
            if (packageName == "com.dradanor.crivitwatch") {
                if (themeColor?.themeName == "white") {
                    CommonHelpers.applyColorFilter(R.color.white, mBind.ivShare)
                }
            }
        }

        // The altitude summary is hidden up front when the sport config lacks altitude support.
        // showSportDetail hides it again for many sport types regardless.
        if (!supportAltitude) {
            mBind.llAltitudeSummary.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Picks a local drawable for the sport type; userInfo.gender == 1 selects the male variant for
     * types 1 to 7. Type -23 reuses the indoor-run pair, and any unlisted type gets the generic
     * icon. If pushed image data exists, Glide then loads a remote icon over it.
     */
    fun setSportIcon(type: Int) {
        val isMale = userInfo.gender == 1
        val iconResId = when (type) {
            1 -> if (isMale) DrawableRes.map_walk_male else DrawableRes.map_walk_female
            2 -> if (isMale) DrawableRes.map_running_male else DrawableRes.map_running_female
            3 -> if (isMale) DrawableRes.map_runindoor_male else DrawableRes.map_runindoor_female
            4 -> if (isMale) DrawableRes.map_climbing_male else DrawableRes.map_climbing_female
            5 -> if (isMale) DrawableRes.map_crossrun_male else DrawableRes.map_crossrun_female
            6 -> if (isMale) DrawableRes.map_cycling_male else DrawableRes.map_cycling_female
            7 -> if (isMale) DrawableRes.map_swimming_male else DrawableRes.map_swimming_female
            8 -> DrawableRes.map_badminton_male
            9 -> DrawableRes.map_baseball_male
            10 -> DrawableRes.map_basketball_male
            11 -> DrawableRes.map_football_male
            12 -> DrawableRes.map_skipping_male
            13 -> DrawableRes.map_tabletennis_male
            14 -> DrawableRes.map_volleyball_male
            15 -> DrawableRes.map_yoga_male
            16 -> DrawableRes.map_tennis
            17 -> DrawableRes.map_rower
            18 -> DrawableRes.map_elliptical
            19 -> DrawableRes.map_stair_climber
            20 -> DrawableRes.map_workout
            21 -> DrawableRes.map_golf
            22 -> DrawableRes.map_gym
            27 -> DrawableRes.map_spinning
            28 -> DrawableRes.map_pilates
            29 -> DrawableRes.map_aerobic_exercises
            30 -> DrawableRes.map_boxing
            31 -> DrawableRes.map_skating
            23 -> DrawableRes.map_cricket
            -23 -> if (isMale) DrawableRes.map_runindoor_male else DrawableRes.map_runindoor_female
            24 -> DrawableRes.map_aerobic_exercises
            25 -> DrawableRes.map_lazycar_male
            26 -> DrawableRes.map_rugby_male
            else -> DrawableRes.map_sport
        }
        mBind.ivSportIcon.setImageResource(iconResId)

        // Remote icons are keyed by the string form of toIconType(type), not by the raw sport
        // type.
        val iconType = ColorUtils.toIconType(type)
        val pushImageData = DataMigrator.sportPushImageData
        if (pushImageData != null) {
            // The URL is empty when the header map is null or empty or lacks this key. A null map
            // value also becomes empty.
            val iconUrl = if (pushImageData.activityHeader.isNullOrEmpty() ||
                !pushImageData.activityHeader!!.containsKey(iconType.toString())
            ) ""
            else pushImageData.activityHeader!![iconType.toString()] ?: ""
            CommonUtils.log("运动类型名sportType= $iconType：$iconUrl")
            val context = OSportApplication.getContext()
            // The local icon serves as both placeholder and error image, so it stays on screen
            // while loading and whenever the remote load fails.
            Glide.with(context)
                .load(iconUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(iconResId)
                .error(iconResId)
                .into(mBind.ivSportIcon)
        }
    }

    /**
     * POSTING runs the handler on whichever thread posts the event, or on the registering thread
     * when a sticky event is replayed. The view updates below therefore assume a main-thread post.
     * Only the four keys below are handled, and any other key is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: EventMessage) {
        val key = event.key
        val data = event.data
        if (key == "SPORT_DATE") {
            // The data is cast unchecked, so a SPORT_DATE event whose payload is not a SportModel
            // throws ClassCastException.
            sportModel = data as SportModel
            CommonUtils.log("显示运动报表  $sportModel")
            val model = sportModel
            if (model != null) {
                // gpsPoints is loaded before showSportDetail because that method chooses between
                // map and icon based on it. onMapReady also draws from it.
                gpsPoints = BPRepository.getGpsList(model.index)
                showSportDetail(model)
            }
        } else if (key == "SPORT_GPS_DATE") {
            // This variant hides the tab strip and shows the reload-GPS row, then renders exactly
            // as SPORT_DATE does.
            mBind.tabStrip.visibility = View.GONE
            mBind.llReloadGps.visibility = View.VISIBLE
            sportModel = data as SportModel
            CommonUtils.log("显示运动报表  $sportModel")
            val model = sportModel
            if (model != null) {
                gpsPoints = BPRepository.getGpsList(model.index)
                showSportDetail(model)
            }
            // The reload row gets its listener only after the details are rendered.
            mBind.llReloadGps.setOnClickListener(DetailsClickListener(this, 0))
        } else if (key == "STRAVA_SHARE_FAILED") {
            // The Strava share failure and success events only show an alert; they change no
            // workout state.
            showAlert(
                OSportApplication.getContext().resources.getString(RU.string.sport_strava_share_fail),
                false,
                DrawableRes.icon_fail,
                true
            )
        } else if (key == "STRAVA_SHARE_SUCCESS") {
            showAlert(
                getString(RU.string.sport_strava_share_succeed),
                false,
                DrawableRes.icon_success,
                true
            )
        }
    }

    /**
     * Renders the summary header from the model: icon or map, name, distance, calories, durations,
     * heart rate, pace or speed and date. It then runs several visibility passes by sport type and
     * data, in order, so later passes override earlier ones. Finally it fills every detail chart
     * and attaches the lap list adapter.
     */
    fun showSportDetail(model: SportModel) {
        CommonUtils.log("运动详情：$model")
        if (gpsPoints.isNullOrEmpty()) {
            mBind.ivSportIcon.visibility = View.VISIBLE
            mBind.flMap.visibility = View.GONE
            val current = sportModel
            if (current != null) {
                // For one specific deviceType value, a shorter icon table is used without the
                // indoor-run and later types. Types it does not list fall back to the generic
                // icon; every other device goes through setSportIcon.
                if (deviceInfo.deviceType == "DEVICE_CRP") {
                    val type = current.sportType
                    val isMale = userInfo.gender == 1
                    val iconResId = when (type) {
                        1 -> if (isMale) DrawableRes.map_walk_male else DrawableRes.map_walk_female
                        2 -> if (isMale) DrawableRes.map_running_male else DrawableRes.map_running_female
                        4 -> if (isMale) DrawableRes.map_climbing_male else DrawableRes.map_climbing_female
                        6 -> if (isMale) DrawableRes.map_cycling_male else DrawableRes.map_cycling_female
                        7 -> if (isMale) DrawableRes.map_swimming_male else DrawableRes.map_swimming_female
                        8 -> DrawableRes.map_badminton_male
                        9 -> DrawableRes.map_baseball_male
                        10 -> DrawableRes.map_basketball_male
                        11 -> DrawableRes.map_football_male
                        12 -> DrawableRes.map_skipping_male
                        21 -> DrawableRes.map_golf
                        22 -> DrawableRes.map_gym
                        17 -> DrawableRes.map_rower
                        else -> DrawableRes.map_sport
                    }
                    mBind.ivSportIcon.setImageResource(iconResId)

                    val iconType = ColorUtils.toIconType(type)
                    val pushImageData = DataMigrator.sportPushImageData
                    if (pushImageData != null) {
                        val iconUrl = if (pushImageData.activityHeader.isNullOrEmpty() ||
                            !pushImageData.activityHeader!!.containsKey(iconType.toString())
                        ) ""
                        else pushImageData.activityHeader!![iconType.toString()] ?: ""
                        CommonUtils.log("运动类型名sportType $iconType：$iconUrl")
                        val context = OSportApplication.getContext()
                        Glide.with(context)
                            .load(iconUrl)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(iconResId)
                            .error(iconResId)
                            .into(mBind.ivSportIcon)
                    }
                } else {
                    setSportIcon(current.sportType)
                }
            }
        } else {
            mBind.ivSportIcon.visibility = View.GONE
            mBind.flMap.visibility = View.VISIBLE
        }

        // A pushed sport name keyed by the icon type string wins; otherwise
        // ColorUtils.getSportName supplies the name from the raw sport type.
        val sportTypeNames = DataMigrator.sportTypeNames
        val iconType = ColorUtils.toIconType(model.sportType)
        if (sportTypeNames != null && sportTypeNames.containsKey(iconType.toString())) {
            CommonUtils.log("运动类型名：" + sportTypeNames[iconType.toString()])
            val iconName = sportTypeNames[iconType.toString()] as String?
            mBind.tvSportName.text = iconName
        } else
            mBind.tvSportName.text = ColorUtils.getSportName(model.sportType)

        // CURR_UNIT 1 converts kilometres to miles and swaps the unit label. For example, 5.0
        // becomes 3.106856 and is shown as "3.11". Any other value keeps the stored distance and
        // the layout's unit.
        var disDouble: Float = model.distance
        if (SpUtils.getInt("CURR_UNIT", 0) == 1) {
            disDouble *= 0.6213712f
            mBind.tvDistanceUnit.text =
                OSportApplication.getContext().resources.getString(RU.string.imdistanceunit)
        }
        mBind.tvDistance.text = ColorUtils.formatNumber(disDouble, "0.00")

        mBind.tvCalories.text = ColorUtils.formatNumber(model.calories, "0.00")
        mBind.tvCaloriesValue.text = ColorUtils.formatNumber(model.calories, "0.00")

        mBind.tvDuration.text = SportUtils.formatDuration(model.duration.toInt())

        mBind.tvDurationValue.text = SportUtils.formatDuration(model.duration.toInt())
        mBind.tvSteps.text = model.steps.toString()

        // The three heart-rate rows are hidden when the device_support_hr preference is off or the
        // average rate is zero or negative. Otherwise each shows its value followed by the bpm
        // label.
        if (!SpUtils.getBoolean("device_support_hr", false)) {
            mBind.llAvgHr.visibility = View.GONE
            mBind.llMaxHr.visibility = View.GONE
            mBind.llMinHr.visibility = View.GONE
        } else if (model.avgHeartRate > 0) {
            mBind.tvAvgHr.text = "${model.avgHeartRate} ${ResourceUtils.getString(RU.string.today_bpm_oneup)}"
            mBind.tvMaxHr.text = "${model.maxHeartRate} ${ResourceUtils.getString(RU.string.today_bpm_oneup)}"
            mBind.tvMinHr.text = "${model.minHeartRate} ${ResourceUtils.getString(RU.string.today_bpm_oneup)}"
        } else {
            mBind.llAvgHr.visibility = View.GONE
            mBind.llMaxHr.visibility = View.GONE
            mBind.llMinHr.visibility = View.GONE
        }

        // The chart title defaults to pace with a fixed "min/km" unit. Only types 4 and 6 switch
        // it to real-time speed with the distance unit plus "/h".
        mBind.llChart.tvChartTitle.text = ResourceUtils.getString(RU.string.sport_chart_pace)
        mBind.llChart.tvChartUnit.text = "min/km"
        // Pace sports get an average pace. All other types get an average speed, and types 4 and 6
        // also retitle the chart. Either way the text lands in paceText, which feeds tvPace only
        // if avgPace does not override it below.
        if (model.sportType in SportTypes.paceSportTypes) {
            paceText = SportUnits.averagePace(model.distance, model.duration)
            mBind.tvPaceUnit.text = SportUnits.distanceUnit()
            mBind.tvPaceLabel.text = ResourceUtils.getString(RU.string.sport_avg_pace)
        } else if (model.sportType != 4 && model.sportType != 6) {
            val distance = model.distance
            paceText = SportUnits.averageSpeed(model.duration, distance)
            mBind.tvPaceUnit.text = SportUnits.speedUnit()
            mBind.tvPaceLabel.text = ResourceUtils.getString(RU.string.gps_current_avgpeed)
        } else {
            val distance = model.distance
            paceText = SportUnits.averageSpeed(model.duration, distance)
            mBind.tvPaceUnit.text = SportUnits.speedUnit()
            mBind.tvPaceLabel.text = ResourceUtils.getString(RU.string.gps_current_avgpeed)
            mBind.llChart.tvChartTitle.text = ResourceUtils.getString(RU.string.gps_current_realtimespeed)
            mBind.llChart.tvPaceListTitle.text = ResourceUtils.getString(RU.string.gps_current_realtimespeed)
            mBind.llChart.tvChartUnit.text = SportUnits.distanceUnit() + "/h"
        }
        // A positive avgPace overrides paceText. Because && binds tighter than ||, the pace format
        // is used for every type except 4 and 6, and for every type on one specific device.
        if (model.avgPace != null) {
            if (model.avgPace!! > 0) {
                CommonUtils.log("平均配速：" + model.avgPace)
                if (model.sportType != 4 && model.sportType != 6 || deviceInfo.deviceType == "DEVICE_FUNDO") {
                    val avgPaceText = SportUnits.pace(model.avgPace!!)
                    mBind.tvPaceUnit.text = SportUnits.distanceUnit()
                    mBind.tvPace.text = avgPaceText
                } else {
                    // Types 4 and 6 on other devices compute km/h, treating distance as km and
                    // duration as seconds. For example, 10 km in 1800 s gives 10000 / 1800 = 5.56
                    // m/s, times 3.6 = 20.00; non-metric units multiply this to 12.43.
                    var speed = MathUtils.divide(model.distance * 1000, model.duration) * 3.6
                    mBind.tvPaceUnit.text = SportUnits.distanceUnit() + "/h"
                    if (!SportUnits.isMetric()) {
                        speed *= 0.6213712f.toDouble()
                    }
                    CommonUtils.log("speed: $speed")
                    mBind.tvPace.text = ColorUtils.formatNumber(speed.toFloat(), "0.00")
                }
            } else {
                mBind.tvPace.text = paceText
            }
        } else {
            mBind.tvPace.text = paceText
        }
        // The chart's average reads paceText, not the avgPace override, so it can differ from
        // tvPace above.
        mBind.llChart.tvAvgPace.text = paceText

        // A stored maxPace replaces paceText; when maxPace is null, the chart's max label repeats
        // the average text.
        val maxPace = model.maxPace
        if (maxPace != null) {
            paceText = SportUnits.pace(maxPace.toInt())
        }
        mBind.llChart.tvMaxPace.text = paceText
        // startTime is multiplied by 1000 because Date takes milliseconds.
        mBind.tvDate.text = DateUtils.formatDate(timeFormat, Date(model.startTime * 1000))
        mBind.tvUserName.text = userInfo.nickName
        val emptyGps = gpsPoints.isNullOrEmpty()
        // First visibility pass by sport type. Type 6 shows calorie info only when there is no
        // route. The other listed types hide speed, triathlon, altitude and average-pace rows, and
        // show distance when calories or distance is positive, else duration.
        when (model.sportType) {
            6 -> {
                if (emptyGps) {
                    showCalorieInfo(model)
                }
                mBind.llSpeed.visibility = View.GONE
            }

            21, 20, 19 -> {
                mBind.llSpeed.visibility = View.GONE
                mBind.llTriathlonSummary.visibility = View.GONE
                if (model.calories > 0 || model.distance > 0) {
                    mBind.llDistance.visibility = View.VISIBLE
                    mBind.llDuration.visibility = View.GONE
                } else {
                    mBind.llDuration.visibility = View.VISIBLE
                    mBind.llDistance.visibility = View.GONE
                }
                mBind.llAltitudeSummary.visibility = View.GONE
                mBind.llAvgPace.visibility = View.GONE
            }

            7, 8, 9, 10, 11, 12, 13, 14, 15, 22, 18, 17, 16, 27, 28, 29, 30, 31, 24, 25, 26, 23 -> {
                mBind.llSpeed.visibility = View.GONE
                mBind.llTriathlonSummary.visibility = View.GONE
                mBind.llAvgPace.visibility = View.GONE
                if (model.calories > 0 || model.distance > 0) {
                    mBind.llDistance.visibility = View.VISIBLE
                    mBind.llDuration.visibility = View.GONE
                } else {
                    mBind.llDuration.visibility = View.VISIBLE
                    mBind.llDistance.visibility = View.GONE
                }
                mBind.llAltitudeSummary.visibility = View.GONE
                showCalorieInfo(model)
            }
        }

        // re-check calorie
        if (!listOf(
                1, 2, 3, 4, 5, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, -23, 24, 25, 26, 27, 28, 29,
                30, 31, 32, 33, 50, 51
            ).contains(model.sportType) && emptyGps
        ) {
            mBind.llSpeed.visibility = View.GONE
            mBind.llTriathlonSummary.visibility = View.GONE
            mBind.llAvgPace.visibility = View.GONE
            if (model.calories > 0 || model.distance > 0) {
                mBind.llDistance.visibility = View.VISIBLE
                mBind.llDuration.visibility = View.GONE
            } else {
                mBind.llDuration.visibility = View.VISIBLE
                mBind.llDistance.visibility = View.GONE
            }
            mBind.llAltitudeSummary.visibility = View.GONE
            showCalorieInfo(model)
        }
        // The average-pace row stays only when avgPace is at least 1.
        if (model.avgPace == null)
            mBind.llAvgPace.visibility = View.GONE
        else {
            if (model.avgPace!! < 1) {
                mBind.llAvgPace.visibility = View.GONE
            }
        }

        // Active time is total duration minus rest. For example, 3600 s with 300 s of rest shows
        // 3300 s formatted.
        mBind.tvActiveTime.text =
            SportUtils.formatDuration(model.duration.toInt() - model.restTime)
        // A zero or negative distance hides pace, speed, triathlon and altitude rows. Since
        // distance cannot be positive here, only calories above zero can keep the distance row.
        if (model.distance <= 0) {
            mBind.llAvgPace.visibility = View.GONE
            mBind.llSpeed.visibility = View.GONE
            mBind.llTriathlonSummary.visibility = View.GONE
            if (model.calories > 0 || model.distance > 0) {
                mBind.llDistance.visibility = View.VISIBLE
                mBind.llDuration.visibility = View.GONE
            } else {
                mBind.llDuration.visibility = View.VISIBLE
                mBind.llDistance.visibility = View.GONE
            }
            mBind.llAltitudeSummary.visibility = View.GONE
        }
        // Runs after the passes above, so a null or negative avgPace forces the distance row
        // visible again even if an earlier branch hid it.
        if (model.avgPace == null) {
            mBind.llDistance.visibility = View.VISIBLE
            mBind.llTriathlonSummary.visibility = View.GONE
            mBind.llAvgPace.visibility = View.GONE
        } else if (model.avgPace!! < 0) {
            mBind.llDistance.visibility = View.VISIBLE
            mBind.llTriathlonSummary.visibility = View.GONE
            mBind.llAvgPace.visibility = View.GONE
        }

        // Each chart method toggles only its own section, with two cross-effects. showLapChart
        // hides the pace chart section when laps exist, and showTriathlonDetail runs last so a
        // triathlon row's summary layout wins. onMapReady may still re-show the pace chart
        // afterwards.
        showHeartRateChart(model)
        showCadenceChart(model)
        showStrideChart(model)
        showAltitudeChart(model)
        showLapChart(model)
        showTriathlonDetail(model)
        // Runs after showLapChart, so the adapter receives the lap list that method just filled.
        mBind.llLap.rvLaps.layoutManager = LinearLayoutManager(this)
        val numberTurnsAdapter =
            SportNumberTurnsAdapter(LayoutIds.item_number_turns, lapData)
        mBind.llLap.rvLaps.adapter = numberTurnsAdapter
    }

    /**
     * Loads this workout's lap rows in ascending order and turns them into SportOneLapData rows.
     * The lap section replaces the pace chart section when at least one lap exists.
     */
    fun showLapChart(model: SportModel) {
        @Suppress("UNCHECKED_CAST")
        val sportOneLapModels = com.obvelio.fundo.dfu.ResourceStrings.findSorted(
            DatabaseManager.db.query(SportOneLapModel::class, "index == \$0", model.index),
            Sort.ASCENDING
        ) as List<SportOneLapModel>
        CommonHelpers.logList("查询到的运动圈数数据：", sportOneLapModels)
        if (sportOneLapModels.isNotEmpty()) {
            mBind.llLap.llContent.visibility = View.VISIBLE
            mBind.llChart.llContent.visibility = View.GONE
            // The list is cleared first so a second event does not stack laps. Indices start at 1.
            lapData.clear()
            val distances = model.lapDistance
            val startTime = model.startTime
            var index = 0
            var lastTime = 0
            for (element in sportOneLapModels) {
                index++
                lapData.add(
                    SportOneLapData(
                        index,
                        element.distance,
                        element.calories,
                        element.time.toInt() - lastTime,
                        element.time.toInt(),
                        startTime
                    )
                )
                lastTime = element.time.toInt()
            }

            CommonUtils.log("输出distanceOneLap=￥$distances")
            // The "%s" in plan_run_distance is replaced by plain text substitution, not by
            // getString's format arguments.
            if (distances > 0) {
                mBind.llLap.tvLapDistance.text =
                    getString(RU.string.plan_run_distance).replace("%s", "1.0")
            } else {
                mBind.llLap.tvLapDistance.text =
                    getString(RU.string.plan_run_distance).replace("%s", "1.0")
            }
        } else {
            mBind.llLap.llContent.visibility = View.GONE
        }
    }

    /**
     * Plots altitude against cumulative segment time and fills the min, max and unit labels. The
     * section is hidden when there are no rows or the extremes look implausible.
     */
    fun showAltitudeChart(model: SportModel) {
        @Suppress("UNCHECKED_CAST")
        val altitudeModels = com.obvelio.fundo.dfu.ResourceStrings.findSorted(
            DatabaseManager.db.query(SportAltitudeModel::class, "index == \$0", model.index),
            Sort.ASCENDING
        ) as List<SportAltitudeModel>
        CommonHelpers.logList("查询到的海拔数据：", altitudeModels)
        if (altitudeModels.isNotEmpty()) {
            altitudeEntries.clear()
            mBind.llAltitude.llContent.visibility = View.VISIBLE
            var s = 0
            var minAltimeter = 0
            var maxAltimeter = 0
            // Readings are in metres; imperial units show them in feet.
            val toUnit = if (SpUtils.getInt("CURR_UNIT", 0) == 0) 1f else 3.28084f

            // A min or max still at 0 is treated as unset and taken from the next reading. For
            // example, readings 0, 12 and 5 give min 5 and max 12, because the 12 replaces the 0
            // minimum before the 5 arrives.
            for (segment in altitudeModels) {
                s += segment.time
                if (segment.altitude < minAltimeter || minAltimeter == 0) minAltimeter =
                    segment.altitude
                if (segment.altitude > maxAltimeter || maxAltimeter == 0) maxAltimeter =
                    segment.altitude
                altitudeEntries.add(Entry(s.toFloat(), segment.altitude * toUnit))
            }

            val totalAscent =
                if (SpUtils.getInt("CURR_UNIT", 0) == 0) model.totalAscent
                else model.totalAscent
            val totalLoss =
                if (SpUtils.getInt("CURR_UNIT", 0) == 0) model.totalDescent
                else model.totalDescent

            // Values are converted before rounding, so 100 m in imperial units shows as
            // Math.round(328.084) = "328".
            mBind.llAltitude.tvMaxAltitude.text = Math.round(maxAltimeter * toUnit).toString()
            mBind.llAltitude.tvMinAltitude.text = Math.round(minAltimeter * toUnit).toString()

            val distanceUnit =
                if (SpUtils.getInt("CURR_UNIT", 0) == 0) {
                    getString(RU.string.mdistanceunit)
                } else getString(RU.string.ftin)

            mBind.llAltitude.tvAltitudeUnit.text = distanceUnit
            mBind.tvAltitudeMax.text = Math.round(maxAltimeter * toUnit).toString()
            mBind.tvAltitudeMin.text = Math.round(minAltimeter * toUnit).toString()
            // The check uses the raw metre values: both extremes at 0, or either beyond ±10000,
            // hides the chart section. The summary labels above are already filled by then.
            if ((maxAltimeter == 0 && minAltimeter == 0) || (maxAltimeter > 10000) || (minAltimeter < -10000)) {
                mBind.llAltitude.llContent.visibility = View.GONE
            }
            if (altitudeEntries.isNotEmpty()) {
                val colorSportAltitude = CommonHelpers.getAppColor(
                    OSportApplication.Companion,
                    AppColors.colorSportAltitude
                )
                val yVals = LineDataSet(altitudeEntries)
                yVals.setColor(colorSportAltitude)
                yVals.setCircleColor(colorSportAltitude)
                yVals.setLineWidth(1f)
                yVals.setDrawFilled(true)
                yVals.setDrawCircles(false)
                yVals.fillColor = colorSportAltitude
                yVals.fillAlpha = 80
                yVals.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                // x runs from -0.5 so the first point at time 0 is not clipped against the axis
                // edge, with exactly six labels forced.
                val xAxis = mBind.llAltitude.lcAltitudeChart.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                mBind.llAltitude.lcAltitudeChart.axisRight.isEnabled = false
                mBind.llAltitude.lcAltitudeChart.legend.isEnabled = false
                xAxis.setDrawAxisLine(true)
                xAxis.setDrawGridLines(false)
                xAxis.setLabelCount(6, true)
                xAxis.axisMinimum = -0.5f
                xAxis.valueFormatter = ChartLabelFormatter(9)
                // Axis labels and the axis line take the theme text color. An empty color becomes
                // white.
                if (themeColor?.textColor != null) {
                    val labelColor = themeColor?.textColor
                    xAxis.textColor = if (labelColor != "" && !labelColor.isNullOrEmpty()) Color.parseColor(labelColor)
                    else Color.WHITE
                    val lineColor = themeColor?.textColor
                    xAxis.axisLineColor = if (lineColor != "" && !lineColor.isNullOrEmpty()) Color.parseColor(lineColor)
                    else Color.WHITE
                }
                mBind.llAltitude.lcAltitudeChart.description.isEnabled = false
                val axisLeft =
                    CommonHelpers.configureLeftAxis(
                        mBind.llAltitude.lcAltitudeChart,
                        "mBind.llAltitude.lcAltitudeChart.axisLeft",
                        6,
                        false
                    )
                // The list was checked non-empty above, so both lookups return an entry and the !!
                // cannot fail. The top gets 2 units of headroom above the highest point.
                val maxEntry = altitudeEntries.maxByOrNull { it.y }
                val minEntry = altitudeEntries.minByOrNull { it.y }
                axisLeft.axisMinimum = minEntry!!.y
                axisLeft.axisMaximum = maxEntry!!.y + 2
                if (themeColor?.textColor != null) {
                    axisLeft.textColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.gridColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.axisLineColor = ColorUtils.parseColor(themeColor?.textColor)
                }
                axisLeft.setDrawAxisLine(false)
                axisLeft.enableGridDashedLine(5f, 5f, 0f)
                axisLeft.valueFormatter = ChartLabelFormatter(10)
                yVals.fillFormatter = AxisFillFormatter(axisLeft, 1)
                val lineData = LineData(yVals)
                lineData.setDrawValues(false)
                mBind.llAltitude.lcAltitudeChart.setData(lineData)
                mBind.llAltitude.lcAltitudeChart.invalidate()
                // The chart draws left to right over 1000 ms after the data is set.
                mBind.llAltitude.lcAltitudeChart.animateX(1000)
            }
        }
    }

    /**
     * Builds a step-rate chart from the step rows: each segment's rate is steps divided by segment
     * time, plotted at the cumulative time. The summary prefers the model's stored cadence values
     * and falls back to values computed from the rows.
     */
    fun showCadenceChart(model: SportModel) {
        @Suppress("UNCHECKED_CAST")
        val cadenceModels = CommonHelpers.queryRealmList(
            DatabaseManager.db,
            SportStepModel::class,
            "index == \$0",
            model.index
        ) as List<SportStepModel>
        CommonHelpers.logList("查询到的步数数据：", cadenceModels)

        if (cadenceModels.isNotEmpty()) {
            cadenceEntries.clear()
            mBind.llCadence.llContent.visibility = View.VISIBLE
            var totalStep = 0
            var totalTime = 0
            var maxPace = 0f
            for (segment in cadenceModels) {
                totalTime += segment.time
                totalStep += segment.steps
                // A zero-time segment gets a rate of 0 instead of dividing by zero.
                val minute = if (segment.time != 0) {
                    segment.steps.toFloat() / segment.time
                } else 0f
                if (minute > maxPace) {
                    maxPace = minute
                }
                CommonUtils.log("步频填充的数据：${totalTime}   ${minute}  $totalStep")
                // Near-zero rates are dropped from the chart, except a point while cumulative time
                // is still 0. For example, 120 steps over 60 s gives 2.0 and is plotted.
                if (minute > 0.1 || totalTime == 0) {
                    cadenceEntries.add(Entry(totalTime.toFloat(), minute))
                }
            }
            // The average is multiplied by 60: 3000 steps over 1800 s gives 3000 / 1800 × 60 =
            // 100. The maximum below uses the same factor, so a top rate of 2.0 shows as 120.
            val avgLineData = totalStep.toFloat() / totalTime * 60f
            if (model.avgCadence != null) {
                mBind.llCadence.tvAvgCadence.text = model.avgCadence.toString()
            } else
                mBind.llCadence.tvAvgCadence.text = avgLineData.toInt().toString()

            if (model.maxCadence != null) {
                mBind.llCadence.tvMaxCadence.text = model.maxCadence.toString()
            } else
                mBind.llCadence.tvMaxCadence.text = (60f * maxPace).toInt().toString()
            // The section disappears only when the model has no usable max cadence and no segment
            // had a positive rate.
            if (model.maxCadence == null || model.maxCadence == 0) {
                if (maxPace == 0f)
                    mBind.llCadence.llContent.visibility = View.GONE
            }

            if (cadenceEntries.isNotEmpty()) {
                val colorSportWalk = CommonHelpers.getAppColor(
                    OSportApplication.Companion,
                    AppColors.colorSportWalk
                )
                val yVals = LineDataSet(cadenceEntries)
                yVals.setColor(colorSportWalk)
                yVals.setCircleColor(colorSportWalk)
                yVals.setLineWidth(1f)
                yVals.setDrawFilled(true)
                yVals.setDrawCircles(false)
                yVals.fillColor = colorSportWalk
                yVals.fillAlpha = 80
                yVals.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

                val xAxis = mBind.llCadence.lcCadenceChart.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                mBind.llCadence.lcCadenceChart.axisRight.isEnabled = false
                mBind.llCadence.lcCadenceChart.legend.isEnabled = false
                xAxis.setDrawAxisLine(true)
                xAxis.setDrawGridLines(false)
                xAxis.setLabelCount(6, true)
                xAxis.axisMinimum = -0.5f
                if (themeColor?.textColor != null) {
                    val labelColor = themeColor?.textColor
                    xAxis.textColor = if (labelColor != "" && !labelColor.isNullOrEmpty()) Color.parseColor(labelColor)
                    else Color.WHITE
                    val lineColor = themeColor?.textColor
                    xAxis.axisLineColor = if (lineColor != "" && !lineColor.isNullOrEmpty()) Color.parseColor(lineColor)
                    else Color.WHITE
                }
                xAxis.valueFormatter = ChartLabelFormatter(11)
                mBind.llCadence.lcCadenceChart.description.isEnabled = false
                val axisLeft =
                    CommonHelpers.configureLeftAxis(
                        mBind.llCadence.lcCadenceChart,
                        "mBind.llCadence.lcCadenceChart.axisLeft",
                        6,
                        false
                    )
                val maxEntry = cadenceEntries.maxByOrNull { it.y }
                val minEntry = cadenceEntries.minByOrNull { it.y }
                // The y range is set to exactly the lowest and highest plotted rates, so the line
                // touches both edges.
                axisLeft.axisMinimum = minEntry!!.y
                axisLeft.axisMaximum = maxEntry!!.y
                if (themeColor?.textColor != null) {
                    axisLeft.textColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.gridColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.axisLineColor = ColorUtils.parseColor(themeColor?.textColor)
                }
                axisLeft.setDrawAxisLine(false)
                axisLeft.enableGridDashedLine(5f, 5f, 0f)
                axisLeft.valueFormatter = ChartLabelFormatter(12)
                yVals.fillFormatter = AxisFillFormatter(axisLeft, 2)
                val lineData = LineData(yVals)
                lineData.setDrawValues(false)
                mBind.llCadence.lcCadenceChart.setData(lineData)
                mBind.llCadence.lcCadenceChart.invalidate()
                mBind.llCadence.lcCadenceChart.animateX(1000)
            }
        } else {
            mBind.llCadence.llContent.visibility = View.GONE
        }
    }

    /**
     * Splits the workout duration evenly across the heart-rate rows to get time-in-zone and chart
     * positions. Stored zone minutes on the model override the computed zone times.
     */
    fun showHeartRateChart(model: SportModel) {
        heartRateEntries.clear()
        @Suppress("UNCHECKED_CAST")
        val heartModel = CommonHelpers.queryRealmList(
            DatabaseManager.db,
            SportHrModel::class,
            "index == \$0",
            model.index
        ) as List<SportHrModel>
        CommonUtils.log("显示运动报表：心率数据-》$heartModel")
        var value = 0
        val sportTime = model.duration.toInt()

        if (heartModel.isNotEmpty()) {
            mBind.llHeart.llContent.visibility = View.VISIBLE

            // Integer division spreads the duration over the rows. For example, 3600 s with 7 rows
            // gives 514 s per row, and the 2 s remainder is dropped from the zone totals.
            val cellTime = sportTime / heartModel.size

            var zone5 = 0f
            var zone4 = 0f
            var zone3 = 0f
            var zone2 = 0f
            var zone1 = 0f
            var zone0 = 0f

            for (segment in heartModel) {
                value += cellTime
                // Readings of 10 or below are left off the chart but still counted below. Being
                // under 98, they land in zone 0.
                if (segment.heartRate > 10) {// 过滤异常值
                    heartRateEntries.add(Entry(value.toFloat(), segment.heartRate.toFloat()))
                }
                val heartRate = segment.heartRate
                // The bands are fixed: 182 and above is zone 5, 161–181 zone 4, 140–160 zone 3,
                // 119–139 zone 2, 98–118 zone 1, and the rest zone 0. A reading of 150 adds one
                // row's time to zone 3.
                if (heartRate >= 182) {
                    zone5 += cellTime.toFloat()
                } else if (161 <= heartRate && heartRate < 182) {
                    zone4 += cellTime.toFloat()
                } else if (140 <= heartRate && heartRate < 161) {
                    zone3 += cellTime.toFloat()
                } else if (119 <= heartRate && heartRate < 140) {
                    zone2 += cellTime.toFloat()
                } else if (98 <= heartRate && heartRate < 119) {
                    zone1 += cellTime.toFloat()
                } else {
                    zone0 += cellTime.toFloat()
                }
            }

            // Any non-zero stored zone replaces all computed zones; the stored values are
            // multiplied by 60 to match sportTime. Zone 0 takes whatever remains: 1800 s with
            // zones 5 and 4 at 5 and 10 gives 300, 600 and zone 0 = 1800 − 900 = 900.
            if (model.hrZone5 != 0 || model.hrZone4 != 0 || model.hrZone3 != 0 || model.hrZone2 != 0 || model.hrZone1 != 0) {
                CommonUtils.log("sport.limit==￥" + model.hrZone1 + " +" + model.hrZone2 + "+" + model.hrZone3)
                zone5 = model.hrZone5 * 60f
                zone4 = model.hrZone4 * 60f
                zone3 = model.hrZone3 * 60f
                zone2 = model.hrZone2 * 60f
                zone1 = model.hrZone1 * 60f
                zone0 = sportTime - (model.hrZone5 + model.hrZone4 + model.hrZone3 + model.hrZone2 + model.hrZone1) * 60f
            }

            // A zero max heart rate hides the section even though rows exist. The labels and chart
            // are still filled below.
            if (model.maxHeartRate == 0) {
                mBind.llHeart.llContent.visibility = View.GONE
            }
            mBind.llHeart.tvMaxHr.text = model.maxHeartRate.toString()
            mBind.llHeart.tvAvgHr.text = model.avgHeartRate.toString()
            // Each bar shows its zone's share of the whole duration. For example, 900 s of 1800 s
            // is 0.5.
            val maxHrm = sportTime.toFloat()
            mBind.llHeart.tvZone5Time.text =
                SportUtils.formatDuration(zone5.toInt()) + " " + unit
            mBind.llHeart.pbZone5.setPercent(zone5 / maxHrm)
            mBind.llHeart.tvZone4Time.text =
                SportUtils.formatDuration(zone4.toInt()) + " " + unit
            mBind.llHeart.pbZone4.setPercent(zone4 / maxHrm)
            mBind.llHeart.tvZone3Time.text =
                SportUtils.formatDuration(zone3.toInt()) + " " + unit
            mBind.llHeart.pbZone3.setPercent(zone3 / maxHrm)
            mBind.llHeart.tvZone2Time.text =
                SportUtils.formatDuration(zone2.toInt()) + " " + unit
            mBind.llHeart.pbZone2.setPercent(zone2 / maxHrm)
            mBind.llHeart.tvZone1Time.text =
                SportUtils.formatDuration(zone1.toInt()) + " " + unit
            mBind.llHeart.pbZone1.setPercent(zone1 / maxHrm)
            mBind.llHeart.tvZone0Time.text =
                SportUtils.formatDuration(zone0.toInt()) + " " + unit
            mBind.llHeart.pbZone0.setPercent(zone0 / maxHrm)

            val colorHeart = CommonHelpers.getAppColor(
                OSportApplication.Companion,
                AppColors.pick_heart_color
            )
            val yVals = LineDataSet(heartRateEntries)
            yVals.setColor(colorHeart)
            yVals.setCircleColor(colorHeart)
            yVals.setLineWidth(1f)
            yVals.setDrawFilled(true)
            yVals.setDrawCircles(false)
            yVals.fillColor = colorHeart
            yVals.fillAlpha = 80
            yVals.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

            val xAxis = mBind.llHeart.bcHeartChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            mBind.llHeart.bcHeartChart.axisRight.isEnabled = false
            mBind.llHeart.bcHeartChart.legend.isEnabled = false
            xAxis.setDrawAxisLine(true)
            xAxis.setDrawGridLines(false)
            // Unlike the other charts, six labels are only a target here, not forced.
            xAxis.setLabelCount(6, false)
            xAxis.axisMinimum = -0.5f
            if (themeColor?.textColor != null) {
                val labelColor = themeColor?.textColor
                xAxis.textColor = if (labelColor != "" && !labelColor.isNullOrEmpty()) Color.parseColor(labelColor)
                else Color.WHITE
                val lineColor = themeColor?.textColor
                xAxis.axisLineColor = if (lineColor != "" && !lineColor.isNullOrEmpty()) Color.parseColor(lineColor)
                else Color.WHITE
            }
            xAxis.valueFormatter = ChartLabelFormatter(13)
            mBind.llHeart.bcHeartChart.description.isEnabled = false
            val axisLeft =
                CommonHelpers.configureLeftAxis(
                    mBind.llHeart.bcHeartChart,
                    "mBind.llHeart.bcHeartChart.axisLeft",
                    7,
                    false
                )
            if (themeColor?.textColor != null) {
                axisLeft.textColor = ColorUtils.parseColor(themeColor?.textColor)
                axisLeft.gridColor = ColorUtils.parseColor(themeColor?.textColor)
                axisLeft.axisLineColor = ColorUtils.parseColor(themeColor?.textColor)
            }

            // The heart-rate y axis is fixed from 0 to 199 rather than fitted to the data, so
            // readings above 199 fall outside the drawn range.
            axisLeft.axisMinimum = 0f
            axisLeft.axisMaximum = 199f
            axisLeft.setDrawAxisLine(false)
            axisLeft.enableGridDashedLine(5f, 5f, 0f)
            val lineData = LineData(yVals)
            lineData.setDrawValues(false)
            mBind.llHeart.bcHeartChart.setData(lineData)
            mBind.llHeart.bcHeartChart.invalidate()
            mBind.llHeart.bcHeartChart.animateX(1000)
        } else {
            mBind.llHeart.llContent.visibility = View.GONE
        }
    }

    /**
     * Builds a stride-length chart from the same step rows that showCadenceChart reads: each
     * segment's stride is distance divided by steps, plotted at the cumulative time. It fills
     * average and maximum labels in cm or feet and inches.
     */
    fun showStrideChart(model: SportModel) {
        @Suppress("UNCHECKED_CAST")
        val strideModels = CommonHelpers.queryRealmList(
            DatabaseManager.db,
            SportStepModel::class,
            "index == \$0",
            model.index
        ) as List<SportStepModel>
        CommonHelpers.logList("查询到的步数数据：", strideModels)

        if (strideModels.isNotEmpty()) {
            strideEntries.clear()
            mBind.llStride.llContent.visibility = View.VISIBLE
            var strideCount = 0
            var totalTime = 0
            var lastStride = 0f
            var maxStride = 0f
            for (segment in strideModels) {
                totalTime += segment.time
                // Segments with zero steps get stride 0. They count toward neither the maximum nor
                // the average.
                val stride = if (segment.steps != 0) {
                    segment.distance.toFloat() / segment.steps
                } else 0f
                if (stride > maxStride) {
                    maxStride = stride
                }
                if (stride > 0f) {
                    // The non-zero strides are summed and counted, so the value below is their
                    // average.
                    strideCount++
                    lastStride += stride
                }
                CommonUtils.log("步频填充的数据：$totalTime   $stride")
                // Strides of 0.1 or less are not plotted, except a point while cumulative time is
                // still 0.
                if (stride > 0.1 || totalTime == 0) {
                    strideEntries.add(Entry(totalTime.toFloat(), stride))
                }
            }

            // The average is multiplied by 100 for the "cm" display. Strides of 0.7 and 0.8
            // average 0.75, which becomes 75.
            val avgStrideData = lastStride / strideCount * 100f

            // Imperial splits the centimetres into feet and remaining inches, both truncated. 75
            // cm gives 75 / 30.48 = 2 ft, and 14.04 / 2.54 = 5 in, so 2'5". The result is an Int
            // in metric and a String in imperial, hence the Any type.
            val avgStride: Any =
                if (SpUtils.getInt("CURR_UNIT", 0) == 0) avgStrideData.toInt()
                else {
                    val foot: Int = (avgStrideData / 30.48f).toInt()
                    val inch = (avgStrideData % 30.48f / 2.54f).toInt()
                    "$foot'$inch\""
                }

            // A positive stored avgStride is shown as is, without unit conversion. Otherwise the
            // computed value is used.
            if (model.avgStride > 0) {
                mBind.llStride.tvAvgStride.text = model.avgStride.toString()
            } else
                mBind.llStride.tvAvgStride.text = avgStride.toString()
            val maxStrideText: Any
            if (SpUtils.getInt("CURR_UNIT", 0) == 0) {
                mBind.llStride.tvStrideUnit.text = "cm"
                maxStrideText = (maxStride * 100f).toInt()
            } else {
                mBind.llStride.tvStrideUnit.text =
                    OSportApplication.getContext().resources.getString(RU.string.ftin)
                val strideCm = maxStride * 100f
                val foot: Int = (strideCm / 30.48f).toInt()
                val inch = (strideCm % 30.48f / 2.54f).toInt()
                maxStrideText = "$foot'$inch\""
            }

            mBind.llStride.tvMaxStride.text = maxStrideText.toString()
            // The section is hidden when both averages are zero, or when the computed average's
            // text equals the maximum's text, as happens with one uniform stride.
            if (model.avgStride == 0 && avgStride == 0 || avgStride == maxStrideText) {
                mBind.llStride.llContent.visibility = View.GONE
            }
            if (strideEntries.isNotEmpty()) {
                val colorLgreen = CommonHelpers.getAppColor(
                    OSportApplication.Companion,
                    AppColors.colorLgreen
                )
                val yVals = LineDataSet(strideEntries)
                yVals.setColor(colorLgreen)
                yVals.setCircleColor(colorLgreen)
                yVals.setLineWidth(1f)
                yVals.setDrawFilled(true)
                yVals.setDrawCircles(false)
                yVals.fillColor = colorLgreen
                yVals.fillAlpha = 80
                yVals.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

                val xAxis = mBind.llStride.lcStrideChart.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                mBind.llStride.lcStrideChart.axisRight.isEnabled = false
                mBind.llStride.lcStrideChart.legend.isEnabled = false
                xAxis.setDrawAxisLine(true)
                xAxis.setDrawGridLines(false)
                xAxis.setLabelCount(6, true)
                xAxis.axisMinimum = -0.5f
                if (themeColor?.textColor != null) {
                    val labelColor = themeColor?.textColor
                    xAxis.textColor = if (labelColor != "" && !labelColor.isNullOrEmpty()) Color.parseColor(labelColor)
                    else Color.WHITE
                    val lineColor = themeColor?.textColor
                    xAxis.axisLineColor = if (lineColor != "" && !lineColor.isNullOrEmpty()) Color.parseColor(lineColor)
                    else Color.WHITE
                }
                xAxis.valueFormatter = ChartLabelFormatter(15)
                mBind.llStride.lcStrideChart.description.isEnabled = false
                val axisLeft =
                    CommonHelpers.configureLeftAxis(
                        mBind.llStride.lcStrideChart,
                        "mBind.llStride.lcStrideChart.axisLeft",
                        6,
                        false
                    )
                val maxEntry = strideEntries.maxByOrNull { it.y }
                val minEntry = strideEntries.minByOrNull { it.y }
                axisLeft.axisMinimum = minEntry!!.y
                axisLeft.axisMaximum = maxEntry!!.y

                if (themeColor?.textColor != null) {
                    axisLeft.textColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.gridColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.axisLineColor = ColorUtils.parseColor(themeColor?.textColor)
                }

                axisLeft.setDrawAxisLine(false)
                axisLeft.enableGridDashedLine(5f, 5f, 0f)
                axisLeft.valueFormatter = ChartLabelFormatter(16)
                yVals.fillFormatter = AxisFillFormatter(axisLeft, 3)
                val lineData = LineData(yVals)
                lineData.setDrawValues(false)
                mBind.llStride.lcStrideChart.setData(lineData)
                mBind.llStride.lcStrideChart.invalidate()
                mBind.llStride.lcStrideChart.animateX(1000)
            }
        } else {
            mBind.llStride.llContent.visibility = View.GONE
        }
    }

    /**
     * When calories or distance is positive, the distance slot is reused to show calories with the
     * calorie unit and the duration row is hidden. Otherwise only the duration row remains, filled
     * with the formatted total duration.
     */
    fun showCalorieInfo(model: SportModel) {
        if (model.calories > 0 || model.distance > 0) {
            mBind.llAvgPace.visibility = View.GONE
            mBind.llAltitudeSummary.visibility = View.GONE
            mBind.tvDistance.text = "" + CommonUtils.formatDecimal(model.calories, "0.00")
            mBind.tvDistanceUnit.text = getString(RU.string.caloriesunit)
            mBind.llDuration.visibility = View.GONE
            mBind.llCalories.visibility = View.VISIBLE
        } else {
            mBind.llDuration.visibility = View.VISIBLE
            mBind.llDistance.visibility = View.GONE
            mBind.llTriathlonSummary.visibility = View.GONE
            mBind.llAltitudeSummary.visibility = View.GONE
            mBind.llCalories.visibility = View.GONE
            mBind.tvDurationValue.text =
                SportUtils.formatDuration(model.duration.toInt())
        }

        CommonUtils.log("输出sport.calories=${model.calories}++${model.distance}")
    }

    /**
     * 绘制三铁运动的具体数据
     * @param sportModel 运动数据模型
     */
    fun showTriathlonDetail(sportModel: SportModel) {
        val triathlonModel = com.obvelio.fundo.dfu.ResourceStrings.queryFirst(
            DatabaseManager.db,
            SportTriathlonModel::class,
            "index == \$0",
            sportModel.index
        ) as SportTriathlonModel?
        CommonUtils.log("查询到的铁人三项数据：$triathlonModel")
        if (triathlonModel != null) {
            mBind.llTriathlon.llContent.visibility = View.VISIBLE
            //游泳距离
            val swimDis =
                if (triathlonModel.swimDistance > 0f) CommonHelpers.floatToString(
                    CommonUtils.formatDecimal(triathlonModel.swimDistance / 1000f, "0.00")
                ) else "0.00"
            val biceDis =
                if (triathlonModel.bikeDistance > 0f) CommonHelpers.floatToString(
                    CommonUtils.formatDecimal(triathlonModel.bikeDistance / 1000f, "0.00")
                ) else "0.00"
            // Calories are also divided by 1000 before formatting. For example, 350000 shows as
            // "350.00" followed by the calorie unit.
            if (triathlonModel.calories > 0f) {
                mBind.llTriathlon.tvCalories.text =
                    CommonHelpers.floatToString(
                        CommonUtils.formatDecimal(triathlonModel.calories / 1000f, "0.00")
                    ) + OSportApplication.getContext().resources.getString(RU.string.caloriesunit)
            } else {
                mBind.llTriathlon.tvCalories.text =
                    "0.00" + OSportApplication.getContext().resources.getString(RU.string.caloriesunit)
            }
            mBind.llTriathlon.tvSwimTime.text =
                SportUtils.formatSeconds(triathlonModel.swimTime.toInt())
            mBind.llTriathlon.tvTransition1Time.text =
                SportUtils.formatSeconds(triathlonModel.transition1Time.toInt())
            mBind.llTriathlon.tvSwimDistance.text =
                swimDis + OSportApplication.getContext().resources.getString(RU.string.kmdistanceunit)
            mBind.llTriathlon.tvBikeTime.text =
                SportUtils.formatSeconds(triathlonModel.bikeTime.toInt())
            mBind.llTriathlon.tvTransition2Time.text =
                SportUtils.formatSeconds(triathlonModel.transition2Time.toInt())
            mBind.llTriathlon.tvBikeDistance.text =
                biceDis + OSportApplication.getContext().resources.getString(RU.string.kmdistanceunit)
            mBind.llTriathlon.tvRunTime.text =
                SportUtils.formatSeconds(triathlonModel.runTime.toInt())

            // These overrides run after every visibility pass in showSportDetail, because this
            // method is called last.
            mBind.llTriathlonSummary.visibility = View.VISIBLE
            mBind.llDistance.visibility = View.GONE
            mBind.llDuration.visibility = View.GONE
            mBind.llAltitudeSummary.visibility = View.GONE
            mBind.llSpeed.visibility = View.GONE
            // Each leg opens with the same row and model; the last argument selects the leg, 0 to
            // 2 in the order swim, bike, run.
            mBind.llTriathlon.llSwim.setOnClickListener(
                TriathlonClickListener(triathlonModel, sportModel, this, 0)
            )
            mBind.llTriathlon.llBike.setOnClickListener(
                TriathlonClickListener(triathlonModel, sportModel, this, 1)
            )
            mBind.llTriathlon.llRun.setOnClickListener(
                TriathlonClickListener(triathlonModel, sportModel, this, 2)
            )
        } else {
            mBind.llTriathlon.llContent.visibility = View.GONE
        }
    }

    /**
     * Map callback. It draws the route, adds numbered km markers and builds the pace or speed
     * chart from GPS points, replacing them with step rows when those exist. It then fills the
     * per-km pace bars and final max/avg labels, and restores the full tab set. Nothing is drawn
     * unless onGetEvent has already set sportModel and gpsPoints.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapController = googleMap
        paceEntries.clear()
        if (sportModel == null || gpsPoints.isNullOrEmpty()) return
        val model = sportModel!!
        val points = gpsPoints!!
        // Each GPS point is treated as an equal slice of the duration. For example, 1800 s over
        // 600 points gives 3 s per point, used both as the x step and as segment time.
        val interval = model.duration.toFloat() / points.size
        // Starting from the first point makes its own distance 0 on the first pass.
        var lastPoint = points.first()
        gpsSegment.add(lastPoint)
        CommonUtils.log("当前模式： " + model.sportType)
        val kmPaceList = ArrayList<HashMap<String, Int>>()
        val remainingPoints = points.toMutableList()
        val size = points.size
        var totalDuration = 0L
        var index = 0
        var kmIndex = 0
        while (index < size) {
            val point = points[index]
            latLngPoints.add(LatLng(point.latitude, point.longitude))
            totalDuration += point.duration.toLong()
            var currentPace = point.pace
            // The point's pace is clamped into the range 0 to 1080.
            if (currentPace < 0) currentPace = 0
            if (currentPace > 1080) currentPace = 1080
            // The raw getDistance result is divided by 1000 so the accumulator counts the same
            // unit as the one-per-km markers below.
            val distance = SportUtils.getDistance(
                lastPoint.longitude,
                lastPoint.latitude,
                point.longitude,
                point.latitude
            ) / 1000
            distanceAccumulator += distance
            // This is distance over elapsed hours, which is a speed: the kilometres already marked
            // plus the accumulator. 2.5 km after 900 s gives 2.5 / 0.25 = 10 km/h. Types 4 and 6
            // plot this value instead of pace.
            val realPace = (distanceAccumulator + kmIndex) / (totalDuration / 3600f)
            CommonUtils.log(
                "计算配速：-》 " + interval + " " + realPace + "  " + distance + " " + point.pace +
                        "  " + point.duration + " " + totalDuration
            )
            gpsSegment.add(point)
            // A point with no pace but some movement derives one from the time slice. For example,
            // 3 s over 0.01 gives 300.
            if (currentPace == 0 && distance != 0f) {
                CommonUtils.log("计算配速：-》 $interval   $distance")
                currentPace = (interval / distance).toInt()
            }
            // Crossing 1 places the next numbered km marker. Subtracting 1 instead of resetting
            // carries the overshoot: 1.02 leaves 0.02.
            if (distanceAccumulator > 1f) {
                distanceAccumulator -= 1f
                kmIndex++
                val latLng = LatLng(point.latitude, point.longitude)
                val contentView = LayoutInflater.from(this)
                    .inflate(LayoutIds.layout_map_cicle_view, null)
                contentView.findViewById<ThemeTextView>(ViewIds.tv_index)
                    .text = kmIndex.toString()
                val markerIcon = m0_2.l.i(this, contentView)
                CommonUtils.log("添加坐标点 $latLng")
                mapController!!.addMarker(
                    MarkerOptions()
                        .icon(markerIcon)
                        .position(latLng)
                        .title(kmIndex.toString() + " " + ResourceUtils.getString(RU.string.kmdistanceunit))
                        .draggable(false)
                )
                // The segment's pace is the integer mean of the raw point paces, not the clamped
                // ones. The segment's time is its point count times the slice.
                var speedAvg = 0
                for (item in gpsSegment) {
                    speedAvg += item.pace
                }
                speedAvg /= gpsSegment.size
                val speedBean = HashMap<String, Int>()
                speedBean["avgPace"] = speedAvg  //平均配速（秒）
                speedBean["time"] = (gpsSegment.size * interval).toInt()
                kmPaceList.add(speedBean)
                remainingPoints.removeAll(gpsSegment)
                gpsSegment.clear()
            }
            // Negating the pace makes smaller, faster paces plot higher. A zero pace becomes 0,
            // which fails the < -1 test, so such points are skipped unless the slice length is 0.
            val parsedPace = ("-$currentPace").toInt()
            CommonUtils.log("显示运动报表：gps点得出的配速-》$parsedPace")
            if (model.sportType != 4 && model.sportType != 6) {
                if (parsedPace < -1 || interval == 0f) {
                    paceEntries.add(Entry(index * interval, parsedPace.toFloat()))
                }
            } else {
                // Types 4 and 6 plot the running speed, only for points that moved and report a
                // positive duration.
                if (point.duration > 0 && distance > 0f || interval == 0f) {
                    paceEntries.add(Entry(index * interval, realPace))
                }
            }
            index++
            lastPoint = point
        }

        @Suppress("UNCHECKED_CAST")
        val sportModels = CommonHelpers.queryRealmList(
            DatabaseManager.db,
            SportStepModel::class,
            "index == \$0",
            model.index
        ) as List<SportStepModel>
        CommonHelpers.logList("显示运动报表：步数数据-》", sportModels)
        // When step rows exist they replace the GPS-based chart points entirely.
        if (sportModels.isNotEmpty()) {
            paceEntries.clear()
            var totalTime = 0
            for (step in sportModels) {
                CommonUtils.log("步数详情-》 $step")
                totalTime += step.time
                // Pace is seconds per km from the row's time and metres. 300 s over 1000 m gives
                // 300, and the speed is 3600 / 300 = 12.0. A zero pace gives speed 0.
                val stepPace = if (step.distance != 0f) {
                    (step.time / (step.distance / 1000f)).toInt()
                } else 0
                val speed = if (stepPace == 0) 0f else 3600f / stepPace
                CommonUtils.log("计算时速：$speed   =  3600 /  $stepPace")
                val speedText = String.format("%.2f", speed)
                CommonUtils.log("计算时速：格式化：$speedText")
                val stepPaceText = "${stepPace / 60}'${String.format("%02d", stepPace % 60)}\""
                CommonUtils.log("显示运动报表：配速-》  $stepPaceText")
                val parsedPace = ("-$stepPace").toInt()
                if (model.sportType != 4 && model.sportType != 6) {
                    // Non-speed types plot the negated step pace; types 4 and 6 plot speeds above
                    // 0.1. A point at cumulative time 0 is kept in both cases.
                    if (parsedPace < -1 || totalTime == 0) {
                        paceEntries.add(Entry(totalTime.toFloat(), parsedPace.toFloat()))
                    }
                } else if (speed > 0.1 || totalTime == 0) {
                    paceEntries.add(Entry(totalTime.toFloat(), speed))
                }
            }
        }
        // paceText is recomputed here and overrides what showSportDetail left. Pace sports also
        // get a trailing "/" before the distance unit.
        paceText = SportUnits.averagePace(model.distance, model.duration)
        if (model.sportType in SportTypes.paceSportTypes) {
            mBind.tvPace.text = "$paceText/"
            mBind.tvPaceUnit.text = SportUnits.distanceUnit()
        } else if (model.sportType != 4 && model.sportType != 6) {
            paceText = SportUnits.averagePace(model.distance, model.duration)
        } else {
            val distance = model.distance
            paceText = SportUnits.averageSpeed(model.duration, distance)
        }
        mBind.llChart.tvAvgPace.text = paceText

        // For types 4 and 6 the max label becomes a speed. A maxPace of 240 gives 3600 / 240 =
        // 15.00, or 9.32 when units are not metric.
        val maxPaceValue = model.maxPace
        if (maxPaceValue != null) {
            val maxPaceFloat = maxPaceValue.toFloat()
            if (model.sportType != 4 && model.sportType != 6) {
                paceText = SportUnits.pace(maxPaceFloat)
            } else {
                val speed = 3600 / maxPaceFloat
                paceText = if (SportUnits.isMetric()) CommonHelpers.floatToString(CommonUtils.formatDecimal(speed, "00.00"))
                else CommonHelpers.floatToString(CommonUtils.formatDecimal(speed * 0.6213712f, "00.00"))
            }
        }
        mBind.llChart.tvMaxPace.text = paceText
        // The pace section is shown again whenever there are points, even if showLapChart hid it.
        if (paceEntries.isNotEmpty()) {
            CommonUtils.log("输出paceEntries=$paceEntries")
            if (paceEntries.isNotEmpty()) {
                mBind.llChart.llContent.visibility = View.VISIBLE
                val color = getColor(AppColors.yellow_heart_color)
                val yVals = LineDataSet(paceEntries)
                yVals.setColor(color)
                yVals.setCircleColor(color)
                yVals.setLineWidth(1f)
                yVals.setDrawCircles(false)
                yVals.setDrawFilled(true)
                yVals.fillColor = color
                yVals.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

                val xAxis = mBind.llChart.bcPaceChart.xAxis
                xAxis.position = XAxis.XAxisPosition.BOTTOM
                mBind.llChart.bcPaceChart.axisRight.isEnabled = false
                mBind.llChart.bcPaceChart.legend.isEnabled = false
                xAxis.setDrawAxisLine(true)
                xAxis.setDrawGridLines(false)
                xAxis.axisMinimum = -0.5f
                xAxis.axisMinimum = -0.5f
                xAxis.setLabelCount(6, true)
                if (themeColor?.textColor != null) {
                    val labelColor = themeColor?.textColor
                    xAxis.textColor = if (labelColor != "" && !labelColor.isNullOrEmpty()) Color.parseColor(labelColor)
                    else Color.WHITE
                    val lineColor = themeColor?.textColor
                    xAxis.axisLineColor = if (lineColor != "" && !lineColor.isNullOrEmpty()) Color.parseColor(lineColor)
                    else Color.WHITE
                }
                xAxis.valueFormatter = ChartLabelFormatter(14)
                mBind.llChart.bcPaceChart.description.isEnabled = false
                val axisLeft =
                    CommonHelpers.configureLeftAxis(
                        mBind.llChart.bcPaceChart,
                        "mBind.llChart.bcPaceChart.axisLeft",
                        6,
                        false
                    )
                val maxEntry = paceEntries.maxByOrNull { it.y }
                val minEntry = paceEntries.minByOrNull { it.y }
                // The minimum is lowered by 5 so the lowest point does not sit on the bottom edge.
                axisLeft.axisMinimum = minEntry!!.y - 5/*幅度*/
                axisLeft.axisMaximum = maxEntry!!.y
                if (themeColor?.textColor != null) {
                    axisLeft.textColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.gridColor = ColorUtils.parseColor(themeColor?.textColor)
                    axisLeft.axisLineColor = ColorUtils.parseColor(themeColor?.textColor)
                }
                axisLeft.setDrawAxisLine(false)
                axisLeft.enableGridDashedLine(5f, 5f, 0f)
                axisLeft.valueFormatter = PaceLabelFormatter(this, 3)
                yVals.fillFormatter = AxisFillFormatter(axisLeft, 0)
                val lineData = LineData(yVals)
                lineData.setDrawValues(false)
                mBind.llChart.bcPaceChart.setData(lineData)
                mBind.llChart.bcPaceChart.invalidate()
                mBind.llChart.bcPaceChart.animateX(1000)
            }
        }

        // 每公里配速
        val list = ArrayList<HashMap<String, Int>>()
        var maxPace: Int
        var minPace: Int
        if (sportModels.isNotEmpty()) {
            val stepSize = sportModels.size
            var segmentTime = 0
            var totalTime = 0
            maxPace = 0
            minPace = 0
            var segmentDistance = 0f
            for (i in 0 until stepSize) {
                val step = sportModels[i]
                // Rows accumulate until the segment passes 1000 or the last row is reached, so the
                // final entry may cover a partial km. For example, rows summing to 1050 m in 330 s
                // give 330 / 1.05 = 314.
                segmentDistance = step.distance + segmentDistance
                totalTime = step.time + totalTime
                segmentTime = step.time + segmentTime
                // This is each row's own pace. A zero-distance row divides to Infinity (or NaN if
                // its time is also 0). That is above the 100000 cut below, which resets maxPace to
                // the current minPace.
                val pace = step.time / (step.distance / 1000f)
                if (maxPace < pace) {
                    maxPace = pace.toInt()
                }
                if (pace > 100000f) {
                    maxPace = minPace
                }
                CommonUtils.log("计算step距离：$segmentDistance")
                if (segmentDistance > 1000f || i == sportModels.size - 1) {
                    val kmPace = segmentTime / (segmentDistance / 1000f)
                    // minPace keeps the smallest, fastest per-km pace seen, and a segment with
                    // pace 0 also replaces it. The "time" stored is the cumulative workout time at
                    // the segment's end.
                    if (minPace == 0 || kmPace == 0f || minPace > kmPace) {
                        minPace = kmPace.toInt()
                    }
                    val track = HashMap<String, Int>()
                    track["pace"] = kmPace.toInt()
                    track["time"] = totalTime
                    track["maxPace"] = maxPace
                    list.add(track)
                    CommonUtils.log("计算step距离maxPace：" + kmPace + "  maxPace" + maxPace)
                    // Only the step path resets maxPace per segment, so each step-based bar
                    // carries its own segment maximum.
                    maxPace = 0
                    segmentTime = 0
                    segmentDistance = 0f
                }
            }
        } else if (points.size > 2) {
            val lastIndex = points.size - 1
            minPace = 0
            maxPace = 0
            var kmTime = 0
            var totalTime = 0
            var lastDuration = 0
            var segmentDistance = 0f
            var i = 0
            // Distances between consecutive points are summed. A point with no positive duration
            // reuses the last positive one, and the segment closes past 1000 or at the final pair.
            while (i < lastIndex) {
                val longitude = points[i].longitude
                val latitude = points[i].latitude
                val next = i + 1
                segmentDistance += SportUtils.getDistance(
                    longitude,
                    latitude,
                    points[next].longitude,
                    points[next].latitude
                )
                CommonUtils.log("计算gps距离：" + segmentDistance + " ++" + points[i].duration)
                val duration = points[i].duration
                if (duration > 0) {
                    lastDuration = duration
                }
                totalTime += lastDuration
                kmTime += lastDuration
                if (segmentDistance > 1000f || points.size - 2 == i) {
                    val kmPace = kmTime / (segmentDistance / 1000f)
                    CommonUtils.log("计算gps距离totalTime=：" + totalTime + "  totalDistance" + segmentDistance + " pace" + kmPace)
                    // In the GPS path maxPace is never reset, so it ends as the slowest segment
                    // overall. Each bar below then uses that single value.
                    if (maxPace < kmPace) {
                        maxPace = kmPace.toInt()
                    }
                    if (minPace == 0 || kmPace == 0f || minPace > kmPace) {
                        minPace = kmPace.toInt()
                    }
                    val track = HashMap<String, Int>()
                    track["pace"] = kmPace.toInt()
                    track["time"] = totalTime
                    track["maxPace"] = maxPace
                    list.add(track)
                    kmTime = 0
                    segmentDistance = 0f
                }
                i = next
            }
        } else {
            minPace = 0
            maxPace = 0
        }

        val listSize = list.size
        var lineIndex = 0
        while (lineIndex < listSize) {
            val track = list[lineIndex]
            val pace = track["pace"] as Int
            val time = track["time"] as Int
            val itemMaxPace = if (sportModels.isNotEmpty()) {
                track["maxPace"] as Int
            } else maxPace
            val paceFloat = pace.toFloat()
            // The fastest km gets a full bar and slower ones shorter bars. With minPace 300 and a
            // pace of 400 the bar is 0.75, and the cap at 1 covers a pace of 0.
            var percent = minPace / paceFloat
            if (percent > 1f) {
                percent = 1f
            }
            CommonUtils.log("配速进度：$pace   /   $itemMaxPace  ")
            CommonUtils.log("配速进度条：$percent  ")
            val paceLineView = mBind.llChart.llPaceLineView
            val inflate = LayoutInflater.from(this).inflate(LayoutIds.layout_pace_line, null)
            val pb: ProgressBar = inflate.findViewById(ViewIds.pv_pace_1)
            val paceTimeView = inflate.findViewById<ThemeTextView>(ViewIds.tv_pace_1)
            var paceStr = SportUnits.pace(paceFloat)
            val current = sportModel
            // For sport types 4 and 6 the label shows speed instead of pace: a pace of 300 gives
            // 3600 / 300 = "12.00".
            if (!(current != null && current.sportType == 4)) {
                val currentModel = sportModel
                if (currentModel != null && currentModel.sportType == 6) {
                    paceStr = CommonHelpers.floatToString(CommonUtils.formatDecimal(3600f / paceFloat, "00.00"))
                }
            } else {
                paceStr = CommonHelpers.floatToString(CommonUtils.formatDecimal(3600f / paceFloat, "00.00"))
            }
            lineIndex++
            if (lineIndex == list.size) {
                val percentText = "< $lineIndex   $paceStr"
                val barColor = themeColor?.textColor
                pb.setPercent(
                    percent, percentText,
                    if (barColor != "" && !barColor.isNullOrEmpty()) Color.parseColor(barColor) else Color.WHITE
                )
            } else {
                val percentText = "  $lineIndex   $paceStr"
                val barColor = themeColor?.textColor
                pb.setPercent(
                    percent, percentText,
                    if (barColor != "" && !barColor.isNullOrEmpty()) Color.parseColor(barColor) else Color.WHITE
                )
            }
            paceTimeView.text = SportUtils.formatPaceTime(time)
            if (themeColor?.textColor != null) {
                val timeColor = themeColor?.textColor
                paceTimeView.setTextColor(
                    if (timeColor != "" && !timeColor.isNullOrEmpty()) Color.parseColor(timeColor)
                    else Color.WHITE
                )
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each bar row spans the width and is
            // stacked with a 10-pixel gap.
            val lp = LinearLayout.LayoutParams(-1, -2)
            lp.topMargin = 10
            paceLineView.addView(inflate, lp)
        }
        // Once a positive per-km minimum exists, the max label prefers the model's stored maxPace
        // and falls back to the fastest km from the bars.
        if (minPace > 0) {
            CommonUtils.log("输出maxPace2=$minPace")
            val modelMaxPace = model.maxPace
            if (modelMaxPace != null) {
                paceText = SportUnits.pace(modelMaxPace.toInt())
                mBind.llChart.tvMaxPace.text = paceText
            } else {
                mBind.llChart.tvMaxPace.text = SportUnits.pace(minPace).toString()
            }
        }
        // Final overrides: pace sports, and one specific device, use a positive fastestPace. Types
        // 4 and 6 on other devices divide the stored speeds by 10, so 125 shows as "12.5".
        if (model.sportType != 4 && model.sportType != 6 || deviceInfo.deviceType == "DEVICE_FUNDO") {
            if (model.fastestPace > 0) {
                paceText = SportUnits.pace(model.fastestPace)
                mBind.llChart.tvMaxPace.text = paceText
            }
        } else {
            if (model.avgSpeed > 0) {
                mBind.tvPace.text = (model.avgSpeed / 10f).toString()
            }
            if (model.maxSpeed > 0) {
                mBind.llChart.tvMaxPace.text = (model.maxSpeed / 10f).toString()
            }
            if (model.avgSpeed > 0) {
                mBind.llChart.tvAvgPace.text = (model.avgSpeed / 10f).toString()
            }
        }

        // The route is drawn as a 10-pixel green polyline, with the camera centred on the middle
        // point at zoom 15. Markers go on the first and last points, and the Strava icon is
        // revealed for any workout with a route.
        if (latLngPoints.isNotEmpty()) {//  绘制路线
            mapController?.addPolyline(
                PolylineOptions()
                    .addAll(latLngPoints)
                    .width(10f)
                    .color(getColor(AppColors.icon_green_color))
            )
            val latLngPoint = latLngPoints[latLngPoints.size / 2]
            mapController?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngPoint, 15f))

            //  绘制 start 、end  标志
            val startBitmap = BitmapDescriptorFactory.fromResource(DrawableRes.map_start)
            val endBitmap = BitmapDescriptorFactory.fromResource(DrawableRes.map_end)
            mapController?.addMarker(
                MarkerOptions()
                    .icon(endBitmap)
                    .position(latLngPoints.first())
                    .draggable(false)
            )
            mapController?.addMarker(
                MarkerOptions()
                    .icon(startBitmap)
                    .position(latLngPoints.last())
                    .draggable(false)
            )
            mBind.ivStrava.visibility = View.VISIBLE
        }

        // Reached only when GPS points exist, so the map tab appears only for workouts with a
        // route.
        mBind.tabStrip.setTitles(RU.string.map, RU.string.overview, RU.string.chart)
        setupTabs()
    }

    /**
     * Colours the active tab, selects tab 0 and installs the selection listener. It is called
     * again whenever the titles change, so the selection matches the new title set.
     */
    fun setupTabs() {
        mBind.tabStrip.setActiveColor(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                AppColors.icon_green_color
            )
        )
        mBind.tabStrip.setTabIndex(0, true)
        mBind.tabStrip.setOnTabStripSelectedIndexListener(TabSelectedListener(this))
    }

    /**
     * Builds a Strava OAuth mobile authorization URL asking for an authorization code with write
     * access to activities. The redirect URI is built from the app's package name. The URL is
     * opened in the in-app WebViewActivity through the KEY_URL extra.
     */
    fun shareToStrava() {
        val uri = Uri.parse("https://www.strava.com/oauth/mobile/authorize").buildUpon()
            .appendQueryParameter("client_id", stravaClientId.toString())
            .appendQueryParameter(
                "redirect_uri",
                "xs://" + packageName + "/stravaRespone"
            )
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("approval_prompt", "auto")
            .appendQueryParameter("scope", "activity:write").build()
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(WebKeys.KEY_URL, uri.toString())
        startActivity(intent)
    }

    /**
     * Re-runs on every resume, bringing the avatar in front of the header background. The avatar
     * and name are reloaded only when non-empty, so empty values leave the previous image and text
     * in place.
     */
    override fun onResume() {
        super.onResume()
        mBind.ivAvatar.bringToFront()
        val headUrl = userInfo.headUrl
        val userName = userInfo.nickName
        if (headUrl != "") {
            Glide.with(this).load(headUrl).into(mBind.ivAvatar)
        }
        if (userName != "") {
            mBind.tvUserName.text = userName
        }
    }

    /**
     * Unregisters from the event bus first, then removes the map fragment only if it is visible.
     * It clears the map's markers and lines and finally cancels the activity's coroutine scope.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        val fm = supportFragmentManager
        val fragmentActive = fm.findFragmentById(ViewIds.fl_map_detail)
        if (fragmentActive != null && fragmentActive.isVisible) {
            val trx = fm.beginTransaction()
            trx.remove(fragmentActive)
            trx.commit()
        }
        mapController?.clear()
        cancel()
    }
}
