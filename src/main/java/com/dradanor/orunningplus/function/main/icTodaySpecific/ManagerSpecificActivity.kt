/*
 * Lets the user choose which home cards are shown: 1 heart rate, 2 sleep, 3 temperature, 4 SpO2, 5
 * blood pressure, stored as a bitmask where item n is bit n-1. initData decodes a stored mask into
 * enabledItems, builds availableItems when the device reports support, and puts each available
 * item that is not enabled into disabledItems as a negative value. Two adapters show the lists and
 * ManagerItemClickListener moves values between them by sign. Saving encodes enabledItems back
 * into a mask under one of two preference keys, chosen by HOME_FIRST_ENTRY.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.StoredSettings
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityManagerSpecificBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils

class ManagerSpecificActivity : BaseActivity<ActivityManagerSpecificBinding>() {


    /**
     * Both adapters are created in initData; the click listener calls notifyDataSetChanged on the
     * opposite one after moving an item.
     */
    var enabledAdapter: ManagerSpecificAdapter? = null
    var disabledAdapter: ManagerSpecificAdapter? = null

    /**
     * Holds positive item numbers; it is a var because initData replaces it with a de-duplicated
     * copy.
     */
    var enabledItems:MutableList<Int> = mutableListOf()
    /**
     * Holds negated item numbers, e.g. -4 for SpO2.
     */
    val disabledItems: MutableList<Int> = mutableListOf()
    /**
     * Candidate items from the device mask, before the enabled ones are taken out.
     */
    var availableItems:MutableList<Int> = mutableListOf()
    /**
     * Read once when the activity is constructed; 0 makes initData use the saved defaults instead
     * of StoredSettings.
     */
    val deviceFunctionFlags =
        SpUtils.getLong("oplayer_device_function_long", 0L)
    companion object{
        // Mode value that ManagerItemClickListener treats as the selected list.
        const val initialIndex = 0
    }

    /**
     * Runs during construction, so ColorUtils is initialized before initView parses any theme
     * colors.
     */
    init {
        ColorUtils.initialize(
            OSportApplication.getAppContext()
        )
    }

    //判断是否为1
    private fun isBitSet(bit: Int, flags: Int): Boolean {
        // Example: bit 2 of flags 21 (binary 10101) gives 21 shr 2 = 5, and 5 and 1 = 1, so true.
        return ((flags shr bit) and 1) == 1
    }

    // 设置位的值
    fun withBit(bit: Int, flags: Int, value: Boolean): Int {
        return if (value) {
            flags or (1 shl bit)
        } else {
            flags and (1 shl bit).inv()
        }
    }


    override fun getLayoutId() = LayoutIds.activity_manager_specific

    override fun initData() {
        // False reads modelHomeItems and true reads homeItems.
        val isHome = SpUtils.getBoolean("HOME_FIRST_ENTRY", false)
        var data = if(!isHome) StoredSettings.modelHomeItems() else StoredSettings.homeItems()
        //读取数据表是0才需要使用默认值
        if(deviceFunctionFlags == 0L){
            // The default 1 sets only bit 0, i.e. heart rate; the key chosen here matches the one
            // the save button writes for the same HOME_FIRST_ENTRY value.
            data = SpUtils.getInt("HOME_FUNCTION_DEFAUL",1)
            if(!isHome){
                data = SpUtils.getInt("HOME_FUNCTION_DEFAUL_EDIT",1)
            }
        }


        // Bits 0 to 4 map to items 1 to 5; higher bits are ignored.
        val isHeart = isBitSet(0, data)
        val isSleep = isBitSet(1, data)
        val isBodyTemperature = isBitSet(2, data)
        val isSpo2 = isBitSet(3, data)
        val isBp = isBitSet(4,data)

        val deviceInfoBean = DeviceManager.getInstance().deviceInfo
        // 项目编号：1 心率，2 睡眠，3 体温，4 血氧，5 血压
        if (isHeart) {
            enabledItems.add(1)
        }
        if (isSleep) {
            enabledItems.add(2)
        }

        // Items 3 and 5 are left out whenever StoredSettings.isIcCustomisation() returns true. The available list below
        // applies the same rule.
        if (isBodyTemperature && !StoredSettings.isIcCustomisation()) {
            enabledItems.add(3)
        }
        if (isSpo2) {
            enabledItems.add(4)
        }
        if(isBp && !StoredSettings.isIcCustomisation()){
            enabledItems.add(5)
        }
        // toSet keeps first-seen order, so the list keeps ascending item order without duplicates.
        enabledItems = enabledItems.toSet().toMutableList()
        // Without device support availableItems stays empty, so the unselected list starts empty.
        if (deviceInfoBean.isSupported) {
            var data = StoredSettings.modelHomeItems()
            if(deviceFunctionFlags == 0L){
                data = StoredSettings.modelHomeItems()
            }

            // Same bit decoding as above, applied to the device's model mask.
            val isHeart = isBitSet(0, data)
            val isSleep = isBitSet(1, data)
            val isBodyTemperature = isBitSet(2, data)
            val isSpo2 = isBitSet(3, data)
            val isBp = isBitSet(4,data)

            if (isHeart) {
                availableItems.add(1)
            }
            if (isSleep) {
                availableItems.add(2)
            }
            if (isBodyTemperature && !StoredSettings.isIcCustomisation()) {
                availableItems.add(3)
            }
            if (isSpo2) {
                availableItems.add(4)
            }
            if(isBp && !StoredSettings.isIcCustomisation()){
                availableItems.add(5)
            }
            availableItems = availableItems.toSet().toMutableList()
        }

        // Example: available [1,2,3,4] and enabled [1,2] leave [3,4], which become [-3,-4] below.
        for(item in enabledItems){
            availableItems.remove(item)
        }
        for(item in availableItems){
            disabledItems.add("-$item".toInt())
        }

        enabledAdapter = ManagerSpecificAdapter(LayoutIds.item_manager_specific, enabledItems).apply {
            //添加默认的进场动画
            openLoadAnimation(1)
        }
        // A span count of 1 gives a single-column list.
        mBind.rvSelected.layoutManager = GridLayoutManager(this,1)
        mBind.rvSelected.adapter = enabledAdapter
        // Mode 0 equals initialIndex, so taps here remove items from the selection.
        enabledAdapter?.onItemClickListener = ManagerItemClickListener(this,0)


        disabledAdapter = ManagerSpecificAdapter(LayoutIds.item_manager_specific, disabledItems).apply {
            //添加默认的进场动画
            openLoadAnimation(1)
        }
        mBind.rvUnselected.layoutManager = GridLayoutManager(this,1)
        mBind.rvUnselected.adapter = disabledAdapter
        // Mode 1 falls into the listener's else branch, so taps here add items back.
        disabledAdapter?.onItemClickListener = ManagerItemClickListener(this,1)
    }

    override fun initInfo() {}

    override fun onClick(v: View) {}

    override fun initView() {
        mBind.ivBack.setOnClickListener {
            finish()
        }
        mBind.tvSave.setOnClickListener {
            // 按已选择的项目生成功能位并保存
            var flags = 0
            // Example: enabled [4,1,2] sets bits 3, 0 and 1, giving 8 + 1 + 2 = 11; list order
            // does not matter.
            for (item in enabledItems) {
                flags = withBit(item - 1, flags, true)
            }
            // Uses the same key that initData reads when deviceFunctionFlags is 0.
            if (SpUtils.getBoolean("HOME_FIRST_ENTRY", false)) {
                SpUtils.putInt("HOME_FUNCTION_DEFAUL", flags)
            } else {
                SpUtils.putInt("HOME_FUNCTION_DEFAUL_EDIT", flags)
            }
            finish()
        }
        val colorModel = themeColor

        // All colours in this block are skipped when there is no theme model or it has no main
        // text colour.
        colorModel?.mainTextColor?.let {
            val isDarkMode = ThemeUtils.getInstance().isDarkMode()
            // The title bar is recoloured unless a white theme is shown in dark mode.
            if (colorModel.themeType != "white" || !isDarkMode) {
                mBind.titleBar.setBackgroundColor(ColorUtils.parseColor(colorModel.titleBarColor))
                mBind.tvTitle.setTextColor(ColorUtils.parseColor(colorModel.titleTextColor))
                mBind.tvSave.setTextColor(ColorUtils.parseColor(colorModel.titleTextColor))


            }
            mBind.tvSelected.setTextColor(ColorUtils.parseColor(colorModel.mainTextColor))
            mBind.tvUnselected.setTextColor(ColorUtils.parseColor(colorModel.mainTextColor))
            // Exactly two colours give a left-to-right gradient; any other count uses only the
            // first colour.
            if (backGroundColorLists?.size == 2) {
                // 当颜色数量为两个时设置为left right渐变色

                val colorsArray = intArrayOf(ColorUtils.parseColor(backGroundColorLists?.get(0)), ColorUtils.parseColor(backGroundColorLists?.get(1)))
                // 创建一个具有渐变色的GradientDrawable
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsArray)

                mBind.rootBackground.background = gradientDrawable
            } else {
                // 当颜色数量不是两个时，使用第一个颜色作为背景色
                mBind.rootBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }

        // With a null model both checks pass and the back icon is tinted white.
        if (colorModel?.iconColor != "") {
            if (colorModel?.themeType != "white") {
                val iconColor = colorModel?.iconColor
                mBind.ivBack.setColorFilter(if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(iconColor) else Color.WHITE)
            }
        }
    }
}
