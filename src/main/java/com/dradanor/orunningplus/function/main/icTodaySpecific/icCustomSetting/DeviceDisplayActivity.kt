/*
 * Shows a device's display settings and sends the user's changes back: brightness, two on/off
 * switches, a screen-on duration list and an always-on start and end time. On start a request
 * command goes out, and a progress dialog stays up until an EventMessage keyed
 * "device_display_cof" brings a DeviceDisplayConfig or the 15-second timeout task runs. That
 * config is stored in deviceConfig and copied into the controls. Each listener class below
 * replaces deviceConfig with an edited copy and calls sendDisplayConfig, which writes the whole
 * config in one command. While deviceConfig is null, no edit is sent.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySettingsDisplayBinding
import com.dradanor.orunningplus.manager.DeviceDisplayConfig
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.view.CustomProgressDialog
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder
import org.greenrobot.eventbus.Subscribe
import com.dradanor.orunningplus.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import event.EventMessage
import org.greenrobot.eventbus.ThreadMode
import res.StringIds
import tasks.BloodOxygenQuery

class DeviceDisplayActivity : BaseActivity<ActivitySettingsDisplayBinding>() {
    /**
     * Created in initView; onGetEvent and DisplayListener both use it, so no config event may be
     * handled before initView has run.
     */
    lateinit var durationAdapter: DurationAdapter
    /**
     * Null until the first config event arrives; listeners store edited copies here so that every
     * send carries all fields.
     */
    var deviceConfig: DeviceDisplayConfig? = null
    /**
     * Seconds shown in the list until the device supplies its own durationList, which replaces
     * these values.
     */
    val durations = arrayOf(5, 10, 15, 25, 30, 45, 60)

    var progressDialog: CustomProgressDialog? = null
    /**
     * These start as resource ids, and initView replaces them with resolved color ints before
     * showTimePicker reads them.
     */
    var bgColor = ColorIds.colorPrimary
    var pickerTitleColor = ColorIds.white_date_text_color


    override fun getLayoutId(): Int = LayoutIds.activity_settings_display

    override fun initInfo() {}

    override fun initData() {
        // A request with no payload; the reply is expected through onGetEvent.
        Logger.getDeviceManager().sendCommand(
            Logger.getCommandBuilder().buildCommand(2.toByte(), (-16).toByte())
        )
        // Fills the picker columns with zero-padded labels, "00" to "59" for minutes and "00" to
        // "23" for hours, so a picked index equals its numeric value.
        for (i in 0..59) {
            minutes.add(if (i > 9) "$i" else "0$i")
            if (i < 24) {
                hours.add(if (i > 9) "$i" else "0$i")
            }
        }
    }

    override fun initView() {
        initToolbar(
            mBind.includeToolbar,
            AppContext.getContext().resources.getString(StringIds.setting_display_brightness), true
        )
        // Theme colors are applied only when the stored theme has a text color; an empty color
        // string falls back to white.
        if (themeColor?.textColor != null) {
            val themeEnabled = Logger.getThemeSettings().isEnabled()
            // The toolbar is recolored unless the theme is "white" and theme settings are enabled.
            if (themeColor?.themeType != "white" || !themeEnabled) {
                val titleBarColor = themeColor?.titleBarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(
                    if (titleBarColor != "" && !TextUtils.isEmpty(titleBarColor)) Color.parseColor(titleBarColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
                val titleTextColor = themeColor?.titleTextColor
                mBind.includeToolbar.titleText.setTextColor(
                    if (titleTextColor != "" && !TextUtils.isEmpty(titleTextColor)) Color.parseColor(titleTextColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }
            mBind.brightnessTitle.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.displayTitle.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.alwaysOnTitle.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.durationTitle.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.startTimeTitle.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.endTimeTitle.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.startTimeText.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            mBind.endTimeText.setTextColor((ColorUtils.toColor(themeColor?.textColor)))
            // Two stored background colors give a left-to-right gradient; otherwise the first
            // color is used as a flat background when themeType is not empty.
            if (getBackGroundColorLists()?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.toColor(getBackGroundColorLists()?.get(0)), ColorUtils.toColor(
                            getBackGroundColorLists()?.get(1)
                        )
                    )
                )
                mBind.backgroundLayout.background = gradientDrawable
            } else {
                if (themeColor?.themeType != "") {
                    mBind.backgroundLayout.setBackgroundColor((ColorUtils.toColor(getBackGroundColorLists()?.get(0))))
                }
            }
        }

        if (themeColor?.toolbarIconColor != "") {
            if (themeColor?.themeType != "white") {
                val iconColor = themeColor?.toolbarIconColor
                mBind.includeToolbar.backImage.setColorFilter(
                    if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor)
                    else ContextCompat.getColor(this, R.color.white)
                )
            }
        }
        // Picks the colors the time picker uses for its background and title.
        if (themeColor?.textColor != null) {
            val backgroundColor = themeColor?.backgroundColor
            bgColor = if (backgroundColor != "" && !TextUtils.isEmpty(backgroundColor)) Color.parseColor(backgroundColor)
            else ContextCompat.getColor(this, R.color.white)
            val textColor = themeColor?.textColor
            pickerTitleColor = if (textColor != "" && !TextUtils.isEmpty(textColor)) Color.parseColor(textColor)
            else ContextCompat.getColor(this, R.color.white)
        } else {
            bgColor = ContextCompat.getColor(this, ColorIds.colorPrimary)
            pickerTitleColor = ContextCompat.getColor(this, ColorIds.white_date_text_color)
        }
        registerEventBus(this)
        val progressDialog = CustomProgressDialog(this)
        this.progressDialog = progressDialog
        progressDialog.show()
        // If no config arrives within 15 seconds, timeoutTask runs; onGetEvent and onDestroy
        // remove it.
        handler.postDelayed(timeoutTask, 15_000L) // 设置 15 秒超时
        durationAdapter = DurationAdapter(LayoutIds.item_duration, durations.toList())
        mBind.durationRecyclerView.layoutManager = LinearLayoutManager(this)
        mBind.durationRecyclerView.adapter = durationAdapter
        // Kind 0 handles duration rows, kind 1 the display switch and kind 2 the always-on switch.
        durationAdapter.setOnItemClickListener(DisplayListener(this, 0))
        mBind.displaySwitch.setOnCheckedChangeListener(DisplayListener(this, 1))
        mBind.alwaysOnSwitch.setOnCheckedChangeListener(DisplayListener(this, 2))
        mBind.brightnessSeekBar.setOnSeekBarChangeListener(SeekBarListener(this, 2))
        mBind.startTimeLayout.setOnClickListener(DisplayClickListener(this, 0))
        mBind.endTimeLayout.setOnClickListener(DisplayClickListener(this, 1))
    }

    val hours = ArrayList<String>()
    val minutes = ArrayList<String>()
    /**
     * Builds a two-column hour and minute picker; the third column is passed as null, and
     * selection always starts at 00:00, not at the current value.
     */
    fun showTimePicker(
        title: String,
        index: Int,
        hours: ArrayList<String>,
        minutes: ArrayList<String>
    ) {
        getString(StringIds.time_unit_h)
        getString(StringIds.minuteshort)
        val pvTime = OptionsPickerBuilder(
            this,
            DisplayTimePickListener(this, index)
        )
            .setTitleColor(pickerTitleColor)
            .setSubmitColor(getIconColor())
            .setCancelColor(getIconColor())
            .setTitleText(title)
            .setSubmitText(getString(StringIds.ok))
            .setCancelText(getString(StringIds.button_cancel))
            .setSelectOptions(0, 0)
            .setLabels(getString(StringIds.time_unit_h), getString(StringIds.minuteshort), null)
            .isCenterLabel(true)
            .setTextColorCenter(getIconColor())
            .setDecorView(window.decorView.findViewById(android.R.id.content))
            .setTitleBgColor(bgColor)
            .setBgColor(bgColor).build<String>()

        // hours and minutes must already be filled by initData, or the columns are empty.
        pvTime.setNPicker(hours, minutes, null)
        pvTime.show()
    }

    /**
     * Sends nothing while deviceConfig is null. The payload is eight bytes in a fixed order:
     * brightness, duration index, display flag, always-on flag, then start and end minutes in two
     * bytes each, low byte first; for example 1380 (23:00) is 0x0564 and goes out as 0x64, 0x05.
     */
    fun sendDisplayConfig() {
        deviceConfig?.let {

            // start and end minutes are sent as little-endian 16-bit values
            Logger.getDeviceManager().sendCommand(
                Logger.getCommandBuilder().buildCommandWithData(
                    2.toByte(), (-18).toByte(), byteArrayOf(
                        it.brightness.toByte(),
                        it.durationIndex.toByte(),
                        it.displayOn.toByte(),
                        it.alwaysOn.toByte(),
                        (it.startMinutes and 0xFF).toByte(),
                        (it.startMinutes shr 8 and 0xFF).toByte(),
                        (it.endMinutes and 0xFF).toByte(),
                        (it.endMinutes shr 8 and 0xFF).toByte(),
                    )
                )
            )

        }
    }

    val handler = Handler(Looper.getMainLooper())
    val timeoutTask = BloodOxygenQuery(this, 9)
    /**
     * Turning the display off hides the time rows, the content area and the duration list; turning
     * it on shows them again.
     */
    fun setContentVisible(visible: Boolean) {
        mBind.startTimeLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
        mBind.endTimeLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
        mBind.contentLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
        mBind.durationLayout.setVisibility(if (!visible) View.GONE else View.VISIBLE)
    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
            handler.removeCallbacks(timeoutTask)
        }
        unregisterEventBus(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        when (event.key) {
            "device_display_cof" -> {
                // deviceConfig is set before the switches are updated, so the checked-change
                // listener sees an equal value, returns early and sends nothing back.
                val config = event.value as DeviceDisplayConfig
                deviceConfig = config
                mBind.displaySwitch.setChecked(config.displayOn != 0)
                mBind.alwaysOnSwitch.setChecked(config.alwaysOn != 0)
                // setProgress does not trigger onStopTrackingTouch, so this does not send a
                // command.
                mBind.brightnessSeekBar.setProgress(config.brightness, true)
                setContentVisible(config.displayOn != 0)
                progressDialog?.let { progressDialog ->
                    progressDialog.dismiss()
                    handler.removeCallbacks(timeoutTask)
                }
                // With an empty durationList, the current rows and selection are kept.
                if (config.durationList.isNotEmpty()) {
                    durationAdapter.setNewData(config.durationList)
                    val lastIndex = durationAdapter.selectedPosition
                    durationAdapter.selectedPosition = config.durationIndex
                    // Both the old and the new row are refreshed so that only one shows the
                    // selection marker.
                    durationAdapter.notifyItemChanged(lastIndex)
                    durationAdapter.notifyItemChanged(durationAdapter.selectedPosition)
                }

                mBind.startTimeText.text = formatMinutes(config.startMinutes)
                mBind.endTimeText.text = formatMinutes(config.endMinutes)
            }
        }
    }

    companion object {
        /**
         * Default selected position, and the label value used for a null duration item.
         */
        const val NONE = 0
        /**
         * Turns minutes since midnight into "HH:mm" by formatting an epoch offset in UTC, which
         * removes any local offset; for example 125 gives hour 2 and minute 5, so 7,500,000 ms,
         * shown as "02:05". A value of 1440 or more wraps, so 1500 shows "01:00".
         */
        fun formatMinutes(minutes: Int): String {
            val hour = (minutes / 60).toLong()
            val minute = minutes % 60
            val sdf = SimpleDateFormat("HH:mm")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val date = Date(hour * 3600 * 1000 + minute * 60 * 1000)
            return sdf.format(date)
        }
    }

}

