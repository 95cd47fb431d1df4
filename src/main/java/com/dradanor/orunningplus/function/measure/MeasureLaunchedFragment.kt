package com.dradanor.orunningplus.function.measure

import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentMeasureLaunchedBinding

/** Shown while a measurement started from the phone runs on the watch. */
class MeasureLaunchedFragment : BaseFragment<FragmentMeasureLaunchedBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_measure_launched

    override fun initInjector() {
    }

    override fun initView() {
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
