/*
 * Routes callbacks from many listener and callback interfaces to one object held in target, which
 * each callback casts to the type it expects. Callbacks shared by several screens use the integer
 * kind to pick a branch. The companion constants are the values that get their own branches, and
 * any other value falls through to a final else branch with its own cast. The creator must pair
 * target with a matching kind, or the cast throws ClassCastException when the callback fires.
 * Branches change the target's fields, save preferences, open confirmation dialogs, post events or
 * start activities, and a top-level extension tints text views.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.callback

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatDelegate
import camera.CameraBackListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.jieli.bluetooth_connect.interfaces.listener.OnBtBleListener
import com.jieli.bluetooth_connect.tool.BaseCbManager
import com.jieli.bluetooth_connect.tool.BleEventCbManager
import com.jieli.jl_fatfs.interfaces.OnFatFsOpResultListener
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback
import com.jieli.jl_rcsp.watch.fatfs.FatFsWatch
import com.just.agentweb.R
import com.luck.picture.lib.PictureCustomCameraActivity
import com.luck.picture.lib.camera.CustomCameraView
import com.manridy.sdk_mrd2019.ota.TimeOutUtils
import com.manridy.sdk_mrd2019.ota.syd.SYDPushManager
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.db.model.ECGModel
import com.dradanor.db.model.SleepStateModel
import com.dradanor.db.model.ZdDialInfoModel
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ViewIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.base.BlePermissionClickListener
import com.dradanor.orunningplus.databinding.ActivityBreastDetectionBinding
import com.dradanor.orunningplus.databinding.ActivityDisplaySetBinding
import com.dradanor.orunningplus.databinding.ActivityOpenaiDialBinding
import com.dradanor.orunningplus.databinding.ActivitySportDetailsBinding
import com.dradanor.orunningplus.function.advanced.GestureActivity
import com.dradanor.orunningplus.function.advanced.ReminderSetActivity
import com.dradanor.orunningplus.function.ai.AIImageHistoryActivity
import com.dradanor.orunningplus.function.ai.AIImageShowActivity
import com.dradanor.orunningplus.function.ai.OpenAIDialActivity
import com.dradanor.orunningplus.function.bodyComposition.BodyCompositionHistoryActivity
import com.dradanor.orunningplus.function.bodyComposition.BodyCompositionHistoryReportActivity
import com.dradanor.orunningplus.function.breast.BreastDetectionActivity
import com.dradanor.orunningplus.function.connect.SyncLoadingActivity
import com.dradanor.orunningplus.function.contact.ContactActivity
import com.dradanor.orunningplus.function.contact.ContactPermissionClickListener
import com.dradanor.orunningplus.function.details.sleepDetails.day.SleepDetailDayFragment
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity
import com.dradanor.orunningplus.function.details.sportDetails.SportDetailsShareListener
import com.dradanor.orunningplus.function.details.sportDetails.SportTriathlonDetailsActivity
import com.dradanor.orunningplus.function.details.sportDetails.TriathlonShareListener
import com.dradanor.orunningplus.function.dialBg.DialBgActivity
import com.dradanor.orunningplus.function.dialNewDesign.CustomDialActivity
import com.dradanor.orunningplus.function.dialNewDesign.DirectionFragment
import com.dradanor.orunningplus.function.dialSelect.DeleteDialClickListener
import com.dradanor.orunningplus.function.dialSelect.DialCustomActivity
import com.dradanor.orunningplus.function.dialSelect.DialPreviewView
import com.dradanor.orunningplus.function.dialSelect.DialSelectActivity
import com.dradanor.orunningplus.function.dialSelect.DialSelectLoadCallback
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.firmware.FirmwareUpdateActivity
import com.dradanor.orunningplus.function.googleFit.HealthConnectActivity
import com.dradanor.orunningplus.function.googleFit.HealthConnectCompleteActivity
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.function.worldClock.DialInfoCreator
import com.dradanor.orunningplus.realmUpdate.RealmUpdateHelper
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Task
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.suke.widget.SwitchButton
import com.dradanor.orunningplus.utils.Logger
import common.ToastUtils
import config.AppConfig
import database.DatabaseHolder as DbManager
import dialdesign.DialElementType as DialDesignType
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import job.JobRunnable
import permission.PermissionDeniedCallback
import com.permissionx.guolindev.request.ForwardScope as PermissionScope
import com.dradanor.orunningplus.utils.Logger as LogHelper
import refresh.PullRefreshListener
import request.PendingRequest
import request.RequestCreator
import result.ResultFactory
import res.StringIds
import switches.SwitchChangeListener
import task.TaskRunnable
import transport.PayloadTransformer
import ui.UiRunnable

/**
 * Each instance serves one target. Methods with a when on kind read it, and every other method
 * ignores kind and casts target directly.
 */
