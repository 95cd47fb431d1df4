/*
 * Implements many zero-argument providers and actions as one Function0 class, whose integer index
 * picks the branch that invoke runs. Shared instances in the companion object are handed out as
 * callbacks. Invoking one either returns an object, returns null, or, for the action indexes, runs
 * reportError and returns Unit. The object is the cached analytics instance, a remote-config
 * lookup, the application's appState, or a newly built component, fragment, task or manager.
 * reportError reuses the same index to choose which message, if any, to log, and the analytics
 * singleton lives in AnalyticsHolder, guarded by its lock.
 */
package com.dradanor.orunningplus

import analytics.AnalyticsHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.dradanor.orunningplus.function.googleDrive.DriveSyncTask
import com.dradanor.orunningplus.function.googleFit.GoogleFitFragment
import com.dradanor.orunningplus.function.main.clockface.ClockFaceFragmentIC
import com.dradanor.orunningplus.function.main.clockface.DialContainerFragment
import com.dradanor.orunningplus.function.main.health.HealthFragment
import com.dradanor.orunningplus.function.main.icTodaySpecific.IcTodaySpecificFragment
import com.dradanor.orunningplus.function.main.remind.RemindFragment
import com.dradanor.orunningplus.function.main.settings.SettingsFragment
import com.dradanor.orunningplus.function.main.sport.SportFragment
import com.dradanor.orunningplus.function.main.startSport.StartSportContainerFragment
import com.dradanor.orunningplus.function.main.today.TodayFragment
import com.dradanor.orunningplus.function.main.todayCircle.TodayCircleFragment
import com.dradanor.orunningplus.function.main.todayLimit.TodayLimitFragment
import com.dradanor.orunningplus.function.main.todaySpecific.TodaySpecificFragment
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.manager.ClassicBluetoothManager
import components.PrimaryComponent
import components.SecondaryComponent
import extensions.ExtensionComponent
import com.google.firebase.FirebaseApp as AppContainer
import kotlin.jvm.internal.Lambda
import com.dradanor.orunningplus.utils.Logger
import com.google.firebase.remoteconfig.RemoteConfigComponent as RemoteConfigRegistry

// The index selects which provider or action this instance stands for.
class ComponentFactory(@JvmField val index: Int) : Lambda<Any?>(0), Function0<Any?> {

  /**
   * Each field wraps a fixed index from 0 to 29, and only the index decides behaviour, so changing
   * a number changes what the field returns.
   */
  companion object {
    @JvmField
    val analyticsProvider = ComponentFactory(0)

    @JvmField
    val firebaseProvider = ComponentFactory(1)

    @JvmField
    val nullProvider = ComponentFactory(2)

    @JvmField
    val primaryComponentProvider = ComponentFactory(3)

    @JvmField
    val secondaryComponentProvider = ComponentFactory(4)

    @JvmField
    val extensionComponentProvider = ComponentFactory(5)

    @JvmField
    val dismissAction = ComponentFactory(6)

    @JvmField
    val googleDriveFragmentProvider = ComponentFactory(7)

    @JvmField
    val googleFitFragmentProvider = ComponentFactory(8)

    @JvmField
    val appProvider = ComponentFactory(9)

    @JvmField
    val dialContainerFragmentProvider = ComponentFactory(10)

    @JvmField
    val healthFragmentProvider = ComponentFactory(11)

    @JvmField
    val icTodaySpecificFragmentProvider = ComponentFactory(12)

    @JvmField
    val weatherRetryAction = ComponentFactory(13)

    @JvmField
    val errorRetryAction = ComponentFactory(14)

    @JvmField
    val remindFragmentProvider = ComponentFactory(15)

    @JvmField
    val settingsFragmentProvider = ComponentFactory(16)

    @JvmField
    val sportFragmentProvider = ComponentFactory(17)

    @JvmField
    val startSportFragmentProvider = ComponentFactory(18)

    @JvmField
    val futureWeatherErrorAction = ComponentFactory(19)

    @JvmField
    val todayWeatherErrorAction = ComponentFactory(20)

    @JvmField
    val todayCircleFragmentProvider = ComponentFactory(21)

    @JvmField
    val todayFragmentProvider = ComponentFactory(22)

    @JvmField
    val todayLimitFragmentProvider = ComponentFactory(23)

    @JvmField
    val todaySpecificFragmentProvider = ComponentFactory(24)

    @JvmField
    val clockFaceFragmentProvider = ComponentFactory(25)

    @JvmField
    val cityWeatherErrorAction = ComponentFactory(26)

    @JvmField
    val defaultWeatherErrorAction = ComponentFactory(27)

    @JvmField
    val deviceManagerProvider = ComponentFactory(28)

    @JvmField
    val managerProvider = ComponentFactory(29)
  }

