/*
 * Builds a settings screen for the dial's scale colour: it tints text and backgrounds from the
 * current theme, then fills a horizontal list with eight colour swatches that can be stepped
 * through. designType picks what every button does, and for most buttons only the DIAL case does
 * anything. selectedIndex is the state shared by all the handlers; each handler that moves the
 * selection first clears the old item's isSelect flag and redraws that row, then sets and redraws
 * the new one. Panels are switched by toggling view visibility, so the first panel and one
 * sub-panel take turns on screen.
 */
package com.dradanor.orunningplus.function.dialNewDesign

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.just.agentweb.R
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDialDesignElementDirectionBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import dialdesign.DialElementType
import com.dradanor.orunningplus.utils.Logger as AppUtils

class DirectionFragment : BaseFragment<FragmentDialDesignElementDirectionBinding>() {
    companion object{
        /**
         * Initial value of selectedPosition.
         */
        const val DEFAULT_POSITION = 0
    }
    /**
     * Position in the scale list of the swatch whose isSelect flag is set; every DIAL handler
     * reads or rewrites it.
     */
    private var selectedIndex = 0
    lateinit var dialAdapter: DialScaleAdapter
    /**
     * Of these callbacks, this file invokes onScaleSelected (from a list tap) and onNumberSelected
     * (from the number button); callers assign them before the user interacts.
     */
    var onScaleSelected: ((DialDesignItem) -> Unit)? = null
    var onPointerSelected: ((DialDesignItem) -> Unit)? = null
    var onNumberSelected: ((DialDesignItem) -> Unit)? = null
    var onDateSelected: ((DialDesignItem) -> Unit)? = null
    var onWeatherSelected: ((Boolean) -> Unit)? = null
    var onDirectionSelected: ((DialDesignItem) -> Unit)? = null
    /**
     * Decides which branch of every click handler runs; it defaults to DIAL.
     */
    var designType: DialElementType = DialElementType.DIAL
    /**
     * Records which sub-panel was opened: 0 for scale and 1 for pointer.
     */
    var selectedPosition = DEFAULT_POSITION

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_dial_design_element_direction
    }

    override fun initInjector() {

    }

    override fun initView() {
        // Theme styling runs only when getnavImageColor1() returns a non-empty value. The light
        // theme named "white" keeps the layout's own text colours, and every other theme recolours
        // all titles, labels and the back arrow with textColor.
        if (getnavImageColor1() != "") {
            if (AppUtils.getInstance().isLightTheme() && getThemeColor()?.themeName == "white"){

            }else{
                mBind.titleBar.tvTitle.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.titleBar.ivBack.setColorFilter(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvScale.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvPointer.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvNumber.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvScaleTip.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvDate.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
                mBind.tvStyle.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            }
            val backGroundColorLists = getBackGroundColorLists()

            // Exactly two colours give a left-to-right gradient, and any other size falls back to
            // a solid colour taken from the first entry. A null list makes each get return null,
            // and TextUtils.isEmpty(null) is true, so both views become white.
            if (backGroundColorLists?.size == 2){
                val gradientColors = intArrayOf(
                    if (backGroundColorLists?.get(0)=="" || TextUtils.isEmpty(backGroundColorLists?.get(0))){
                        ContextCompat.getColor(requireContext(), R.color.white)
                    }else{
                        // Color.parseColor accepts forms such as "#RRGGBB" and throws
                        // IllegalArgumentException for strings it cannot parse.
                        Color.parseColor(backGroundColorLists?.get(0))
                    }, // 起始颜色
                    if (backGroundColorLists?.get(1)=="" || TextUtils.isEmpty(backGroundColorLists?.get(1))) {
                        ContextCompat.getColor(requireContext(), R.color.white)
                    }else{
                        Color.parseColor(backGroundColorLists?.get(1))
                    } // 结束颜色
                )
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors)

                // The same drawable object backs both the content area and the title bar, so the
                // two share one gradient.
                mBind.viewBackground.background = gradientDrawable
                mBind.titleBar.layoutTitle.background = gradientDrawable
            }else{
                mBind.viewBackground.setBackgroundColor(if (backGroundColorLists?.get(0)=="" || TextUtils.isEmpty(backGroundColorLists?.get(0))) ContextCompat.getColor(requireContext(), R.color.white) else Color.parseColor(backGroundColorLists?.get(0)))
                mBind.titleBar.layoutTitle.setBackgroundColor(if (backGroundColorLists?.get(0)=="" || TextUtils.isEmpty(backGroundColorLists?.get(0))) ContextCompat.getColor(requireContext(), R.color.white) else Color.parseColor(backGroundColorLists?.get(0)))

            }

        }

        val scaleList = buildColorItems()
        // The cast succeeds because buildColorItems builds its list with arrayListOf.
        dialAdapter = DialScaleAdapter(LayoutIds.item_dial_design_scale, scaleList as ArrayList<DialDesignItem>)
        mBind.rvScale.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // A tap only reports the tapped item through onScaleSelected; it does not move the
        // isSelect flag or selectedIndex.
        dialAdapter.setOnItemClickListener { _, _, position ->
            onScaleSelected?.invoke(scaleList[position])
        }
        mBind.rvScale.adapter = dialAdapter

        mBind.btnScale.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                    // Opening the scale panel always resets the choice to swatch 0. The old row is
                    // cleared and redrawn before selectedIndex changes, so both the old and the
                    // new rows refresh.
                    selectedPosition = 0
                    scaleList[selectedIndex].isSelect = false
                    mBind.rvScale.adapter!!.notifyItemChanged(selectedIndex)
                    selectedIndex = 0
                    scaleList[selectedIndex].isSelect = true
                    mBind.rvScale.adapter!!.notifyItemChanged(selectedIndex)
                    setFirstPanelVisible(false)
                    setScalePanelVisible(true)
                }
                DialElementType.NUMBER -> {
                }
                DialElementType.DATE -> {
                }
                DialElementType.WEATHER -> {}
                else -> {
                }
            }
        }

        mBind.btnPointer.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                    selectedPosition = 1
                    // Opening the pointer panel keeps the current colour and re-reads the flagged
                    // swatch into selectedIndex instead of resetting it.
                    selectedIndex = scaleList.indexOfFirst { it.isSelect }
                    setFirstPanelVisible(false)
                    setPointerPanelVisible(true)
                }

                DialElementType.NUMBER -> {
                }

                DialElementType.DATE -> {
                }

                DialElementType.WEATHER -> {}
                else -> {
                }
            }
        }

        mBind.btnStyle.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                }

                DialElementType.NUMBER -> {
                }

                DialElementType.DATE -> {
                }

                DialElementType.WEATHER -> {}
                else -> {
                }
            }
        }

        mBind.btnNumber.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                }

                DialElementType.NUMBER -> {
                    // Passes a new DialDesignItem built with default values, not an item from the
                    // list.
                    onNumberSelected?.invoke(DialDesignItem())
                }

                DialElementType.DATE -> {
                }

                DialElementType.WEATHER -> {}
                else -> {
                }
            }
        }

        mBind.btnPrevious.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                    // Despite the button's name, this jumps straight to swatch 0. For example,
                    // from selectedIndex 3 it clears item 3, flags item 0, redraws rows 3 and 0
                    // and leaves selectedIndex at 0; from 0 it does nothing.
                    if (selectedIndex == 0) return@setOnClickListener
                    scaleList[selectedIndex].isSelect = false
                    scaleList[0].isSelect = true
                    mBind.rvScale.adapter!!.notifyItemChanged(selectedIndex)
                    selectedIndex = 0
                    mBind.rvScale.adapter!!.notifyItemChanged(selectedIndex)
                }

                DialElementType.NUMBER -> {
                }

                DialElementType.DATE -> {
                }

                DialElementType.WEATHER -> {}
                else -> {
                }
            }

        }

        mBind.btnNext.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                    // Stops at the last swatch (index 7 of 8). From 2 it clears item 2, flags item
                    // 3 and redraws both rows, and selectedIndex becomes 3.
                    if (selectedIndex == scaleList.size - 1) return@setOnClickListener
                    scaleList[selectedIndex].isSelect = false
                    scaleList[selectedIndex + 1].isSelect = true
                    mBind.rvScale.adapter!!.notifyItemChanged(selectedIndex)
                    selectedIndex += 1
                    mBind.rvScale.adapter!!.notifyItemChanged(selectedIndex)
                }

                DialElementType.NUMBER -> {
                }

                DialElementType.DATE -> {
                }

                DialElementType.WEATHER -> {}
                else -> {
                }
            }
        }

        // Each type hides its own panel and brings the first panel back. DIAL sets selectedIndex to
        // the flagged colour, and WEATHER sets it to 1.
        mBind.titleBar.ivBack.setOnClickListener {
            when (designType) {
                DialElementType.DIAL -> {
                    setPointerPanelVisible(false)
                    setScalePanelVisible(false)
                    setFirstPanelVisible(true)
                    selectedIndex = scaleList.indexOfFirst { it.isSelect }
                }

                DialElementType.NUMBER -> {
                    setNumberPanelVisible(false)
                    setFirstPanelVisible(true)
                }

                DialElementType.DATE -> {
                    setDatePanelVisible(false)
                    setFirstPanelVisible(true)
                }

                DialElementType.WEATHER -> {
                    setFirstPanelVisible(true)
                    setPointerPanelVisible(false)
                    selectedIndex = 1
                }

                else -> {
                }
            }
        }
    }

    override fun lazyLoadData() {

    }

    /**
     * Returns eight new swatches with indexes 0 to 7, and only the first is preselected. Each call
     * builds fresh objects, so selection flags are never shared between lists. desc holds a
     * resolved colour from ResourceUtils.getColor, and every item uses the same selected-state
     * drawable.
     */
    fun buildColorItems():MutableList<DialDesignItem>{
        return arrayListOf(
            DialDesignItem(true, 0, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_no, desc = ResourceUtils.getColor(
                ColorIds.dial_design_no)),
            DialDesignItem(false, 1, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_black,desc = ResourceUtils.getColor(
                ColorIds.dial_design_black)),
            DialDesignItem(false, 2, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_red, desc = ResourceUtils.getColor(
                ColorIds.dial_design_red)),
            DialDesignItem(false, 3, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_blue, desc = ResourceUtils.getColor(
                ColorIds.dial_design_blue)),
            DialDesignItem(false, 4, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_gree, desc = ResourceUtils.getColor(
                ColorIds.dial_design_gree)),
            DialDesignItem(false, 5, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_magenta, desc = ResourceUtils.getColor(
                ColorIds.dial_design_magenta)),
            DialDesignItem(false, 6, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_yellow, desc = ResourceUtils.getColor(
                ColorIds.dial_design_yellow)),
            DialDesignItem(false, 7, isSelectDrawableId = DrawableRes.dial_design_color_select,drawableId = DrawableRes.dial_design_color_navyblue, desc = ResourceUtils.getColor(
                ColorIds.dial_design_navyblue))
        )

    }

    override fun viewResume() {

    }

    fun setFirstPanelVisible(visible: Boolean) {
        // GONE removes the view from layout, so the visible panel takes up the freed space.
        mBind.layoutFirst.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setScalePanelVisible(visible: Boolean) {
        // The scale panel is the list plus its tip text, and the two are always shown or hidden
        // together.
        mBind.rvScale.visibility = if (visible) View.VISIBLE else View.GONE
        mBind.tvScaleTip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPointerPanelVisible(visible: Boolean) {
        mBind.layoutPointer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNumberPanelVisible(visible: Boolean) {
        mBind.layoutNumber.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDatePanelVisible(visible: Boolean) {
        mBind.layoutDate.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
