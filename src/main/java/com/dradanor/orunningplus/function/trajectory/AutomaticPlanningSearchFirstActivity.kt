/*
 * Screen for planning a route on a Google map. The user picks a start and an end point, takes the
 * end from favorites, home, company or history, adds intermediate points and sets a distance.
 * initView adds the map fragment, requests the last known location, colors views from the theme,
 * and wires every click listener. onMapReady then configures the map. Selections made on other
 * screens arrive as EventBus messages in onGetEvent; each one rewrites the start or end fields,
 * markers and panels, and several call refreshCollectIcons to mark whether the end matches a saved
 * place. The subscription is registered in onStart and released in onDestroy, which also dismisses
 * the loading dialog and cancels the coroutine scope.
 */
package com.dradanor.orunningplus.function.trajectory

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.MultiplexCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.AutomaticExitTimePointBean
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningHistorySearchCompanyBean
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningHistorySearchFamilyBean
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningRecordBean
import com.dradanor.orunningplus.bean.GpsAutomaticPlanningStartEndSearchBean
import com.dradanor.orunningplus.databinding.ActivityAutomaticPlanningSearchFirstBinding
import com.dradanor.orunningplus.function.appNotification.HourMinutePickerListener
import com.dradanor.orunningplus.function.connect.SportPushCallback
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.manager.AppPreferences
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.view.them.ThemeTextView
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst
import event.EventMessage
import io.realm.RealmList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import device.DeviceConnection as LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timer.DelayTimer as DelayedTask
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * The activity is its own map callback and coroutine scope. Work launched through the MainScope
 * delegate runs on the main thread until onDestroy cancels it.
 */