  /**
   * The result type depends on the branch, so callers must cast to what their index yields; index
   * 29, and any value outside 0..28, falls to else and gets a new AppManager.
   */
  public override fun invoke(): Any? = when (index) {
    0 -> {
      // Lazily create the shared analytics instance (double-checked locking)
      if (AnalyticsHolder.instance == null) {
        // The second null check inside the lock stops a thread that waited on the lock from
        // replacing the instance another thread just created.
        synchronized(AnalyticsHolder.lock) {
          if (AnalyticsHolder.instance == null) {
            // Throws IllegalStateException if the default Firebase app was never initialized.
            val app = AppContainer.getInstance()
            app.checkNotDeleted()
            AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
          }
        }
      }
      // Non-null here because this call or another thread set it, and the same object is returned
      // on every later call.
      AnalyticsHolder.instance!!
    }

    // Asks the default app's Remote Config component for the instance under the firebase
    // namespace.
    1 -> (AppContainer.getInstance().get(RemoteConfigRegistry::class.java) as RemoteConfigRegistry).get("firebase")
    2 -> null
    3 -> PrimaryComponent()
    4 -> SecondaryComponent()
    5 -> ExtensionComponent()
    // Action indexes 6, 13, 14, 19, 20, 26 and 27 run reportError only for its side effect and
    // return Unit.
    6 -> {
      reportError()
      Unit
    }

    7 -> DriveSyncTask()
    8 -> GoogleFitFragment()
    // Returns the application's existing appState rather than building one, so all callers share
    // it.
    9 -> OSportApplication.getInstance().appState
    10 -> DialContainerFragment()
    11 -> HealthFragment()
    12 -> IcTodaySpecificFragment()
    13 -> {
      reportError()
      Unit
    }

    14 -> {
      reportError()
      Unit
    }

    15 -> RemindFragment()
    16 -> SettingsFragment()
    17 -> SportFragment()
    18 -> StartSportContainerFragment()
    19 -> {
      reportError()
      Unit
    }

    20 -> {
      reportError()
      Unit
    }

    21 -> TodayCircleFragment()
    22 -> TodayFragment()
    23 -> TodayLimitFragment()
    24 -> TodaySpecificFragment()
    25 -> ClockFaceFragmentIC()
    26 -> {
      reportError()
      Unit
    }

    27 -> {
      reportError()
      Unit
    }

    28 -> ClassicBluetoothManager()
    else -> AppManager()
  }

  /**
   * Keyed on the same index as invoke: 6, 13 and 14 log nothing, 19 logs at info level, 20 and 26
   * at warn level, and any other index (27 from invoke) at info level.
   */
  fun reportError(): Unit {
    when (this.index) {
      6, 13, 14 -> {
      }

      19 -> {
        Logger.info("未来天气请求失败")
      }

      20 -> {
        Logger.warn("当天天气请求失败")
        return
      }

      26 -> {
        Logger.warn("按城市名请求天气失败！！")
        return
      }

      else -> {
        Logger.info("请求未来天气失败！！")
        return
      }
    }
  }
}

/** FirebaseApp's own check: getName() throws IllegalStateException once the app is deleted. */
private fun AppContainer.checkNotDeleted() {
  name
}
