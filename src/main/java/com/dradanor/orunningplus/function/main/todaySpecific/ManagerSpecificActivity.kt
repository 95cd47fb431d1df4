/*
 * Lets the user choose which functions the home page shows, as integer codes 1 to 14. initData
 * decodes a stored bitmask into positive codes in selectedItems, where bit n-1 gives code n and
 * code 6 comes from the women's-health settings instead. If the device reports isSupportSpecific,
 * a second mask is decoded into the codes the device offers, and the offered codes not already
 * shown become negative codes in hiddenItems. Two ManagerSpecificAdapter lists render these two
 * lists, and ManagerSpecificClickListener moves codes between them on tap by changing these fields
 * directly. ActivityClickListener's save path encodes selectedItems back into a mask, while
 * initView only applies theme colors.
 */
package com.dradanor.orunningplus.function.main.todaySpecific

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.StoredSettings
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityManagerSpecificBinding
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils

/**
 * des 今日的数据管理开关页面
 */
class ManagerSpecificActivity : BaseActivity<ActivityManagerSpecificBinding>() {

    /**
     * Adapter for the shown list; after a code is moved in from the hidden list, the click
     * listener calls notifyDataSetChanged on it.
     */
    var selectedAdapter: ManagerSpecificAdapter?=null
    /**
     * Adapter for the hidden list, built over hiddenItems rather than availableItems.
     */
    var availableAdapter: ManagerSpecificAdapter?=null
    /**
     * Positive codes currently shown, in display order; the save handler encodes this list into
     * the stored mask.
     */
    var selectedItems: ArrayList<Int> = arrayListOf()
    /**
     * Negated codes of functions that are offered but not shown, e.g. -3 for temperature; the
     * adapter shows an add icon for any negative item.
     */
    val hiddenItems: ArrayList<Int> = arrayListOf()
    /**
     * Codes decoded from the device-specific mask; it stays empty when the device does not report
     * isSupportSpecific, so hiddenItems is then empty too.
     */
    var availableItems: ArrayList<Int> = arrayListOf()
    /**
     * Read once when the activity object is created. A value of 0 means there are no device
     * function flags: initData then reads the SpUtils int keys, and saving writes to
     * "HOME_FUNCTION_DEFAUL".
     */
    val deviceFunctionFlags = SpUtils.getLong("oplayer_device_function_long", 0L)

    /**
     * Shifts the bit down to position 0 and masks it, e.g. isBitSet(2, 12): 12 shr 2 = 3, 3 and 1
     * = 1, so the result is true.
     */
    fun isBitSet(bit: Int, value: Int): Boolean {
        return value shr bit and 1 == 1
    }
    /**
     * Sets or clears one bit and leaves the others unchanged, e.g. withBit(5, 0, true) = 32 and
     * withBit(0, 3, false) = 2.
     */
    fun withBit(bit: Int, value: Int, enabled: Boolean): Int {
        return if (enabled) {
            value or (1 shl bit)
        } else {
            value and (1 shl bit).inv()
        }
    }
    override fun getLayoutId() = LayoutIds.activity_manager_specific
    override fun initInfo() {
    }

