/*
 * Builds the Health Connect settings screen. initView applies theme colors to the toolbar, texts
 * and background, wires each row to another screen, and starts HealthConnectSettingLoadCoroutine.
 * Later resumes restart that coroutine so the screen reflects changes made elsewhere. All
 * coroutines run in a MainScope owned by the activity, which onDestroy cancels.
 * checkAnyPermissionGranted is the shared query that other coroutines call through the activity
 * reference.
 */
package com.dradanor.orunningplus.function.googleFit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityHealthConnectSettingBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import res.StringIds

/**
 * 健康连接设置界面
 */
class HealthConnectSettingActivity : BaseActivity<ActivityHealthConnectSettingBinding>(), CoroutineScope {

    /**
     * Launched work runs on the main thread, so coroutines may touch views directly; this scope is
     * cancelled in onDestroy.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext get() = coroutineScope.coroutineContext

    /**
     * Built on first access from the application context rather than the activity, so it does not
     * hold the activity itself.
     */
    val healthConnectClient: AppState? by lazy { AppState(OSportApplication.getContext()) }

    companion object {

        const val DEFAULT_STATE = 0

    }

    /**
     * 检查是否已获得任意一项健康连接权限
     */
    suspend fun checkAnyPermissionGranted(): Boolean {
        // The flag starts false and can only turn true. The loop never stops early, so every
        // permission is queried and logged.
        var anyGranted = false
        // A null permission list returns false without querying anything.
        val permissions = healthConnectClient?.permissions ?: return anyGranted
        for (permission in permissions) {
            // The safe call makes this a Boolean?, so only an exact true counts as granted.
            val granted = healthConnectClient?.hasPermission(permission)
            Logger.log("$permission  -> $granted")
            if (granted == true) {
                anyGranted = true
            }
        }
        return anyGranted
    }

    override fun getLayoutId(): Int = com.dradanor.orunningplus.R.layout.activity_health_connect_setting

    override fun initData() {
        val api: Int = SpUtils.getInt("health_connect", 0)    //拿到健康连接的同步信息
        //状态不是3或4时重置为2
        if (api != 3 && api != 4) {
            // Stored 3 or 4 is kept. Any other value, including the default 0 when unset, becomes
            // 2; for example, 1 becomes 2.
            SpUtils.put(2, "health_connect")
        }
    }

    override fun initInfo() {
    }


    override fun initView() {
        //标题初始化设置
        initToolbar(
            mBind.includeToolbar,
            resources.getString(StringIds.health_connect_setting_title),
            true
        )
        // Theme colors apply only when a main color exists. Toolbar title and background are left
        // alone for the default theme in its white variant.
        if (themeColor?.mainColor != null) {
            if (!(ThemeUtils.getInstance()
                    .isDefaultTheme() && themeColor?.themeType == "white")
            ) {
                // A null or empty title color falls back to white; otherwise the string is parsed
                // as a color.
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (themeColor?.titleTextColor == null || themeColor?.titleTextColor == "" || TextUtils.isEmpty(
                            themeColor?.titleTextColor
                        )
                    )
                        ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(themeColor?.titleTextColor)
                )
                mBind.includeToolbar.viewToolbar.setBackgroundColor(
                    if (themeColor?.titleBgColor == null || themeColor?.titleBgColor == "" || TextUtils.isEmpty(
                            themeColor?.titleBgColor
                        )
                    )
                        ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(themeColor?.titleBgColor)
                )
            }
            mBind.tvSyncTitle.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            mBind.tvSyncDesc.setTextColor(ColorUtils.getColor(themeColor?.textColor))
            // Exactly two colors give a left-to-right gradient. Any other count paints a solid
            // color from the first entry only.
            if (backGroundColorLists?.size == 2) {
                val colors = IntArray(2)
                colors[0] = ColorUtils.getColor(backGroundColorLists?.get(0))
                colors[1] = ColorUtils.getColor(backGroundColorLists?.get(1))
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, colors
                )
                mBind.viewBg.background = gradientDrawable
            } else {
                mBind.viewBg.setBackgroundColor(ColorUtils.getColor(backGroundColorLists?.get(0)))
            }
        }
        //非白色主题时设置标题栏图标颜色
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeType != "white") {
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (themeColor?.iconColor == null || themeColor?.iconColor == "" || TextUtils.isEmpty(
                            themeColor?.iconColor
                        )
                    )
                        ContextCompat.getColor(this, R.color.white)
                    else Color.parseColor(themeColor?.iconColor)
                )
            }
        }
        // This is the first load; onResume skips its first call because this launch already covers
        // it.
        launch(
            block = HealthConnectSettingLoadCoroutine(this)
        )
        mBind.llManage.setOnClickListener {
            startTo(HealthConnectActivity::class.java)
        }
        // The permissions row uses a shared listener class, here with code 0.
        mBind.llPermissions.setOnClickListener(HealthConnectSettingClickListener(this, 0))
        mBind.tvSyncGoogleFit.setOnClickListener {
            startTo(GoogleFitActivity::class.java)
        }
        OSportApplication.getContext().resources.getString(StringIds.health_connect_sync_googlefit)
        val text = OSportApplication.getContext().resources.getString(StringIds.health_connect_sync_googlefit)
        // Without LinkMovementMethod the clickable span would not receive taps.
        mBind.tvSyncGoogleFit.movementMethod = LinkMovementMethod.getInstance()
        // The whole string, from 0 to its length, becomes one underlined blue link handled by
        // HealthConnectLinkSpan.
        mBind.tvSyncGoogleFit.text = SpannableString(text).apply {
            setSpan(HealthConnectLinkSpan(this@HealthConnectSettingActivity), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.BLUE), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    override fun onClick(v: View) {
    }


    var resumeCount = 0
    override fun onResume() {
        super.onResume()
        // The first onResume follows initView and is skipped at count 0. Returning later, for
        // example from HealthConnectActivity with count 1, reloads the state.
        if (resumeCount>0) {
            launch(
                block = HealthConnectSettingLoadCoroutine(this)
            )
        }
        resumeCount++
    }

    override fun onDestroy() {
        // Pending loads are cancelled before the activity tears down, so they stop touching its
        // views.
        coroutineScope.cancel()
        super.onDestroy()
    }

}
