package com.dradanor.orunningplus.function.about

import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityTestBinding
import com.dradanor.orunningplus.manager.DeviceManager

/** Test mode, opened by quick taps on the about screen: shows the app's and the bound watch's identity. */
class TestActivity : BaseActivity<ActivityTestBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_test

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(R.string.enter_test_mode), true)
        val device = DeviceManager.instance.getDeviceInfo()
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        mBind.tvTestInfo.text = "$packageName $version\n${device.deviceType} ${device.bleName} ${device.bleAddress} ${device.version}"
    }

    override fun initData() {
    }

    override fun initInfo() {
    }
}