// The screen's listeners (here because they act on the screen's own state).

/** Kind 0: a screen-on duration row was tapped; kinds 1 and 2: the raise-to-wake and always-on switches. */
class DisplayListener(private val activity: DeviceDisplayActivity, private val kind: Int) :
    com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener, android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Moves the marker to the tapped row, then stores the row position as durationIndex; if
     * deviceConfig is null, the copy stays null and nothing is sent.
     */
    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val last = activity.durationAdapter.selectedPosition
        activity.durationAdapter.selectedPosition = position
        activity.durationAdapter.notifyItemChanged(last)
        activity.durationAdapter.notifyItemChanged(position)
        activity.deviceConfig = activity.deviceConfig?.copy(durationIndex = position)
        activity.sendDisplayConfig()
    }

    /**
     * Returns without sending when no config has arrived or the value is unchanged, so
     * programmatic setChecked calls in onGetEvent do not echo a command; any kind other than 1
     * edits alwaysOn.
     */
    override fun onCheckedChanged(button: android.widget.CompoundButton, isChecked: Boolean) {
        val value = if (isChecked) 1 else 0
        val config = activity.deviceConfig ?: return
        if (kind == 1) {
            if (config.displayOn == value) return
            activity.deviceConfig = config.copy(displayOn = value)
            activity.setContentVisible(isChecked)
        } else {
            if (config.alwaysOn == value) return
            activity.deviceConfig = config.copy(alwaysOn = value)
        }
        activity.sendDisplayConfig()
    }
}

