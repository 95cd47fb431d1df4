package com.dradanor.orunningplus.function.main.clockface

import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDialContainerBinding

/** The watch face tab of the main screen: it holds the watch face page as a child. */
open class DialContainerFragment : BaseFragment<FragmentDialContainerBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_dial_container

    override fun initInjector() {
    }

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            childFragmentManager.beginTransaction().replace(R.id.fl_container, MassiveDialFragment()).commit()
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
