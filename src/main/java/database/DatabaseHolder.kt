/*
 * Opens one Realm Kotlin database over a fixed schema of model classes and exposes it under two
 * fields, one for Kotlin callers and one for Java callers. init() and reset() both open it with a
 * single configuration made once, so every open uses the same schema and settings. Callers must
 * run init() before reading either field. After that, both names refer to the same Realm until the
 * next open replaces them.
 */
package database

import com.dradanor.db.model.*
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

/**
 * Holds the app's Realm Kotlin database (the store of the com.dradanor.db.model classes). init()
 * opens it; reset() opens it again after it was closed.
 */
object DatabaseHolder {
    /**
     * Both fields are lateinit, so reading either before init() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: Realm
    /** The same database as db, under the name the Java callers use. */
    lateinit var database: Realm

    /**
     * Built on first use and then reused, so a reopen after reset() gets the same schema as the
     * first open.
     */
    private val configuration by lazy {
        // Only listed classes are in the schema, so a new model class must be added here before it
        // can be stored. The nested AppNotificationMessage is listed as well, alongside its outer
        // class.
        RealmConfiguration.create(
            setOf(
                AppNotificationModel::class,
                BOModel::class,
                BPModel::class,
                BannerImageModel::class,
                BannerModel::class,
                BannerTextModel::class,
                BloodGlucoseModel::class,
                BodyCompositionModel::class,
                BreastDetectionRecordModel::class,
                BreastHistoryTimeModel::class,
                ContactModel::class,
                DataColorModel::class,
                DataColorRecordModel::class,
                DeviceImageConfig::class,
                DeviceInfoManageModel::class,
                DeviceInfoModel::class,
                ECGModel::class,
                FirmwareUpdateInfoModel::class,
                FixWatchfaceRequestRecordModel::class,
                GoogleDirveSynModel::class,
                GpsModel::class,
                HeartRateModel::class,
                IceModel::class,
                ListBannerModel::class,
                LocalDialModel::class,
                LocalWeatherModel::class,
                LogModel::class,
                MenstruationModel::class,
                NewWeatherDataModel::class,
                NotificationModel::class,
                PressureModel::class,
                RemindModel::class,
                RemindTextModel::class,
                SleepModel::class,
                SleepStateModel::class,
                SportAltitudeModel::class,
                SportHrModel::class,
                SportModel::class,
                SportOneLapModel::class,
                SportPushImageUrlModel::class,
                SportPushModel::class,
                SportPushOSDModel::class,
                SportPushUrlModel::class,
                SportStepModel::class,
                SportTriathlonModel::class,
                StepModel::class,
                TempModel::class,
                TodayQuoteTextModel::class,
                UserInfoModel::class,
                WatchfaceRequestRecordModel::class,
                WeightModel::class,
                WorldClockModel::class,
                ZdDialElementModel::class,
                ZdDialInfoModel::class,
                ZdDialModel::class,
                    AppNotificationModel.AppNotificationMessage::class,
            )
        )
    }

    @JvmStatic
    fun init() {
        // database is assigned from db, so once init() returns both fields point to the same
        // instance.
        db = Realm.open(configuration)
        database = db
    }

    /**
     * Opens a new Realm and replaces both fields, without closing the previous instance, so
     * callers close it before calling this.
     */
    @JvmStatic
    fun reset() = init()
}
