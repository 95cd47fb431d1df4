/*
 * Edits the single stored reminder record for breast self-checks: whether the reminder is on, how
 * often it repeats, the time of day and the start date. initData loads the first
 * BreastDetectionRecordModel from the Realm database, or fills a new one with the current date and
 * time, and copies its values into the screen fields. initView applies the theme colors and wires
 * the switch, date, interval, time, history and save controls. The interval screen reports its
 * choice back through onActivityResult under request code 100. Saving writes the pending values
 * into the stored record in one blocking Realm transaction, then sends the configuration to the
 * device.
 */
package com.dradanor.orunningplus.function.breast

import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.BreastDetectionRecordModel
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.function.breast.ReminderDaySelectActivity as BreastReminderActivity
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityBreastDetectionBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import es.dmoral.toasty.Toasty
import database.DatabaseHolder
import com.dradanor.orunningplus.utils.Logger
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import res.StringIds
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date

/**
 * 乳房检测
 */
class BreastDetectionActivity : BaseActivity<ActivityBreastDetectionBinding>() {

    //设置闹钟时分
    var pendingHour = 0
    var pendingMinute = 0

    /**
     * The time picker sets these three fields, with endHour as the chosen hour plus three. They
     * are filled even when the choice is then rejected.
     */
    var startHour=0
    var endHour=0
    var endMinute=0
    var reminderEnabled = true  //是否开启提醒

    //提醒类型
    var reminderType = 1//提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次

    /**
     * These start as resource ids. initView replaces them with resolved color ints, taken either
     * from the theme or from these same resources.
     */
    var accentColor = ColorIds.colorPrimary
    var dateTextColor = ColorIds.white_date_text_color

    /**
     * Pads to two digits, so 7 becomes "07". Every hh:mm label on this screen goes through it.
     */
    val decimalFormat = DecimalFormat("00")
    private val hours = ArrayList<String>() //时
    private val minutes = ArrayList<String>() //分

    /**
     * initData replaces this with the stored record when one exists. Otherwise this unsaved
     * instance, seeded with the current date and time, is what the first save writes.
     */
    private var record = BreastDetectionRecordModel()
    /**
     * Captured once, when the activity object is created. Its fields seed a new record in
     * initData.
     */
    private val calendar = Calendar.getInstance()

    private val category = "Breast"

    //提醒：一天提醒一次，两天提醒一次，一周提醒一次
    private val reminderOptions = arrayListOf(
        ResourceUtils.getString(StringIds.womensHealth_reminderOneDay),
        ResourceUtils.getString(StringIds.womensHealth_reminderTwoDay),
        ResourceUtils.getString(StringIds.womensHealth_reminderOneWeek)
    )

    companion object {
        // A stored reminderType of 0 counts as unset, so the default interval of 1 is kept.
        const val NO_VALUE = 0
    }

    override fun getLayoutId(): Int = LayoutIds.activity_breast_detection

    override fun initData() {
        // 准备小时数据 (0-23)
        for (i in 0..23) {
            hours.add(i, decimalFormat.format(i))
        }

        // 准备分钟数据 (0-59)
        for (i in 0..59) {
            minutes.add(i, decimalFormat.format(i))
        }

        val realm = DatabaseHolder.db
        // Only the first record is read, because the screen treats it as the one settings record.
        // The save handler looks it up the same way.
        realm.query<BreastDetectionRecordModel>().first().find()?.let {
            record = it
            Logger.info("保存记录：$it")
        }?: run {
            record.year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero based, so adding one stores a month from 1 to 12; for
            // example, index 2 becomes 3. The history screen subtracts one again.
            record.month = calendar.get(Calendar.MONTH) + 1
            record.day = calendar.get(Calendar.DAY_OF_MONTH)
            record.hour = calendar.get(Calendar.HOUR_OF_DAY)
            record.minute = calendar.get(Calendar.MINUTE)
        }

        //通知后收集数据
        lifecycleScope.launch {
            // This runs in lifecycleScope, so collection stops when the activity is destroyed.
            // Each emitted date is only formatted and logged.
            AppScope.manager.breastTimeDisplay.collect {
                val formatDate = FormatUtils.formatDateTime(
                    it.year,
                    it.month,
                    it.day,
                    this@BreastDetectionActivity
                )
                Logger.info("选中时间：$formatDate")
            }
        }

        // Any type other than 1, 2 or 7 leaves the frequency label untouched.
        when (record.reminderType) {
            1->{ //提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次
                mBind.tvFrequency.text = reminderOptions[0]
            }
            2->{ //提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次
                mBind.tvFrequency.text = reminderOptions[1]
            }
            7->{ //提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次
                mBind.tvFrequency.text = reminderOptions[2]
            }
            else->{}
        }

        // For example, hour 9 and minute 5 show as "09:05".
        mBind.tvTime.text=decimalFormat.format(record.hour)+":"+decimalFormat.format(record.minute)

        // The stored hour, minute and switch state become the pending values, which the save
        // handler writes back unless the user changes them.
        if (record.reminderType != NO_VALUE) reminderType = record.reminderType
        pendingHour = record.hour
        pendingMinute = record.minute
        reminderEnabled = record.reminderEnabled
        mBind.switchReminder.isChecked = reminderEnabled
        if (reminderEnabled) {
            mBind.layoutReminderSetting.visibility = View.VISIBLE
        } else {
            mBind.layoutReminderSetting.visibility = View.GONE
        }

    }
    override fun initInfo() {}

