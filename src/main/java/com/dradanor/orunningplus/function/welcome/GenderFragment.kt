/*
 * Shows the gender step: four clickable views each pass this fragment and their own index, 0 to 3,
 * to a separate GenderClickListener. initView also sets the header image in g. When a navigation
 * background color is set, it recolors texts and backgrounds from theme values inherited from
 * BaseFragment. The fragment's own View.OnClickListener is not attached to any view here.
 */
package com.dradanor.orunningplus.function.welcome

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentGenderBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.Logger as AppLogger
import com.dradanor.orunningplus.utils.Logger

class GenderFragment : BaseFragment<FragmentGenderBinding>(), View.OnClickListener {

    /**
     * Starts at 0; nothing in this class changes it.
     */
    var gender = 0

    val userInfo: UserInfoModel = AppLogger.userInfo()
    /**
     * Read once at construction; false makes the theme block below use white text.
     */
    val enabled = Logger.instance().isEnabled()

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_gender
    }

    override fun initInjector() {
    }

    override fun initView() {
        mBind.c.setOnClickListener(GenderClickListener(this,0))
        mBind.b.setOnClickListener(GenderClickListener(this,1))
        mBind.e.setOnClickListener(GenderClickListener(this,2))
        mBind.d.setOnClickListener(GenderClickListener(this,3))

        mBind.g.a.setImageResource(DrawableRes.progress_1_select)
        mBind.g.c.setTextColor(BGGrayColor)
        mBind.g.d.setTextColor(textColor)
        mBind.g.b.setTextColor(BGGrayColor)

        if ((navBackColor1 != "")){

            // Unlike BirthdayFragment, the fallback background here goes on the root a. The
            // global-color branch may then replace it with a gradient or a solid color.
            if (!enabled) {

                mBind.a.setBackgroundColor(
                    if(backGroundColorLists?.get(0)==""||TextUtils.isEmpty(backGroundColorLists?.get(0)))
                        ContextCompat.getColor(AppContext.get(), R.color.white) else
                    Color.parseColor(backGroundColorLists?.get(0)))
                mBind.f.setTextColor(ContextCompat.getColor(AppContext.get(), ColorIds.white_bg_color))
                mBind.g.d.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.white))
                mBind.g.c.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.white))
                mBind.g.b.setTextColor(ContextCompat.getColor(AppContext.get(), R.color.white))
            }
            // This comes after the enabled check, so a configured global text color wins over the
            // white fallback. Two background entries give a left-to-right gradient; otherwise a
            // solid first color is used.
            if (getglobalTextColor1()!=""){
                mBind.f.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.g.d.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.g.c.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                mBind.g.b.setTextColor(ColorUtils.parseColor(getglobalTextColor1()))
                if (backGroundColorLists!=null&&backGroundColorLists?.size==2){
                    val colors = intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                    val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                    mBind.a.background = drawable
                }else{
                    mBind.a.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }

            }
        }

    }

    override fun lazyLoadData() {


    }

    override fun viewResume() {

    }

    /**
     * Empty, because clicks from the four views go to the GenderClickListener instances set in
     * initView.
     */
    override fun onClick(v: View?) {
    }

    companion object {

        const val defaultValue= 0
    }
}
