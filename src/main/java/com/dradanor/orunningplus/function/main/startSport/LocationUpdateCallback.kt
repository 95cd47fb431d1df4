/*
 * Routes each batch of location fixes to the host screen picked by mode: measurement planning,
 * automatic planning, live workout or manual planning. In every mode each fix goes through
 * BloodOxygenQuery.convert and is stored as the screen's currentLatLng. A flat, centred locate
 * marker is added only while locationMarker is still null. In workout mode each fix also animates
 * that marker and extends the drawn track. All fixes received so far are then replayed to rebuild
 * distance, speeds, calories, steps and voice announcements on GpsSportActivity. Each branch casts
 * activity without a check, so its type must match mode.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.location.Location
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.view.animation.LinearInterpolator

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.internal.measurement.SportUnits
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.trajectory.AutomaticPlanningActivity
import com.dradanor.orunningplus.function.trajectory.AutomaticPlanningMeasurementActivity
import com.dradanor.orunningplus.function.trajectory.TrajectoryManualPlanningActivity
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import common.formatNumber
import common.logd
import common.loge
import coords.BloodOxygenQuery
import res.StringIds
import com.dradanor.orunningplus.utils.DateUtils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import locating.LocationReceiver
import numbers.ceilTo

//运动中定位变化回调
class LocationUpdateCallback(
	private val activity: BaseActivity<*>,
	private val mode: Int // 0 运动中 1 自动规划 2 自动规划测量 其他 手动规划
) : LocationReceiver() {

	/**
	 * A result can hold several fixes and every branch loops over all of them, so only the last
	 * fix is left in currentLatLng.
	 */
	override fun onLocationResult(locationResult: LocationResult) {

		when (mode) {
			// On the first fix with no start marker, the start point is reported, a start icon is
			// placed and the camera jumps to zoom 15. Later fixes only refresh currentLatLng,
			// because both markers already exist.
			2 -> {
				for (l in locationResult.locations) {
					logd("it   $l  ")
					val latLng = BloodOxygenQuery.convert(l.latitude, l.longitude)
					val mLatLng = LatLng(latLng.latitude, latLng.longitude)
					(activity as AutomaticPlanningMeasurementActivity).run {
						currentLatLng = mLatLng
						// If map is still null, addMarker gives null and the marker stays null, so
						// it is created again on the next fix.
						if (locationMarker == null) {
							if (startMarker == null) {
								onStartLocation(currentLatLng)

								startMarker = map?.addMarker(
									MarkerOptions().apply {
										position(currentLatLng)
										icon(BitmapDescriptorFactory.fromResource(DrawableRes.icon_starting))
									}
								)

								map?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15F))
							}

							locationMarker = map?.addMarker(
								MarkerOptions().apply {
									flat(true)
									icon(BitmapDescriptorFactory.fromResource(DrawableRes.icon_locate_cyc))
									anchor(0.5F, 0.5F)
									position(currentLatLng)
								}
							)
						}
					}
				}
			}

			// Automatic planning only tracks the position and creates the locate marker once; the
			// camera is not moved here.
			1 -> {
				for (it in locationResult.locations) {
					logd("it   $it  ")
					val latLng = BloodOxygenQuery.convert(it.latitude, it.longitude)
					(activity as AutomaticPlanningActivity).run {
						currentLatLng = LatLng(latLng.latitude, latLng.longitude)
						if (locationMarker == null) {
							locationMarker = map?.addMarker(
								MarkerOptions().apply {
									flat(true)
									icon(BitmapDescriptorFactory.fromResource(DrawableRes.icon_locate_cyc))
									anchor(0.5F, 0.5F)
									position(currentLatLng)
								}
							)
						}
					}

				}
			}

			0 -> {
				for (it in locationResult.locations) {
					logd("it   $it  ")

					(activity as GpsSportActivity).run {

						// A speed of zero keeps the previous speed and pace on screen. Example:
						// 2.5 m/s gives 9 km/h, and the pace is 3600 / 9 = 400 seconds per
						// kilometre.
						if (it.speed > 0) {
							this.currentSpeed = it.speed * 3.6f // 当前速度
							this.pace = 3600 / currentSpeed //当前配速
							paceText = SportUnits.pace(pace)
							mBind.d.j.text = paceText
							updateDataItem(4, paceText, SportUnits.distanceUnit())
						}


						val latLng = BloodOxygenQuery.convert(it.latitude, it.longitude)
						currentLatLng = LatLng(latLng.latitude, latLng.longitude)

						if (locationMarker == null) {
							locationMarker = map?.addMarker(
								MarkerOptions().apply {
									flat(true)
									icon(BitmapDescriptorFactory.fromResource(DrawableRes.icon_locate_cyc))
									anchor(0.5F, 0.5F)
									position(currentLatLng)
								}
							)
						}

						//读取定位图标当前的位置和旋转角度，再平滑移动到新位置
						val marker = locationMarker
						// The marker's current position and rotation are the animation's start.
						// MarkerMoveRunnable gets the fix's bearing as the target rotation and is
						// handed the same Handler it is posted on.
						if (marker != null) {
							val target = currentLatLng
							val bearing = it.bearing
							val handler = Handler()
							val startTime = SystemClock.uptimeMillis()
							val startPosition = marker.position
							val startRotation = marker.rotation
							val interpolator = LinearInterpolator()
							handler.post(
								MarkerMoveRunnable(
									startTime, interpolator, target, startPosition, bearing, startRotation, marker, handler
								)
							)
						}

						// Each fix draws a new 20-pixel polyline through every point gathered so
						// far.
						trackPoints.add(currentLatLng)

						map?.addPolyline(
							PolylineOptions().apply {
								addAll(trackPoints)
								width(20F)
								color(CommonHelpers.getAppColor(OSportApplication, ColorIds.toolbarTabSelected))
							}
						)
					}
				}

			    (activity as GpsSportActivity).run {
					// Every fix ever received is kept in locations, and the totals are rebuilt
					// from the first fix on each callback. That is why speedSum and totalDistance
					// are reset before the loop.
					locations.addAll(locationResult.locations)

					var preLocation: Location = locations.first()

					speedSum = 0F
					totalDistance = 0F

					locations.forEachIndexed { index, location ->
						if (index != 0) {

							if (segmentSpeed > 0F) {
								segmentSpeed = 0F
							}

							// The result of DateUtils.distance is divided by 1000 and summed as
							// kilometres. Example: 250 and 300 between three points give 0.55.
							totalDistance += DateUtils.distance(
								preLocation.longitude,
								preLocation.latitude,
								location.longitude,
								location.latitude
							).toFloat() / 1000

							// Speed is the running distance divided by answerTime / 3600,
							// formatted to two decimals and parsed back. A formatting error counts
							// as 0.
							if (totalDistance > 0F) {
								val speed = try {
									("" + formatNumber(totalDistance / (answerTime / 3600), "0.00")).toFloat()
								} catch (e: java.lang.Exception) {
									loge("数据异常 $e ")
									0F
								}

								logd("totalDistance $totalDistance answerTime  $answerTime speed   $speed")

								speedSum += speed
								if (maxSpeed < speed) maxSpeed = speed
							}

							val distanceTotal = totalDistance * 1000

							// Weight is converted from pounds to kilograms when CURR_UNIT is 1.
							// Calories are weight × metres × 0.95 / 1000; for example, 60 kg over
							// 5000 m gives 285.
							var manualWeight = DeviceManager.getInstance().getUserWeight()
							//磅转千克
							if (SpUtils.getInt("CURR_UNIT", 0) == 1) manualWeight *= 0.45359236F
							calories = (manualWeight * distanceTotal * 0.95F / 1000.0).toFloat()
							mBind.b.r.text = ColorUtils.formatDecimal(calories, "0")
							mBind.d.n.text = ColorUtils.formatDecimal(calories, "0")
							updateDataItem(
								8,
								ColorUtils.formatDecimal(calories, "0"),
								getString(StringIds.caloriesunit)
							)


						} else {
							segmentSpeed = 0F
						}
						preLocation = location

					}

					// The segment index is totalDistance.ceilTo(half of announceInterval),
					// truncated to Int. Each time it differs from lastAnnouncedSegment, progress
					// is announced with true.
					val limitKmPer = (announceInterval.toFloat() / 2)
					var currLimit = (totalDistance.ceilTo(limitKmPer)).toInt()

					if (currLimit != lastAnnouncedSegment) {
						lastAnnouncedSegment = currLimit

						(activity as GpsSportActivity).announceProgress(true)

					}
					when {
						// The distance and calorie goals each announce only once, guarded by their
						// reached flags, and they pass false instead of true.
						!distanceGoalReached && targetDistance - totalDistance <= 0F -> {
							distanceGoalReached = true
							(activity as GpsSportActivity).announceProgress(false)
						}
					}
					when {
						!calorieGoalReached && targetCalories - calories <= 0F -> {
							calorieGoalReached = true
							(activity as GpsSportActivity).announceProgress(false)

						}
					}

					// Average speed divides the summed per-point speeds by the number of stored
					// fixes, including the first fix, which adds no speed.
					if (speedSum > 0) avgSpeed = speedSum / locations.size
					distanceText = SportUnits.distance(this.totalDistance)
					val unit = SportUnits.distanceUnit()
					val speedUnit = SportUnits.speedUnit()

					updateDataItem(
						1, distanceText, unit
					)
					updateDataItem(
						5, SportUnits.speed(currentSpeed),
						speedUnit
					)
					updateDataItem(
						6, SportUnits.speed(avgSpeed),
						speedUnit
					)
					updateDataItem(
						7, SportUnits.speed(maxSpeed),
						speedUnit
					)

					// Steps are metres divided by strideLength, truncated. Example: 1.5 km with a
					// stride of 0.75 gives 2000.
					stepCount = (this.totalDistance * 1000 / strideLength).toInt()   // km转为m后取整
				}


			}


			else -> {
				// Manual planning centres the camera at zoom 15 on the fix only while the locate
				// marker is missing, then creates the marker.
				for (it in locationResult.locations) {
					logd("it   $it  ")
					val latLng = BloodOxygenQuery.convert(it.latitude, it.longitude)
					(activity as TrajectoryManualPlanningActivity).run {
						currentLatLng = LatLng(latLng.latitude, latLng.longitude)
						if (locationMarker == null) {
							map?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15f))
							locationMarker = map?.addMarker(
								MarkerOptions().apply {
									flat(true)
									icon(BitmapDescriptorFactory.fromResource(DrawableRes.icon_locate_cyc))
									anchor(0.5F, 0.5F)
									position(currentLatLng)
								}
							)
						}


					}
				}
			}
		}

	}
}
