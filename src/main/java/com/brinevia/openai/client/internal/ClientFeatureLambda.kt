/*
 * Bundles thirty unrelated one-argument callbacks into one class. The constructor's caseIndex
 * picks the behaviour, and the companion keeps one shared instance for each index from 0 to 29.
 * The generic invoke casts its argument as that index requires, then either acts inline or hands
 * off to a helper. Realm write work goes to invoke(RealmWriteScope), DataStore corruption to
 * handleCorruption and ElementItem checks to matchesElementType. GoogleDirveSynModel lookups go to
 * queryGoogleDriveSync and logging cases to logSearchAddressError. Each helper switches on the
 * same caseIndex, so it only does the intended work when reached through the generic invoke of a
 * matching instance.
 */
package com.brinevia.openai.client.internal

import io.realm.kotlin.Realm
import android.app.Application
import android.os.Build
import android.util.Log
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.dradanor.db.model.DataColorModel
import com.dradanor.db.model.DataColorRecordModel
import com.dradanor.db.model.DeviceInfoModel
import com.dradanor.db.model.GoogleDirveSynModel
import com.dradanor.db.model.LocalWeatherModel
import com.dradanor.db.model.NewWeatherDataModel
import com.dradanor.db.model.TodayQuoteTextModel
import com.dradanor.orunningplus.function.dialNewDesign.ElementItem
import io.ktor.client.plugins.contentnegotiation.JsonContentTypeMatcher
import io.realm.kotlin.MutableRealm as RealmWriteScope
import com.dradanor.orunningplus.utils.Logger as LogTag
import dialdesign.DialElementType
import io.ktor.http.t_2
import io.realm.RealmQuery
import java.util.Date
import jsonconfig.JsonSettingsBuilder
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import com.dradanor.orunningplus.utils.Logger
import process.ProcessInfo

/**
 * caseIndex is fixed at construction and read by every method. An index that matches no branch
 * falls into the else branches, which in invoke(Any?) means the first-letter uppercasing.
 */
