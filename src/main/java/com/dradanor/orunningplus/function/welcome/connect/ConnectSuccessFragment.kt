package com.dradanor.orunningplus.function.welcome.connect

import android.content.Intent
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentConnectSuccessBinding

/** Last first-run step: the watch is connected; the button opens the main screen as a new task. */
class ConnectSuccessFragment : BaseFragment<FragmentConnectSuccessBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_connect_success

    override fun initInjector() {
    }

    override fun initView() {
        mBind.progress.ivProgress.setImageResource(R.mipmap.progress_3_select)
        mBind.progress.tvLeft.setTextColor(bgGrayColor)
        mBind.progress.tvRight.setTextColor(bgGrayColor)
        mBind.progress.tvMiddle.setTextColor(textColor)
        mBind.btnDone.setOnClickListener {
            startToNewTask(Intent().setClassName(requireContext(), MAIN_ACTIVITY))
        }
    }

    override fun lazyLoadData() {
    }

    override fun viewResume() {
    }

    /** Opens the screen as the only one of a new task and closes the first-run flow. */
    fun startToNewTask(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        requireActivity().finish()
    }

    fun startToNewTask(target: Class<*>) = startToNewTask(Intent(requireContext(), target))

    companion object {
        const val MAIN_ACTIVITY = "com.dradanor.orunningplus.function.main.MainActivity"
    }
}
