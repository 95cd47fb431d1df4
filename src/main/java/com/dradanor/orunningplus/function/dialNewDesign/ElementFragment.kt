/*
 * Shows a four-column grid of dial elements that can be added in CustomDialActivity, and marks
 * those the saved dial already contains. Items are then dropped based on device flags stored in
 * SpUtils. A tap on an unselected item goes to the activity's selectElement, and the fragment
 * installs an ElementCallback through which the activity maps element type values to grid slots
 * and reports selection changes. selectedIndex and elementCache are set by a tap and read later by
 * updataElementList, so a tap must come before the activity reports back.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import androidx.recyclerview.widget.GridLayoutManager
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDialDesignElementSelectBinding
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.SpUtils
import dialdesign.DialElementType
import com.dradanor.orunningplus.utils.Logger as AppUtils
import res.StringIds

class ElementFragment(private val customDialActivity: CustomDialActivity) : BaseFragment<FragmentDialDesignElementSelectBinding>() {
    companion object{
        const val DEFAULT_POSITION = 0
    }
    /**
     * Read once when the fragment is constructed; when false, the calories item is removed from
     * the grid.
     */
    private val supportsFeature = AppUtils.getInstance().isFeatureSupported()
    private var selectedIndex = 0
    /**
     * Maps an element type to the last tapped ElementItem; updataElementList writes to it and uses
     * 0 as key and value when no item is cached.
     */
    private val elementCacheMap = hashMapOf<Any,Any>()
    private var elementCache: ElementItem? = null

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_dial_design_element_select
    }

    override fun initInjector() {

    }
    /**
     * Thirteen items in a fixed order. initView and modelToIndex refer to them by hard-coded
     * positions 0 to 12, so reordering breaks both. The weather and battery entries pick their
     * element type from the stored dial version, which is read when the fragment is constructed:
     * version 2 gives WEATHER_VALUE and ELECTRICITY_PERCENT.
     */
    val elementItems = arrayListOf(
        ElementItem(
            drawableId = DrawableRes.dial_design_wallpaper,
            elementClickDrawableId =  DrawableRes.dial_design_wallpaper_default,
            desc = ResourceUtils.getString(StringIds.watchface_wallpaper),
            elementType = DialElementType.WALLPAPER),
        ElementItem(
            drawableId = DrawableRes.dial_design_scale,
            elementClickDrawableId = DrawableRes.dial_design_scale_default,
            desc = ResourceUtils.getString(StringIds.watchface_dial),
            elementType = DialElementType.DIAL),
        ElementItem(
            drawableId = DrawableRes.dial_design_pointer,
            elementClickDrawableId =  DrawableRes.dial_design_pointer_default,
            desc = ResourceUtils.getString(StringIds.watchface_pointer),
            elementType = DialElementType.POINTER),
        ElementItem(
            drawableId = DrawableRes.dial_design_number,
            elementClickDrawableId = DrawableRes.dial_design_number_default,
            desc = ResourceUtils.getString(StringIds.watchface_digital),
            elementType = DialElementType.NUMBER),
        ElementItem(
            drawableId = DrawableRes.dial_design_date,
            elementClickDrawableId = DrawableRes.dial_design_date_default,
            desc = ResourceUtils.getString(StringIds.date),
            elementType = DialElementType.DATE),
        ElementItem(
            drawableId = DrawableRes.dial_design_step, elementClickDrawableId = DrawableRes.dial_design_step_default,
            desc = ResourceUtils.getString(StringIds.welcome_setmysetp_title),
            elementType = DialElementType.STEP),
        ElementItem(
            drawableId = DrawableRes.dial_design_hr, elementClickDrawableId =DrawableRes.dial_design_hr_default,
            desc = ResourceUtils.getString(StringIds.manage_hr),
            elementType = DialElementType.HEART_RATE),
        ElementItem(
            drawableId = DrawableRes.dial_design_distance, elementClickDrawableId = DrawableRes.dial_design_distance_default,
            desc = ResourceUtils.getString(StringIds.manage_distance),
            elementType = DialElementType.DISTANCE),
        ElementItem(
            drawableId = DrawableRes.dial_design_calories, elementClickDrawableId = DrawableRes.dial_design_calories_default,
            desc = ResourceUtils.getString(StringIds.sport_detail_calories),
            elementType = DialElementType.CALORIES),
        ElementItem(
            drawableId = DrawableRes.dial_design_weather, elementClickDrawableId = DrawableRes.dial_design_weather_default,
            desc = ResourceUtils.getString(StringIds.settings_weather),
            elementType = if (SpUtils.getInt("oplayer_device_dial_version",0) == 2 ) DialElementType.WEATHER_VALUE else DialElementType.WEATHER),
        ElementItem(
            drawableId = DrawableRes.dial_design_bat, elementClickDrawableId = DrawableRes.dial_design_bat_default,
            desc = ResourceUtils.getString(StringIds.watchface_electric_quantity),
            elementType = if (SpUtils.getInt("oplayer_device_dial_version",0) == 2 ) DialElementType.ELECTRICITY_PERCENT else DialElementType.ELECTRICITY),
        ElementItem(
            drawableId = DrawableRes.dial_design_week, elementClickDrawableId = DrawableRes.dial_design_week_default,
            desc = ResourceUtils.getString(StringIds.week),
            elementType = DialElementType.WEEK),
        ElementItem(
            drawableId = DrawableRes.dial_design_text, elementClickDrawableId = DrawableRes.dial_design_text_default,
            desc = ResourceUtils.getString(StringIds.watchface_display_text),
            elementType = DialElementType.CUSTOM_TEXT)
    )

    override fun initView() {

        val dialId = customDialActivity.dialId
        val elementList = elementItems
        // A dialId of 1 skips the database lookup, so every item starts unselected.
        if (dialId !=1L){
            val queryZdDialModel = BPRepository.queryZdDialModel(dialId)
            AppUtils.log( "queryZdDialModel：${queryZdDialModel}")
            val zdDialElementModel = BPRepository.queryZdDialElementModels(dialId)
            AppUtils.log("zdDialElementModel：",zdDialElementModel)
            queryZdDialModel?.let {
                // A non-empty wallpaper, dial or pointer path marks slot 0, 1 or 2.
                if (it.wallpaperPath?.isNotEmpty() == true) {
                    elementList[0].isSelected = true
                }
                if (it.dialPath?.isNotEmpty() == true) {
                    elementList[1].isSelected = true
                }
                if (it.pointerPath?.isNotEmpty() == true){
                    elementList[2].isSelected = true
                }
            }
            zdDialElementModel.forEach {
                // element types 17 and 18 are shown in the list slots 10 and 9
                val index = when (val type = it.type) {
                    17 -> {
                        10
                    }

                    18 -> {
                        9
                    }

                    else -> {
                        // Any other type value is used directly as the slot, so type 4 marks slot
                        // 4. This marking happens before the removals below, so the slots follow
                        // the full thirteen-item order.
                        type
                    }
                }
                elementList[index].isSelected = true
            }
        }


        val noPointSupport  = SpUtils.getBoolean("POINTER_SUPPORT_NOT",false)
        val dialVersion = SpUtils.getInt("oplayer_device_dial_version",0)

        var elementItemsEnd = 4
        if(noPointSupport) {
            elementItemsEnd= 3
                // elementList and elementItems are the same ArrayList, so removeIf shortens both
                // and moves later items to lower positions.
                elementList.removeIf {
                    it.elementType.value == StepTotalType
                            || it.elementType.value == HeartRateType
                            || it.elementType.value == DistanceTotalType
                            || it.elementType.value == CaloriesTotalType
                            || it.elementType.value == WeatherValueType
                }
        }
        // Heart rate is removed unless the device_support_hr flag is true, even when
        // noPointSupport did not remove it.
        if (!SpUtils.getBoolean("device_support_hr", false)) {
            elementList.removeIf {
                it.elementType.value == HeartRateType
            }
        }

        if (!supportsFeature) {
            elementList.removeIf {
                it.elementType.value == CaloriesTotalType
            }
        }
        mBind.rvElement.layoutManager = GridLayoutManager(context, 4)
        // The adapter receives the filtered list, which is the same object as elementItems, so
        // click positions index that list directly.
        adapter = ElementSelectAdapter(LayoutIds.item_dial_design_element, elementList)
        mBind.rvElement.adapter = adapter
        // Taps on already-selected items are ignored. The block passed to selectElement flips the
        // tapped item when the activity invokes it later (a wallpaper once chosen). A part taken at
        // once becomes current and toggleSelectedItem flips it.
        adapter.setOnItemClickListener { _, _, position ->
            if (!elementItems[position].isSelected){
                val result = customDialActivity.selectElement(elementItems[position]){
                    elementItems[position].isSelected = !elementItems[position].isSelected
                    adapter.notifyItemChanged(position)
                }
                if (result) {
                    elementCache = elementItems[position]
                    selectedIndex = position
                    toggleSelectedItem()
                }

            }
        }

        customDialActivity.elementCallback = object : ElementCallback{
            // Translates an element type value into its slot in the full thirteen-item order. For
            // example, WeatherValueType gives 9 and ELECTRICITY_PERCENT gives 10, matching the
            // version-2 weather and battery entries. Any unlisted type, including wallpaper, gives
            // 0.
            override fun modelToIndex(type: Int): Int {
                return when (type) {
                    DialElementType.POINTER.value -> {
                        2
                    }

                    DialElementType.NUMBER.value -> {
                        3
                    }

                    StepTotalType -> {
                        5
                    }

                    HeartRateType -> {
                        6
                    }

                    DistanceTotalType -> {
                        7
                    }

                    CaloriesTotalType -> {
                        8
                    }
                    WeatherValueType -> {
                        9
                    }
                    DialElementType.ELECTRICITY_PERCENT.value -> {
                        10
                    }
                    DialElementType.DATE.value -> {
                        4
                    }

                    DialElementType.WEEK.value -> {
                        11
                    }

                    DialElementType.CUSTOM_TEXT.value -> {
                        12
                    }
                    else -> {
                        0
                    }
                }
            }

            override fun selectedElement(elementItem:ElementItem) {

            }



            // The type argument is not used here. isSelect is written to the item at
            // selectedIndex, which is the last position tapped in the grid; that row is redrawn
            // and the cached element is stored under its own type.
            override fun updataElementList(type: Int,isSelect:Boolean) {
                elementItems[selectedIndex].isSelected = isSelect
                adapter.notifyItemChanged(selectedIndex)
                elementCacheMap[elementCache?.elementType?:0] = elementCache?:0
            }
        }
    }

    /**
     * Flips the selection of the item at selectedIndex and redraws only that row.
     */
    fun toggleSelectedItem() {
        // adapter is lateinit, so the isInitialized check stops a call made before initView from
        // throwing UninitializedPropertyAccessException.
        if (!this::adapter.isInitialized) {
            return // 如果 adapter 尚未初始化，直接返回
        }
        val position = selectedIndex
        val list = elementItems
        list[position].isSelected = !list[position].isSelected
        adapter.notifyItemChanged(position)
    }

    override fun lazyLoadData() {

    }

    override fun viewResume() {

    }

    /**
     * Assigned in initView; the click handler, the callback and toggleSelectedItem all use it.
     */
    lateinit var adapter: ElementSelectAdapter

}
