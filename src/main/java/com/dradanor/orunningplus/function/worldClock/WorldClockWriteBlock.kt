/*
 * Holds blocks and helpers that run inside a Realm write transaction, since each one takes a
 * MutableRealm. They query, delete, or create and write rows for world clocks, reminders, sport
 * pushes, device, user and dial info, and preset colour themes. The get-or-create blocks first
 * return the first stored row and write a blank model only when the lookup finds nothing. The
 * theme blocks each fill a new DataColorModel and hand it to RealmModelWriter.write. The file also
 * holds a Play app-update callback, a Ktor client setup block, and empty blocks for callers that
 * need a function value that does nothing.
 */
package com.dradanor.orunningplus.function.worldClock

import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.AppContext
import collect.ListUtils
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.DataColorRecordModel
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.db.model.MenstruationModel
import com.dradanor.db.model.RemindModel
import com.dradanor.db.model.SportPushModel
import com.dradanor.db.model.UserInfoModel
import com.dradanor.db.model.WorldClockModel
import com.dradanor.db.model.ZdDialInfoModel
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.DateUtils as DateHelper
import com.dradanor.orunningplus.utils.SpUtils
import events.EventReporter
import com.dradanor.orunningplus.utils.Logger
import pipelines.RequestPhases
import io.realm.kotlin.MutableRealm as RealmWriteScope
import writer.RealmModelWriter
import java.util.Date
import okhttp3.OkHttpClient

/**
 * The object holds no mutable state of its own: every member is a read-only function value or a
 * function, so calls share nothing except the realm passed in.
 */
object WorldClockWriteBlock {

    /**
     * Returns only the first character, upper-cased, as a String; first() throws
     * NoSuchElementException on an empty string, so callers must pass non-empty words.
     */
    val capitalizeFirstBlock: (String) -> CharSequence = { it.first().uppercaseChar().toString() }

    /**
     * Copying the results into an ArrayList gives callers a separate list to change without
     * touching the query results.
     */
    val queryOpenWorldClocks: RealmWriteScope.() -> List<WorldClockModel?> = {
        ArrayList(query(WorldClockModel::class, "isOpen == $0", true).find())
    }

    /**
     * Does the same thing as capitalizeFirstBlock, and it also throws on an empty string.
     */
    val capitalizeFirstUpperBlock: (String) -> CharSequence = { word -> word.first().uppercaseChar().toString() }
    /**
     * TRUEPREDICATE matches every row, so this passes all SportPushModel rows to deleteMatching.
     */
    val deleteSportPushes: RealmWriteScope.() -> Unit = {
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(this, SportPushModel::class, "TRUEPREDICATE")
    }

    // Open, compiled clocks, keeping only the first clock per city
    val queryOpenUniqueWorldClocks: RealmWriteScope.() -> List<WorldClockModel?> = {
        ArrayList(
            query(WorldClockModel::class, "isOpen == $0 AND isCompile == $1", true, true)
                .find()
                .distinctBy { it.cityName }
        )
    }

    /**
     * The id is fixed at 0. The block returns the local model instance, not what write gives back,
     * unlike the theme blocks below.
     */
    val writeZdDialInfo: RealmWriteScope.() -> ZdDialInfoModel = {
        val model = ZdDialInfoModel()
        model.id = 0L
        RealmModelWriter.write(this, model)
        model
    }
    /**
     * The filter binds $0 to false, so only RemindModel rows whose remind flag is false are
     * matched.
     */
    val deleteRemindsOff: RealmWriteScope.() -> Unit = {
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(this, RemindModel::class, "remind == $0", false)
    }
    /**
     * Uses the same class, filter and argument as deleteRemindsOff.
     */
    val deleteRemindsOffAgain: RealmWriteScope.() -> Unit = {
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(this, RemindModel::class, "remind == $0", false)
    }

    // Prefers the stored model, writing a blank one only when none is stored
    val writeDeviceInfo: RealmWriteScope.() -> DeviceInfoModel = {
        val model = DeviceInfoModel()
        androidx.health.connect.client.records.SharedHelpers.queryFirst(this, DeviceInfoModel::class, "TRUEPREDICATE") as DeviceInfoModel?
            ?: model.also { RealmModelWriter.write(this, it) }
    }
    /**
     * Same pattern as writeDeviceInfo. The first stored row is returned; a blank MenstruationModel
     * is written and returned only when the lookup gives null.
     */
    val writeMenstruation: RealmWriteScope.() -> MenstruationModel = {
        val model = MenstruationModel()
        androidx.health.connect.client.records.SharedHelpers.queryFirst(this, MenstruationModel::class, "TRUEPREDICATE") as MenstruationModel?
            ?: model.also { RealmModelWriter.write(this, it) }
    }

