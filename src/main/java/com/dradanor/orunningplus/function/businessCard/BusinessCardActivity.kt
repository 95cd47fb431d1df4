/*
 * Shows a settings screen listing nine business card rows, styles it from the theme held by the
 * base activity, and hides each row whose card type the stored bitmask leaves out. All the work
 * happens in initView. It sets the toolbar title and colors, tints the row labels and paints the
 * card area's background. It then wires one click listener per row and finally reads the stored
 * bitmask to hide rows. Each row's listener index and its bit position in the mask are the same
 * number, 0 through 8, so the two lists must stay in step when a row is added or reordered.
 */
package com.dradanor.orunningplus.function.businessCard

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityBusinessCardBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger
import td.BusinessCardClickListener

class BusinessCardActivity : BaseActivity<ActivityBusinessCardBinding>() {
    companion object {
        const val defaultType = 0
    }

    // Each bit of the stored value marks one card type the device supports.
    fun isTypeSupported(bit: Int, types: Int): Boolean {
        // Shifts the wanted bit down to position 0 and masks off the rest, because infix shr and
        // and run left to right. With types 5 (binary 101), bit 2 gives 5 shr 2 = 1 and 1 = 1,
        // which is true, while bit 1 gives 2 and 1 = 0, which is false.
        return (types shr bit and 1) == 1
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_business_card
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        val title = OSportApplication.getContext().resources.getString(StringIds.settings_businesscard)
        initToolbar(mBind.includeToolbar, title, true)
        // Toolbar, label and background styling all depend on the theme having a text color;
        // without one, the layout's own colors stay.
        if (themeColor?.textColor != null) {
            val mode = Logger.getInstance().isNightMode()
            // Non-white themes always color the toolbar, but the white theme does so only when
            // night mode is off, so a white theme at night keeps the layout's toolbar colors.
            if (themeColor?.themeName != "white") {
                val toolbarBgColor = themeColor?.toolbarBgColor
                // A null or empty color string falls back to white; any other string goes to
                // Color.parseColor, which throws on a format it cannot read.
                mBind.includeToolbar.root.setBackgroundColor(
                    if (toolbarBgColor != "" && !TextUtils.isEmpty(toolbarBgColor)) Color.parseColor(toolbarBgColor) else Color.WHITE
                )
                val toolbarTextColor = themeColor?.toolbarTextColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor) else Color.WHITE
                )
            } else if (!mode) {
                val toolbarBgColor = themeColor?.toolbarBgColor
                mBind.includeToolbar.root.setBackgroundColor(
                    if (toolbarBgColor != "" && !TextUtils.isEmpty(toolbarBgColor)) Color.parseColor(toolbarBgColor) else Color.WHITE
                )
                val toolbarTextColor = themeColor?.toolbarTextColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor) else Color.WHITE
                )
            }
            // All nine row labels share the theme's text color.
            mBind.businessCardWxTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardQqTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardFbTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardWhatsappTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardTwitternTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardInsTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardLineTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardSkypeTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.businessCardOthersTypeTxt.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            val backGroundColor = backGroundColorLists
            // Exactly two background entries give a left-to-right gradient. Any other count falls
            // back to a solid fill from the first entry, unless the theme name or the list is
            // empty.
            if (backGroundColor != null && backGroundColor.size == 2) {
                val colors: IntArray = intArrayOf(
                    ColorUtils.parseColor(backGroundColor[0]),
                    ColorUtils.parseColor(backGroundColor[1])
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.businessCardLayout.background = gradientDrawable
            } else if (themeColor?.themeName != "" && !backGroundColor.isNullOrEmpty()) {
                mBind.businessCardLayout.setBackgroundColor(
                    ColorUtils.parseColor(
                        backGroundColor?.get(
                            0
                        )
                    )
                )
            }
        }
        // A null theme or a null icon color still passes this check, so the back arrow is then
        // tinted white by the fallback below, unless the theme is named white.
        if (themeColor?.backIconColor != "") {
            if (themeColor?.themeName != "white") {
                val backIconColor = themeColor?.backIconColor
                mBind.includeToolbar.leftBackIv.setColorFilter(
                    if (backIconColor != "" && !TextUtils.isEmpty(backIconColor)) Color.parseColor(backIconColor) else Color.WHITE
                )
            }
        }
        // The second argument is the row's index and matches the bit tested for that row further
        // down.
        mBind.businessCardWxLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 0))
        mBind.businessCardQqLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 1))
        mBind.businessCardFbLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 2))
        mBind.businessCardWhatsappLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 3))
        mBind.businessCardTwitternLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 4))
        mBind.businessCardInsLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 5))
        mBind.businessCardLineLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 6))
        mBind.businessCardSkypeLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 7))
        mBind.businessCardOthersLayout.setOnClickListener(BusinessCardClickListener(this@BusinessCardActivity, 8))
        // The mask defaults to 0 when nothing is stored, which hides all nine rows; a value of 511
        // (bits 0 to 8 set) keeps them all.
        val types = SpUtils.getInt("supported_business_card_types_return", 0)

        // GONE rather than INVISIBLE, so hidden rows take no space and the remaining rows close
        // up.
        if (!isTypeSupported(0, types)) mBind.businessCardWxLayout.visibility =
            View.GONE
        if (!isTypeSupported(1, types)) mBind.businessCardQqLayout.visibility =
            View.GONE
        if (!isTypeSupported(2, types)) mBind.businessCardFbLayout.visibility =
            View.GONE
        if (!isTypeSupported(3, types)) mBind.businessCardWhatsappLayout.visibility =
            View.GONE
        if (!isTypeSupported(4, types)) mBind.businessCardTwitternLayout.visibility =
            View.GONE
        if (!isTypeSupported(5, types)) mBind.businessCardInsLayout.visibility =
            View.GONE
        if (!isTypeSupported(6, types)) mBind.businessCardLineLayout.visibility =
            View.GONE
        if (!isTypeSupported(7, types)) mBind.businessCardSkypeLayout.visibility =
            View.GONE
        if (!isTypeSupported(8, types)) mBind.businessCardOthersLayout.visibility =
            View.GONE
    }

    /**
     * Left empty because each row's clicks go to its own listener set in initView.
     */
    override fun onClick(view: View) {}
}
