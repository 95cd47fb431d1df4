/*
 * Shows the sport-type picker and routes the user's choice. initView colours the toolbar, header
 * and list from the theme data held by the base activity. It then builds a fixed list of
 * SportModel rows, GPS rows first and then non-GPS rows, and binds the list to
 * SportSelectModelAdapter. Tapping a GPS row stores sportMode and selectGps and calls
 * startGpsSport, which opens GpsSportActivity only while RealmUpdateManager reports a connection.
 * Tapping any other row writes an int under "sport_type" in the preferences and closes the screen.
 * UserInfoQuery offers a permission-gated route to the same startGpsSport.
 */
package com.dradanor.orunningplus.function.main.startSport

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySportSelectModeBinding
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import res.StringIds
import com.dradanor.orunningplus.utils.Logger

class SportSelectModelActivity : BaseActivity<ActivitySportSelectModeBinding>() {
    /**
     * Type number of the chosen GPS row, sent to GpsSportActivity as the "model" extra. It stays
     * at DEFAULT_MODE (0) until a GPS row is tapped.
     */
    var sportMode = DEFAULT_MODE
    /**
     * Becomes true on the first GPS-row tap and is never reset in this class. Every later
     * startGpsSport call from this instance therefore sends true.
     */
    var selectGps = false
    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, ResourceUtils.getString(StringIds.home_sport_mode), true)
        // The toolbar is recoloured only when the theme has a c() value and either the app is not
        // in dark mode or p() is not "white". An empty or null colour string falls back to white.
        // A non-empty string that Color.parseColor cannot read throws IllegalArgumentException.
        if (themeColor?.c() != null) {
            if (!Logger.getPreferences().isDarkMode() || themeColor?.p()!="white") {
                val toolbarColor = themeColor?.j()
                mBind.includeToolbar.clLl.setBackgroundColor(
                    if (toolbarColor != "" && !TextUtils.isEmpty(toolbarColor)) Color.parseColor(toolbarColor) else Color.WHITE
                )
                val titleColor = themeColor?.l()
                mBind.includeToolbar.title.setTextColor(
                    if (titleColor != "" && !TextUtils.isEmpty(titleColor)) Color.parseColor(titleColor) else Color.WHITE
                )
            }
        }
        // The back-arrow tint and the header texts are set only when k() is present and p() is not
        // "white". These colours go through ColorUtils.parseColor, without the blank-string
        // fallback used above.
        if(themeColor?.k()!=null){
            if(themeColor?.p()!="white") {
                mBind.includeToolbar.ivBack.setColorFilter(ColorUtils.parseColor(themeColor?.k()))
                mBind.title.setTextColor(ColorUtils.parseColor(themeColor?.c()))
                mBind.subTitle.setTextColor(ColorUtils.parseColor(themeColor?.d()))
            }
        }
        if(themeColor?.p()!=null){
            // When a() has exactly two entries, the header and the list share one left-to-right
            // gradient from backGroundColorLists[0] to backGroundColorLists[1]. Otherwise both
            // views get the plain colour at index 0.
            if(themeColor?.a()?.size==2){
                val startColor = backGroundColorLists?.get(0)
                val start = if (startColor != "" && !TextUtils.isEmpty(startColor)) Color.parseColor(startColor) else Color.WHITE
                val endColor = backGroundColorLists?.get(1)
                val end = if (endColor != "" && !TextUtils.isEmpty(endColor)) Color.parseColor(endColor) else Color.WHITE
                val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(start, end))
                mBind.topView.background = drawable
                mBind.rvSportSelect.background = drawable
            }else{
                val topColor = backGroundColorLists?.get(0)
                mBind.topView.setBackgroundColor(
                    if (topColor != "" && !TextUtils.isEmpty(topColor)) Color.parseColor(topColor) else Color.WHITE
                )
                val listColor = backGroundColorLists?.get(0)
                mBind.rvSportSelect.setBackgroundColor(
                    if (listColor != "" && !TextUtils.isEmpty(listColor)) Color.parseColor(listColor) else Color.WHITE
                )
            }
        }
        // The first five rows have isGps true and the rest false. Types 1, 5, 4, 6 and 2 appear in
        // both groups, so the click path is chosen by isGps, not by type.
        val list = ArrayList(
            listOf(
                SportModel(1, DrawableRes.sport_walking, ResourceUtils.getString(StringIds.sport_type_walk),true),
                SportModel(5, DrawableRes.sport_running, ResourceUtils.getString(StringIds.sport_type_run),true),
                SportModel(4, DrawableRes.sport_hiking, ResourceUtils.getString(StringIds.sport_type_hiking),true),
                SportModel(6, DrawableRes.sport_cycling, ResourceUtils.getString(StringIds.sport_type_cycing),true),
                SportModel(2, DrawableRes.sport_running, ResourceUtils.getString(StringIds.sport_type_cross_run),true),

                SportModel(1, DrawableRes.sport_walking, ResourceUtils.getString(StringIds.sport_type_walk),false),

                SportModel(5, DrawableRes.sport_running, ResourceUtils.getString(StringIds.sport_type_run),false),
                SportModel(4, DrawableRes.sport_hiking, ResourceUtils.getString(StringIds.sport_type_hiking),false),
                SportModel(6, DrawableRes.sport_cycling, ResourceUtils.getString(StringIds.sport_type_cycing),false),
                SportModel(2, DrawableRes.sport_running, ResourceUtils.getString(StringIds.sport_type_cross_run),false),
                SportModel(3, DrawableRes.sport_runindoor, ResourceUtils.getString(StringIds.sport_type_runindoor),false),
                SportModel(14,DrawableRes.sport_volleyball,ResourceUtils.getString(StringIds.sport_type_volleyball),false),
                SportModel(9,DrawableRes.sport_baseball,ResourceUtils.getString(StringIds.sport_type_baseball),false),
                SportModel(10,DrawableRes.sport_basketball,ResourceUtils.getString(StringIds.sport_type_basketball),false),
                SportModel(8,DrawableRes.sport_badminton,ResourceUtils.getString(StringIds.sport_type_badminton),false),
                SportModel(11,DrawableRes.sport_football,ResourceUtils.getString(StringIds.sport_type_football),false),
                SportModel(13,DrawableRes.sport_tabletennis,ResourceUtils.getString(StringIds.sport_type_tabletennis),false),
                SportModel(16,DrawableRes.sport_tennis_small,ResourceUtils.getString(StringIds.sport_type_tennis),false),
                SportModel(23,DrawableRes.sport_history_cricket,ResourceUtils.getString(StringIds.sport_type_cricket),false),
                SportModel(21,DrawableRes.sport_golf_small,ResourceUtils.getString(StringIds.sport_type_golf),false),
                SportModel(12,DrawableRes.sport_skipping,ResourceUtils.getString(StringIds.sport_type_skipping),false),
                SportModel(15,DrawableRes.sport_yoga,ResourceUtils.getString(StringIds.sport_type_yoga),false),
                SportModel(18,DrawableRes.sport_elliptical_small,ResourceUtils.getString(StringIds.sport_type_elliptical),false),
                SportModel(28,DrawableRes.sport_pilates_small,ResourceUtils.getString(StringIds.sport_type_pilates),false),
                SportModel(22,DrawableRes.sport_gym_small,ResourceUtils.getString(StringIds.sport_type_gym),false),
                SportModel(29,DrawableRes.sport_aerobic_exercises_small,ResourceUtils.getString(StringIds.sport_type_aerobic_exercises),false),
                SportModel(30,DrawableRes.sport_boxing_small,ResourceUtils.getString(StringIds.sport_type_boxing),false),
                SportModel(31,DrawableRes.sport_skating_small,ResourceUtils.getString(StringIds.sport_type_skating),false),
            )
        )

        // The adapter draws each row with item_sport_select_mode and applies theme colours row by
        // row.
        val adapter = SportSelectModelAdapter(LayoutIds.item_sport_select_mode, list)
        mBind.rvSportSelect.layoutManager = LinearLayoutManager(this)
        mBind.rvSportSelect.adapter = adapter

        // position indexes adapter.data, which holds the list above in the same order. Example:
        // tapping the second row (type 5, isGps true) sets sportMode to 5 and selectGps to true,
        // then calls startGpsSport. Tapping the basketball row (type 10, isGps false) stores 10
        // under "sport_type" and finishes.
        adapter.setOnItemClickListener { _, _, position ->
            val sportModel = adapter.data[position]
            if (sportModel.isGps) {
                selectGps = true
                sportMode = sportModel.type
                startGpsSport()
            } else {
                // Each listed non-GPS type writes an int under "sport_type". A type with no branch
                // writes nothing, yet finish() still runs.
                when (sportModel.type) {
                    1 -> {
                        Logger.getPreferences().putInt("sport_type", 1)
                    }
                    5 -> {
                        Logger.getPreferences().putInt("sport_type", 5)
                    }
                    4 -> {
                        Logger.getPreferences().putInt("sport_type", 4)
                    }
                    6 -> {
                        Logger.getPreferences().putInt("sport_type", 6)
                    }
                    2 -> {
                        Logger.getPreferences().putInt("sport_type", 2)
                    }
                    3 -> {
                        Logger.getPreferences().putInt("sport_type", 5)
                    }
                    14 ->{
                        Logger.getPreferences().putInt("sport_type", 14)
                    }
                    9 -> {
                        Logger.getPreferences().putInt("sport_type", 9)
                    }
                    10 -> {
                        Logger.getPreferences().putInt("sport_type", 10)
                    }
                    8 -> {
                        Logger.getPreferences().putInt("sport_type", 8)
                    }
                    11 -> {
                        Logger.getPreferences().putInt("sport_type", 11)
                    }
                    13 -> {
                        Logger.getPreferences().putInt("sport_type", 13)
                    }
                    16 -> {
                        Logger.getPreferences().putInt("sport_type", 16)
                    }
                    23 -> {
                        Logger.getPreferences().putInt("sport_type", 23)
                    }
                    21 -> {
                        Logger.getPreferences().putInt("sport_type", 21)
                    }
                    12 -> {
                        Logger.getPreferences().putInt("sport_type", 12)
                    }
                    15 -> {
                        Logger.getPreferences().putInt("sport_type", 15)
                    }
                    18 -> {
                        Logger.getPreferences().putInt("sport_type", 18)
                    }
                    28->{
                        Logger.getPreferences().putInt("sport_type", 28)
                    }
                    22->{
                        Logger.getPreferences().putInt("sport_type", 22)
                    }
                    29->{
                        Logger.getPreferences().putInt("sport_type", 29)
                    }
                    30->{
                        Logger.getPreferences().putInt("sport_type", 30)
                    }
                    31->{
                        Logger.getPreferences().putInt("sport_type", 31)
                    }
                }
                // No result Intent is set, so the choice leaves this screen only through the
                // stored preference.
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = LayoutIds.activity_sport_select_mode

    override fun initData() {
    }

    override fun onClick(v: View) {
    }

    /**
     * Builds the Intent from the current sportMode and selectGps, so callers must set those first.
     * A sportMode of 100 is sent as 2, and the field itself is changed to 2.
     */
    fun startGpsSport() {
        val intent = Intent(this, GpsSportActivity::class.java)
        if (sportMode == 100) {
            sportMode = 2
        }

        intent.putExtra("model", sportMode)
        intent.putExtra("select_gps", selectGps)
        intent.putExtra("select", "DEVICE_YC")
        // The sport screen opens only while RealmUpdateManager reports a connection. Otherwise a
        // device-not-connected toast is shown and nothing else happens.
        if (RealmUpdateManager.getInstance().isConnected()) {
            startActivity(intent)
        } else {
            showToast(AppContext.getContext().resources.getString(StringIds.device_state_not_conn))
        }

    }

    companion object {
        /**
         * Value of sportMode before any GPS row is tapped.
         */
        const val DEFAULT_MODE = 0
    }
}

/** The sport confirmation: OK asks for the location permission and starts the sport once granted. */
class UserInfoQuery(
    private val activity: SportSelectModelActivity,
    private val permissions: Array<String>,
    private val dialog: com.dradanor.orunningplus.view.CommonDialog
) : com.dradanor.orunningplus.view.CommonDialog.OnClickBottomListener {
    /**
     * The dialog is dismissed before the permission request so it does not stay on screen over the
     * prompts. SportModelSelectListener handles the explain-reason step. startGpsSport runs only
     * when every permission in the array is granted, and it still needs a device connection to
     * open the sport screen.
     */
    override fun onOkClick() {
        dialog.dismiss()
        com.permissionx.guolindev.PermissionX.init(activity).permissions(permissions.toList())
            .onExplainRequestReason(SportModelSelectListener(activity))
            .request { allGranted, _, _ -> if (allGranted) activity.startGpsSport() }
    }

    /**
     * Cancel only closes the dialog: no permission is requested and no sport starts.
     */
    override fun onCancelClick() {
        dialog.dismiss()
    }
}