    // Returns null when no user info is stored
    val saveUserInfoToRealm: RealmWriteScope.() -> Unit? = {
        val userInfoModel = CommonHelpers.executeSingle(this, UserInfoModel::class, "TRUEPREDICATE") as UserInfoModel?
        userInfoModel?.let {
            // If there is no active device, the safe call skips saveUserInfo and nothing is sent,
            // but the block still yields Unit.
            RealmUpdateManager.getAppManager().activeDevice?.saveUserInfo(it)
            // Without this line, let would yield saveUserInfo's result, or null when activeDevice
            // is null. With it, a null result from the whole block can only mean that no
            // UserInfoModel row was found.
            Unit
        }
    }
    /**
     * Today's date is saved as a yyyy-MM-dd string under check_app_version_date before the result
     * is looked at, so the date is stored whether or not an update exists.
     */
    val checkAppUpdate: (com.google.android.play.core.appupdate.AppUpdateInfo) -> Unit = { appUpdateInfo ->
        SpUtils.save(
            DateHelper.formatDate(
                "yyyy-MM-dd",
                Date()
            ), "check_app_version_date"
        )
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            // This branch runs only when an update is available (2) and an immediate update is
            // allowed. If either check fails, the else branch runs.
            Logger.i("可以更新")
            // The event is reported only in the update branch, with the application context from
            // AppContext.get().
            EventReporter.report("found_app_update", AppContext.get())
        } else {
            // This branch only logs; no event is reported and nothing else is stored.
            Logger.i("无版本更新")
        }
    }

    /**
     * Sets the same field values as createGrayColor, but returns the local model rather than the
     * value RealmModelWriter.write gives back.
     */
    val grayColorTheme: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "gray"
            name = "gray"
            backgroundColor = "#7b8ea0"
            textColor = "#ffffff"
            secondaryTextColor = "#ffffff"
            iconColor = "#ffffff"
            themeColor = "#96a2b0"
            // This gray theme gets a two-entry gradient list. Themes using singletonList below get
            // one entry.
            gradientColors.addAll(ListUtils.listOf("#607286", "#92a0b0"))
            unselectedColor = "#ffffff"
            selectedColor = "#ffffff"
            cardColor = "#5d6268"
            highlightColor = "#00c996"
            titleBarColor = "#7b8ea0"
            titleTextColor = "#ffffff"
            titleIconColor = "#ffffff"
        }
        RealmModelWriter.write(this, model)
        model
    }
    /**
     * The last expression is the write call, so the lambda returns whatever RealmModelWriter.write
     * gives back, typed as DataColorModel. The theme blocks from here to createWhiteColor end the
     * same way.
     */
    val createBabyBlueColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "babyblue"
            name = "babyblue"
            backgroundColor = "#19c0f7"
            textColor = "#ffffff"
            secondaryTextColor = "#ffffff"
            iconColor = "#ffffff"
            themeColor = "#cef7f4"
            // A single gradient entry equal to themeColor.
            gradientColors.addAll(ListUtils.singletonList("#cef7f4"))
            unselectedColor = "#7f7f7f"
            selectedColor = "#000000"
            cardColor = "#ffffff"
            highlightColor = "#19c0f7"
            titleBarColor = "#19c0f7"
            titleTextColor = "#ffffff"
            titleIconColor = "#ffffff"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * Only this theme and gray use two gradient entries. The rest use one.
     */
    val createAvonsmartColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "Avonsmart"
            name = "Avonsmart"
            backgroundColor = "#ffffff"
            textColor = "#000000"
            secondaryTextColor = "#000000"
            iconColor = "#000000"
            themeColor = "#E5004B"
            gradientColors.addAll(ListUtils.listOf("#f6aac3", "#e60f56"))
            unselectedColor = "#ffffff"
            selectedColor = "#ffffff"
            cardColor = "#ffffff"
            highlightColor = "#ffffff"
            titleBarColor = "#74318e"
            titleTextColor = "#E5004B"
            titleIconColor = "#000000"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * Every value except cardColor is either the navy hex or white.
     */
    val createBenShermanColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "BenShermanSmart"
            name = "BenShermanSmart"
            backgroundColor = "#14284d"
            textColor = "#ffffff"
            secondaryTextColor = "#ffffff"
            iconColor = "#ffffff"
            themeColor = "#14284d"
            gradientColors.addAll(ListUtils.singletonList("#14284d"))
            unselectedColor = "#ffffff"
            selectedColor = "#ffffff"
            cardColor = "#1a2e51"
            highlightColor = "#ffffff"
            titleBarColor = "#14284d"
            titleTextColor = "#ffffff"
            titleIconColor = "#ffffff"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * The text, icon and selection colours here are orange on a black background, unlike the white
     * text of most dark themes.
     */
    val createBenchColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "BenchSmart"
            name = "BenchSmart"
            backgroundColor = "#000000"
            textColor = "#ff6609"
            secondaryTextColor = "#e25f10"
            iconColor = "#e25f10"
            themeColor = "#000000"
            gradientColors.addAll(ListUtils.singletonList("#000000"))
            unselectedColor = "#e25f10"
            selectedColor = "#e25f10"
            cardColor = "#1a1a1a"
            highlightColor = "#00c996"
            titleBarColor = "#000000"
            titleTextColor = "#ff6609"
            titleIconColor = "#ff6609"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * The secondary text and unselected colours are set darker than textColor, so they stand apart
     * from the primary text.
     */
    val createBlackColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "black"
            name = "black"
            backgroundColor = "#000000"
            textColor = "#ffffff"
            secondaryTextColor = "#d5d5d5"
            iconColor = "#ffffff"
            themeColor = "#292a2f"
            gradientColors.addAll(ListUtils.singletonList("#000000"))
            unselectedColor = "#aaaaaa"
            selectedColor = "#ffffff"
            cardColor = "#000000"
            highlightColor = "#00c996"
            titleBarColor = "#000000"
            titleTextColor = "#ffffff"
            titleIconColor = "#ffffff"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * Sets the same field values as grayColorTheme. Calling both writes two models that both use
     * the name gray.
     */
    val createGrayColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "gray"
            name = "gray"
            backgroundColor = "#7b8ea0"
            textColor = "#ffffff"
            secondaryTextColor = "#ffffff"
            iconColor = "#ffffff"
            themeColor = "#96a2b0"
            gradientColors.addAll(ListUtils.listOf("#607286", "#92a0b0"))
            unselectedColor = "#ffffff"
            selectedColor = "#ffffff"
            cardColor = "#5d6268"
            highlightColor = "#00c996"
            titleBarColor = "#7b8ea0"
            titleTextColor = "#ffffff"
            titleIconColor = "#ffffff"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * iconColor matches the background colour here.
     */
    val createLipsyColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "LipsySmart"
            name = "LipsySmart"
            backgroundColor = "#eed3cc"
            textColor = "#000000"
            secondaryTextColor = "#000000"
            iconColor = "#eed3cc"
            themeColor = "#eed3cc"
            gradientColors.addAll(ListUtils.singletonList("#eed3cc"))
            unselectedColor = "#7f7f7f"
            selectedColor = "#000000"
            cardColor = "#f0dcd5"
            highlightColor = "#00c996"
            titleBarColor = "#eed3cc"
            titleTextColor = "#00c996"
            titleIconColor = "#7f7f7f"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * titleBarColor reuses the Lipsy background hex rather than this theme's own background.
     */
    val createMissguidedColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "missguidedSmart"
            name = "missguidedSmart"
            backgroundColor = "#f4d4d7"
            textColor = "#000000"
            secondaryTextColor = "#000000"
            iconColor = "#f4d4d7"
            themeColor = "#f4d4d7"
            gradientColors.addAll(ListUtils.singletonList("#f4d4d7"))
            unselectedColor = "#000000"
            selectedColor = "#000000"
            cardColor = "#f6dcdf"
            highlightColor = "#000000"
            titleBarColor = "#eed3cc"
            titleTextColor = "#000000"
            titleIconColor = "#7f7f7f"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * backgroundColor and titleBarColor share one hex, while themeColor, gradient and cardColor
     * share another.
     */
    val createTikkersBlueColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "tikkersBlue"
            name = "tikkersBlue"
            backgroundColor = "#f4d000"
            textColor = "#ffffff"
            secondaryTextColor = "#ffffff"
            iconColor = "#ffffff"
            themeColor = "#008ebe"
            gradientColors.addAll(ListUtils.singletonList("#008ebe"))
            unselectedColor = "#ffffff"
            selectedColor = "#ffffff"
            cardColor = "#008ebe"
            highlightColor = "#00c996"
            titleBarColor = "#f4d000"
            titleTextColor = "#ffffff"
            titleIconColor = "#ffffff"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * secondaryTextColor and iconColor are left empty here; createCrivitColor sets both after
     * calling this block.
     */
    val createWhiteColor: RealmWriteScope.() -> DataColorModel = {
        val model = DataColorModel().apply {
            themeName = "white"
            name = "white"
            backgroundColor = "#ffffff"
            textColor = "#000000"
            secondaryTextColor = ""
            iconColor = ""
            themeColor = "#f5f5f5"
            gradientColors.addAll(ListUtils.singletonList("#ffffff"))
            unselectedColor = "#7f7f7f"
            selectedColor = "#000000"
            cardColor = "#ffffff"
            highlightColor = "#000000"
            titleBarColor = "#ffffff"
            titleTextColor = "#000000"
            titleIconColor = "#000000"
        }
        RealmModelWriter.write(this, model)
    }
    /**
     * The light theme that light mode takes after night mode (THEME 4, "Crivit"): white's colours,
     * with the two that white leaves empty set.
     */
    val createCrivitColor: RealmWriteScope.() -> DataColorModel = {
        createWhiteColor(this).apply {
            // The apply edits the object that createWhiteColor returns, which is what
            // RealmModelWriter.write gave back. These four fields are therefore changed after that
            // write call.
            themeName = "Crivit"
            name = "Crivit"
            secondaryTextColor = "#7f7f7f"
            iconColor = "#000000"
        }
    }

    /**
     * TRUEPREDICATE passes every DeviceInfoModel row to deleteMatching.
     */
    val deleteDeviceInfos: RealmWriteScope.() -> Unit = {
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(this, DeviceInfoModel::class, "TRUEPREDICATE")
    }
    /**
     * Unlike getUserInfoOrDefault, this block never writes. It returns executeSingle's result cast
     * to a nullable UserInfoModel.
     */
    val findUserInfo: RealmWriteScope.() -> UserInfoModel? = {
        CommonHelpers.executeSingle(this, UserInfoModel::class, "TRUEPREDICATE") as UserInfoModel?
    }

    // Prefers the stored model, writing a blank one only when none is stored
    val getUserInfoOrDefault: RealmWriteScope.() -> UserInfoModel = {
        val model = UserInfoModel()
        androidx.health.connect.client.records.SharedHelpers.queryFirst(this, UserInfoModel::class, "TRUEPREDICATE") as UserInfoModel?
            ?: model.also { RealmModelWriter.write(this, it) }
    }

    // One interceptor on the request pipeline, two on the response pipeline at the same phase
    val installKtorPlugins: io.ktor.client.e_2.() -> Unit = {
        e.f(RequestPhases.transformPhase, io.ktor.client.plugins.p_2(null))
        val parsePhase = io.ktor.client.statement.g_2.g
        val responsePipeline = f
        responsePipeline.f(parsePhase, io.ktor.client.plugins.s_2(null))
        responsePipeline.f(parsePhase, io.ktor.client.plugins.v_2(null))
    }
    /**
     * An empty configuration block: passing it leaves the engine settings as they are.
     */
    val ignoreClientEngine: io.ktor.client.engine.k_2.() -> Unit = {}

    /**
     * Has Any as its receiver, so it fits any place that takes a block with a receiver and should
     * do nothing.
     */
    val ignoreNullBlock: Any.() -> Unit = {}

    /**
     * Ignores the client it is given.
     */
    val ignoreOkHttpClient: (OkHttpClient) -> Unit = { _ -> }

    // Database migration of an upgraded install (OSportApplication): world clocks and the theme record

    /** Removes the clocks that were never sent to the watch. */
    fun clearNewClocks(realm: RealmWriteScope) =
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(realm, WorldClockModel::class, "isCompile == $0", false)

    /** Removes the clocks that are switched off. */
    fun clearOldClocks(realm: RealmWriteScope) =
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(realm, WorldClockModel::class, "isOpen == $0", false)

    /** Marks the remaining clocks as not sent, so they are copied to the watch again. */
    fun copyOldClocks(realm: RealmWriteScope) =
        realm.query(WorldClockModel::class, "TRUEPREDICATE").find().forEach { it.isCompile = false }

    /** Stores the theme the install used as the selected theme record. */
    fun migrateThemeClocks(realm: RealmWriteScope, themeName: String): DataColorRecordModel {
        // Deleting every DataColorRecordModel first means that, once the write below runs, this
        // call leaves only its own record in place.
        androidx.health.connect.client.records.SharedHelpers.deleteMatching(realm, DataColorRecordModel::class, "TRUEPREDICATE")
        // The record carries only themeName. The return value is whatever RealmModelWriter.write
        // gives back.
        return RealmModelWriter.write(realm, DataColorRecordModel().apply { this.themeName = themeName })
    }

    /** The first stored UserInfoModel, or null: findUserInfo under the name its callers use. */
    @JvmField
    val USER_INFO_QUERY: RealmWriteScope.() -> UserInfoModel? = findUserInfo
}
