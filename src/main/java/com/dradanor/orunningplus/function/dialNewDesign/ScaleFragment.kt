package com.dradanor.orunningplus.function.dialNewDesign

import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDialDesignScaleBinding

/** The designer's dial button: tapping it opens the colour panel of the face's dial. */
class ScaleFragment : BaseFragment<FragmentDialDesignScaleBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_dial_design_scale

    override fun initInjector() {
    }

    override fun initView() {
        mBind.btnDialScale.setOnClickListener(DialClickDispatcher(this, 0))
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
