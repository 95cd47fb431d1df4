/*
 * Lets the user choose which numbered home-page functions, ids 1 to 12, are enabled, using two
 * lists. initData decodes stored bitmasks into the enabled ids and, when the device reports
 * function-list support, into candidate ids. Candidates that are not enabled form the disabled
 * list, which its adapter first receives as negated ids so those rows show an add icon. Clicks on
 * either list move an id between selectedList and unselectedList and rebind both adapters.
 * initView wires the back and action buttons and applies theme colours to the title bar, labels
 * and background.
 */
package com.dradanor.orunningplus.function.main.todayLimit

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.StoredSettings
import com.just.agentweb.R
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityManagerSpecificBinding
import com.dradanor.orunningplus.function.goal.GoalUtils
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.Logger
import res.StringIds
import com.dradanor.orunningplus.utils.Logger as TraceLog

class ManagerLimitActivity : BaseActivity<ActivityManagerSpecificBinding>() {
    /**
     * Both adapters are created in initData; the click handlers there and the action button rebind
     * them to selectedList and unselectedList.
     */
    var enabledAdapter: ManagerLimitAdapter? = null
    var disabledAdapter: ManagerLimitAdapter? = null

    /**
     * Positive ids that are currently enabled; initData replaces this list with a sorted copy that
     * has no duplicates, before any adapter is built.
     */
    var selectedList = ArrayList<Int>()
    /**
     * Disabled ids negated, so 7 becomes -7; used only as the disabled adapter's first data set.
     */
    val negativeList = ArrayList<Int>()
    /**
     * Positive ids that are available but not enabled; after any click the disabled adapter is
     * rebound to this list.
     */
    var unselectedList = ArrayList<Int>()

    /**
     * Read once when the activity is constructed. Zero makes initData take its masks from stored
     * preference keys and raise the model mask to StoredSettings.allHomeItems().
     */
    val deviceFunctionLong = SpUtils.getLong("oplayer_device_function_long", 0L)

    // 函数：通过flags判断某位是否为1
    fun isBitSet(bit: Int, flags: Int): Boolean {
        return (flags shr bit) and 1 == 1
    }

    // 函数：通过flags设置某位为1或0
    fun withBit(bit: Int, flags: Int, set: Boolean): Int {
        return if (set) {
            flags or (1 shl bit) // 设置为1
        } else {
            flags and (1 shl bit).inv() // 设置为0
        }
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_manager_specific
    }

