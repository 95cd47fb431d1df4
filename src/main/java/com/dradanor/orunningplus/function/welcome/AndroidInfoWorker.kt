/*
 * Collects a device identifier, the phone model and the OS version, and writes them onto the
 * shared OSportApplication.defaultServerParameter. It runs either as a WorkManager job through
 * doWork or directly through the static fillDeviceInfo. The identifier comes from SpUtils first,
 * then from Settings.Secure.ANDROID_ID. A random UUID is generated only when both of those give an
 * empty string.
 */
package com.dradanor.orunningplus.function.welcome

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import tasks.TaskCenter

class AndroidInfoWorker(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {


    /**
     * Any exception thrown while filling the parameters becomes Result.failure() instead of
     * escaping the worker.
     */
    override fun doWork(): Result {
        return try {
            fillDeviceInfo()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }

    companion object {

        @JvmStatic
        @SuppressLint("HardwareIds")
        fun fillDeviceInfo() {
            var mAndroidId = SpUtils.getString("android_id", "")
            if (mAndroidId.isEmpty()) {
                try {
                    mAndroidId =
                        Settings.Secure.getString(AppContext.get().contentResolver, Settings.Secure.ANDROID_ID)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            // No system id available: fall back to a random UUID and remember it
            if (mAndroidId.isEmpty()) {
                // This produces 32 hex characters, a 36-character UUID string with its four dashes
                // removed. Only this generated value is written back through SpUtils; an id read
                // from Settings.Secure is not stored.
                mAndroidId = java.util.UUID.randomUUID()
                    .toString().replace("-", "")
                SpUtils.putString(mAndroidId, "android_id")
                Logger.d("随机UUID：" + mAndroidId)
            }
            val mPhoneModel = Build.MODEL
            var mPhoneOSVersion = Build.VERSION.RELEASE
            TaskCenter.getInstance().getScheduler().schedule(androidx.camera.core.t_2(6)::run)
            val isHarmonyOs: Boolean = com.bumptech.glide.DateAndOsHelpers.isHarmonyOs()

            androidx.health.connect.client.records.SharedHelpers.log("isHarmonyOs =》", isHarmonyOs)
            // On HarmonyOS the Android release string is replaced by the HarmonyOS version, and
            // the prefix below switches to match.
            if (isHarmonyOs) {
                mPhoneOSVersion = com.bumptech.glide.DateAndOsHelpers.harmonyOsVersion()
                Logger.d("HarmonyOs Version：" + mPhoneOSVersion)
            }
          val mDefaultServerParameter=  OSportApplication.defaultServerParameter
            mDefaultServerParameter.androidId = mAndroidId
            mDefaultServerParameter.phoneModel = mPhoneModel
            // The prefix is joined without a separator, so release "13" on Android gives
            // "Android13".
            mDefaultServerParameter.phoneOsVersion =
                (if (isHarmonyOs) "HarmonyOS" else "Android") + mPhoneOSVersion
        }

    }
}
