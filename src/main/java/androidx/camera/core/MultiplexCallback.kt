/*
 * Gathers many unrelated callbacks into one class, and its constructor integer, kind, picks the
 * behaviour. Each interface method switches on kind and runs the branch for that number; any
 * number it does not list falls to its else branch. One instance can serve several frameworks at
 * once, so a single kind value selects a branch in every method it reaches, and the same number
 * means different things in different methods. Branches cover database cursor reading, animation
 * easing, component factories, settings switches, watch and Bluetooth callbacks, stream filters
 * and logs, and task results. The class keeps no state beyond kind, and the file-level empty
 * argument array feeds its one SQL query.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package androidx.camera.core

import actions.Action
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.IBinder
import android.os.RemoteException
import android.text.Editable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.content.ContextCompat
import androidx.health.platform.client.impl.ipc.Client
import androidx.health.platform.client.impl.ipc.RemoteOperation
import androidx.health.platform.client.service.IHealthDataService
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.PreferenceUtils
import appcore.CoreApp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.crrepa.ble.conn.bean.CRPPeriodTimeInfo
import com.crrepa.ble.conn.bean.CRPSedentaryReminderPeriodInfo
import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo
import com.crrepa.ble.conn.callback.CRPBtAddressCallback
import com.crrepa.ble.conn.callback.CRPDevicePeriodTimeCallback
import com.crrepa.ble.conn.callback.CRPDeviceSedentaryReminderPeriodCallback
import com.crrepa.ble.conn.listener.CRPStepsCategoryChangeListener
import com.crrepa.ble.conn.type.CRPCategoryHistoryDay
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.SharedExecutors as ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse
import com.htsmart.wristband2.packet.PacketData
import com.valbelia.command.CommonHelpers
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.bean.SettingItem
import com.dradanor.orunningplus.manager.VeepooManager
import com.dradanor.orunningplus.manager.ClassicBluetoothManager
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.LogConfig
import switches.SwitchChangeListener as SwitchChangedListener
import com.suke.widget.SwitchButton
import com.veepoo.protocol.listener.data.ILightDataCallBack
import com.veepoo.protocol.listener.data.IMtuChangeListener
import com.google.firebase.components.ComponentFactory
import constants.AppKeys as EventConstants
import errors.ErrorListener
import org.greenrobot.eventbus.EventBus
import event.EventMessage as MessageEvent
import eventstore.EventStore
import eventstore.StoreFunction
import executors.SharedExecutor
import com.dradanor.orunningplus.utils.Logger as AppExtensions
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import inapp.InAppMessaging
import installation.InstallationIdResult
import com.dradanor.orunningplus.utils.Logger as FiamLog
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
import com.google.firebase.components.ComponentContainer
import com.google.android.datatransport.runtime.TransportContext
import scan.DeviceFoundListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnCompleteListener as TaskCompleteListener
import transport.TransportFunction
import com.google.android.datatransport.runtime.util.PriorityMapping
import java.util.Locale
import java.util.concurrent.ScheduledExecutorService

class MultiplexCallback(@JvmField val kind: Int) : Function<Any?, Any?>, Interpolator, Client.ServiceGetter<Any?>,
    RemoteOperation<Any?, Any?>, TransportFunction, StoreFunction<Any?, Any?>, ShapeAppearanceModel.CornerSizeUnaryOperator, DeviceFoundListener, ActivityResultCallback<Any?>, ErrorListener, BaseQuickAdapter.OnItemClickListener, Action, BaseQuickAdapter.OnItemChildClickListener, SwitchChangedListener, CRPStepsCategoryChangeListener, CRPDeviceSedentaryReminderPeriodCallback, CRPDevicePeriodTimeCallback, CRPBtAddressCallback, ILightDataCallBack, IMtuChangeListener, TaskCompleteListener<Any?>, ComponentFactory<Any?>, com.google.crypto.tink.internal.e_2, com.google.crypto.tink.internal.p_2, VersionExtractor<Context>, Consumer<Any?>, Predicate<Any?>, Runnable, com.google.android.gms.tasks.OnCanceledListener,
    com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.OnHeaderClickListener {

    /**
     * Serves as a transform step and as a cursor reader. The incoming object is cast to whatever
     * type the chosen branch needs, so handing a kind the wrong type throws ClassCastException
     * here rather than at the caller.
     */
    override fun apply(obj: Any?): Any? {
        return when (kind) {
            // CameraX's own transform steps: the Void results, and the camera provider
            1 -> null
            // get() blocks until the provider future completes. A failure during initialisation
            // comes back wrapped in ExecutionException.
            2 -> ProcessCameraProvider.getInstance(AppContext.getContext()).get()
            0 -> null
            // Hands the list of WorkSpec rows to WorkManager's shared mapper and returns what it
            // builds.
            12 -> WorkSpec.WORK_INFO_MAPPER.apply(obj as List<WorkSpec.WorkInfoPojo>)
            // Reads a missing value as zero: null gives 0L, while 5L stays 5L.
            13 -> (obj as Long?) ?: 0L
            16 -> {
                val database = obj as SQLiteDatabase
                // The join keeps only contexts whose _id appears as some event's context_id, and
                // distinct stops a context with many events from being listed twice. The cursor
                // goes through EventStore.tryWithCursor to a new kind-20 instance, which builds
                // the result list.
                EventStore.tryWithCursor(
                    database.rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        sqlArguments
                    ),
                    MultiplexCallback(20)
                )
            }
            // Wraps the cause of a failed database open, so the caller sees a timeout with the
            // original throwable attached as its cause.
            17 -> throw SynchronizationException(
                "Timed out while trying to open db.",
                obj as Throwable
            )
            18 -> {
                val cursor = obj as Cursor
                // Reads column 0 of the next row as a long. If no row is left it returns 0L, so an
                // empty result and a stored zero look the same.
                if (cursor.moveToNext()) cursor.getLong(0) else 0L
            }
            // Same wrapping as kind 17, but for a lock that could not be taken in time.
            19 -> throw SynchronizationException(
                "Timed out while trying to acquire the lock.",
                obj as Throwable
            )
            // Builds one TransportContext per row, in cursor order. Column 0, the _id, is selected
            // for the distinct check but is never read here.
            20 -> {
                val cursor = obj as Cursor
                arrayListOf<TransportContext>().apply {
                    while (cursor.moveToNext()) {
                        this.add(
                            TransportContext.builder().apply {
                                    this.setBackendName(cursor.getString(1))
                                    // The stored integer is turned back into a Priority value
                                    // through PriorityMapping.valueOf.
                                    this.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                                    // A null extras column stays null. Otherwise the text is
                                    // Base64-decoded with flag 0, which is Base64.DEFAULT.
                                    this.setExtras(cursor.getString(3)?.let { Base64.decode(it, 0) })
                            }.build()
                        )
                    }
                }
            }
            // True when the query returned at least one row. The cursor position does not move.
            21 -> (obj as Cursor).count > 0
            // Moves forward one row and reports whether that row exists. On a fresh cursor this is
            // true exactly when the result is non-empty.
            22 -> (obj as Cursor).moveToNext()
            23 -> {
                val cursor = obj as Cursor
                // Like kind 18, but returns null when no row exists, so the caller can tell "no
                // row" apart from a stored 0.
                if (cursor.moveToNext()) cursor.getLong(0) else null
            }
            else -> {
                // Concatenates the blob column of every row into one array
                val cursor = obj as Cursor
                // Works in two passes. The first collects every row's blob and adds up their
                // lengths, so one array of exact size can be allocated; the second copies each
                // blob in row order. For example, blobs of 3 and 2 bytes give totalLength 5.
                val blobs: MutableList<ByteArray> = arrayListOf()
                var totalLength = 0
                while (cursor.moveToNext()) {
                    blobs.add(cursor.getBlob(0))
                    totalLength += blobs.last().size
                }
                val allBytes = ByteArray(totalLength)
                var index = 0
                for (i in blobs.indices) {
                    // index is the write offset and grows by each blob's size, so the pieces sit
                    // end to end with no gaps. For 3- and 2-byte blobs the copies start at offsets
                    // 0 and 3.
                    System.arraycopy(blobs[i], 0, allBytes, index, blobs[i].size)
                    index += blobs[i].size
                }
                // With no rows the result is a zero-length array, not null.
                allBytes
            }
        }
    }

    /**
     * This RemoteOperation ignores kind. The RemoteException is declared so that Java callers must
     * handle a failed binder call.
     */
    @Throws(RemoteException::class)
    override fun execute(obj: Any?): Any? {
        // Reads the API version from the service interface that getService produced from the
        // binder.
        return (obj as IHealthDataService).apiVersion
    }

    /**
     * Maps kind to one of Transition's built-in easing curves by number. Kinds 3 to 8 give 0 to 5
     * in order, and any other kind gives 6; for example, kind 4 uses curve 1.
     */
    override fun getInterpolation(v: Float): Float {
        return when (kind) {
            // A new interpolator is fetched on every call, and null is passed as the second
            // argument.
            4 -> Transition.getInterpolator(1, null).getInterpolation(v)
            5 -> Transition.getInterpolator(2, null).getInterpolation(v)
            6 -> Transition.getInterpolator(3, null).getInterpolation(v)
            8 -> Transition.getInterpolator(5, null).getInterpolation(v)
            7 -> Transition.getInterpolator(4, null).getInterpolation(v)
            3 -> Transition.getInterpolator(0, null).getInterpolation(v)
            else -> Transition.getInterpolator(6, null).getInterpolation(v)
        }
    }

    /**
     * ServiceGetter step: turns the raw binder into the health data service interface, so that
     * execute can call it.
     */
    override fun getService(binder: IBinder): Any? {
        return IHealthDataService.Stub.asInterface(binder)
    }

    /**
     * Factory for the component container. Most kinds build a new registrar on each call and reuse
     * the factory of the component at a fixed index in its list. Each index therefore depends on
     * the order in which that registrar lists its components.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (kind) {
            8 -> FirebaseInstallationsRegistrar().components[0].factory.create(container)
            0 -> AbtRegistrar.a(container)
            9 -> FirebaseMessagingRegistrar().components[0].factory.create(container)
            // Returns the one shared executor object instead of building a new one.
            4 -> SharedExecutor.INSTANCE
            // Kinds 3, 2 and 1 each take an executor from a different field of the
            // shared-executors holder and cast it to ScheduledExecutorService.
            3 -> ExecutorsRegistrar.b_3.get() as ScheduledExecutorService
            2 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
            1 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
            10 -> FirebasePerfRegistrar.a(container)
            5 -> TransportRegistrar().components[0].factory.create(container)
            // Kinds 5, 6 and 7 take the transport registrar's components at indices 0, 1 and 2.
            6 -> TransportRegistrar().components[1].factory.create(container)
            7 -> TransportRegistrar().components[2].factory.create(container)
            13 -> FirebaseSessionsRegistrar().components[1].factory.create(container)
            14 -> FirebaseSessionsRegistrar().components[3].factory.create(container)
            15 -> FirebaseSessionsRegistrar().components[5].factory.create(container)
            16 -> FirebaseSessionsRegistrar().components[2].factory.create(container)
            // Kinds 13, 14, 15, 16 and 12 map to session registrar indices 1, 3, 5, 2 and 4. Index
            // 0 is left to the else branch, which every other kind also reaches.
            12 -> FirebaseSessionsRegistrar().components[4].factory.create(container)
            // The library's own factory: the registered library versions and the global registrar
            11 -> DefaultUserAgentPublisher.component().factory.create(container)
            else -> FirebaseSessionsRegistrar().components[0].factory.create(container)
        }
    }

    /**
     * Handles the result of the Bluetooth-enable request. Only RESULT_OK counts as accepted; any
     * other code, including a user cancel, is logged as denied. Nothing else happens in either
     * case.
     */
    override fun onActivityResult(value: Any?) {
        val result = value as ActivityResult
        val activityResult = result.resultCode
        if (activityResult == Activity.RESULT_OK) {
            AppExtensions.logDebug("Bluetooth enabled by user.")
        } else {
            AppExtensions.logDebug("Bluetooth enabling denied by user.")
        }
    }

    /**
     * Passes each corner size to the frame layout's helper and returns whatever that helper gives
     * back.
     */
    override fun apply(size: CornerSize): CornerSize {
        return MaskableFrameLayout.b(size)
    }

    /**
     * Kind 6 starts an installation-id fetch and registers this same instance as the listener, so
     * the kind-6 branch of onComplete handles the result. Every other kind starts the Realm update
     * with argument 2.
     */
    override fun run() {
        if (kind == 6) {
            com.google.firebase.installations.FirebaseInstallations.getInstance().id.addOnCompleteListener(this as TaskCompleteListener<String>)
            return
        }
        RealmUpdateManager.getInstance().startUpdate(2)
    }

    /**
     * A cancelled task is only logged.
     */
    override fun onCanceled() {
        AppExtensions.logDebug("checkApp canceled")
    }

    /**
     * Predicate for reactive filters. Kinds 0 and 2 let through only false values. The packet
     * kinds hand the check to the wristband library's helpers.
     */
    override fun test(value: Any): Boolean {
        return when (kind) {
            0 -> !(value as Boolean)
            1 -> {
                val pair = value as InstallationIdResult;
                // TextUtils.isEmpty counts null as empty. The result passes only when both the
                // installation id and the token have text; an id of "x" with token "" is filtered
                // out.
                !(TextUtils.isEmpty(pair.installationId) || TextUtils.isEmpty(pair.tokenResult.token))
            }
            2 -> !(value as Boolean)
            3 -> com.htsmart.wristband2.a.a.u_2.j(value as PacketData)
            4 -> com.htsmart.wristband2.a.a.u_2.g(value as PacketData)
            5 -> com.htsmart.wristband2.a.e.d.B(value as PacketData)
            else -> com.htsmart.wristband2.a.e.d.v(value as PacketData)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The tapped child view must contain sb_item. If it does not, findViewById returns null
        // and the isChecked read throws. The position and the adapter are not used.
        val button = view.findViewById<SwitchButton>(ViewIds.sb_item)
        androidx.health.connect.client.records.SharedHelpers.log(" switchButton.isChecked  ", button.isChecked);
    }

    /**
     * Kinds 5 and 7 ignore taps. Every other kind reads the tapped row's SettingItem and acts on
     * the type of its function field.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            5 -> {
                // no action
            }
            7 -> {
                // no action
            }
            else -> {
                //通知设置界面
                val item = adapter.data[position] as SettingItem
                if (item.function is kotlin.Function<*>) {
                    // A function row that shows a switch does nothing when tapped. A row without a
                    // switch runs its lambda.
                    if (item.isShowSwitch) {

                    } else {
                        // Any Exception from the lambda is caught and logged, so a failing row
                        // cannot crash the list. A function of another arity fails the cast inside
                        // the try and is logged in the same way.
                        try {
                            val function = item.function
                            (function as () -> Unit).invoke()

                        } catch (e: Exception) {
                            AppExtensions.logDebug("方法执行出错 $e ")
                        }
                    }
                } else if (item.function is String) {
                    // A watch command row ("FIND_DEVICE"): BleService sends it to the connected watch.
                    EventBus.getDefault().post(MessageEvent(commands.CommandEvents.DEVICE_COMMAND, item.function))
                } else {
                    // A function value that is neither a lambda nor a String is only logged.
                    AppExtensions.logDebug("未知事件  settings fragment")
                }

            }
        }

    }

    /**
     * Errors reported here are dropped.
     */
    override fun onError(e: Exception) {

    }

    override fun onBluetoothDevice(device: BluetoothDevice, type: Int) {
        // Hands the found device and its type number on to the connection layer's handler.
        com.valbelia.bluetooth.conn.c.E(type, device);
    }


    /**
     * Each kind binds one settings switch to a preference key. Most kinds store isChecked as it
     * is; the cases below differ.
     */
    override fun onSwitchChanged(button: SwitchButton?, isChecked: Boolean) {
        when (kind) {
            16 -> {
                SpUtils.put(isChecked, "IS_SHOW_TIME")

            }
            15 -> {
                SpUtils.put(isChecked, "IS_SHOW_DISTANCE")

            }
            17 -> {
                SpUtils.put(isChecked, "IS_SHOW_HEART")

            }
            18 -> {
                SpUtils.put(isChecked, "IS_SHOW_CALORIES")
            }
            // Google Fit switch. Turning it off clears the flag at once. Turning it on opens the
            // Google Fit screen only when the flag is not already set and a button exists to
            // supply a context; this branch never sets the flag to true.
            13, 11 -> {
                if (!isChecked) {
                    SpUtils.put(false, "GOOGLE_FIT_IS_OPEN")
                } else if (!SpUtils.getBoolean("GOOGLE_FIT_IS_OPEN", false) && button != null) {
                    // Turned on: the Google Fit screen asks for the access and stores the answer.
                    button.context.startActivity(android.content.Intent(button.context, com.dradanor.orunningplus.function.googleFit.GoogleFitActivity::class.java))
                }
            }
            20 -> {
                SpUtils.put(isChecked, "IS_12HOURFORMAT")
                // After the 12-hour flag is stored, a settings-changed event is posted so that
                // subscribers can react to the new hour format.
                EventBus.getDefault().post(MessageEvent(EventConstants.SETTING_CHANGED, "SWITCH_HOUR_TYPE"))
            }
            10 -> {
                // Kinds 10 and 9 ignore isChecked and write a command to the device. Their
                // commands differ only in the byte argument, so switching on and switching off
                // send the same bytes.
                val command = AppExtensions.getCommandHandler().getBodyChartSet(2, 0xAA.toByte(), byteArrayOf())
                AppExtensions.getDeviceManager().writeCMD(command)

            }
            9 -> {
                val command = AppExtensions.getCommandHandler().getBodyChartSet(2, 0xAE.toByte(), byteArrayOf())
                AppExtensions.getDeviceManager().writeCMD(command)
            }
            8 -> {
                // Kind 8 is an inverted switch: it stores and applies !isChecked. Kind 21 stores
                // the value as it is. Both write the same key and change InAppMessaging at once,
                // so the preference and the live setting stay in step.
                SpUtils.put(!isChecked, "is_open_in_app_message")
                val messaging = CoreApp.getInstance().get(InAppMessaging::class.java)
                messaging.inAppMessagesEnabled = !isChecked
            }
            21 -> {
                SpUtils.put(isChecked, "is_open_in_app_message")
                val messaging = CoreApp.getInstance().get(InAppMessaging::class.java)
                messaging.inAppMessagesEnabled = isChecked
            }
            // Every kind not listed above falls to the else branch and writes the author-display
            // key.
            22 -> {
                //主页金句
                SpUtils.put(isChecked, "today_quote_home_open")
            }
            else -> {
                //是否显示作者
                SpUtils.put(isChecked, "today_quote_notfication_is_author")

            }
        }
    }


    // TextInputLayout's default counter (its LengthCounter type is newer than this Material)
    fun countLength(editable: Editable): Int {
        // Returns the raw char count. An emoji stored as a surrogate pair counts as 2, and so does
        // each whitespace character.
        return editable.length
    }

    /**
     * Version extractors. Kinds 27 and 28 give targetSdkVersion and minSdkVersion as text, or an
     * empty string when applicationInfo is null.
     */
    override fun extract(context: Context): String {
        // For other kinds the feature checks run in order. A device declaring both television and
        // watch gets the television result, an empty string, and so does a device with none of the
        // four features.
        return when (kind) {
            27 -> {
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            28 -> {
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
            }
            else -> if (context.packageManager.hasSystemFeature(
                    "android.hardware.type.television"
                )
            ) {
                ""
            } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                "watch"
            } else if (context.packageManager.hasSystemFeature(
                    "android.hardware.type.automotive"
                )
            ) {
                "auto"
            } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                "embedded"
            } else {
                ""
            }
        }
    }

    /**
     * Reactive consumers that only log. Kinds 0 and 1 ignore the value; the others cast it to the
     * type their message needs, so a mismatched value throws ClassCastException inside the
     * consumer.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> Log.e("FIAM.Headless", "Impression store write failure")
            1 -> Log.e("FIAM.Headless", "Rate limiter client write failure")
            2 -> {
                val triggeringEvent = value as String
                FiamLog.debug("Event Triggered: $triggeringEvent")
            }
            3 -> {
                // The cached response is cast, but only a fixed message is logged.
                val cachedCampaignsResponse: FetchEligibleCampaignsResponse = value as FetchEligibleCampaignsResponse
                FiamLog.debug("Fetched from cache")
            }
            4 -> {
                val cacheReadError: Throwable = value as Throwable
                FiamLog.warn("Cache read error: " + cacheReadError.message)
            }
            5 -> {
                val dbReadError: Throwable = value as Throwable
                FiamLog.warn("Impressions store read fail: " + dbReadError.message)
            }
            6 -> {
                val rateLimited: Boolean = value as Boolean
                FiamLog.info("App foreground rate limited ? : $rateLimited")
            }
            7 -> {
                val cacheWriteError: Throwable = value as Throwable
                FiamLog.warn("Cache write error: " + cacheWriteError.message)
            }
            8 -> {
                val fetchEligibleCampaignsResponse: FetchEligibleCampaignsResponse = value as FetchEligibleCampaignsResponse
                // Locale.US makes the message count print with ASCII digits, whatever the device
                // locale.
                FiamLog.info(
                    String.format(
                        Locale.US,
                        "Successfully fetched %d messages from backend",
                        fetchEligibleCampaignsResponse.messagesList.size
                    )
                )
            }
            9 -> {
                val serviceFetchError: Throwable = value as Throwable
                FiamLog.warn("Service fetch error: " + serviceFetchError.message)
            }
            else -> {
                val dbReadError1: Throwable = value as Throwable
                FiamLog.warn("Impression store read fail: " + dbReadError1.message)
            }
        }

    }

    /**
     * Logs the period number with the four start and end fields. Nothing is stored or forwarded.
     */
    override fun onPeriodTime(period: Int, info: CRPPeriodTimeInfo) {
        val startHour = info.startHour
        val startMinute = info.startMinute
        val endHour = info.endHour
        val endMinute = info.endMinute
        AppExtensions.logDebug(
            "抬手亮屏时间段 p0 " + period + ",startHour " + startHour
                    + ",startMinute " + startMinute + ",endHour " + endHour
                    + ",endMinute " + endMinute + ","
        );
    }

    /**
     * Logs the sedentary-reminder hours, interval and step threshold. The watch's values are not
     * saved.
     */
    override fun onSedentaryReminderPeriod(info: CRPSedentaryReminderPeriodInfo) {
        val startHour = info.startHour
        val endHour = info.endHour
        val period = info.period
        val steps = info.steps
        AppExtensions.logDebug(
            "SedentaryReminder startHour " + startHour
                    + ",endHour " + endHour + ",period " + period + ",steps " + steps
        );
    }

    override fun onStepsCategoryChange(stepsCategoryInfo: CRPStepsCategoryInfo) {
        val dateType: CRPCategoryHistoryDay = stepsCategoryInfo.dateType
        val timeInterval: Int = stepsCategoryInfo.timeInterval
        val stepsList = stepsCategoryInfo.stepsList
        // The date type and the steps list are logged through their toString output.
        AppExtensions.logDebug("" + dateType + "  " + timeInterval + " " + stepsList);
    }

    override fun onGreenLightDataChange(data: IntArray) {
        // Passes the raw light samples on to the Veepoo manager's handler.
        VeepooManager.handleLightData(data)
    }

    /**
     * MTU changes are ignored.
     */
    override fun onChangeMtuLength(length: Int) {

    }

    override fun onAddress(address: String) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and it does so
        // before anything is connected or saved.
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        AppExtensions.logDebug("receiveBTDada: remoteDevice = " + device + " address=" + address)
        (ClassicBluetoothManager.lazyInstance.value as ClassicBluetoothManager).connect(AppContext.getContext(), device)
        SpUtils.put(
            device.address,
            "contact_call_bt_address"
        )
        // The connect and the save happen whatever the permission state. Only createBond waits for
        // BLUETOOTH_CONNECT to be granted.
        if (ContextCompat.checkSelfPermission(
                AppContext.getContext(),
                "android.permission.BLUETOOTH_CONNECT"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            device.createBond()
        }
    }

    /**
     * Kinds 2, 5 and 7 and every unlisted kind share one path. On success the result becomes the
     * server parameter's fiId and is saved under firebase_fiid. Kind 6, the one run() registers,
     * sets fiId but logs it instead of saving it.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            5 -> {
                // 判断是否成功
                if (task.isSuccessful) {
                    CommonHelpers.logMessage("Installation ID: ", task.result)
                    val serverParameter = OSportApplication.serverParameter
                    // task.result is read only after isSuccessful, because reading the result of a
                    // failed task throws.
                    serverParameter.fiId = task.result as String
                    SpUtils.put(
                        task.result as String,
                        "firebase_fiid"
                    )
                } else {
                    AppExtensions.logWithTag("Unable to get Installation ID", "Installations");
                }
            }
            7 -> {
                if (task.isSuccessful) {
                    CommonHelpers.logMessage("Installation ID: ", task.result)
                    val serverParameter = OSportApplication.serverParameter
                    serverParameter.fiId = task.result as String
                    SpUtils.put(
                        task.result as String,
                        "firebase_fiid"
                    )
                } else {
                    AppExtensions.logWithTag("Unable to get Installation ID", "Installations");
                }
            }
            6 -> {
                // 判断是否成功
                if (task.isSuccessful) {
                    CommonHelpers.logMessage("Installation ID: ", task.result)
                    val serverParameter = OSportApplication.serverParameter
                    serverParameter.fiId = task.result as String
                    AppExtensions.logDebug("serverParameter => $serverParameter");
                } else {
                    AppExtensions.logWithTag("Unable to get Installation ID", "Installations");
                }
            }
            // Logs the task object itself, whatever its outcome.
            4 -> {
                //检测app

                AppExtensions.logDebug("checkApp addOnCompleteListener $task")
            }
            0 -> {
                // A failed token fetch logs the task's exception at priority 5, the value of
                // Log.WARN, and returns early. On success the token is logged and may be null.
                if (!task.isSuccessful) {
                    val message = "Fetching FCM registration token failed ${task.exception}"
                    AppExtensions.logPriority(5, LogConfig.tag, message)
                    return
                }

                // Get new FCM registration token
                val token = task.result as String?

                androidx.health.connect.client.records.SharedHelpers.log("FirebaseMessaging token：", token);
            }
            // Kinds 1 and 3 only log whether fetch-and-activate succeeded.
            1 -> {
                if (task.isSuccessful) {
                    AppExtensions.logDebug("fetchAndActivate  success")
                } else {
                    AppExtensions.logDebug("fetchAndActivate  fail");
                }
            }
            2 -> {
                if (task.isSuccessful) {
                    CommonHelpers.logMessage("Installation ID: ", task.result)
                    val serverParameter = OSportApplication.serverParameter
                    serverParameter.fiId = task.result as String
                    SpUtils.put(
                        task.result as String,
                        "firebase_fiid"
                    )
                } else {
                    AppExtensions.logWithTag("Unable to get Installation ID", "Installations");
                }
            }
            3 -> {
                if (task.isSuccessful) {
                    AppExtensions.logDebug("fetchAndActivate  success")
                } else {
                    AppExtensions.logDebug("fetchAndActivate  fail");
                }
            }
            else -> {
                // 判断是否成功
                if (task.isSuccessful) {
                    CommonHelpers.logMessage("Installation ID: ", task.result)
                    val serverParameter = OSportApplication.serverParameter
                    serverParameter.fiId = task.result as String
                    SpUtils.put(
                        task.result as String,
                        "firebase_fiid"
                    )
                } else {
                    AppExtensions.logWithTag("Unable to get Installation ID", "Installations");
                }
            }
        }
    }

    /** The contact list's letter headers (kind 6): a header is a label, and a tap on it selects nothing. */
    override fun onHeaderClick(
        adapter: com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter,
        holder: com.donkingliang.groupedadapter.holder.BaseViewHolder,
        groupPosition: Int
    ) {
    }
}


/**
 * Empty binding array for the kind-16 query, which has no ? placeholders. One array is shared by
 * every call.
 */
private val sqlArguments: Array<String> = emptyArray()

/** The same callbacks under the name some callers use. */
typealias t_2 = MultiplexCallback