    override fun initView() {
        mBind.ivBack.setOnClickListener { finish() }
        // Moves every enabled id to the disabled list at once; looping over a copy avoids changing
        // selectedList while it is being iterated.
        mBind.tvAction.setOnClickListener {
            for (item in selectedList.toList()) {
                selectedList.remove(item)
                unselectedList.add(item)
            }
            enabledAdapter?.setNewData(selectedList)
            disabledAdapter?.setNewData(unselectedList)
            TraceLog.log("输出selectedList==", selectedList)

        }
        // Title bar colours are replaced unless the app uses the light style with the white theme;
        // the two section labels take mainColor whenever the theme has one.
        themeColor?.let {
            if (it.mainColor != null) {
                if (!(Logger.getThemeUtils().isLightStyle() && themeColor?.themeType == "white")) {
                    // 设置背景
                    mBind.viewTitleBg.setBackgroundColor(ColorUtils.parseColor(themeColor?.barColor))
                    //设置字体颜色
                    mBind.tvTitle.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                    mBind.tvAction.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                }
                mBind.tvEnabledLabel.setTextColor(ColorUtils.parseColor(themeColor?.mainColor))
                mBind.tvDisabledLabel.setTextColor(ColorUtils.parseColor(themeColor?.mainColor))

                // Exactly two background colours give a left-to-right gradient; otherwise the
                // first entry is used as a flat colour.
                if (getBackGroundColorLists() != null && getBackGroundColorLists()!!.size == 2) {
                    val gradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(
                            ColorUtils.parseColor(getBackGroundColorLists()!![0]),
                            ColorUtils.parseColor(getBackGroundColorLists()!![1])
                        )
                    )
                    mBind.viewBackground.background = gradientDrawable
                } else {
                    mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(getBackGroundColorLists()?.get(0)))
                }
            }
        }
        // The back icon is tinted from iconColor, or white when iconColor is empty, except under
        // the white theme.
        themeColor?.let { theme ->
            theme.iconColor?.let {
                if (theme.themeType != "white") {
                    mBind.ivBack.setColorFilter(if (theme.iconColor == "" || TextUtils.isEmpty(theme.iconColor)) ContextCompat.getColor(AppContext.getContext(), R.color.white) else Color.parseColor(theme.iconColor))
                }
            }
        }
        // For this one package name, the white theme still gets a white title and back icon; a
        // null themeType counts as an empty string and does not match.
        if (packageName == "com.dradanor.crivitwatch" && themeColor?.themeType ?: "" == "white") {
            mBind.tvTitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            mBind.ivBack.setColorFilter(ContextCompat.getColor(AppContext.getContext(), R.color.white))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {

        // 获取保存的状态，这里如果为空则设置默认值。
        val isFirstEntry = SpUtils.getBoolean("HOME_FIRST_ENTRY", false)
        // When isFirstEntry is false, the default, the mask comes from modelHomeItems(); when it
        // is true, it comes from homeItems().
        var saveEnableState: Int = if (!isFirstEntry) {
            StoredSettings.modelHomeItems()
        } else {
            StoredSettings.homeItems()
        }
        // With no stored device function value, the mask comes from preferences instead and
        // defaults to 1, so only bit 0 and thus id 1 is enabled; the _EDIT key is read when
        // isFirstEntry is false.
        if (deviceFunctionLong == 0L) {
            saveEnableState = SpUtils.getInt("HOME_FUNCTION_DEFAUL", 1)
            if (!isFirstEntry) {
                saveEnableState = SpUtils.getInt("HOME_FUNCTION_DEFAUL_EDIT", 1)
            }
        }
        Logger.log("输出saveEnableState==$saveEnableState")
        // Index n holds bit n of the mask; index 5 is never filled from a mask, because id 6 comes
        // from the women's health setting instead.
        val results = BooleanArray(12)

        results[0] = isBitSet(0, saveEnableState)
        results[1] = isBitSet(1, saveEnableState)
        results[2] = isBitSet(2, saveEnableState)
        results[3] = isBitSet(3, saveEnableState)
        results[4] = isBitSet(4, saveEnableState)
        results[6] = isBitSet(6, saveEnableState)
        results[7] = isBitSet(7, saveEnableState)
        results[8] = isBitSet(8, saveEnableState)
        results[9] = isBitSet(9, saveEnableState)
        results[10] = isBitSet(10, saveEnableState)
        results[11] = isBitSet(11, saveEnableState)
        // Id 6 counts as enabled only when womensHealthMode() returns "0" and women's health is
        // switched on.
        val isSupportEct = StoredSettings.womensHealthMode() == "0" && StoredSettings.isWomensHealthOn()
        val deviceInfoModel = Logger.getDeviceManager().getDeviceInfo()

        // Bits 0 to 4 map to ids 1 to 5 and bits 6 to 11 map to ids 7 to 12. Example: a mask of
        // 2051 (bits 0, 1 and 11) gives ids 1, 2 and 12, plus 6 if the women's health check
        // passes.
        if (results[0]) selectedList.add(1)
        if (results[1]) selectedList.add(2)
        if (results[2]) selectedList.add(3)
        if (results[3]) selectedList.add(4)
        if (results[4]) selectedList.add(5)
        if (isSupportEct) selectedList.add(6)
        if (results[6]) selectedList.add(7)
        if (results[7]) selectedList.add(8)
        if (results[8]) selectedList.add(9)
        if (results[9]) selectedList.add(10)
        if (results[10]) selectedList.add(11)
        if (results[11]) selectedList.add(12)
        // 去除重复元素并排序
        selectedList = selectedList.toSortedSet().toMutableList() as ArrayList<Int>
        // Only devices reporting function-list support get candidate ids; otherwise unselectedList
        // stays empty and the disabled list shows nothing.
        if (deviceInfoModel.isFunctionListSupported) {
            var specificModelFit: Int = StoredSettings.modelHomeItems()
            if (deviceFunctionLong == 0L) {
                specificModelFit = StoredSettings.modelHomeItems()
                // The mask is raised to at least StoredSettings.allHomeItems(). It is stored under SPECIFIC_MODEL_FIT
                // only when it was already at or above that value.
                if (specificModelFit < StoredSettings.allHomeItems()) {
                    specificModelFit = StoredSettings.allHomeItems()
                } else {
                    SpUtils.putInt(specificModelFit, "SPECIFIC_MODEL_FIT")
                }
            }
            GoalUtils.logLongValue("position $specificModelFit++${StoredSettings.allHomeItems()}++", deviceFunctionLong)

            // Uses the same bit-to-id mapping as the enabled ids, applied here to the model mask.
            results[0] = isBitSet(0, specificModelFit)
            results[1] = isBitSet(1, specificModelFit)
            results[2] = isBitSet(2, specificModelFit)
            results[3] = isBitSet(3, specificModelFit)
            results[4] = isBitSet(4, specificModelFit)
            results[6] = isBitSet(6, specificModelFit)
            results[7] = isBitSet(7, specificModelFit)
            results[8] = isBitSet(8, specificModelFit)
            results[9] = isBitSet(9, specificModelFit)
            results[10] = isBitSet(10, specificModelFit)
            results[11] = isBitSet(11, specificModelFit)
            val isSupportEct = StoredSettings.womensHealthMode() == "0" && StoredSettings.isWomensHealthOn()
            if (results[0]) unselectedList.add(1)
            if (results[1]) unselectedList.add(2)
            if (results[2]) unselectedList.add(3)
            if (results[3]) unselectedList.add(4)
            if (results[4]) unselectedList.add(5)
            if (isSupportEct) unselectedList.add(6)
            if (results[6]) unselectedList.add(7)
            if (results[7]) unselectedList.add(8)
            if (results[8]) unselectedList.add(9)
            if (results[9]) unselectedList.add(10)
            if (results[10]) unselectedList.add(11)
            if (results[11]) unselectedList.add(12)
            // 去除重复元素并排序
            unselectedList = unselectedList.toSortedSet().toMutableList() as ArrayList<Int>
        }


        // Removing the enabled ids leaves only candidates that are supported but switched off.
        // Example: candidates 1, 2, 3 and 7 with enabled 1 and 2 leave 3 and 7.
        for (item in selectedList) {
            unselectedList.remove(item)
        }
        // Each id is negated by prefixing a minus sign and parsing, so 7 becomes -7; the adapter
        // shows the add icon for non-positive items.
        for (item in unselectedList) {
            val positiveString = ("-$item").toString()
            // 将字符串转换为整数
            val negativeInt = positiveString.toInt()
            negativeList.add(negativeInt)
        }
        enabledAdapter = ManagerLimitAdapter(LayoutIds.item_manager_specific, selectedList)
        TraceLog.log("输出results==", selectedList)
        enabledAdapter?.openLoadAnimation(1)
        mBind.rvEnabled.setLayoutManager(GridLayoutManager(this, 1))
        mBind.rvEnabled.setAdapter(enabledAdapter)
        // A positive row id is removed from the enabled list and a negative one is restored to it;
        // both lists are then rebound to both adapters.
        enabledAdapter?.setOnItemClickListener { adapter, view, position ->
            Logger.log("输出position==$position++")
            val type = (adapter.getData()[position] as Int)
            Logger.log("输出type==$type++")
            Logger.log("输出selectedList==$selectedList++")


            if (type >= 0) {
                // Removal is refused with a toast while fewer than four ids are enabled, so taps
                // on this list cannot bring it below three. Example: with ids 1, 2 and 3 enabled,
                // tapping 2 only shows the toast.
                if (selectedList.size < 4) {
                    val toastContent = getString(StringIds.function_disable)
                    Toast.makeText(this, toastContent, Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                selectedList.remove(type)
                unselectedList.add(type)
            } else {
                // unaryMinus turns a negative row id back into its positive id, so -7 becomes 7.
                selectedList.add(type.unaryMinus())
                unselectedList.remove(type.unaryMinus())
            }
            enabledAdapter?.setNewData(selectedList)
            disabledAdapter?.setNewData(unselectedList)
            enabledAdapter?.notifyDataSetChanged()
            disabledAdapter?.notifyDataSetChanged()
            TraceLog.log("输出selectedList==", selectedList)
            TraceLog.log("输出unselectedList==", unselectedList)
        }
        disabledAdapter = ManagerLimitAdapter(LayoutIds.item_manager_specific, negativeList)
        TraceLog.log("输出results===", selectedList)
        disabledAdapter?.openLoadAnimation(1)
        mBind.rvDisabled.setLayoutManager(GridLayoutManager(this, 1))
        mBind.rvDisabled.setAdapter(disabledAdapter)
        disabledAdapter?.setOnItemClickListener { adapter, view, position ->
            Logger.log("输出position==$position++")
            // Taking abs before negating makes type negative whether the row holds -7 or 7, so any
            // non-zero id takes the add branch below.
            val type = -kotlin.math.abs(adapter.getData()[position] as Int)
            Logger.log("输出type==$type++")

            // Every row here is a disabled id, so the type is negated before the sign rule is applied.
            if (type >= 0) {

                if (selectedList.size < 4) {
                    val toastContent = getString(StringIds.function_disable)
                    Toast.makeText(this, toastContent, Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                selectedList.remove(type)
                unselectedList.add(type)
            } else {
                // Example: a row holding -7 adds 7 to the enabled list and removes 7 from the
                // disabled one.
                selectedList.add(type.unaryMinus())
                unselectedList.remove(type.unaryMinus())
            }
            enabledAdapter?.setNewData(selectedList)
            disabledAdapter?.setNewData(unselectedList)

            enabledAdapter?.notifyDataSetChanged()
            disabledAdapter?.notifyDataSetChanged()

        }
    }

    override fun initInfo() {
    }

    /**
     * Left empty, because clicks are handled by the listeners set in initView and initData.
     */
    override fun onClick(v: View) {
    }

    companion object {
        private const val NO_FLAGS = 0b000000000000
    }
}
