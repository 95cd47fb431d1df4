package com.dradanor.orunningplus.function.trajectory

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityPlanningMapBinding
import com.dradanor.orunningplus.function.main.startSport.LocationUpdateCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

/**
 * The map screens of route planning: a map that follows the phone's position, whose fixes go to
 * LocationUpdateCallback with the screen's mode (1 automatic, 2 automatic measurement, 3 manual).
 */
abstract class PlanningMapActivity(private val mode: Int, private val titleId: Int) : BaseActivity<ActivityPlanningMapBinding>() {
    var map: GoogleMap? = null
    var currentLatLng: LatLng = LatLng(0.0, 0.0)
    var locationMarker: Marker? = null
    lateinit var fusedLocationClient: FusedLocationProviderClient
    val locationRequest: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2000L).build()
    val locationCallback: LocationCallback by lazy { LocationUpdateCallback(this, mode) }

    override fun getLayoutId(): Int = R.layout.activity_planning_map

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(titleId)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        val mapFragment = SupportMapFragment()
        supportFragmentManager.beginTransaction().add(R.id.fl_planning_map, mapFragment).commit()
        mapFragment.getMapAsync { onMapReady(it) }
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        }
    }

    open fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::fusedLocationClient.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
