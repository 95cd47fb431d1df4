/*
 * Shows and edits the user's profile. initData loads the first stored UserInfoModel, or an empty
 * one, into the screen's fields along with the two unit settings, then renders every row. Each
 * row's click opens an options picker whose UserInfoOptionListener stores the pick and updates the
 * matching field and text through the public refresh methods. The picker's first column opens at
 * the index of the current value, so the fields must be loaded before a row is tapped.
 */
package com.dradanor.orunningplus.function.main.profile.activity

import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityUserInfoBinding
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.builder.OptionsPickerBuilder
import database.DatabaseHolder

/**
 * The profile screen: shows the stored gender, weight, height, strides and blood pressure. The
 * pickers' UserInfoOptionListener writes a picked value and calls the matching refresh.
 * weightUnit (0 kg, 1 lb, 2 st) and heightUnit (0 cm, 1 ft/in) are the units shown.
 */
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding>() {
    /**
     * Read from CURR_UNIT_WEIGHT; any value other than 1 or 2 shows kilograms.
     */
    var weightUnit = 0
    /**
     * Read from CURR_UNIT_HEIGHT; it sets the unit for the height and for both strides.
     */
    var heightUnit = 0
    val globalId = "user_info"
    var gender = 0
    var weight = 0f
    var height = 0f
    var runStride = 0f
    var walkStride = 0f

    override fun getLayoutId() = R.layout.activity_user_info

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(R.string.settings_profile), true)
        // The weight row opens the weight picker (kilograms and tenths); its UserInfoOptionListener stores the pick.
        val kilos = (20..250).map { "$it" }
        val tenths = ArrayList((0..9).map { ".$it" })
        mBind.tvWeight.setOnClickListener {
            val title = getString(R.string.profile_weight)
            OptionsPickerBuilder(this, UserInfoOptionListener("SELECT_OPTION_WEIGHT", title, kilos, this, tenths, null, null))
                .setTitleText(title).setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.button_cancel))
                .setSelectOptions(maxOf(0, weight.toInt() - 20), 0)
                .setDecorView(window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content))
                .build<String>().apply { setNPicker(kilos, tenths, null) }.show()
        }
        // The other rows open their pickers the same way; UserInfoOptionListener stores each pick.
        val sexes = listOf(getString(R.string.profile_male), getString(R.string.profile_female))
        mBind.tvGender.setOnClickListener { pick(R.string.profile_gender, UserInfoOptionListener("SELECT_OPTION_GENDER", "", listOf(0, 1), this, null, null, null), sexes, null, gender) }
        val heights = (100..250).map { "$it" }
        // The height and stride rows subtract their list's first value the same way, so 175 cm
        // opens at index 75; pick clamps negative indices to 0.
        mBind.tvHeight.setOnClickListener { pick(R.string.profile_height, UserInfoOptionListener("SELECT_OPTION_HEIGHT", "", heights, this, tenths, null, null), heights, tenths, height.toInt() - 100) }
        val strides = (30..150).map { "$it" }
        mBind.tvRunStride.setOnClickListener { pick(R.string.running_stride, UserInfoOptionListener("select_option_run_stride", "", strides, this, tenths, null, null), strides, tenths, runStride.toInt() - 30) }
        mBind.tvWalkStride.setOnClickListener { pick(R.string.profile_walking_stride, UserInfoOptionListener("select_option_walk_stride", "", strides, this, tenths, null, null), strides, tenths, walkStride.toInt() - 30) }
        val highs = ArrayList((80..200).map { "$it" })
        val lows = ArrayList((40..130).map { "$it" })
        // Blood pressure always opens at index 40 of both lists, which is 120 in the high list and
        // 80 in the low list.
        mBind.tvBloodPressure.setOnClickListener { pick(R.string.profile_blood_pressure, UserInfoOptionListener("SELECT_OPTION_BP", "", highs, this, lows, null, null), highs, lows, 40) }
    }

    /**
     * Builds and shows a one- or two-column options picker over the content view; the second
     * column always starts at its first entry.
     */
    private fun pick(titleId: Int, listener: UserInfoOptionListener, first: List<String>, second: List<String>?, selected: Int) {
        val title = getString(titleId)
        OptionsPickerBuilder(this, listener)
            .setTitleText(title).setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.button_cancel))
            .setSelectOptions(maxOf(0, selected), 0)
            .setDecorView(window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content))
            .build<String>().apply { setNPicker(first, second, null) }.show()
    }

    override fun initData() {
        weightUnit = SpUtils.getInt("CURR_UNIT_WEIGHT", 0)
        heightUnit = SpUtils.getInt("CURR_UNIT_HEIGHT", 0)
        // When no profile row exists, a fresh UserInfoModel supplies the defaults shown.
        val user = DatabaseHolder.db.writeBlocking { query(UserInfoModel::class).first().find() } ?: UserInfoModel()
        gender = user.gender
        weight = user.weight
        height = user.height
        runStride = user.runningStride
        walkStride = user.walkingStride
        refreshGender(); refreshWeight(); refreshHeight(); refreshStride(); refreshBloodPressure()
    }

    override fun initInfo() {
    }

    fun refreshGender() {
        // Any gender other than 0 shows as female.
        mBind.tvGender.text = getString(if (gender == 0) R.string.profile_male else R.string.profile_female)
    }

    fun refreshWeight() {
        mBind.tvWeight.text = when (weightUnit) {
            // Kilograms times 2.2045856 give pounds to one decimal: 70 kg shows as 154.3 lb.
            1 -> String.format("%.1f lb", weight * 2.2045856f)
            // Pounds are split into whole stones of 14 and the rounded leftover pounds: 70 kg is
            // about 154.3 lb, shown as 11 st 0 lb.
            2 -> (weight / 0.45359236f).let { "${(it / 14).toInt()} st ${Math.round(it % 14)} lb" }
            else -> String.format("%.1f kg", weight)
        }
    }

    fun refreshHeight() {
        mBind.tvHeight.text = length(height)
    }

    fun refreshStride() {
        mBind.tvRunStride.text = length(runStride)
        mBind.tvWalkStride.text = length(walkStride)
    }

    fun refreshBloodPressure() {
        // Read from the stored profile on every call rather than from a field, so it shows
        // whatever the picker last wrote, or empty text when unset.
        mBind.tvBloodPressure.text = DatabaseHolder.db.writeBlocking { query(UserInfoModel::class).first().find() }?.bloodPressure ?: ""
    }

    private fun length(cm: Float): String {
        // Centimetres are rounded; otherwise the length is rounded to whole inches and split into
        // feet and inches, so 175 cm is 69 in, shown as 5' 9".
        if (heightUnit == 0) return "${Math.round(cm)} cm"
        val inches = Math.round(cm / 2.54f)
        return "${inches / 12}' ${inches % 12}\""
    }
}
