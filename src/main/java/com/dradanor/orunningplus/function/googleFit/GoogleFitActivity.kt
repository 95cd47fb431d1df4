/*
 * Shows and refreshes the Google Fit authorization state for a fixed set of fitness data types,
 * and handles the result of the authorization request. updateAuthorizationState builds the fitness
 * options, asks whether the account holds them, and sets the tip, the button label, the background
 * and the click listener to match. It runs from initView and again after each authorization
 * result. onActivityResult stores the outcome in preferences and posts a success or failure event,
 * and only on success does it rewrite the user info record. initView also applies theme colors to
 * the toolbar, the texts and the background.
 */
package com.dradanor.orunningplus.function.googleFit

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.view.View
import com.google.android.gms.fitness.data.DataType
import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.DrawableIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityGoogleFitBinding
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import common.SignInUtils
import fitness.FitnessConfig
import event.EventMessage
import com.dradanor.orunningplus.utils.Logger
import res.StringIds

class GoogleFitActivity : BaseActivity<ActivityGoogleFitBinding>() {

    override fun getLayoutId(): Int {
        return LayoutIds.activity_google_fit
    }

    /**
     * 更新授权状态
     */
    fun updateAuthorizationState() {
        //更新授权状态
        var back : Drawable ? = null

        RealmUpdateManager.getInstance()
        // The permission check below is made against exactly the types listed here, so changing
        // this list changes what counts as authorized.
        val fitnessOptionsBuilder = FitnessConfig.builder()
        fitnessOptionsBuilder.addDataType(DataType.TYPE_STEP_COUNT_DELTA)
        fitnessOptionsBuilder.addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA)
        fitnessOptionsBuilder.addDataType(DataType.TYPE_DISTANCE_DELTA)
        fitnessOptionsBuilder.addDataType(DataType.AGGREGATE_DISTANCE_DELTA)
        fitnessOptionsBuilder.addDataType(DataType.TYPE_CALORIES_EXPENDED)
        fitnessOptionsBuilder.addDataType(DataType.AGGREGATE_CALORIES_EXPENDED)
        fitnessOptionsBuilder.addDataType(DataType.TYPE_HEART_RATE_BPM)
        val fitnessOptions = FitnessConfig(fitnessOptionsBuilder)

        val isAuth = SignInUtils.hasPermissions(
            SignInUtils.getAccountForExtension(AppContext.getContext(), fitnessOptions),
            fitnessOptions
        )