class CallbackDispatcher(val target: Any, val kind: Int) :
    RequestCreator, BaseCbManager.CallbackImpl<OnBtBleListener>, ObservableOnSubscribe<String>,
    BaseQuickAdapter.OnItemClickListener, JobRunnable, Task, TaskRunnable, OnFatFsOpResultListener<ByteArray>,
    SwitchChangeListener, PullRefreshListener, BaseQuickAdapter.OnItemChildClickListener, PermissionDeniedCallback,
    CameraBackListener, ActivityResultCallback<Set<String>>, PayloadTransformer, TimeOutUtils.TimeOutListener {

  /** Back press from the custom camera. */
  override fun dispatchBack() {
    // Kind 4 expects the camera activity and forwards a back press to it. Every other kind expects
    // a CustomCameraView, and nothing happens there when its mOnClickListener is null.
    when (kind) {
      K_CUSTOM_CAMERA_BACK -> (target as PictureCustomCameraActivity).onBackPressed()
      else                 -> (target as CustomCameraView).mOnClickListener?.onClick()
    }
  }

  // ─── Session event payload ───
  override fun apply(value: Any): Any {
    val sys = target as EventGDTLogger
    // The value must be a SessionEvent, or the cast throws before anything is encoded or logged.
    val eventType = value as SessionEvent

    val request: String = SessionEvents.SESSION_EVENT_ENCODER.encode(eventType)

    Log.d("EventGDTLogger", "Session Event: $request")
    // The encoded text goes back as UTF-8 bytes in a ByteArray, typed as Any to match the
    // interface.
    return request.toByteArray(Charsets.UTF_8)
  }

  // ─── onCallback — BleEventCbManager ───
  override fun onCallback(arg: OnBtBleListener?) {
    // The GATT target and the listener, which may be null, go unchanged to the static r.
    BleEventCbManager.r(target as BluetoothGatt, arg)
  }

  // ─── Share-bitmap callbacks (Sport + SportTriathlon) ───
  override fun onBitmapReady(bitmap: Bitmap?) {
    // K_SPORT selects SportDetailsActivity, and every other kind selects the triathlon activity.
    // The two branches differ only in that type and in the dialog listener class.
    when (kind) {
      K_SPORT -> (target as SportDetailsActivity).let { sd ->
        val list = arrayListOf(bitmap!!, ToastUtils.captureView((sd.mBind as ActivitySportDetailsBinding).clShareContent))
        Logger.debug("initView:  color = ${ResourceUtils.getString(R.color.white)}")
        // The white colour string is the default, replaced only when the theme has a mainColor.
        // Then "black" and "gray" use the theme's bgColor and any other name uses white again. For
        // example, themeName "gray" with mainColor null keeps white.
        var shareView = ToastUtils.mergeBitmaps(ResourceUtils.getString(R.color.white), list)
        if (sd.themeColor?.mainColor != null) {
          shareView = if (sd.themeColor?.themeName == "black")
            ToastUtils.mergeBitmaps(sd.themeColor?.bgColor, list)
          else if (sd.themeColor?.themeName == "gray") {
            ToastUtils.mergeBitmaps(sd.themeColor?.bgColor, list)
          } else ToastUtils.mergeBitmaps(ResourceUtils.getString(R.color.white), list)
        }
        // The merged image is shared only after the user confirms the leave-app dialog.
        sd.getDialog(sd, ResourceUtils.getString(StringIds.reminder), ResourceUtils.getString(StringIds.leave_app_share_tip))
            .setNegtive(ResourceUtils.getString(StringIds.picture_cancel)).setPositive(ResourceUtils.getString(StringIds.ok)).apply {
              sd.setDiologColor(this)
              // The merged bitmap is handed over inside a Ref.ObjectRef holder, the same shape a
              // captured mutable local takes.
              setOnClickBottomListener(SportDetailsShareListener(this, kotlin.jvm.internal.Ref.ObjectRef<Bitmap>().also { it.element = shareView }, sd))
              show()
            }
      }
      else -> (target as SportTriathlonDetailsActivity).let { sdt ->
        val list = arrayListOf(bitmap!!, ToastUtils.captureView((sdt.mBind as ActivitySportDetailsBinding).clShareContent))
        Logger.debug("initView:  color = ${ResourceUtils.getString(R.color.white)}")
        // Same background rule as the sport branch: theme bgColor only for "black" or "gray" when
        // mainColor is set, otherwise white.
        var shareView = ToastUtils.mergeBitmaps(ResourceUtils.getString(R.color.white), list)
        if (sdt.themeColor?.mainColor != null) {
          shareView = if (sdt.themeColor?.themeName == "black")
            ToastUtils.mergeBitmaps(sdt.themeColor?.bgColor, list)
          else if (sdt.themeColor?.themeName == "gray") {
            ToastUtils.mergeBitmaps(sdt.themeColor?.bgColor, list)
          } else ToastUtils.mergeBitmaps(ResourceUtils.getString(R.color.white), list)
        }
        sdt.getDialog(sdt, ResourceUtils.getString(StringIds.reminder), ResourceUtils.getString(StringIds.leave_app_share_tip))
            .setNegtive(ResourceUtils.getString(StringIds.picture_cancel)).setPositive(ResourceUtils.getString(StringIds.ok)).apply {
              sdt.setDiologColor(this)
              setOnClickBottomListener(TriathlonShareListener(this, kotlin.jvm.internal.Ref.ObjectRef<Bitmap>().also { it.element = shareView }, sdt))
              show()
            }
      }
    }
  }

  // ─── Item click ───
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    when (kind) {
      K_OPENAI         -> (target as OpenAIDialActivity).let { ai ->
        LogConfig.LINE_SEPARATOR
        androidx.health.connect.client.records.SharedHelpers.log("点击位置：", position)
        // html must be non-null, and position must fall inside it. Otherwise this throws before
        // any navigation.
        val l = ai.html!!
        Logger.debug("AI Image url -> ${l[position]}")
        val intent = Intent(ai, AIImageShowActivity::class.java)

        // Pass the URL and prompt as Intent extras
        intent.putExtra("IMAGE_URL", l[position])
        // The prompt is read from the text field at click time, so later edits do not reach the
        // opened screen.
        intent.putExtra("PROMPT", (ai.mBind as ActivityOpenaiDialBinding).etPrompt.text.toString())
        ai.startActivity(intent)

      }
      // Taps toggle selection only in edit mode, and outside edit mode they do nothing.
      K_AI_IMAGE_HISTORY -> (target as AIImageHistoryActivity).let { ai ->
        if (ai.isEditMode) {
          ai.imageList[position].isSelected = !ai.imageList[position].isSelected
          adapter.notifyItemChanged(position)
        }
      }
      K_SLEEP_DAY      -> (target as SleepDetailDayFragment).let { frag ->
        val item = adapter.data[position] as SleepStateModel
        // Each tap flips the position's membership. For example, tapping position 3 twice adds 3
        // and then removes it.
        if (frag.selectedStateSet.contains(position)) frag.selectedStateSet.remove(position)
        else frag.selectedStateSet.add(position)
        frag.sleepStateAdapter?.selectedSet = frag.selectedStateSet
        LogConfig.LINE_SEPARATOR
        Logger.debug("selectedItemsSetselectedItemsSet=" + frag.selectedStateSet)
        frag.sleepStateAdapter?.notifyItemChanged(position)
        // selectedStates is rebuilt as a fresh list in the set's iteration order before saving, so
        // it never shares the set instance.
        frag.selectedStates = arrayListOf<Int>().apply { addAll(frag.selectedStateSet) }
        frag.saveSleepState()
      }
      K_BODY_COMP      -> (target as BodyCompositionHistoryActivity).let { body ->
        val bean = adapter.data[position] as BodyCompositionModel
        LogConfig.LINE_SEPARATOR
        Logger.debug("身体成分  bodyCompositionBean  $bean")
        // The tapped model travels in the event under the key type_body_composition_date, and then
        // the report screen starts.
        EventBus.getDefault().post(EventMessage("type_body_composition_date", bean))
        body.startTo(BodyCompositionHistoryReportActivity::class.java)
      }
      else             -> (target as DialBgActivity).let { dial ->
        val intent = dial.intent
        // The chosen URL goes into the activity's own launch intent, which returns as the result
        // with code 10 before the screen closes.
        intent.putExtra("dial_design_bg", dial.urlList[position] as String)
        dial.setResult(10, dial.intent)
        dial.finish()
      }
    }
  }

  // ─── Item child click ───
  override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Child clicks always expect DialCustomActivity and ignore kind. The dial item is taken from
    // the activity's list at the clicked position.
    val dca = target as DialCustomActivity
    val item = dca.itemDialList[position] as ZdDialModel
    when (view.id) {
      ViewIds.tv_dial_bg_custom_item_edit -> {
        dca.prepareDialEdit()
        // TRUEPREDICATE matches any stored object, so this fetches whichever dial info record
        // comes first.
        var dm = com.obvelio.fundo.dfu.ResourceStrings.queryFirst(DbManager.db, ZdDialInfoModel::class, "TRUEPREDICATE", *arrayOf<Any?>()) as ZdDialInfoModel?
        if (dm == null) {
          // No dial info stored yet: create it
          dm = DbManager.db.writeBlocking(DialInfoCreator.INSTANCE) as ZdDialInfoModel
        }
        val intent = if (dm.type == 0) Intent(dca, CustomDialActivity::class.java)
        else Intent(dca, CustomDialActivity::class.java)
        // The editor receives the dial id and the activity's current dialPosition.
        intent.putExtra("dial_design_dial_id", item.dialId)
        intent.putExtra("dial_position", dca.dialPosition)
        dca.startActivity(intent)
      }
      ViewIds.tv_dial_bg_custom_item_delete -> {
        // Deletion is left to DeleteDialClickListener, which receives the item, and runs only
        // through the confirmation dialog.
        dca.getDialog(dca, AppContext.getContext().resources.getString(StringIds.reminder), AppContext.getContext().resources.getString(StringIds.delete_watchface_tip)).apply {
          dca.setDiologColor(this)
          setOnClickBottomListener(DeleteDialClickListener(this, dca, item))
          show()
        }
      }
    }
  }

  // ─── Switch changes ───
  override fun onSwitchChanged(view: SwitchButton?, isChecked: Boolean) {
    when (kind) {
      K_GESTURE   -> (target as GestureActivity).let { gest ->
        gest.isWrist = isChecked
        // The wrist setting is saved under IS_WRIST, then pushed to the device callback when one
        // is set.
        SpUtils.put(gest.isWrist, "IS_WRIST")
        RealmUpdateHelper.getAppManager().deviceCallback?.editDialActivity(false, gest.isWrist)
      }
      K_REMINDER  -> (target as ReminderSetActivity).let { rem ->
        rem.isReminderOn = isChecked
      }
      // The switch state both sets reminderEnabled and shows or hides the detection content block.
      K_BREAST_DETECTION -> (target as BreastDetectionActivity).let { breast ->
        breast.reminderEnabled = isChecked
        if (isChecked) {
          (breast.mBind as ActivityBreastDetectionBinding).llDetectionContent.visibility = View.VISIBLE
        } else {
          (breast.mBind as ActivityBreastDetectionBinding).llDetectionContent.visibility = View.GONE
        }
      }
      K_WEATHER   -> (target as DirectionFragment).let { dir ->
        LogConfig.LINE_SEPARATOR
        androidx.health.connect.client.records.SharedHelpers.log("按钮状态改变：", isChecked)
        when (dir.designType) {
          // Only the electricity-percent and weather-value elements react. Toggling with any other
          // design type changes nothing.
          DialDesignType.ELECTRICITY_PERCENT, DialDesignType.WEATHER_VALUE -> {
            dir.onWeatherSelected?.invoke(isChecked)
            dir.setPointerPanelVisible(isChecked)
            dir.setScalePanelVisible(isChecked)
          }
          else                               -> {}
        }
      }
      else -> (target as DisplaySetActivity).let { display ->
        SpUtils.put(!isChecked, "IS_NIGHT")
        if (!isChecked) {
          (display.mBind as ActivityDisplaySetBinding).tvDisplayMode.setText(StringIds.display_night)
          com.bumptech.glide.StoredSettings.setTheme(1)
        } else {
          (display.mBind as ActivityDisplaySetBinding).tvDisplayMode.setText(StringIds.display_light)
          if (!display.supportRemoteTheme) {
            com.bumptech.glide.StoredSettings.setTheme(4)
          } else {
            // With remote themes supported, the themeName property picks the theme id. It defaults
            // to "gray", and unknown names share the default branch with "gray".
            when (Logger.getConfig().properties.getProperty("themeName", "gray")) {
              "black" -> com.bumptech.glide.StoredSettings.setTheme(1)
              "white" -> com.bumptech.glide.StoredSettings.setTheme(0)
              "Crivit" -> com.bumptech.glide.StoredSettings.setTheme(4)
              else -> com.bumptech.glide.StoredSettings.setTheme(2)
            }
          }
        }
        // The flag just written is read back, so the night mode always matches the switch.
        if (SpUtils.getBoolean("IS_NIGHT", false))
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else
          AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // The config is reset and MainActivity restarts through startToNewTask, so the new mode
        // and theme apply from a fresh start.
        AppConfig.getInstance().reset()

        display.startToNewTask(MainActivity::class.java)
      }
    }
  }

  // ─── Health Connect permission result ───
  override fun onActivityResult(result: Set<String>) {
    val activity = target as HealthConnectActivity
    for (permission in result) {
      LogConfig.LINE_SEPARATOR
      androidx.health.connect.client.records.SharedHelpers.log("已授权 -》 ", permission)
    }
    // An empty result fails both checks below and is only logged as not granted.
    val anyGranted = result.isNotEmpty()
    val required = activity.permissions
    // A full grant covers every required permission. Extra granted entries do not matter here.
    if (anyGranted && result.containsAll(required)) {
      LogConfig.LINE_SEPARATOR
      Logger.debug("Permissions successfully granted")
      SpUtils.put(true, "is_open_health_connect")
      activity.startTo(HealthConnectCompleteActivity::class.java)
      activity.finish()
    } else if (anyGranted && required.containsAll(result)) {
      LogConfig.LINE_SEPARATOR
      Logger.debug("用户同意了部分权限!!!")
      SpUtils.put(true, "is_open_health_connect")
      activity.startTo(HealthConnectCompleteActivity::class.java)
      activity.finish()
    } else {
      LogConfig.LINE_SEPARATOR
      Logger.debug("用户未授权!!!")
    }
  }

  // ─── Simple binder-style callbacks ───
  override fun onResult(datas: ByteArray?) {
    // The target and the bytes, possibly null, go unchanged to the static c.
    FatFsWatch.c(target as OnWatchOpCallback<*>, datas)
  }

  override fun onTimeOut() {
    // On timeout, the target manager is passed to the static a.
    SYDPushManager.a(target as SYDPushManager)
  }

  override fun run() {
    when (kind) {
      // K_CONNECT posts UiRunnable(sync, 3) to the sync screen's UI thread.
      K_CONNECT   -> (target as SyncLoadingActivity).let { sync ->
        sync.runOnUiThread(UiRunnable(sync, 3))
      }
      else        -> {
        val fa = target as FirmwareUpdateActivity
        // The firmware screen gets the main-thread action only while it is not finishing.
        if (!fa.isFinishing) fa.runOnUiThread(androidx.camera.core.MainThreadAction(4))
      }
    }
  }

  // ─── Permission denied callbacks ───
  override fun onPermissionsDenied(scope: PermissionScope, deniedList: ArrayList<String>?) {
    when (kind) {
      K_BLE_PERMISSION -> {
        val base = target as BaseActivity<*>
        // From API 31 (S) the required set adds the two Bluetooth runtime permissions to the two
        // location permissions. Below it, only location is checked.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
          listOf("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
              "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        else listOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
        // Show the explanation once if any required permission was denied
        for (g in permissions) {
          // deniedList must be non-null here or this throws. The break keeps the dialog to one
          // showing, even when several permissions were denied.
          if (deniedList!!.contains(g)) {
            base.getDialog(base, ResourceUtils.getString(StringIds.reminder),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                  "${ResourceUtils.getString(StringIds.request_ble_permission_description)}\n1.${ResourceUtils.getString(StringIds.permission_nearby_devices_title)}\n2.${ResourceUtils.getString(StringIds.location_permission_title)}"
                else "${ResourceUtils.getString(StringIds.request_ble_permission_description)}\n1.${ResourceUtils.getString(StringIds.location_permission_title)}"
            ).setNegtive(ResourceUtils.getString(StringIds.picture_cancel)).setPositive(ResourceUtils.getString(StringIds.picture_go_setting)).apply {
              base.setDiologColor(this)
              setOnClickBottomListener(BlePermissionClickListener(this, base))
              show()
            }
            break
          }
        }
      }
      else -> (target as ContactActivity).let { acc ->
        LogConfig.LINE_SEPARATOR
        LogHelper.logValue("未申请的权限： ", deniedList)
        acc.getDialog(acc, ResourceUtils.getString(StringIds.reminder), ResourceUtils.getString(StringIds.permission_readcontacts))
            .setNegtive(ResourceUtils.getString(StringIds.picture_cancel)).setPositive(ResourceUtils.getString(StringIds.picture_go_setting)).apply {
              acc.setDiologColor(this)
              setOnClickBottomListener(ContactPermissionClickListener(this, acc))
              show()
            }
      }
    }
  }

  // ─── Pull-to-refresh ───
  override fun onRefresh(refreshLayout: SmartRefreshLayout) {
    val activity = target as DialSelectActivity
    LogConfig.LINE_SEPARATOR

    Logger.debug("下拉刷新！！！！")

    // The refresh indicator is told to finish after a 1000 ms delay, separately from the load that
    // starts next.
    refreshLayout.finishRefresh(1000)
    (activity.getPresenter() as DialPreviewView).loadDialList(DialSelectLoadCallback(activity))
  }

  // ─── ECG data emitter ───
  override fun subscribe(observableEmitter: ObservableEmitter<String>) {
    val ecgModel = target as ECGModel
    // The ECG text is split on the literal "|". Null data emits nothing, and empty segments are
    // skipped. For example, "12|34||5" emits "12", "34" and "5".
    val result = ecgModel.ecgData?.split("|")
    if (result != null) {
      LogConfig.LINE_SEPARATOR
      androidx.health.connect.client.records.SharedHelpers.log("ecgs ", result.size)
      result.forEach {
        if (it.isNotEmpty()) observableEmitter.onNext(it)
      }
    }
  }

  // ─── Request creation ───
  override fun createRequest(value: Any): PendingRequest {
    // Both casts throw on the wrong type. The request is then built from target alone.
    val query = target as RequestSource
    val dial  = value as OutboundMessage
    return ResultFactory.create(query)
  }


  /**
   * Each when tests only its own subset of these values. For example, 4 matters only in
   * dispatchBack, and any unlisted kind goes to that method's else branch.
   */
  companion object {
    // Values of [kind] that select which target a callback handles.
    private const val K_CUSTOM_CAMERA_BACK = 4
    private const val K_BLE_PERMISSION = 10
    private const val K_GESTURE = 11
    private const val K_REMINDER = 12
    private const val K_AI_IMAGE_HISTORY = 13
    private const val K_OPENAI = 14
    private const val K_BODY_COMP = 15
    private const val K_BREAST_DETECTION = 16
    private const val K_CONNECT = 17
    private const val K_SLEEP_DAY = 19
    private const val K_SPORT = 20
    private const val K_WEATHER = 23
  }
}

/** Tints the view's text with the colour resource, read from the application context. */
fun com.dradanor.orunningplus.OSportApplication.Companion.applyColor(colorRes: Int, view: android.widget.TextView) {
  // The colour resource is resolved against the context from getContext, not against the view's
  // own context.
  view.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), colorRes))
}
