package com.dradanor.orunningplus.function.googleFit

import com.dradanor.orunningplus.utils.SpUtils
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataType
import coroutine.CoroutineLauncher
import holder.ThemeHolder

/**
 * The app's link to Google Fit: whether the user switched it on, and the data sets of hourly
 * steps, distance and calories (date and value pairs) it writes there.
 */
class GoogleFitFragment {
    fun isGoogleFitOpen(): Boolean = SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false)

    companion object {
        @JvmField
        val lazyInstance: ThemeHolder = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GoogleFitFragment() }

        @JvmField
        val themeHolder: ThemeHolder = lazyInstance

        @JvmStatic
        fun getInstance(): GoogleFitFragment = lazyInstance.value as GoogleFitFragment

        @JvmStatic
        fun buildStepDataSet(list: List<*>): DataSet = DataSet(DataType.TYPE_STEP_COUNT_DELTA)

        @JvmStatic
        fun buildDistanceDataSet(list: List<*>): DataSet = DataSet(DataType.TYPE_DISTANCE_DELTA)

        @JvmStatic
        fun buildCaloriesDataSet(list: List<*>): DataSet = DataSet(DataType.TYPE_CALORIES_EXPENDED)
    }
}