/** The brightness bar: the level is sent when the finger lifts. */
class SeekBarListener(private val activity: DeviceDisplayActivity, @Suppress("unused") private val kind: Int) :
    android.widget.SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {}
    /**
     * Brightness is sent only once the drag ends, not on each progress step.
     */
    override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {
        activity.deviceConfig = activity.deviceConfig?.copy(brightness = seekBar.progress)
        activity.sendDisplayConfig()
    }
}

/** Kind 0 picks the start of the always-on period, kind 1 its end. */
class DisplayClickListener(private val activity: DeviceDisplayActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The picker title is the text of the matching row label.
        val title = (if (kind == 0) activity.getMBind().startTimeTitle else activity.getMBind().endTimeTitle).text.toString()
        activity.showTimePicker(title, kind, activity.hours, activity.minutes)
    }
}

/** The picked hour and minute become the period's start (index 0) or end, shown and sent. */
class DisplayTimePickListener(private val activity: DeviceDisplayActivity, private val index: Int) :
    com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        // Column indices equal hour and minute values because the lists start at "00"; for example
        // 7 and 30 give 450, shown as "07:30". The label changes even when deviceConfig is null,
        // but then nothing is sent.
        val minutes = options1 * 60 + options2
        val config = activity.deviceConfig
        if (index == 0) {
            activity.getMBind().startTimeText.text = DeviceDisplayActivity.formatMinutes(minutes)
            activity.deviceConfig = config?.copy(startMinutes = minutes)
        } else {
            activity.getMBind().endTimeText.text = DeviceDisplayActivity.formatMinutes(minutes)
            activity.deviceConfig = config?.copy(endMinutes = minutes)
        }
        activity.sendDisplayConfig()
    }
}