class ClientFeatureLambda(@JvmField val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?>
{
    /**
     * The generic invoke routes indices 5, 6, 11, 15, 16, 17 and 27 here. Index 27, like any
     * unlisted index, lands in the else branch.
     */
    fun invoke(scope: RealmWriteScope) {
        when (caseIndex) {
            5 -> {
                val realm = scope as RealmWriteScope
                // In Realm's query language TRUEPREDICATE matches every object, so the empty
                // argument array binds nothing and all DataColorModel objects are passed. The next
                // line then deletes every DataColorRecordModel found as well.
                androidx.health.connect.client.records.SharedHelpers.deleteMatching(realm, DataColorModel::class, "TRUEPREDICATE", arrayOf<Any?>())
                realm.delete(realm.query(DataColorRecordModel::class, "TRUEPREDICATE").find())
                return
            }
            6 -> {
                val realm = scope as RealmWriteScope
                // These are the same two steps as case 5, so indices 5 and 6 behave identically.
                androidx.health.connect.client.records.SharedHelpers.deleteMatching(realm, DataColorModel::class, "TRUEPREDICATE", arrayOf<Any?>())
                realm.delete(realm.query(DataColorRecordModel::class, "TRUEPREDICATE").find())
                return
            }
            11 -> {
                // Every GoogleDirveSynModel is passed to deleteMatching, again selected through
                // TRUEPREDICATE.
                androidx.health.connect.client.records.SharedHelpers.deleteMatching(scope as RealmWriteScope, GoogleDirveSynModel::class, "TRUEPREDICATE", arrayOf<Any?>())
                return
            }
            // deleteAll removes objects of every type in the realm, not just one model class;
            // indices 15 and 16 are identical.
            15 -> {
                (scope as RealmWriteScope).deleteAll()
                return
            }
            16 -> {
                (scope as RealmWriteScope).deleteAll()
                return
            }
            17 -> {
                val realm = scope as RealmWriteScope
                // Only the object the helper returns is updated; if it returns null, nothing is
                // written. Date().time is in milliseconds and integer division truncates, so
                // 1_700_000_000_999 becomes 1_700_000_000.
                val model = androidx.health.connect.client.records.SharedHelpers.queryFirst(realm, DeviceInfoModel::class, "TRUEPREDICATE", arrayOf<Any?>()) as DeviceInfoModel?
                if (model != null) {
                    realm.findLatest(model)
                    // Current time in seconds
                    model.setUpdateTime(Date().time / 1000)
                }
                return
            }
            else -> {
                // $0 is bound to the first array element, so only LocalWeatherModel rows whose
                // isfuture is false are selected; rows with true are kept.
                androidx.health.connect.client.records.SharedHelpers.deleteMatching(scope as RealmWriteScope, LocalWeatherModel::class, "isfuture == $0", arrayOf<Any?>(false))
                return
            }
        }
    }

    /**
     * The switch on caseIndex decides both how p1 is cast and what comes back. A caller must pass
     * the type its index expects, or the cast throws before any work is done.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val builder = p1 as JsonSettingsBuilder
                // Both flags are switched on in the builder passed in, and only Unit is returned.
                builder.isLenient = true
                builder.ignoreUnknownKeys = true
                return Unit
            }
            1 -> {
                val negotiation = p1 as io.ktor.client.plugins.contentnegotiation.c
                val contentType = io.ktor.http.f_2.a
                val json = l_2.a
                val converter = io.ktor.serialization.kotlinx.k_2(json)
                val configureConverter = io.ktor.client.plugins.auth.providers.f_2.j
                // contentType is compared with itself, so the JsonContentTypeMatcher branch is the
                // one taken.
                val matcher: io.ktor.http.j_2 = if (contentType == contentType) JsonContentTypeMatcher else io.ktor.client.plugins.contentnegotiation.b(contentType)
                configureConverter.invoke(converter)
                // The converter is configured before it is wrapped with its content type and
                // matcher and appended to negotiation.b.
                negotiation.b.add(io.ktor.client.plugins.contentnegotiation.a_2(converter, contentType, matcher))
                return Unit
            }
            2 -> {
                // String equality is case-sensitive here: "Authorization" gives true, while
                // "authorization" or "Authorization " gives false.
                val header = p1 as String
                t_2.a
                // True only for the Authorization header
                return header == "Authorization"
            }
            3 -> {
                // Indices 3 and 4 share handleCorruption, which picks its wording and log tag by
                // caseIndex: 3 for sessions, any other index for settings.
                return handleCorruption(p1 as CorruptionException)
            }
            4 -> {
                return handleCorruption(p1 as CorruptionException)
            }
            5 -> {
                // The typed overload switches on caseIndex again, and the result returned here is
                // always Unit.
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            6 -> {
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            7 -> {
                // Each of indices 7, 8 and 9 tests for one DialElementType inside
                // matchesElementType.
                return matchesElementType(p1 as ElementItem)
            }
            8 -> {
                return matchesElementType(p1 as ElementItem)
            }
            9 -> {
                return matchesElementType(p1 as ElementItem)
            }
            // Indices 10 and 14 convert the argument to Int and drop the result, so their only
            // effect is to throw when p1 is not a Number.
            10 -> {
                (p1 as Number).toInt()
                return Unit
            }
            11 -> {
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            12 -> {
                // Cases 12 and 13 are identical and return what queryGoogleDriveSync finds.
                return queryGoogleDriveSync(p1 as RealmWriteScope)
            }
            13 -> {
                return queryGoogleDriveSync(p1 as RealmWriteScope)
            }
            14 -> {
                (p1 as Number).toInt()
                return Unit
            }
            15 -> {
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            16 -> {
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            17 -> {
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            // Indices 18 to 21, 23 and 24 only cast p1 and return Unit, so a wrong argument type
            // is the only way they can fail.
            18 -> {
                p1 as List<*>
                return Unit
            }
            19 -> {
                p1 as TodayQuoteTextModel
                return Unit
            }
            20 -> {
                p1 as TodayQuoteTextModel
                return Unit
            }
            21 -> {
                p1 as TodayQuoteTextModel
                return Unit
            }
            22 -> {
                // Indices 22, 25 and 26 all reach the same log call, and p1 is passed along but
                // never read.
                logSearchAddressError(p1)
                return Unit
            }
            23 -> {
                p1 as RealmQuery<*>
                return Unit
            }
            24 -> {
                p1 as RealmQuery<*>
                return Unit
            }
            25 -> {
                logSearchAddressError(p1)
                return Unit
            }
            26 -> {
                logSearchAddressError(p1)
                return Unit
            }
            27 -> {
                // Index 27 reaches the else branch of invoke(RealmWriteScope), which is the
                // LocalWeatherModel deletion.
                invoke(p1 as RealmWriteScope)
                return Unit
            }
            28 -> {
                val realm = p1 as RealmWriteScope
                // Only the one object queryFirst returns is cleared per call, so any other rows
                // with the flag set stay true.
                val model = androidx.health.connect.client.records.SharedHelpers.queryFirst(realm, NewWeatherDataModel::class, "isCurrentSendWeather == $0", arrayOf<Any?>(true)) as NewWeatherDataModel?
                if (model != null) {
                    // findLatest gives the live copy inside this write, so the setter takes
                    // effect. Unit means a flag was cleared; null means either no object was found
                    // or no live copy exists.
                    val latest = realm.findLatest(model)
                    if (latest != null) {
                        latest.setCurrentSendWeather(false)
                        return Unit
                    }
                }
                return null
            }
            else -> {
                val text = p1 as String
                // This returns only the uppercased first character, not the whole string: "hello"
                // gives "H". first() throws NoSuchElementException on an empty string.
                return Character.toUpperCase(text.first()).toString()
            }
        }
    }


    /**
     * All three branches are identical: the value of LogTag.tag is read and discarded, and the
     * same fixed message is logged whatever obj holds.
     */
    fun logSearchAddressError(obj: Any?) : kotlin.Unit
    {
        when (caseIndex) {
            22 -> {
                LogTag.tag
                Logger.log("搜索地址错误")
                return Unit
            }
            25 -> {
                LogTag.tag
                Logger.log("搜索地址错误")
                return Unit
            }
            else -> {
                LogTag.tag
                Logger.log("搜索地址错误")
                return Unit
            }
        }
    }

    /**
     * The process name is resolved from the newest API first: myProcessName on API 33 and up,
     * Application.getProcessName on 28 to 32, then ProcessInfo.currentProcessName. If every source
     * gives null, s stays empty and the message ends "in .". On API 30 with process "app:svc",
     * index 3 logs "CorruptionException in sessions DataStore in app:svc." along with the
     * exception. The method returns empty Preferences instead of rethrowing.
     */
    fun handleCorruption(e: CorruptionException): Preferences {
        var s = ""
        when (caseIndex) {
            3 -> {
                val builder = StringBuilder("CorruptionException in sessions DataStore in ")
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 33) {
                    s = android.os.Process.myProcessName()
                } else {
                    val processName = if (sdkInt >= 28) Application.getProcessName() else null
                    if (processName != null) {
                        s = processName
                    } else {
                        val fallbackName = ProcessInfo.currentProcessName()
                        if (fallbackName != null) {
                            s = fallbackName
                        }
                    }
                }
                Log.w("FirebaseSessionsRepo", builder.append(s).append('.').toString(), e)
                return emptyPreferences()
            }
            else -> {
                // This branch resolves the name the same way as index 3 and differs only in the
                // message text and the SessionsSettings tag.
                val builder = StringBuilder("CorruptionException in settings DataStore in ")
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 33) {
                    s = android.os.Process.myProcessName()
                } else {
                    val processName = if (sdkInt >= 28) Application.getProcessName() else null
                    if (processName != null) {
                        s = processName
                    } else {
                        val fallbackName = ProcessInfo.currentProcessName()
                        if (fallbackName != null) {
                            s = fallbackName
                        }
                    }
                }
                Log.w("SessionsSettings", builder.append(s).append('.').toString(), e)
                return emptyPreferences()
            }
        }
    }

    /**
     * Both branches query every GoogleDirveSynModel and take the first. An empty result makes
     * first() throw NoSuchElementException rather than return null.
     */
    fun queryGoogleDriveSync(scope: RealmWriteScope): GoogleDirveSynModel? {
        when (caseIndex) {
            12 -> {
                return (scope as RealmWriteScope).query(GoogleDirveSynModel::class, "TRUEPREDICATE").find().first() as GoogleDirveSynModel?
            }
            else -> {
                return (scope as RealmWriteScope).query(GoogleDirveSynModel::class, "TRUEPREDICATE").find().first() as GoogleDirveSynModel?
            }
        }
    }

    /**
     * Index 7 checks for POINTER, 8 for HEART_RATE, and 9 or any other index for CALORIES.
     */
    fun matchesElementType(item: ElementItem): Boolean {
        when (caseIndex) {
            7 -> {
                return item.type == DialElementType.POINTER
            }
            8 -> {
                return item.type == DialElementType.HEART_RATE
            }
            else -> {
                return item.type == DialElementType.CALORIES
            }
        }
    }

    /**
     * One shared instance is created per index when the companion loads. Indices that behave
     * alike, such as 5 and 6 or 15 and 16, still get separate instances.
     */
    companion object {
        @JvmField val configureJson = ClientFeatureLambda(0)
        @JvmField val installContentNegotiation = ClientFeatureLambda(1)
        @JvmField val isAuthorizationHeader = ClientFeatureLambda(2)
        @JvmField val sessionsCorruptionHandler = ClientFeatureLambda(3)
        @JvmField val settingsCorruptionHandler = ClientFeatureLambda(4)
        @JvmField val deleteDataColors = ClientFeatureLambda(5)
        @JvmField val clearDataColors = ClientFeatureLambda(6)
        @JvmField val isPointerElement = ClientFeatureLambda(7)
        @JvmField val isHeartRateElement = ClientFeatureLambda(8)
        @JvmField val isCaloriesElement = ClientFeatureLambda(9)
        @JvmField val noOpIntCallback = ClientFeatureLambda(10)
        @JvmField val deleteGoogleDriveSync = ClientFeatureLambda(11)
        @JvmField val findGoogleDriveSync = ClientFeatureLambda(12)
        @JvmField val loadGoogleDriveSync = ClientFeatureLambda(13)
        @JvmField val noOpIntListener = ClientFeatureLambda(14)
        @JvmField val deleteAllData = ClientFeatureLambda(15)
        @JvmField val clearAllData = ClientFeatureLambda(16)
        @JvmField val updateDeviceInfoTime = ClientFeatureLambda(17)
        @JvmField val noOpListCallback = ClientFeatureLambda(18)
        @JvmField val noOpQuoteCallback = ClientFeatureLambda(19)
        @JvmField val noOpQuoteListener = ClientFeatureLambda(20)
        @JvmField val noOpQuoteHandler = ClientFeatureLambda(21)
        @JvmField val searchAddressErrorLogger = ClientFeatureLambda(22)
        @JvmField val emptyQuerySort = ClientFeatureLambda(23)
        @JvmField val defaultQuerySort = ClientFeatureLambda(24)
        @JvmField val searchAddressErrorHandler = ClientFeatureLambda(25)
        @JvmField val searchAddressErrorListener = ClientFeatureLambda(26)
        @JvmField val deleteNonFutureWeather = ClientFeatureLambda(27)
        @JvmField val clearCurrentSendWeather = ClientFeatureLambda(28)
        @JvmField val firstLetterUppercase = ClientFeatureLambda(29)
    }

}// class

/** The shared instances under the names some callers use for them, typed as the blocks they are. */
@Suppress("UNCHECKED_CAST")
object a_2 {
    /**
     * The unchecked casts pass because each instance implements Function1. The argument's real
     * type is only checked by the cast inside invoke when the block runs.
     */
    @JvmField val j = ClientFeatureLambda.deleteDataColors as (RealmWriteScope) -> Unit
    @JvmField val k = ClientFeatureLambda.clearDataColors as (RealmWriteScope) -> Unit
    @JvmField val t = ClientFeatureLambda.deleteAllData as (RealmWriteScope) -> Unit
    @JvmField val z = ClientFeatureLambda.noOpQuoteHandler as (TodayQuoteTextModel) -> Unit
    @JvmField val F = ClientFeatureLambda.deleteNonFutureWeather as (RealmWriteScope) -> Unit
}
