package com.dradanor.orunningplus.function.main.clockface

import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentDialContainerBinding
import com.valbelia.command.CommonHelpers

/**
 * The watch face tab of the main screen: it holds the watch face page as a child. The watches whose
 * own faces the clock face page offers (its custom face button: Fundo, FitCloud, Oplayer) get that
 * page; the others the page of the faces kept on the phone and the store's.
 */
open class DialContainerFragment : BaseFragment<FragmentDialContainerBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_dial_container

    override fun initInjector() {
    }

    override fun initView() {
        if (childFragmentManager.findFragmentById(R.id.fl_container) == null) {
            val page = when (CommonHelpers.getLogTag()) {
                "DEVICE_FUNDO", "DEVICE_FITCLOUD", "DEVICE_OPLAYER" -> ClockFaceFragment()
                else -> MassiveDialFragment()
            }
            childFragmentManager.beginTransaction().replace(R.id.fl_container, page).commit()
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }
}
