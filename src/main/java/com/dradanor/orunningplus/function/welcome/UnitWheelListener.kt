/*
 * Turning the height-unit wheel saves the chosen index first. It then swaps the lists behind the
 * page's two number wheels. It also resets the fragment's kept stride parts so they match what
 * those wheels now show.
 */
package com.dradanor.orunningplus.function.welcome

import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentStrideBinding
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.view.pickerView.adapter.ArrayWheelAdapter
import com.dradanor.orunningplus.view.wheelView.listener.OnItemSelectedListener

/**
 * The height-unit wheel of the stride pages (type 1 running, type 2 walking): index 0 is cm and
 * 1 ft/in. It stores "CURR_UNIT_HEIGHT" and refills both number wheels with that unit's lists,
 * back on their first entries.
 */
class UnitWheelListener(
    private val fragment: BaseFragment<FragmentStrideBinding>,
    private val cmList: ArrayList<String>,
    private val cmDecimals: ArrayList<String>,
    private val ftList: ArrayList<String>,
    private val inchList: ArrayList<String>,
    private val type: Int
) : OnItemSelectedListener {

    override fun onItemSelected(index: Int) {
        SpUtils.putInt(index, "CURR_UNIT_HEIGHT")
        val whole = if (index == 0) cmList else ftList
        val part = if (index == 0) cmDecimals else inchList
        val bind = fragment.mBind
        // Any type other than 1 falls to wheelViewLeft and wheelViewRight.
        val wholeWheel = if (type == 1) bind.i else bind.wheelViewLeft
        val partWheel = if (type == 1) bind.k else bind.wheelViewRight
        // Each wheel gets a new adapter over a copy of its list. setCurrentItem(0) puts it on the
        // first entry, which the fields set below match.
        wholeWheel.setAdapter(ArrayWheelAdapter(whole.toList()))
        wholeWheel.setCurrentItem(0)
        partWheel.setAdapter(ArrayWheelAdapter(part.toList()))
        partWheel.setCurrentItem(0)
        // Index 0 stores cmList[0] and cmDecimals[0]; index 1 stores ftList[0] and inchList[0]. A
        // fragment of neither class keeps its fields. An empty list makes whole[0] or part[0]
        // throw.
        when (fragment) {
            is RunStrideFragment -> {
                fragment.defaultStride = whole[0]
                fragment.decimalSuffix = part[0]
            }
            is WalkStrideFragment -> {
                fragment.integerPart = whole[0]
                fragment.decimalPart = part[0]
            }
        }
    }
}