    override fun initView() {
        // Kind 0 on the left icon closes the page; kind 1 on the right text saves.
        mBind.ivLeft.setOnClickListener(ActivityClickListener(this, 0))
        mBind.tvRight.setOnClickListener(ActivityClickListener(this, 1))
        // Theme colors apply only when the theme has a main color. With the white theme and
        // showWhiteColors on, the background and side texts keep their layout colors, but the
        // title and subtitle still take the main color.
        if (themeColor?.mainColor!=null) {
            if (ThemeUtils.getInstance().showWhiteColors() &&  themeColor?.themeName=="white") {
            } else {
                mBind.llBgk.setBackgroundColor(ColorUtils.parseColor(themeColor?.backgroundColor))
                mBind.tvLeft.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.tvRight.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            }
            mBind.tvTitle.setTextColor(ColorUtils.parseColor(themeColor?.mainColor))
            mBind.tvSubtitle.setTextColor(ColorUtils.parseColor(themeColor?.mainColor))
            // Exactly two colors give a left-to-right gradient; any other count uses the first
            // color as a solid fill.
            if(backGroundColorLists?.size==2){
                val gradientColors =   IntArray(2)
                gradientColors[0] =ColorUtils.parseColor(backGroundColorLists?.get(0))
                gradientColors[1] = ColorUtils.parseColor(backGroundColorLists?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)
                mBind.viewMargin.background = gradientDrawable
            }else{
                mBind.viewMargin.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }
        // A null iconColor passes this check because null differs from "", and the inner test then
        // picks white. A non-empty value is parsed with Color.parseColor, which throws on text it
        // cannot read.
        if (themeColor?.iconColor!= "" && themeColor?.themeName!="white") {
            mBind.ivLeft.setColorFilter(if(themeColor?.iconColor== "" ||themeColor?.iconColor.isNullOrEmpty() ) ContextCompat.getColor(OSportApplication.getContext(), R.color.white) else Color.parseColor(themeColor?.iconColor!!))
        }
        // For this one package name with the white theme, the back text and icon are forced to
        // white.
        if (packageName=="com.dradanor.crivitwatch"&&themeColor?.themeName?:""=="white") {
            mBind.tvLeft.setTextColor(ContextCompat.getColor(OSportApplication.getContext(), R.color.white))
            mBind.ivLeft.setColorFilter(ContextCompat.getColor(OSportApplication.getContext(), R.color.white))
        }
    }

    override fun initData() {
        // False until a save has run, so the first visit reads the model settings and the "_EDIT"
        // key.
        val hasEntered = SpUtils.getBoolean("HOME_FIRST_ENTRY", false)
        val saveEnableState = if (!hasEntered){
            // 未进入首页(系统默认)
            StoredSettings.modelHomeItems()
        }else{
            StoredSettings.homeItems()
        }

        // compareTo returns 0 only when the flags equal 0L, so state == 0 means there are no
        // device flags.
        val state = deviceFunctionFlags.compareTo(0L)
        // With no flags, the mask comes from SpUtils with a default of 1, so only bit 0 is set and
        // only heart rate is shown.
        val  statePosition = if(state == 0){
            val defaultState = SpUtils.getInt("HOME_FUNCTION_DEFAUL", 1)
            if (!hasEntered) SpUtils.getInt("HOME_FUNCTION_DEFAUL_EDIT", 1) else defaultState

        }else{
            saveEnableState
        }

        LogConfig.logMessage("输出saveEnableState==$statePosition")
        // each set bit marks a function shown on the home page
        val isShowHr = isBitSet(0, statePosition)
        val isShowSleep = isBitSet(1, statePosition)
        val isShowTemp = isBitSet(2, statePosition)
        val isShowSpo2 = isBitSet(3, statePosition)
        val isShowBp = isBitSet(4, statePosition)
        // Bit 5 is not read; code 6 depends only on the women's-health mode being "0" with the
        // feature on, so a saved bit 5 has no effect on the next load.
        val isShowStress = isBitSet(6, statePosition)
        val isShowWeight =  isBitSet(7, statePosition)
        val isShowECG =  isBitSet(8, statePosition)
        val isShowGlucose =  isBitSet(9, statePosition)
        val isShowBodyComposition =  isBitSet(10, statePosition)
        val isShowSport =  isBitSet(11, statePosition)
        val isShowRoute =  isBitSet(12, statePosition)
        val isShowQuote =  isBitSet(13, statePosition)
        val isFemaleCycle = StoredSettings.womensHealthMode() == "0" && StoredSettings.isWomensHealthOn()

        val deviceInfoModel = DeviceManager.getInstance().getDeviceInfo()
        // Codes are added in ascending order. For example, a mask of 8195 (bits 0, 1 and 13) gives
        // [1, 2, 14].
        if (isShowHr) {
            selectedItems.add(1)
        }
        if (isShowSleep) {
            selectedItems.add(2)
        }
        if (isShowTemp) {
            selectedItems.add(3)
        }
        if (isShowSpo2) {
            selectedItems.add(4)
        }
        if (isShowBp) {
            selectedItems.add(5)
        }
        if (isFemaleCycle) {
            selectedItems.add(6)
        }
        if (isShowStress) {
            selectedItems.add(7)
        }
        if (isShowWeight) {
            selectedItems.add(8)
        }
        if (isShowECG){
            selectedItems.add(9)
        }
        if (isShowGlucose){
            selectedItems.add(10)
        }
        if (isShowBodyComposition){
            selectedItems.add(11)
        }
        if (isShowSport){
            selectedItems.add(12)
        }
        if (isShowRoute){
            selectedItems.add(13)
        }
        if (isShowQuote){
            selectedItems.add(14)
        }
        // Replaces the list object, so the adapter has to be built after this step, as it is
        // below, to hold the current list.
        selectedItems = ArrayList(selectedItems.distinct().toMutableList())
        // Only on these devices is there an offered list, so elsewhere nothing can be added back
        // from the hidden side.
        if (deviceInfoModel.isSupportSpecific) {
            // This shadows the outer saveEnableState, so the available set never uses StoredSettings.homeItems().
            val saveEnableState = StoredSettings.modelHomeItems()
            // With no device flags, position is the larger of StoredSettings.modelHomeItems() and StoredSettings.allHomeItems(); only when
            // StoredSettings.modelHomeItems() is not smaller is it also saved under "SPECIFIC_MODEL_FIT".
            val position = if(state == 0){
               val saveMaxEnableState =  StoredSettings.modelHomeItems()
                if (saveMaxEnableState < StoredSettings.allHomeItems()) {
                    StoredSettings.allHomeItems()
                }else{
                    SpUtils.putInt(saveMaxEnableState , "SPECIFIC_MODEL_FIT")
                    saveMaxEnableState
                }
            }else{
                saveEnableState
            }
            GoalUtils.logLongValue("position ${position}++${StoredSettings.allHomeItems()}++", deviceFunctionFlags)
            // Uses the same bit-to-code mapping as above. When female cycle is on, code 6 lands in
            // both lists and is dropped from the available list at the removal step.
            val isShowHr = isBitSet(0, position)
            val isShowSleep = isBitSet(1, position)
            val isShowTemp = isBitSet(2, position)
            val isShowSpo2 = isBitSet(3, position)
            val isShowBp = isBitSet(4, position)
            val isShowStress = isBitSet(6, position)
            val isShowWeight =  isBitSet(7, position)
            val isShowECG =  isBitSet(8, position)
            val isShowGlucose =  isBitSet(9, position)
            val isShowBodyComposition =  isBitSet(10, position)
            val isShowSport =  isBitSet(11, position)
            val isShowRoute =  isBitSet(12, position)
            val isShowQuote =  isBitSet(13, position)
            val isFemaleCycle = StoredSettings.womensHealthMode() == "0" && StoredSettings.isWomensHealthOn()
            if (isShowHr) {
                availableItems.add(1)
            }
            if (isShowSleep) {
                availableItems.add(2)
            }
            if (isShowTemp) {
                availableItems.add(3)
            }
            if (isShowSpo2) {
                availableItems.add(4)
            }
            if (isShowBp) {
                availableItems.add(5)
            }
            if ( isFemaleCycle) {
                availableItems.add(6)
            }
            if (isShowStress) {
                availableItems.add(7)
            }
            if (isShowWeight) {
                availableItems.add(8)
            }
            if (isShowECG){
                availableItems.add(9)
            }
            if (isShowGlucose){
                availableItems.add(10)
            }
            if (isShowBodyComposition){
                availableItems.add(11)
            }
            if (isShowSport){
                availableItems.add(12)
            }
            if (isShowRoute){
                availableItems.add(13)
            }
            if (isShowQuote){
                availableItems.add(14)
            }
            availableItems = ArrayList(availableItems.distinct().toMutableList())
        }
        // Makes the two lists disjoint. For example, selected [1, 2, 14] and available [1, 2, 3,
        // 4, 14] leave [3, 4].
        selectedItems.forEach {
            availableItems.remove(it)
        }
        availableItems.forEach {
            // Builds the negative code through text, so 3 becomes "-3" and then -3.
            hiddenItems.add("-$it".toInt())
        }
        selectedAdapter = ManagerSpecificAdapter(layoutId = LayoutIds.item_manager_specific, data = selectedItems)
        LogConfig.logValue("输出results==", selectedItems)
        selectedAdapter?.openLoadAnimation(1)
        // A span count of 1 gives a single column.
        mBind.rvSelect.layoutManager = GridLayoutManager(this, 1)
        mBind.rvSelect.adapter = selectedAdapter
        // Mode 0 moves tapped codes out of this list; the hidden list below uses mode 1 to move
        // them back.
        selectedAdapter?.setOnItemClickListener(ManagerSpecificClickListener(this, 0))

        availableAdapter = ManagerSpecificAdapter(layoutId = LayoutIds.item_manager_specific, data = hiddenItems)
        LogConfig.logValue("输出results===", selectedItems)
        availableAdapter?.openLoadAnimation(1)
        mBind.rvAvailable.layoutManager = GridLayoutManager(this, 1)
        mBind.rvAvailable.adapter = availableAdapter
        availableAdapter?.setOnItemClickListener(ManagerSpecificClickListener(this, 1))
    }

    override fun onClick(v: View) {
    }
}

/**
 * Kind 0 (back) closes without saving. Kind 1 (save) stores the shown functions as bits (code n is
 * bit n - 1) where initData reads them back ("HOME_FUNCTION_DEFAUL" without device function flags,
 * otherwise "google_dirve_syn_every_day", as the IC page saves them), marks the first entry done,
 * returns the list as "result" and starts the main screen again, so its pages show the new choice.
 */
class ActivityClickListener(private val activity: ManagerSpecificActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            activity.finish()
            return
        }
        var mask = 0
        // Code n sets bit n-1, the inverse of the reading in initData. For example, [1, 2, 14]
        // gives 1 | 2 | 8192 = 8195, and codes outside 1..14 are skipped.
        activity.selectedItems.filter { it in 1..14 }.forEach { mask = activity.withBit(it - 1, mask, true) }
        LogConfig.logMessage("保存的首页功能 $mask")
        // The key depends on the same zero test of deviceFunctionFlags that initData uses.
        SpUtils.put(mask, if (activity.deviceFunctionFlags == 0L) "HOME_FUNCTION_DEFAUL" else "google_dirve_syn_every_day")
        // The next initData then takes the after-entry path: StoredSettings.homeItems() or
        // "HOME_FUNCTION_DEFAUL".
        SpUtils.put(true, "HOME_FIRST_ENTRY")
        activity.setResult(1, android.content.Intent().putExtra("result", activity.selectedItems))
        activity.startToNewTask(com.dradanor.orunningplus.function.main.MainActivity::class.java)
    }
}