        // Not authorized: the connect label is shown with the bg_bt_privacy_quit background, and
        // the listener is created with mode 0.
        if(!isAuth) {
            this.mBind.tvAuthorizeTip.text = ResourceUtils.getString(StringIds.google_fit_authorize_tip)
            back = resources.getDrawable(
                DrawableIds.bg_bt_privacy_quit
            )

            this.mBind.btnGoogleFit.text = ResourceUtils.getString(StringIds.settings_googlefit)
            this.mBind.tvConnectState.text  = ResourceUtils.getString(StringIds.device_state_not_conn)

            this.mBind.btnGoogleFit.background = back
            this.mBind.btnGoogleFit.setOnClickListener(GoogleFitClickListener(this, 0))

        }else {
            // Authorized: the completed tip and the disconnect label are shown on a grey
            // background with mode 1. Each call replaces the previous listener, so the button
            // follows the latest check.
            this.mBind.tvAuthorizeTip.text = ResourceUtils.getString(StringIds.google_fit_authorize_completed_tip)
            back = resources.getDrawable(
                DrawableIds.bg_bt_grey
            )

            this.mBind.btnGoogleFit.text = ResourceUtils.getString(StringIds.setting_disconnected)
            this.mBind.btnGoogleFit.text  = ResourceUtils.getString(StringIds.settings_googlefit_disconnect)
            this.mBind.tvConnectState.text = ResourceUtils.getString(StringIds.device_state_success)

            this.mBind.btnGoogleFit.background = back
            this.mBind.btnGoogleFit.setOnClickListener(GoogleFitClickListener(this, 1))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * 授权google fit的回调
         */
        if (requestCode == 1) {
            Logger.log("google fit requestCode $requestCode  resultCode $resultCode")
            var openType = false
            // Only RESULT_OK counts as success, and a cancel or any other code stores false.
            when (resultCode) {
                RESULT_OK ->
                    openType = true
                else -> {
                }
            }

            // Written on every result, so a failed retry overwrites an earlier true.
            SpUtils.putBoolean(openType, "GOOGLE_FIT_IS_OPEN")

            if (openType) {
                EventBus.getDefault().post(EventMessage("GOOGLEFIT_AUTHORIZE_SUCCESS"))
                Logger.debug("google fit open success ")
                updateAuthorizationState()
                // The query result is cast to a nullable UserInfoModel, so a missing record passes
                // null on to UserInfoWriteBlock.
                val model = DatabaseHolder.db.writeBlocking(WorldClockWriteBlock.USER_INFO_QUERY) as UserInfoModel?
                DatabaseHolder.db.writeBlocking(UserInfoWriteBlock(model))

            } else {
                EventBus.getDefault().post(EventMessage("GOOGLEFIT_AUTHORIZE_FAILED"))
                showToast(getString(StringIds.google_fit_failed))
                // Rechecks the real grant state instead of assuming failure, so the layout matches
                // what the account actually holds.
                updateAuthorizationState()
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. activeNetworkInfo is null when there is no active network.
     */
    fun isNetworkAvailable(): Boolean {
        if(this.applicationContext != null ) {
            val connectivityManager =  applicationContext.run { getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null  || !networkInfo.isAvailable || !networkInfo.isConnected) {
                return false
            }else return true
        }else return false
    }

    override fun initView() {
        val toolbar = this.mBind.includeToolbar
        val toolbarTitle: String = getString(StringIds.settings_googlefit)
        initToolbar(toolbar, toolbarTitle, true)
        // Authorization texts and listeners are set before theming, which only changes colors
        // afterwards.
        updateAuthorizationState()

        this.mBind.hiddenView.visibility = View.GONE

        // Theming runs only when a base color exists. With the theme manager enabled, the "white"
        // theme keeps the toolbar's own colors.
        if(this.getThemeColor()?.baseColor != null){
            if (Logger.getThemeManager().isEnabled()){
                if(this.getThemeColor()?.themeName == "white"){

                }else{
                    val titleColor = this.getThemeColor()?.titleColor
                    // Only null or empty strings fall back to white, and Color.parseColor throws
                    // IllegalArgumentException on a malformed string.
                    this.mBind.includeToolbar.tvToolbarTitle.setTextColor(if (titleColor.isNullOrEmpty()) {Color.WHITE} else {Color.parseColor(titleColor)})
                    val lineColor = this.getThemeColor()?.lineColor
                    this.mBind.includeToolbar.toolbarLine.setBackgroundColor(if (lineColor.isNullOrEmpty()) {Color.WHITE} else {Color.parseColor(lineColor)})
                }
            }else{
                val titleColor = this.getThemeColor()?.titleColor
                this.mBind.includeToolbar.tvToolbarTitle.setTextColor(if (titleColor.isNullOrEmpty()) {Color.WHITE} else {Color.parseColor(titleColor)})
                val lineColor = this.getThemeColor()?.lineColor
                this.mBind.includeToolbar.toolbarLine.setBackgroundColor(if (lineColor.isNullOrEmpty()) {Color.WHITE} else {Color.parseColor(lineColor)})
            }

            this.mBind.tvAuthorizeTip.setTextColor(ColorUtils.parseColor(this.getThemeColor()?.textColor))
            this.mBind.tvConnectState.setTextColor(ColorUtils.parseColor(this.getThemeColor()?.textColor))
            // Exactly two colors make a left-to-right gradient, and any other size uses only the
            // first entry as a solid color.
            if (this.getBackGroundColorLists()?.size == 2){
                var gradientDrawable : Drawable
                val gradientColors = intArrayOf(
                    ColorUtils.parseColor(this.getBackGroundColorLists()?.get(0)),
                    ColorUtils.parseColor(this.getBackGroundColorLists()?.get(1))
                )
                gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
                this.mBind.backgroundView.background = gradientDrawable
            }else{
                this.mBind.backgroundView.setBackgroundColor(ColorUtils.parseColor(this.getBackGroundColorLists()?.get(0)))
            }

        }
        // An empty icon color skips tinting. A null theme also passes this test, since null != "",
        // and with a null iconColor the icon is then tinted white.
        if ((this.getThemeColor()?.iconColor != "")) {
            if(this.getThemeColor()?.themeName == "white"){

            }else{
                val iconColor = this.getThemeColor()?.iconColor
                this.mBind.includeToolbar.ivToolbarIcon.setColorFilter(if (iconColor.isNullOrEmpty()) {Color.WHITE} else {Color.parseColor(iconColor)})
            }
        }
    }

    override fun initData() {}

    override fun initInfo() {}

    /**
     * Clicks on the connect button go through GoogleFitClickListener, not through this override.
     */
    override fun onClick(v: View) {}

    companion object {
        const val INITIAL_STATE = 0
    }
}
