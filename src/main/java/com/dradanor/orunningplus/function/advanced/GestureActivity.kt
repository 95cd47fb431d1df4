/*
 * Shows and changes the raise-to-wake setting: initView reads the stored "IS_WRIST" flag into the
 * switch, and each toggle both saves the flag and sends it to the connected watch.
 */
package com.dradanor.orunningplus.function.advanced

import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityGestureBinding
import com.dradanor.orunningplus.manager.AppManager
import com.dradanor.orunningplus.utils.SpUtils

/** Raise-to-wake: the switch is stored as "IS_WRIST" and sent to the connected watch. */
class GestureActivity : BaseActivity<ActivityGestureBinding>() {
    var isWrist = false

    override fun getLayoutId(): Int = R.layout.activity_gesture

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(R.string.settings_advanced), true)
        // Reads as off when the key was never written.
        isWrist = SpUtils.getBoolean("IS_WRIST", false)
        // Set before the listener is attached, so restoring the stored state neither saves nor
        // sends anything.
        mBind.sbWrist.isChecked = isWrist
        mBind.sbWrist.setOnCheckedChangeListener { _, isChecked ->
            isWrist = isChecked
            SpUtils.put(isWrist, "IS_WRIST")
            // With no connected device the ?. call skips the send, and only the stored flag
            // changes.
            AppManager.instance.device?.editDialActivity(false, isWrist)
        }
    }

    override fun initData() {
    }

    override fun initInfo() {
    }
}
