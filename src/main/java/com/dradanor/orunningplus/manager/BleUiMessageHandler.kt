/*
 * Dispatches messages posted to this Handler by their what code. Most codes only log, code 5 opens
 * a new GATT connection to the device at IPCConstant.address, and code 8 turns a firmware update
 * progress value into EventBus events. The mode set at construction picks one of three branches of
 * handleMessage, but all three handle every code the same way, so a change to one branch must be
 * copied to the others. The payload type in msg.obj depends on the code: String for 0, 1 and 4,
 * Int for 8, and unused for the rest. Messages run on the thread that owns the handler's Looper.
 */
package com.dradanor.orunningplus.manager

import org.greenrobot.eventbus.EventBus
import android.bluetooth.BluetoothAdapter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.dradanor.orunningplus.OSportApplication
import ble.BleStateHandler
import com.dradanor.orunningplus.utils.Logger
import pf.IPCConstant
import event.EventMessage

class BleUiMessageHandler : Handler {

    @JvmField
    val mode: Int

    /**
     * Every message is handled on the thread that owns the given looper, whatever thread posted
     * it.
     */
    constructor(looper: Looper, mode: Int) : super(looper) {
        this.mode = mode;
    }
    /**
     * The no-arg Handler constructor binds to the current thread's Looper, so it must run on a
     * thread that has one, such as the main thread; it throws otherwise, and mode is fixed at 0.
     */
    constructor() : super() {
        this.mode = 0
    }

