/*
 * Builds a themed Health Connect intro screen and fills its texts with the device name. When the
 * connect button is tapped, it asks for Health Connect permissions. The permission launcher is
 * created as a property, and the connect button starts it with the `permissions` set. Its result
 * callback forwards the granted set to a CallbackDispatcher, but only after two SDK availability
 * checks pass. A MainScope supplies the activity's coroutine context, and onDestroy cancels it.
 */
package com.dradanor.orunningplus.function.googleFit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import app.callback.CallbackDispatcher
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityHealthConnectBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class HealthConnectActivity : BaseActivity<ActivityHealthConnectBinding>(), CoroutineScope {
    /**
     * This is a getter, so the forward reference to scope is only read when a coroutine starts, by
     * which time construction has set it.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    private val scope = MainScope()


    val  appState: AppState? = OSportApplication.getInstance().appState
    private  val  colorMap : Map<*, *>? =appState?.lazyMap?.value

    /**
     * One read permission (steps) and four write permissions, requested together as one set.
     */
    val permissions = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getWritePermission(StepsRecord::class),
        HealthPermission.getWritePermission(HeartRateRecord::class),
        HealthPermission.getWritePermission(WeightRecord::class),
        HealthPermission.getWritePermission(SleepSessionRecord::class)
    )
    /**
     * This runs during construction because registerForActivityResult must be called before the
     * activity reaches STARTED.
     */
    val permissionLauncher =
        registerForActivityResult(PermissionController.createRequestPermissionResultContract()) {
            // Availability is checked again when the result arrives. If Health Connect became
            // unavailable meanwhile, the callback ends without dispatching.
            if (HealthConnectClient.getSdkStatus(this) != HealthConnectClient.SDK_AVAILABLE)
                return@registerForActivityResult

            HealthConnectClient.getOrCreate(this).let {
                getHealthConnectSdkStatus(this).also { state ->
                    if (state != HealthConnectClient.SDK_AVAILABLE)
                        return@registerForActivityResult
                }
            }
            // This is reached only when both availability checks pass. `it` is the set of
            // permission strings the user granted.
            CallbackDispatcher(this, 0).onActivityResult(it)
        }

    override fun getLayoutId(): Int {
        return com.dradanor.orunningplus.R.layout.activity_health_connect
    }

    override fun initData() {

    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, "Health Connect", true)
        if (themeColor?.themeName != null){
            // The toolbar title and background are recolored unless the theme type is "white" and
            // light text change is allowed. For example, a "white" theme gets them only when
            // getAllowLighTextChange() is false. A null or empty color string falls back to white.
            if (themeColor?.themeType != "white" || !ThemeUtils.getAllowLighTextChange()){
                mBind.includeToolbar.tvTitle.setTextColor(if (themeColor?.titleTextColor == "" || TextUtils.isEmpty(themeColor?.titleTextColor)) this.resources.getColor(R.color.white) else Color.parseColor(themeColor?.titleTextColor))
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(if (themeColor?.toolbarColor == "" || TextUtils.isEmpty(themeColor?.toolbarColor)) this.resources.getColor(R.color.white) else Color.parseColor(themeColor?.toolbarColor))
            }
            mBind.tvTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvDescription.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvHowWorksTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvHowWorksDescription1.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvHowWorksDescription2.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvManageDataTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvManageDataDescription1.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvManageDataDescription2.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvManageDataDescription3.setTextColor(ColorUtils.parseColor(themeColor?.textColor))

            // Exactly two background colors give a left-to-right gradient. Any other count paints
            // the first color alone.
            if (backGroundColorLists?.size == 2){
                var gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.viewBackground.setBackground(gradientDrawable)
            }else {
                mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }

        }
        // A null iconColor passes this test (null != ""), and the inner isEmpty check then gives a
        // white tint. An empty string skips tinting.
        if (themeColor?.iconColor != ""){
            if (themeColor?.themeType != "white"){
                mBind.includeToolbar.ivBack.setColorFilter(if (themeColor?.iconColor == "" || TextUtils.isEmpty(themeColor?.iconColor)) this.resources.getColor(
                    R.color.white) else Color.parseColor(themeColor?.iconColor))
            }

        }


        mBind.btnOpenHealthConnect.setOnClickListener {
            launchHealthConnect()
        }

        mBind.btnConnect.setOnClickListener {
            // Without SDK_AVAILABLE the tap does nothing, so no permission screen opens.
            val sdkStatus = HealthConnectClient.getSdkStatus(this)
            if (sdkStatus != HealthConnectClient.SDK_AVAILABLE) {
                return@setOnClickListener
            }
            permissionLauncher.launch(permissions)
        }
        // String.format inserts the name into each template. Templates given the name twice can
        // use it twice, and String.format ignores unused extra arguments.
        var deviceName = ColorUtils.getDeviceName(this)
        var string = resources.getString(nl.R.string.health_connect_description)
        var stringFormat = String.format(string,deviceName)
        mBind.tvDescription.text = stringFormat

        var descriptionString1 = resources.getString(nl.R.string.health_connect_how_works_description1)
        var formatString2 = String.format(descriptionString1,deviceName,deviceName)
        mBind.tvHowWorksDescription1.text = formatString2

        var descriptionString31 = resources.getString(nl.R.string.health_connect_manage_data_description1)
        var descriptionString32 = resources.getString(nl.R.string.health_connect_manage_data_description2)
        var descriptionString33 = resources.getString(nl.R.string.health_connect_manage_data_description3)

        var formatString31 = String.format(descriptionString31,deviceName)
        var formatString32 = String.format(descriptionString32,deviceName,deviceName)
        var formatString33 = String.format(descriptionString33,deviceName)

        mBind.tvManageDataDescription1.text = formatString31
        mBind.tvManageDataDescription2.text = formatString32
        mBind.tvManageDataDescription3.text = formatString33
    }


    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    companion object {
        const val initialState = 0
    }
}