    override fun initView() {
        mBind.tvTitle.text = OSportApplication.getContext().resources.getString(StringIds.breast_detection_reminder)
        mBind.ivBack.setColorFilter(ContextCompat.getColor(OSportApplication.getContext(), ColorIds.toolbarIconColor))
        mBind.ivBack.setOnClickListener {
            finish()
        }

        if (CommonHelpers.isAppValueEqual(OSportApplication, ColorUtils, "com.dradanor.avonsmart")) {
            if (SpUtils.getBoolean("IS_NIGHT", false)){
                mBind.layoutBreastBg.setBackgroundResource(DrawableRes.bg_breast_night)
            }else{
                mBind.layoutBreastBg.setBackgroundResource(DrawableRes.bg_breast)
            }
        }

        // A non-null theme text color marks a custom theme. Without one, only the resource colors
        // in the else branch below are applied.
        if (themeColor?.textColor != null) {
            val isWhiteTheme = ThemeUtils.getInstance().isWhiteTheme()
            // The themed colors are skipped only when the theme style is "white" and ThemeUtils
            // also reports a white theme.
            if (themeColor?.themeStyle != "white" || !isWhiteTheme) {
                mBind.layoutToolbar.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(themeColor?.titleColor))
                mBind.tvSave.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvReminderLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvHistoryLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvTimeLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvDateLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvDate.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvFrequencyLabel.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvFrequency.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvTime.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.layoutContent.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
            }
            // This runs after the block above, so the save label ends up in the title color even
            // where it was just set to the text color.
            mBind.tvSave.setTextColor(ColorUtils.parseColor(themeColor?.titleColor))
            // Exactly two entries give a left-to-right gradient. Any other count uses the first
            // entry alone as a flat color.
            if (backGroundColorLists != null && backGroundColorLists!!.size==2){
                val colors = intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)),ColorUtils.parseColor(backGroundColorLists?.get(1)))
                val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors)
                mBind.layoutRoot.background = gradient
            }else{
                mBind.layoutRoot.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
            if (themeColor?.iconColor !=""){
                if (themeColor?.themeStyle != "white"){
                    mBind.ivBack.setColorFilter(ColorUtils.parseColor(themeColor?.iconColor))
                }
            }

        }

        if (themeColor?.textColor != null) {
            // When the theme has no accent or text color, these fall back to white from the
            // library's resources.
            accentColor = if (!themeColor?.accentColor.isNullOrEmpty()) themeColor?.accentColor!!.toColorInt() else ContextCompat.getColor(this, R.color.white)
            dateTextColor = if (!themeColor?.textColor.isNullOrEmpty()) themeColor?.textColor!!.toColorInt() else ContextCompat.getColor(this, R.color.white)
        }else{
            accentColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
            dateTextColor = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }

        // From here on, the switch listener keeps reminderEnabled and the panel's visibility in
        // step. The panel is hidden whenever reminders are off.
        if (reminderEnabled) {
            mBind.layoutReminderSetting.visibility = View.VISIBLE
        } else {
            mBind.layoutReminderSetting.visibility = View.GONE
        }
        mBind.switchReminder.isChecked = reminderEnabled
        mBind.switchReminder.setOnCheckedChangeListener { _, isChecked ->
            reminderEnabled = isChecked
            if (isChecked) {
                mBind.layoutReminderSetting.visibility = View.VISIBLE
            } else {
                mBind.layoutReminderSetting.visibility = View.GONE
            }
        }

        //日期选择
        val timeFormat = SpUtils.getInt("time_format", 3)
        // The date picker's range runs from now to the same day two years later.
        val startDate = Date()
        val currentDate = Calendar.getInstance()
        currentDate.time = startDate

        val endDate = Calendar.getInstance()
        endDate.time = startDate
        // 设置为两年后
        endDate.add(Calendar.YEAR, 2)
        mBind.layoutDate.setOnClickListener {
            BreastDatePickerDialog(this, this, currentDate, endDate, timeFormat).show()
        }

        mBind.tvFrequency.text=reminderOptions[0]
        mBind.layoutFrequency.setOnClickListener{ //提醒：一天提醒一次，两天提醒一次，一周提醒一次
            // The current interval goes out as "result". The reply comes back in onActivityResult
            // under request code 100.
            startActivityForResult(Intent(this, BreastReminderActivity::class.java).apply {
                this.putExtra("result",reminderType)
            }, 100)
        }
        mBind.tvTime.text="00:00"
        // 创建时间选择器
        val timePicker = Calendar.getInstance()
        mBind.layoutTime.setOnClickListener{ //时间选择
            // The picker opens at the current time, in 24-hour mode.
            TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                //开始时间
                startHour = hourOfDay
                endHour = hourOfDay + 3
                endMinute = minute

                // The reminder window ends three hours after the chosen start, so only start hours
                // 0 to 20 are accepted. For example, 21:00 gives endHour 24 and is rejected with a
                // warning, leaving the pending time unchanged.
                if (endHour >= 24) {
                    // 结束时间不能超过24点
                    Toasty.warning(this, ResourceUtils.getString(StringIds.breast_public_24_hour)).show()
                    return@OnTimeSetListener
                }
                // Only an accepted choice reaches the pending fields, and only those fields are
                // saved.
                pendingHour = hourOfDay
                pendingMinute = minute
                mBind.tvTime.text = decimalFormat.format(pendingHour)+":"+decimalFormat.format(pendingMinute)
            }, timePicker.get(Calendar.HOUR_OF_DAY), timePicker.get(Calendar.MINUTE), true).show()

        }

        mBind.layoutHistory.setOnClickListener {
            startActivity(Intent(this, BreastDetectionHistoryActivity::class.java))
        }

        mBind.tvSave.setOnClickListener {
            // 在写事务中保存提醒设置
            val db = DatabaseHolder.db
            val realm = db
            // writeBlocking holds the calling thread until the transaction commits. The first save
            // on an empty database stores the screen's record, as the migration stores old ones.
            // The device config is sent in either case.
            realm.writeBlocking {
                val localRecord = query<BreastDetectionRecordModel>().first().find()
                    ?: writer.RealmModelWriter.write(this, record)
                // 记录存在时更新提醒设置
                if (localRecord != null) {
                    localRecord.reminderType = reminderType
                    localRecord.reminderEnabled = reminderEnabled
                    localRecord.hour = pendingHour
                    localRecord.minute = pendingMinute
                    // Year, month and day are copied from selectedDate only when its year is
                    // nonzero. Otherwise the stored date stays as it was.
                    if (selectedDate.year != 0) selectedDate.let { localRecord.year = it.year; localRecord.month = it.month; localRecord.day = it.day }
                }
            }
            // This is called after writeBlocking returns, so the record has been committed before
            // the device config is sent.
            LAiDeviceManager.sendBreastConfig()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 with result code 200 and a non-null intent is handled. Anything else
        // changes nothing.
        if (requestCode== 100 && resultCode==200 && data!=null){
            // A missing extra defaults to 1, the daily interval.
            val value = data.getIntExtra("result",1)
            Logger.info("页面返回的值：$value")
            when (value) {
                1->{ //提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次
                    mBind.tvFrequency.text = reminderOptions[0]
                }
                2->{ //提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次
                    mBind.tvFrequency.text = reminderOptions[1]
                }
                7->{ //提醒类型  1提醒：一天提醒一次，2提醒：两天提醒一次， 7提醒：一周提醒一次
                    mBind.tvFrequency.text = reminderOptions[2]
                }
                else->{}
            }
            // The value is kept even when it is not 1, 2 or 7, in which case the label keeps its
            // previous text.
            reminderType = value
        }
    }

    override fun onClick(v: View) {
    }

}