    override fun handleMessage(msg: Message) {
        when(mode){
            0->{
                when (msg.what) {
                    0 -> {
                        // Codes 0, 1 and 4 expect a String in obj; any other type, or null, makes
                        // the cast throw inside handleMessage on the looper thread.
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_OTA_STEP  " + mText)
                    }
                    1 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_ERROR_MSG  " + mText)
                    }
                    2 -> {
                        Logger.log( "消息  UI_CMD_SCAN_BTN_CHECK  ")

                    }
                    3 -> {
                        Logger.log( "消息  UI_CMD_SCAN_BTN_UNCHECK  ")

                    }
                    4 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_TIMER_COUNTE  " + mText)
                    }
                    5 -> {
                        Logger.log( "消息  UI_CMD_RECONNECT  ")
                        // getRemoteDevice needs a well-formed Bluetooth hardware address and
                        // throws IllegalArgumentException otherwise; each code 5 message builds a
                        // fresh callback and a fresh connection attempt.
                        var remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(IPCConstant.address)
                        var mGattCallback_oj2 =BleStateHandler(0)
                        OSportApplication.appCompanion.getAppContext()
                        // The callback gets this handler before connectGatt is called, so it is
                        // set before any GATT callback for this connection can run.
                        mGattCallback_oj2.setHandler(this)
                        // A result of 0 means the permission is granted, and below API 31 none is
                        // needed; otherwise no connection is attempted and nothing is logged or
                        // retried.
                        if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(OSportApplication.appCompanion.getAppContext(),
                                "android.permission.BLUETOOTH_CONNECT") == 0) {
                            // autoConnect false asks for a direct connection attempt now, and the
                            // transport value 2 is BluetoothDevice.TRANSPORT_LE, which forces
                            // Bluetooth Low Energy.
                            remoteDevice.connectGatt(OSportApplication.appCompanion.getAppContext(), false, mGattCallback_oj2, 2)
                        }

                    }
                    6 -> {
                        Logger.log( "消息  UI_CMD_DEVICE_BEING_CLICKED  ")

                    }
                    7 -> {
                        Logger.log( "消息  UI_CMD_DEVICE_CLICK_RESPONSED  ")

                    }
                    8 -> {
                        // Code 8 expects an Int; for example 42 posts FIRMWARE_UPDATE_PROGRESS
                        // carrying 42, while 100 or more posts only FIRMWARE_UPDATE_END with true
                        // and drops the number, and a negative value still counts as progress.
                        var mText = msg.obj as Int;
                        SharedHelpers.log("消息  升级进度  ", mText)
                        if(mText<100){
                            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_PROGRESS",mText))
                        }

                        else{
                            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_END",true))
                        }

                    }
                    else -> Logger.log( "PXI  未知   ")
                }
            }
            // Same per-code handling as mode 0; a change to one branch must be repeated here.
            1->{
                when (msg.what) {
                    0 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_OTA_STEP  " + mText)
                    }
                    1 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_ERROR_MSG  " + mText)
                    }
                    2 -> {
                        Logger.log( "消息  UI_CMD_SCAN_BTN_CHECK  ")

                    }
                    3 -> {
                        Logger.log( "消息  UI_CMD_SCAN_BTN_UNCHECK  ")

                    }
                    4 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_TIMER_COUNTE  " + mText)
                    }
                    5 -> {
                        Logger.log( "消息  UI_CMD_RECONNECT  ")
                        // Reconnect steps match mode 0, including the permission gate before
                        // connectGatt.
                        var remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(IPCConstant.address)
                        var mGattCallback_oj2 =BleStateHandler(0)
                        OSportApplication.appCompanion.getAppContext()
                        mGattCallback_oj2.setHandler(this)
                        if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(OSportApplication.appCompanion.getAppContext(),
                                "android.permission.BLUETOOTH_CONNECT") == 0) {
                            remoteDevice.connectGatt(OSportApplication.appCompanion.getAppContext(), false, mGattCallback_oj2, 2)
                        }


                    }
                    6 -> {
                        Logger.log( "消息  UI_CMD_DEVICE_BEING_CLICKED  ")

                    }
                    7 -> {
                        Logger.log( "消息  UI_CMD_DEVICE_CLICK_RESPONSED  ")

                    }
                    8 -> {
                        var mText = msg.obj as Int;
                        SharedHelpers.log("消息  升级进度  ", mText)
                        if(mText<100){
                            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_PROGRESS",mText))
                        }

                        else{
                            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_END",true))
                        }

                    }
                    else -> Logger.log( "PXI  未知   ")
                }
            }
            else->{
                // Any mode other than 0 or 1, including negative values, lands here with the same
                // per-code handling.
                when (msg.what) {
                    0 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_OTA_STEP  " + mText)
                    }
                    1 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_ERROR_MSG  " + mText)
                    }
                    2 -> {
                        Logger.log( "消息  UI_CMD_SCAN_BTN_CHECK  ")

                    }
                    3 -> {
                        Logger.log( "消息  UI_CMD_SCAN_BTN_UNCHECK  ")

                    }
                    4 -> {
                        var mText = msg.obj as String
                        Logger.log( "消息  UI_CMD_UPDATE_TIMER_COUNTE  " + mText)
                    }
                    5 -> {
                        Logger.log( "消息  UI_CMD_RECONNECT  ")
                        var remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(IPCConstant.address)
                        var mGattCallback_oj2 =BleStateHandler(0)
                        OSportApplication.appCompanion.getAppContext()
                        mGattCallback_oj2.setHandler(this)
                        if (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(OSportApplication.appCompanion.getAppContext(),
                                "android.permission.BLUETOOTH_CONNECT") == 0) {
                            remoteDevice.connectGatt(OSportApplication.appCompanion.getAppContext(), false, mGattCallback_oj2, 2)
                        }

                    }
                    6 -> {
                        Logger.log( "消息  UI_CMD_DEVICE_BEING_CLICKED  ")

                    }
                    7 -> {
                        Logger.log( "消息  UI_CMD_DEVICE_CLICK_RESPONSED  ")

                    }
                    8 -> {
                        var mText = msg.obj as Int;
                        SharedHelpers.log("消息  升级进度  ", mText)
                        if(mText<100){
                            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_PROGRESS",mText))
                        }

                        else{
                            // post delivers only to subscribers registered at this moment, since
                            // it is not a sticky post; a screen registering later will not see the
                            // end event.
                            EventBus.getDefault().post(EventMessage("FIRMWARE_UPDATE_END",true))
                        }

                    }
                    else -> Logger.log( "PXI  未知   ")
                }
            }
        }

    }
}