class AutomaticPlanningSearchFirstActivity : BaseActivity<ActivityAutomaticPlanningSearchFirstBinding>(),
    OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, CoroutineScope by MainScope() {

    /**
     * Read by onMapReady to set myLocation and to center the camera; while it is null, the map
     * opens without either.
     */
    var lastLocation: Location? = null
    var startMarker: Marker? = null
    /**
     * Position of the next intermediate point. It must be non-null when an add-points-save event
     * arrives, because that handler dereferences it with !!.
     */
    var addPointLatLng: LatLng? = null
    var leftIcon: ImageView? = null
    var rightIcon: ImageView? = null
    /**
     * Assigned in initView only when the fine location permission is granted; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    var lastSearchTime: Long = 0L
    var map: GoogleMap? = null
    var myLocationMarker: Marker? = null
    var endMarker: Marker? = null
    /**
     * Ordered polyline that getTotalDistance walks; it is replaced with an empty list in initView.
     */
    var routePoints: ArrayList<LatLng>? = null
    var myLocation: LatLng? = null
    var startLatLng: LatLng? = null
    var endLatLng: LatLng? = null
    var startName: String? = null
    var endName: String? = null
    var marker: Marker? = null
    var endDetailName: String? = null
    var startDetailName: String? = null
    var isRouteDrawn: Boolean = false
    /**
     * This flag and isCompanyCollected are only ever set to true by refreshCollectIcons, never
     * cleared there.
     */
    var isHomeCollected: Boolean = false
    var isCompanyCollected: Boolean = false
    var changeStartOrEnd: Boolean = false
    var endAddress: String? = null
    var startPoint: LatLng? = null
    var endPoint: LatLng? = null
    var startPath: Int = 0
    var pathPoints: ArrayList<LatLng>? = ArrayList()
    /**
     * Text for the start when no start name is given; a start-and-end search event later
     * overwrites it with the chosen start address.
     */
    var locationAddress: String =
        OSportApplication.getContext().resources.getString(R.string.rp_my_location)
    var startAddress: String =
        OSportApplication.getContext().resources.getString(R.string.rp_my_location)
    /**
     * This list and the next two are parallel: one entry is appended to each per added point, so
     * index i in every list describes the same point.
     */
    val pointLatLngs = RealmList<LatLng>()
    val pointNames = RealmList<String?>()
    val pointDistances = RealmList<Int>()
    val defaultZoom: Float = 15.0f
    /**
     * Taken from the stored user info once, when the activity is constructed.
     */
    var userLatLng: LatLng = AppPreferences.getUserInfo().let { LatLng(it.latitude, it.longitude) }
    var pointData = ArrayList<String?>()
    var pointPaths = ArrayList<String?>()
    /**
     * Holds 1 or 0 per added point, converted from the point bean's isOpen flag.
     */
    var pointOpenFlags = ArrayList<Int>()
    /**
     * Loading dialog shown while a route search runs and dismissed in onDestroy if still showing.
     */
    val deviceConnection = LoadingDialog(1)
    val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Sums the distances between consecutive route points, so n points give n-1 segments. One
     * point or an empty list skips the loop and returns 0.0. routePoints must be non-null, which
     * initView ensures.
     */
    fun getTotalDistance(): Double {
        val lastIndex = routePoints!!.size - 1
        var totalDistance = 0.0
        var index = 0
        while (index < lastIndex) {
            val point = routePoints!![index]
            // The index is advanced before the second lookup, so each step pairs point i with
            // point i+1.
            index++
            totalDistance += ResourceUtils.calculateDistance(point, routePoints!![index])
        }
        return totalDistance
    }

    /**
     * Sets the favorites, home and company icons on the end-point bar to filled or empty,
     * depending on whether endLatLng equals a stored record. With no endLatLng, nothing matches,
     * so any home or company icon that is drawn shows as empty.
     */
    fun refreshCollectIcons() {
        // All favorite records are loaded on each call, and this runs on every onResume.
        val collectionRecordBeanList = GpsAutomaticPlanningRecordBean().queryAll()
        // The favorites icon starts unfilled; a matching record below fills it.
        mBind.tvSearchEndFavoritesText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.mipmap.icon_map_collect,
            0,
            0
        )
        if (collectionRecordBeanList.isNotEmpty()) {
            for (collectionRecordBean in collectionRecordBeanList) {
                val isCollected = if (endLatLng != null && collectionRecordBean.collectionRecordLatLng != null) {
                    // The stored coordinate list is joined with commas into a "lat,lng" string
                    // before parsing. A list that does not parse makes the !! throw.
                    ColorUtils.isSameLatLng(
                        ColorUtils.toLatLng(collectionRecordBean.collectionRecordLatLng!!.joinToString(","))!!,
                        endLatLng!!
                    )
                } else {
                    false
                }
                if (isCollected) {
                    // A favorites match sets the home flag; no separate favorites flag exists.
                    isHomeCollected = true
                    mBind.tvSearchEndFavoritesText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.mipmap.icon_map_icon_collect_p,
                        0,
                        0
                    )
                    // A favorite match ends the loop, and the home and company icons and the clock
                    // listener below are still handled on that call.
                    break
                }
            }
        }
        // 检测家匹配
        val homeBean = GpsAutomaticPlanningHistorySearchFamilyBean().queryFirst()
        // With no stored home record, the home icon is left as it was.
        if (homeBean != null) {
            val isHomeMatch = if (endLatLng != null && homeBean.historySearchFamilyLatLng != null) {
                ColorUtils.isSameLatLng(
                    ColorUtils.toLatLng(homeBean.historySearchFamilyLatLng!!)!!,
                    endLatLng!!
                )
            } else {
                false
            }
            if (isHomeMatch) {
                isHomeCollected = true
                mBind.tvSearchEndHome.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_map_home_p,
                    0,
                    0
                )
            } else {
                mBind.tvSearchEndHome.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_map_home,
                    0,
                    0
                )
            }
        }
        // 检测公司匹配
        val companyBean = GpsAutomaticPlanningHistorySearchCompanyBean().queryFirst()
        // With no stored company record, the company icon is left as it was.
        if (companyBean != null) {
            val isCompanyMatch = if (endLatLng != null && companyBean.historySearchCompanyLatLng != null) {
                ColorUtils.isSameLatLng(
                    ColorUtils.toLatLng(companyBean.historySearchCompanyLatLng!!)!!,
                    endLatLng!!
                )
            } else {
                false
            }
            if (isCompanyMatch) {
                isCompanyCollected = true
                mBind.tvSearchEndCompany.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_map_con_company_p,
                    0,
                    0
                )
            } else {
                mBind.tvSearchEndCompany.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_map_con_company,
                    0,
                    0
                )
            }
        }
        // Rebinds the start-clock click on every refresh; each call replaces the earlier listener.
        mBind.imgAutomaticPlanningStartClock.setOnClickListener(SearchFirstClickListener(this, 0))
    }

    /**
     * Places a flat circle marker at h, stores it as both myLocationMarker and marker, and jumps
     * the camera there at the same zoom as defaultZoom. An older location marker is not removed
     * here; the my-location event removes it before calling. map must be non-null.
     */
    fun showLocationMarker(h: LatLng) {
        val googleMap = map!!
        val options = MarkerOptions()
        options.position(h)
        options.flat(true)
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_locate_cyc))
        val locationMarker = googleMap.addMarker(options)
        myLocationMarker = locationMarker
        myLocation = h
        marker = locationMarker
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(h, 15.0f))
    }

    /**
     * Asks RouteSearcher for a route between start and end. Results go to RouteSearchResultHandler
     * and failures to RouteSearchErrorHandler.
     */
    fun startSearch(start: LatLng, end: LatLng, mode: Int) {
        LogConfig.log("开始搜索")
        // Modes 1 and 3 map to transport type 1, and every other mode maps to 0. For example, mode
        // 2 gives 0.
        val transportType = if (mode == 1 || mode == 3) 1 else 0
        RouteSearcher().search(
            transportType,
            start,
            end,
            RouteSearchResultHandler(this),
            RouteSearchErrorHandler(this)
        )
        // Schedules the activity's callback with code 21 to run 10000 ms after the search starts,
        // whether or not a result has come back.
        DelayedTask(3, 0).postDelayed(10000L, MultiplexCallback(this, 21))
        val loadingText = OSportApplication.getContext().resources.getString(R.string.srl_header_loading)
        // The dialog stays up until other code dismisses it or the activity is destroyed.
        deviceConnection.show(this, loadingText)
    }

    /** Whether the fine or the coarse location permission is granted. */
    private fun locationPermitted() =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Runs once the map fragment hands over its GoogleMap. It stores the map, shows the
     * foreign-search panel, and when a last location is already known, sets myLocation and
     * animates the camera to it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.map = googleMap
        val view: View = mBind.flMapContainer
        // Hide a built-in control of the map view
        val parent = view.findViewById<View>(Integer.parseInt("1")).parent
        (parent as View).findViewById<View>(Integer.parseInt("2")).visibility = View.GONE
        // Enabled first when a location permission is granted; once a last location exists, the
        // call below overrides it according to the coordinate box.
        if (locationPermitted()) {
            // setMyLocationEnabled needs a granted location permission, so it is only called
            // inside this check.
            googleMap.setMyLocationEnabled(true)
        }
        mBind.clSearchForeign.visibility = View.VISIBLE
        val location = lastLocation
        if (location != null) {
            // Returning here also skips registering the map click listener at the end of the
            // method.
            if (!locationPermitted()) return
            LogConfig.log("输出latitude￥$location")
            myLocation = LatLng(location.latitude, location.longitude)
            map?.let {
                val latitude = location.latitude
                val longitude = location.longitude
                // Enabled only when the position lies outside this longitude/latitude box
                it.setMyLocationEnabled(
                    longitude < 72.004 || longitude > 137.8347 ||
                            latitude < 0.8293 || latitude > 55.8271
                )
            }
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), defaultZoom))
        }
        // Taps on the map go to SportPushCallback with code 3.
        map?.setOnMapClickListener(SportPushCallback(this, 3))
    }

    override fun getLayoutId(): Int = R.layout.activity_automatic_planning_search_first

    override fun initData() {
    }

    override fun initInfo() {
    }

    /**
     * Builds the screen: the map fragment, location lookup, theme colors, the gradient bar,
     * status-bar style, listeners and the distance seek bar. refreshCollectIcons is called partway
     * through, so the end-point icons are correct before the first frame.
     */
    override fun initView() {
        val mapFragment = SupportMapFragment()
        val supportFragmentManager = supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.map_automatic_planning_measurement_search, mapFragment)
        // The commit is asynchronous, but getMapAsync only queues the callback, so asking for the
        // map right after is allowed.
        transaction.commit()
        mapFragment.getMapAsync(TrajectoryMapCallback(this, 3))
        if (ContextCompat.checkSelfPermission(
                OSportApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            if (locationPermitted()) {
                // The success listener is given to MultiplexCallback with code 9; whatever it does
                // with the Location runs when the task completes.
                fusedLocationClient.lastLocation.addOnSuccessListener(MultiplexCallback(this, 9))
            }
        }
        if (themeColor?.color != null) {
            val isNight = ThemeUtils.getInstance().isNightMode()
            // Backgrounds are recolored unless the theme's darkTheme is "white" and night mode is
            // on at the same time. For example, a white theme in day mode still gets bgColor.
            if (themeColor?.darkTheme != "white" || !isNight) {
                mBind.viewTop.setBackgroundColor(ColorUtils.parseColor(themeColor?.bgColor))
                mBind.viewTitle.setBackgroundColor(ColorUtils.parseColor(themeColor?.bgColor))
                mBind.viewLine.setBackgroundColor(ColorUtils.parseColor(themeColor?.bgColor))
                mBind.vEndMarker.setBackgroundColor(ColorUtils.parseColor(themeColor?.bgColor))
                mBind.viewBottom.setBackgroundColor(ColorUtils.parseColor(themeColor?.bgColor))
                mBind.clPath.setBackgroundColor(ColorUtils.parseColor(themeColor?.bgColor))
            }
            mBind.tvSearchStart.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchStart.setHintTextColor(ColorUtils.parseColor(themeColor?.darkColor))
            mBind.tvSearchEnd.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEnd.setHintTextColor(ColorUtils.parseColor(themeColor?.darkColor))
            mBind.tvSearchEndFavoritesText.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndHome.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndCompany.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchStartCompany.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndAddPoints.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchStartRunning.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndRunning.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndRemarks.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvDistanceTitle.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvPlanningDistance.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchStartHistory.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndHistory.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchEndFavorites.setTextColor(ColorUtils.parseColor(themeColor?.color))
            mBind.tvSearchPath.setTextColor(ColorUtils.parseColor(themeColor?.color))
        }
        // A null themeColor also passes this check, because null is not equal to "".
        if (themeColor?.colours != "") {
            if (themeColor?.darkTheme != "white") {
                mBind.imgSearchFree.setColorFilter(ColorUtils.parseColor(themeColor?.colours))
                mBind.ivSearchEnd.setColorFilter(ColorUtils.parseColor(themeColor?.colours))
                mBind.imgSetPath.setColorFilter(ColorUtils.parseColor(themeColor?.colours))
            }
        }
        val colorLists = backGroundColorLists
        // Exactly two configured colors give a left-to-right gradient; any other count uses only
        // the first entry as a solid color. A blank or null entry falls back to white.
        if (colorLists != null && colorLists.size == 2) {
            val colors = IntArray(2)
            val firstColor = backGroundColorLists?.get(0)
            colors[0] = if (firstColor != "" && !TextUtils.isEmpty(firstColor)) Color.parseColor(firstColor!!)
            else ContextCompat.getColor(this, com.just.agentweb.R.color.white)
            val secondColor = backGroundColorLists?.get(1)
            colors[1] = if (secondColor != "" && !TextUtils.isEmpty(secondColor)) Color.parseColor(secondColor!!)
            else ContextCompat.getColor(this, com.just.agentweb.R.color.white)
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
            mBind.lvMyBar.background = gradientDrawable
        } else {
            val barView: View = mBind.lvMyBar
            val firstColor = backGroundColorLists?.get(0)
            barView.setBackgroundColor(
                if (firstColor != "" && !TextUtils.isEmpty(firstColor)) Color.parseColor(firstColor!!)
                else ContextCompat.getColor(this, com.just.agentweb.R.color.white)
            )
        }
        // routePoints must be non-null before getTotalDistance runs.
        routePoints = ArrayList<LatLng>()
        ArrayList<LatLng>()
        // The path panel is shown only when both an end point and the user's position are already
        // known.
        if (endLatLng != null && myLocation != null) {
            mBind.clPath.visibility = View.VISIBLE
        } else {
            mBind.clPath.visibility = View.GONE
        }
        if (SpUtils.getBoolean("IS_NIGHT", false)) {
            // In night mode, clearing the flags keeps light status-bar icons; otherwise
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches them to dark for a light background.
            window.decorView.systemUiVisibility = 0
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mBind.rvSearch.layoutManager = linearLayoutManager
        // The list starts with no adapter; other code must set one before it shows rows.
        mBind.rvSearch.adapter = null
        mBind.llHorizontal.setOnClickListener(SearchFirstClickListener(this, 1))
        mBind.tvStartRunning.setOnClickListener(SearchFirstClickListener(this, 12))
        mBind.tvSearchEndFreeRun.setOnClickListener(SearchFirstClickListener(this, 13))
        mBind.llEndFavorites.setOnClickListener(SearchFirstClickListener(this, 14))
        mBind.llEndFavoritesText.setOnClickListener(SearchFirstClickListener(this, 15))
        mBind.llEndAddPoints.setOnClickListener(SearchFirstClickListener(this, 16))
        // The refs hold the values of startPoint and endPoint at this moment; later assignments to
        // those fields do not reach them.
        val startRef = Ref.ObjectRef<LatLng?>()
        startRef.element = startPoint
        val endRef = Ref.ObjectRef<LatLng?>()
        endRef.element = endPoint
        mBind.llRemarks.setOnClickListener(HourMinutePickerListener(this, startRef, 8, endRef))
        mBind.tvSearchStartHistory.setOnClickListener(SearchFirstClickListener(this, 17))
        mBind.tvSearchEndHistory.setOnClickListener(SearchFirstClickListener(this, 18))
        mBind.tvSearchEndFavorites.setOnClickListener(SearchFirstClickListener(this, 19))
        mBind.tvSearchPath.setOnClickListener(SearchFirstClickListener(this, 2))
        // Highlights the tab that matches startPath: 0 start history, 1 end history, 2 favorites,
        // 3 path. Any other value highlights none.
        when (startPath) {
            0 -> {
                mBind.tvSearchStartHistory.setBackgroundResource(R.drawable.bg_main_green)
            }
            1 -> {
                mBind.tvSearchEndHistory.setBackgroundResource(R.drawable.bg_main_green)
            }
            2 -> {
                mBind.tvSearchEndFavorites.setBackgroundResource(R.drawable.bg_main_green)
            }
            3 -> {
                mBind.tvSearchPath.setBackgroundResource(R.drawable.bg_main_green)
            }
        }
        mBind.tvSearchMyLocation.setOnClickListener(SearchFirstClickListener(this, 3))
        mBind.vBack.setOnClickListener(SearchFirstClickListener(this, 4))
        mBind.llSearchPath.setOnClickListener(SearchFirstClickListener(this, 5))
        mBind.imgSearchFree.setOnClickListener(SearchFirstClickListener(this, 6))
        mBind.ivSearchEnd.setOnClickListener(SearchFirstClickListener(this, 7))
        // Called before the favorites, home and company listeners are attached, so the icons
        // reflect stored records from the start.
        refreshCollectIcons()
        mBind.tvSearchEndFavoritesText.setOnClickListener(SearchFirstClickListener(this, 8))
        mBind.tvSearchEndHome.setOnClickListener(SearchFirstClickListener(this, 9))
        mBind.tvSearchEndCompany.setOnClickListener(SearchFirstClickListener(this, 10))
        mBind.clSearchForeign.setOnClickListener(SearchFirstClickListener(this, 11))
        mBind.sbDistance.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only changes made by the user update the label. The shown value is progress divided
            // by 5; the code adds 1 and subtracts it again. Example: progress 7 gives 2.4, then
            // 1.4, shown as "1.4". Progress 10 gives 3.0 minus 1, shown as "2" after stripping
            // zeros.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val distance = 1 + (progress.toFloat() / 5)
                    val bigDecimal1: BigDecimal = BigDecimal(distance.toString())
                    // BigDecimal of the double 1.0 is exactly 1, so the subtraction adds no binary
                    // rounding digits.
                    val bigDecimal2: BigDecimal = BigDecimal(java.lang.Double.valueOf(1.0))
                    mBind.tvPlanningDistance.text =
                        bigDecimal1.subtract(bigDecimal2).stripTrailingZeros().toPlainString()
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
    }

    override fun onMapLoaded() {
    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking first avoids unregistering a subscriber that EventBus does not know.
        if (isEventBusRegisted(this)) {
            EventBus.getDefault().unregister(this)
        }
        val dialog = deviceConnection
        if (dialog.isShowing()) {
            dialog.dismiss()
        }
        // Cancels the MainScope job, so coroutines launched on this activity stop with it.
        cancel(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        when (event.type) {
            "end_type_gps_point_add_points_save" -> {
                val addPointsBean = event.data as AutomaticExitTimePointBean
                val addPointsName = addPointsBean.name
                LogConfig.log("输出addPointsNameaddPointsName￥" + addPointsName + "  " + addPointLatLng)
                // The point, its name, distance, path, data and open flag are appended in the same
                // order, keeping the parallel lists aligned.
                pointLatLngs.add(addPointLatLng!!)
                pointNames.add(addPointsName)
                // The result of calculatePathDistance is multiplied by 1000 and truncated toward
                // zero. For example, 1.2345 gives 1234. pathPoints and addPointLatLng must both be
                // non-null.
                val distance = (ResourceUtils.calculatePathDistance(pathPoints!!, addPointLatLng!!) * 1000).toInt()
                pointDistances.add(distance)
                val path = addPointsBean.path
                val data = addPointsBean.data
                val isOpen = if (addPointsBean.isOpen) 1 else 0
                pointPaths.add(path)
                pointData.add(data)
                pointOpenFlags.add(isOpen)
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_map_cicle_add_point_view, null)
                // The marker image is the inflated layout rendered to a bitmap, with the point
                // name written into it.
                view.findViewById<ThemeTextView>(R.id.tv_index_add_point).text = addPointsName.toString()
                val bitmap = ResourceUtils.getBitmapDescriptor(this, view)
                val markerOption = MarkerOptions()
                markerOption.position(addPointLatLng!!)
                markerOption.draggable(false)
                markerOption.icon(bitmap)
                // The add-point marker reference is not kept, so later code cannot remove it
                // individually.
                map?.addMarker(markerOption)
            }
            "end_type_gps_count_search2" -> {
                val startEndSearchBean = event.data as GpsAutomaticPlanningStartEndSearchBean
                startName = startEndSearchBean.startHistorySearchName
                startDetailName = startEndSearchBean.startHistorySearchNameDetailName
                startLatLng = startEndSearchBean.startHistorySearchLatLng
                endName = startEndSearchBean.endHistorySearchName
                endDetailName = startEndSearchBean.endhistorySearchNameDetailName
                // Names and the start position are copied even without an end position, but the
                // labels, markers and camera change only when the end position is present.
                if (startEndSearchBean.endhistorySearchLatLng != null) {
                    endLatLng = startEndSearchBean.endhistorySearchLatLng
                    if (startName == null) {
                        // A missing start name falls back to the current location text, and that
                        // then becomes the new start address.
                        startName = locationAddress
                    }
                    startName?.let { startAddress = it }
                    // A missing end name falls back to the localized my-location string.
                    endAddress = endName
                        ?: OSportApplication.getContext().resources.getString(R.string.rp_my_location)
                    mBind.tvSearchStart.text = startName
                    mBind.tvSearchEnd.text = endName
                    locationAddress = startAddress
                    LogConfig.log("输出locationAddress=$locationAddress")
                    val start = startLatLng
                    // The start marker is added 1500 ms later on the main looper, using the start
                    // value captured now. The existing startMarker is removed when the task runs,
                    // not when the event arrives.
                    Handler(Looper.getMainLooper()).postDelayed({
                        startMarker?.remove()
                        val googleMap = map
                        if (googleMap != null && start != null) {
                            val options = GoalUtils.createMarkerOptions(start)
                            options.draggable(false)
                            options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_start))
                            startMarker = googleMap.addMarker(options)
                        }
                    }, 1500L)
                    startPoint = startLatLng
                    endPoint = endLatLng
                    mBind.tvSearchEndFreeRun.text = endName
                    val end = endLatLng!!
                    // The camera moves to the end point, and the old end marker is replaced by a
                    // new one there.
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(end, 15.0f))
                    endMarker?.remove()
                    endMarker = map?.let {
                        val options = GoalUtils.createMarkerOptions(end)
                        options.draggable(false)
                        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_end))
                        it.addMarker(options)
                    }
                }
                // The panel visibility switch happens whether or not an end position came with the
                // event.
                mBind.groupSearch.visibility = View.VISIBLE
                mBind.groupEndSearch.visibility = View.GONE
                mBind.viewTop.visibility = View.GONE
                mBind.clPath.visibility = View.VISIBLE
                LogConfig.log(
                    "searchFamilyBeansearchCompanyBean" + startLatLng + " --" + endLatLng + startName +
                            " " + startDetailName + " " + endName + "  " + endDetailName
                )
            }
            "end_type_gps_count_favorite" -> {
                val favoriteBean = event.data as GpsAutomaticPlanningRecordBean
                endName = favoriteBean.collectionRecordName
                endDetailName = favoriteBean.collectionRecordDetailName
                // The favorite's coordinate list is read as latitude at index 0 and longitude at
                // index 1. Fewer than two entries, or a null entry, leaves endLatLng null.
                if (favoriteBean.collectionRecordLatLng != null) {
                    val recordLatLng = favoriteBean.collectionRecordLatLng
                    var latLng: LatLng? = null
                    if (recordLatLng != null && recordLatLng.size >= 2) {
                        val latitude = recordLatLng[0]
                        val longitude = recordLatLng[1]
                        if (latitude != null && longitude != null) {
                            latLng = LatLng(latitude, longitude)
                        }
                    }
                    endLatLng = latLng
                    mBind.tvSearchEndFreeRun.text = endName
                    // The icons are refreshed so the favorites icon shows as filled for the chosen
                    // end.
                    refreshCollectIcons()
                }
            }
            "end_type_gps_count_my_location" -> {
                // Clears the end and location markers, returns the panels to their initial layout,
                // and re-adds the location marker when a position is known.
                endMarker?.remove()
                myLocationMarker?.remove()
                mBind.groupSearch.visibility = View.GONE
                mBind.viewTop.visibility = View.VISIBLE
                mBind.groupEndSearch.visibility = View.GONE
                mBind.clPath.visibility = View.GONE
                myLocation?.let {
                    showLocationMarker(it)
                }
            }
            "end_type_gps_count_path_home" -> {
                val searchFamilyBean = GpsAutomaticPlanningHistorySearchFamilyBean().queryFirst()
                val location = myLocation
                // An end point is set only when both the user's position and a stored home exist.
                // With a position but no home, only the location marker is shown. With no
                // position, nothing but the path panel changes.
                if (location != null && searchFamilyBean != null) {
                    if (searchFamilyBean.historySearchFamilyLatLng != null) {
                        // The stored string is parsed into a LatLng and split into a list. If
                        // parsing fails, endLatLng becomes null while the name is still shown.
                        val familyLatLng = ColorUtils.toLatLng(searchFamilyBean.historySearchFamilyLatLng!!)?.let { listOf(it.latitude, it.longitude) }
                        var latLng: LatLng? = null
                        if (familyLatLng != null && familyLatLng.size >= 2) {
                            val latitude = familyLatLng[0]
                            val longitude = familyLatLng[1]
                            if (latitude != null && longitude != null) {
                                latLng = LatLng(latitude, longitude)
                            }
                        }
                        endLatLng = latLng
                        mBind.tvSearchEndFreeRun.text = searchFamilyBean.historySearchFamilyName
                        endName = searchFamilyBean.historySearchFamilyName
                        refreshCollectIcons()
                    }
                } else if (location != null) {
                    showLocationMarker(location)
                }
                // The path panel is shown in every case of this branch, including when no end
                // point was set.
                mBind.clPath.visibility = View.VISIBLE
            }
            "end_type_gps_count_corporation" -> {
                val searchCompanyBean = GpsAutomaticPlanningHistorySearchCompanyBean().queryFirst()
                LogConfig.log("GpsAutomaticPlanningHistorySearchCompanyBean" + myLocation + "  count" + searchCompanyBean)
                val location = myLocation
                // Same flow as the home branch, but using the stored company record.
                if (location != null && searchCompanyBean != null) {
                    if (searchCompanyBean.historySearchCompanyLatLng != null) {
                        val companyLatLng = ColorUtils.toLatLng(searchCompanyBean.historySearchCompanyLatLng!!)?.let { listOf(it.latitude, it.longitude) }
                        var latLng: LatLng? = null
                        if (companyLatLng != null && companyLatLng.size >= 2) {
                            val latitude = companyLatLng[0]
                            val longitude = companyLatLng[1]
                            if (latitude != null && longitude != null) {
                                latLng = LatLng(latitude, longitude)
                            }
                        }
                        endLatLng = latLng
                        mBind.tvSearchEndFreeRun.text = searchCompanyBean.historySearchCompanyName
                        endName = searchCompanyBean.historySearchCompanyName
                        refreshCollectIcons()
                    }
                } else if (location != null) {
                    showLocationMarker(location)
                }
                mBind.clPath.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up favorites, home or company records changed on other
        // screens.
        refreshCollectIcons()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Registration stays active from the first onStart until onDestroy. The check prevents a
        // second register call, which EventBus rejects with an exception.
        if (!isEventBusRegisted(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object {
        /**
         * Constant value 0, kept as a compile-time constant on the class.
         */
        const val requestCode = 0
    }
}
