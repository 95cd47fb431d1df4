/*
 * Builds the settings screen for a reminder: a switch whose state lives in shared preferences
 * under "APP_NOTIFICATION_REMIND", and a time label that opens an hour and minute picker. initView
 * first applies theme colors from getThemeColor() to the title bar, labels, back icon and
 * background, using resource colors when the theme gives no text color. It then builds zero-padded
 * hour and minute lists and hands them to HourMinutePickerListener. The time shown starts as the
 * fixed reminderTime value, "17:00".
 */
package com.dradanor.orunningplus.function.appNotification

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAppNotificationBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import database.DatabaseHolder
import res.StringIds

class AppNotificationActivity : BaseActivity<ActivityAppNotificationBinding>() {

    private var syncFlag : Int = 0

    override fun getLayoutId(): Int {
        return LayoutIds.activity_app_notification
    }
    private var hasChanged=false

    companion object{
       const val DEFAULT_VALUE= 0
    }

    private var defaultHour: Int =17
    private val timeUnitHourText : String= OSportApplication.getContext().resources.getString(StringIds.time_unit_h)
    private val minuteShortText : String=OSportApplication.getContext().resources.getString(StringIds.minuteshort)
    private var reminderTime: String ="17:00"
    private val workTag : String ="WORK_TAG_APP_NOTIFICATION"
    /**
     * Holds a resource id until initView replaces it with a resolved color int, in either branch
     * of the theme check.
     */
    private var primaryColor = ColorIds.colorPrimary
    private var dateTextColor =ColorIds.white_date_text_color

    override fun initView() {
        mBind.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.setting_sync_reminder)
        mBind.ivBack.setOnClickListener {
            finish()
        }
        // Theme colors apply only when the theme gives a text color; otherwise the layout keeps
        // its own colors for these views.
        if (getThemeColor()?.textColor()!=null){
            val loggerEnabled = ThemeUtils.getThemeHolder().logger().isEnabled
            // The white theme keeps its own title bar colors
            if (getThemeColor()?.themeName() != "white" || !loggerEnabled){
                // A null or empty theme value skips Color.parseColor and uses white.
                mBind.titleBar.setBackgroundColor(getThemeColor()?.titleBarColor().let { if (it!="" && !TextUtils.isEmpty (it)) Color.parseColor(it) else Color.WHITE })
                mBind.tvTitle.setTextColor(getThemeColor()?.titleTextColor().let { if (it!="" && !TextUtils.isEmpty (it)) Color.parseColor(it) else Color.WHITE })
            }
            mBind.tvSwitchLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.secondaryTextColor()))
            mBind.tvTimeLabel.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvTimeDescription.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            mBind.tvTime.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor()))
            // Exactly two entries give a left-to-right gradient; any other count uses only the
            // first entry as a solid color.
            if (backGroundColorLists?.size==2)
                mBind.viewBackground.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    ColorUtils.parseColor(backGroundColorLists?.get(0)),
                    ColorUtils.parseColor(backGroundColorLists?.get(1))))
            else
                mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
        }
        // A null back icon color still passes this test, and the let below then tints the icon
        // white; only an empty string skips tinting.
        if (getThemeColor()?.backIconColor() !="" &&
            (getThemeColor()?.themeName() != "white")){
            mBind.ivBack.setColorFilter(
                getThemeColor()?.backIconColor().let { if (it !="" && !TextUtils.isEmpty(it)) Color.parseColor(it) else Color.WHITE }
            )
        }
        if (getThemeColor()?.textColor()!=null){
            primaryColor=getThemeColor()?.mainColor().let { if (it!="" && !TextUtils.isEmpty (it)) Color.parseColor(it) else Color.WHITE }
            dateTextColor=getThemeColor()?.textColor().let { if (it!="" && !TextUtils.isEmpty (it)) Color.parseColor(it) else Color.WHITE }
        }else{
            // With no theme text color, both colors are resolved from resources here instead of
            // parsed from theme strings.
            primaryColor = ContextCompat.getColor(
                this,
                ColorIds.colorPrimary
            )
            dateTextColor = ContextCompat.getColor(
                this,
                ColorIds.white_date_text_color
            )
        }
        // Reads true when the key has never been stored.
        var isChecked=SpUtils.getBoolean("APP_NOTIFICATION_REMIND",true)
        mBind.tvTime.text = reminderTime
        // The listener is attached before the switch state is restored below, so restoring a
        // different state fires it and writes the stored value back unchanged.
        mBind.switchRemind.setOnCheckedChangeListener{
            _,checked->
            isChecked = checked
            SpUtils.putBoolean("APP_NOTIFICATION_REMIND",checked)
        }
        mBind.switchRemind.isChecked=isChecked
        val hour_arr_temp: MutableList<String> = java.util.ArrayList()
        val min_arr: MutableList<String> = java.util.ArrayList()
        for (i in 0..59) {
            // Numbers up to 9 get a leading zero, so 5 becomes "05" and 12 stays "12".
            min_arr.add((if (i > 9) StringBuilder() else StringBuilder("0")).append(i).toString())
            // One loop fills both lists: 60 minute entries and 24 hour entries, "00" to "23".
            if (i < 24) {
                hour_arr_temp.add((if (i > 9) StringBuilder() else StringBuilder("0")).append(i).toString())
            }
        }
        mBind.tvTime.setOnClickListener(HourMinutePickerListener(this,hour_arr_temp,0,min_arr))
    }

    override fun initInfo() {

    }

    override fun initData() {
        DatabaseHolder.db.writeBlocking {
        }
    }

    override fun onClick(v: View) {}
}
