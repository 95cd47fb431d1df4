package com.dradanor.orunningplus.function.welcome.connect

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import click.ConnectClickListener
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentConnectDeviceBinding
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ResourceUtils
import com.dradanor.orunningplus.utils.ThemeUtils

class ConnectDeviceFragment : BaseFragment<FragmentConnectDeviceBinding>() {
    /**
     * Despite the name, this holds whether a custom theme is active. It is evaluated once, when
     * the fragment is constructed.
     */
    val isFirstConnect = ThemeUtils.instance.isCustomTheme()

    override fun getLayoutId(): Int {
        return R.layout.fragment_connect_device
    }

    override fun initInjector() {

    }

    override fun initView() {
        ColorUtils.setViewColor(mBind.constraintLayoutProgress)
        // Tags 0 and 1 tell the two buttons apart inside the shared listener.
        mBind.layoutSearch.setOnClickListener(ConnectClickListener(this, 0))
        mBind.layoutBack.setOnClickListener(ConnectClickListener(this, 1))
        // This is step three: the middle label is highlighted and the side labels are grayed.
        mBind.progress.ivProgress.setImageResource(R.mipmap.progress_3_select)
        mBind.progress.tvRight.setTextColor(bgGrayColor)
        mBind.progress.tvLeft.setTextColor(bgGrayColor)
        mBind.progress.tvMiddle.setTextColor(textColor)
        // Without a custom theme, the line takes the first background colour (white if it is
        // blank) and all labels turn white.
        if (navBackColor1 != "") {
            if (!isFirstConnect) {
                val firstColor = backGroundColorLists?.get(0)
                mBind.viewLine.setBackgroundColor(if (firstColor != "" && !TextUtils.isEmpty(firstColor)) Color.parseColor(
                    firstColor) else ResourceUtils.getColor(com.just.agentweb.R.color.white))
                mBind.tvSearch.setTextColor(ResourceUtils.getColor(R.color.white_bg_color))
                mBind.tvBack.setTextColor(ResourceUtils.getColor(R.color.white_bg_color))
                mBind.progress.tvLeft.setTextColor(ResourceUtils.getColor(com.just.agentweb.R.color.white))
                mBind.progress.tvRight.setTextColor(ResourceUtils.getColor(com.just.agentweb.R.color.white))
                mBind.progress.tvMiddle.setTextColor(ResourceUtils.getColor(com.just.agentweb.R.color.white))
            }
            // A global text colour overrides the label colours set just above, so this block must
            // stay after them.
            if (getglobalTextColor1() != "") {
                mBind.tvBack.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.tvSearch.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.progress.tvLeft.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.progress.tvRight.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.progress.tvMiddle.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                // Exactly two background colours give a left-to-right gradient. Any other count
                // uses the first colour alone.
                if (backGroundColorLists != null && backGroundColorLists?.size == 2) {
                    val colors = IntArray(2)
                    colors[0] = ColorUtils.parseColor(backGroundColorLists?.get(0))
                    colors[1] = ColorUtils.parseColor(backGroundColorLists?.get(1))
                    val gradientDrawable =
                        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    mBind.viewLine.background = gradientDrawable
                } else {
                    mBind.viewLine.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))

                }
            }
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {

    }

    /**
     * If a device is already connected, this step is skipped, including when returning to the
     * fragment.
     */
    override fun onResume() {
        super.onResume()
        if (AppManager.instance.isConnected()) {
            // Turned after the fragment manager has finished resuming the pages.
            mBind.root.post { showWelecomNext() }
        }
    }
}
