package com.dradanor.orunningplus.function.main.startSport

import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityMotionSettingsBinding
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.listener.OnOptionsSelectListener

/**
 * The voice settings of a phone-tracked sport: voice on or off ("IS_VOICE_OPEN"), how often the
 * progress is announced ("REPEAT_VOICE_DISTANCE", every n km) and the goal the voice counts down
 * to: a distance ("VOICE_DISTANCE", km), a time ("VOICE_TIME", seconds) or calories
 * ("VOICE_CALORIES"), chosen by the tab and picked on the wheel. Every change is stored at once.
 */
class MotionSettingsActivity : BaseActivity<ActivityMotionSettingsBinding>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /** Goal distances in km, shown with one decimal ("6.0"), as VoiceSettingsListener reads them. */
    @JvmField val distanceOptions: List<String> = (1..50).map { "$it.0" }
    /** Goal times, "00:<minutes>:00" (only the minutes are read back). */
    @JvmField val timeOptions: List<String> = (1..36).map { "00:${it * 5}:00" }
    /** Goal calories in kcal. */
    @JvmField val calorieOptions: List<String> = (1..40).map { "${it * 50}" }
    /** Announcement every 1 to 10 km. */
    @JvmField val frequencyOptions: List<String> = (1..10).map { "$it" }
    @JvmField val frequencyLabel = "km"
    @JvmField var titleColor = 0
    @JvmField var backgroundColor = 0

    override fun getLayoutId(): Int = R.layout.activity_motion_settings

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(R.string.voice_broadcast), true)
        titleColor = getIconColor()
        backgroundColor = getColor(android.R.color.white)
        mBind.includeToolbar.root.findViewById<View>(R.id.iv_back)?.setOnClickListener(FrequencyPickerClickListener(this, 1))

        val voiceOn = SpUtils.getBoolean("IS_VOICE_OPEN", true)
        mBind.voiceSettings.voiceSwitch.isChecked = voiceOn
        mBind.voiceSettings.contentLayout.visibility = if (voiceOn) View.VISIBLE else View.GONE
        val listener = VoiceSettingsListener(this)
        mBind.voiceSettings.voiceSwitch.setOnCheckedChangeListener(listener)
        mBind.voiceSettings.frequencyLayout.setOnClickListener(FrequencyPickerClickListener(this, 0))
        showFrequency()

        mBind.voiceFrequency.valueTab.setTitles(getString(R.string.distance), getString(R.string.voice_goal_time), getString(R.string.voice_goal_calories))
        mBind.voiceFrequency.valueTab.setOnTabStripSelectedIndexListener(VoiceTabSelectListener(this))
        mBind.voiceFrequency.valuePicker.setOnSelectListener(listener)
        mBind.voiceFrequency.valueTab.setTabIndex(0, true)
        VoiceTabSelectListener(this).onEndTabSelected(getString(R.string.distance), 0)
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    fun showFrequency() {
        mBind.voiceSettings.frequencyText.text = "${SpUtils.getInt("REPEAT_VOICE_DISTANCE", 1)} $frequencyLabel"
    }
}

/** The announcement frequency picked on the wheel (1-based, as the picker's preselection reads it). */
class FrequencyPickListener(private val activity: MotionSettingsActivity) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        SpUtils.putInt(options1 + 1, "REPEAT_VOICE_DISTANCE")
        activity.showFrequency()
    }
}
