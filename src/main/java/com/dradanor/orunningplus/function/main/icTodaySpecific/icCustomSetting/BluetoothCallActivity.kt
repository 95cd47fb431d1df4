/*
 * Shows two switches for the watch's Bluetooth calling and ring settings. initView applies theme
 * colors and fills in both switches from stored flags. initData then subscribes to EventBus and
 * sends two query packets, and onGetEvent refreshes each switch from its stored flag when the
 * matching event arrives. A user change stores the new state and sends a setting command carrying
 * 1 or 0 under that switch's key. The subscription lasts until onDestroy unregisters it.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific.icCustomSetting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.just.agentweb.R
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySettingsBtCallBinding
import com.dradanor.orunningplus.manager.BleDeviceManager
import com.dradanor.orunningplus.manager.CommandBuilder
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.utils.ThemeUtils
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils

import event.EventMessage

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import res.StringIds

class BluetoothCallActivity : BaseActivity<ActivitySettingsBtCallBinding>() {


    override fun getLayoutId(): Int {
        return LayoutIds.activity_settings_bt_call
    }


    override fun initInfo() {

    }

    /**
     * Theme handling follows the same rules as the application settings screen. Toolbar colors are
     * skipped in dark mode with the white theme, empty colors fall back to the white resource, and
     * the divider gets a gradient only for exactly two background colors.
     */
    override fun initView() {
        initToolbar(mBind.includeToolbar, OSportApplication.getContext().resources.getString(StringIds.setting_bluetooth_call), true)


        val dataColorModel = themeColor
        if (dataColorModel?.textColor != null) {
            if (!(ThemeUtils.instance.initDarkMode() && themeColor?.themeName == "white")) {
                val toolbarColor = themeColor?.toolbarColor
                mBind.includeToolbar.toolbarLayout.setBackgroundColor((if (toolbarColor == "" || (TextUtils.isEmpty(
                        toolbarColor))) ContextCompat.getColor(this, R.color.white) else Color.parseColor(toolbarColor)))
                val titleColor = themeColor?.titleColor
                mBind.includeToolbar.tvBack.setTextColor((if (titleColor == "" || (TextUtils.isEmpty(
                        titleColor))) ContextCompat.getColor(this, R.color.white) else Color.parseColor(titleColor)))
            }
            mBind.call.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.ring.setTextColor(ColorUtils.parseColor(themeColor?.textColor))


            val colors = IntArray(2)
            if (backGroundColorLists?.size == 2) {
                colors[0] = ColorUtils.parseColor(backGroundColorLists?.get(0))
                colors[1] = ColorUtils.parseColor(backGroundColorLists?.get(1))
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.systemLine.background = gradientDrawable
            } else {
                if (themeColor?.themeName != "") {
                    mBind.systemLine.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
                }
            }

        }
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeName != "white") {
                val iconColor = themeColor?.iconColor
                mBind.includeToolbar.ivBack.setColorFilter((if (iconColor == "" || (TextUtils.isEmpty(
                        iconColor))) ContextCompat.getColor(this, R.color.white) else Color.parseColor(iconColor)))
            }
        }

        // The stored states show until the watch answers the queries in initData.
        mBind.toggleCall.isChecked = SpUtils.getBoolean("device_bt_state", false)
        mBind.toggleRing.isChecked = SpUtils.getBoolean("device_ring_state", false)
        // Every change is persisted and sent to the watch (the query key with the new state). A
        // programmatic isChecked from onGetEvent also fires this and stores the same value it just read.
        mBind.toggleCall.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                SpUtils.putBoolean("device_bt_state", true)

            } else {
                SpUtils.putBoolean("device_bt_state", false)

            }
            // The payload is a single byte under the call key: turning the switch on sends [1],
            // turning it off sends [0].
            BleDeviceManager.instance.sendPacket(BleDeviceManager.packetBuilder.buildCommandWithData(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_CALL, byteArrayOf(if (isChecked) 1 else 0)))
        }
        mBind.toggleRing.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {

                SpUtils.putBoolean("device_ring_state", true)
            } else {

                SpUtils.putBoolean("device_ring_state", false)
            }
            // Same single-byte payload as the call switch, but under the ring key.
            BleDeviceManager.instance.sendPacket(BleDeviceManager.packetBuilder.buildCommandWithData(CommandBuilder.CMD_SETTING, CommandBuilder.KEY_RING, byteArrayOf(if (isChecked) 1 else 0)))
        }
    }

    override fun onClick(v: View) {

    }

    override fun initData() {
        // Subscribing before the queries are sent lets onGetEvent receive events posted after this
        // point; onDestroy undoes the registration.
        registerEventBus(this)
        // send two query packets to the connected device
        BleDeviceManager.instance.sendPacket(BleDeviceManager.packetBuilder.buildPacket(0x02, 0xAC.toByte()))
        BleDeviceManager.instance.sendPacket(BleDeviceManager.packetBuilder.buildPacket(0x02, 0xA8.toByte()))

    }


    /**
     * Unregistering here pairs with the registration in initData, so no events reach a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
    }


    /**
     * The events carry no value here: each case rereads its stored flag, so the switch takes
     * whatever that flag holds when the event is handled. Event names other than these two are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage){
        when (event.event){
            "device_bt_cof" ->{
                // If the stored value differs from the current state, the change listener fires
                // and also sends a setting command with that value back to the watch.
                mBind.toggleCall.isChecked = SpUtils.getBoolean("device_bt_state", false)
            }
            "device_ring_cof" ->{

                mBind.toggleRing.isChecked = SpUtils.getBoolean("device_ring_state", false)

            }
        }
    }
}
