/*
 * Shows the welcome unit picker. Wheel d offers metric and imperial display and starts at the
 * index stored under CURR_UNIT, or 0 when nothing is stored. On every selection the index is
 * stored through AppConfig and posted as UPDATE_UNIT_SET on the default EventBus, which
 * RunStrideFragment handles by rebuilding its wheels. The progress header is coloured the same way
 * as on the stride step.
 */
package com.dradanor.orunningplus.function.welcome

import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentUnitSetBinding
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.view.MyWheelView
import config.AppConfig
import event.EventMessage
import org.greenrobot.eventbus.EventBus

class UnitSetFragment : BaseFragment<FragmentUnitSetBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_unit_set

    override fun initInjector() {
    }

    companion object {

        private const val defaultUnit = 0

    }


    override fun initView() {



        mBind.b.setOnClickListener(UnitSetClickListener(this, 0))
        mBind.a.setOnClickListener(UnitSetClickListener(this, 1))
        mBind.c.a.setImageResource(R.mipmap.progress_1_select)
        mBind.c.c.setTextColor(bgGrayColor)
        mBind.c.d.setTextColor(textColor)
        mBind.c.b.setTextColor(bgGrayColor)



        val unitList = listOf(
            OSportApplication
                .getContext()
                .resources
                .getString(R.string.display_metr),
            OSportApplication.getContext().resources.getString(R.string.display_imperial)
        )
        mBind.d.setTextXOffset(10)
        mBind.d.setLineSpacingMultiplier(2f)
        mBind.d.setDividerType(MyWheelView.DividerType.FILL)
        mBind.d.setTextColorCenter(iconColor)
        mBind.d.setCyclic(false)
        // The stored index is used directly as the wheel position, so it has to be 0 or 1 to match
        // the order of unitList.
        mBind.d.setCurrentItem(SpUtils.getInt("CURR_UNIT", defaultUnit))
        mBind.d.setAdapter(ArrayWheelAdapter(unitList))
        mBind.d.setOnItemSelectedListener {
            AppConfig.setValue("CURR_UNIT", it)
            // The event carries the raw index; subscribers filter on event.message, as
            // RunStrideFragment does.
            val eventMessage = EventMessage("UPDATE_UNIT_SET", it)
            EventBus.getDefault().post(eventMessage)
        }


    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }


}
