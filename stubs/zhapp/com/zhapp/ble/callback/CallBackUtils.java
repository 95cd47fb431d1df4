// Stand-in for com.zhapp.ble.callback.CallBackUtils of the zhapp watch SDK (no registry serves it): where the app registers its callbacks.
package com.zhapp.ble.callback;

/**
 * Keeps one callback per kind in a public static field; each setter overwrites the previous one,
 * so only the last registered callback is held and passing null clears it.
 */
public class CallBackUtils {
    public static BleStateCallBack bleStateCallBack;
    public static VerifyUserIdCallBack verifyUserIdCallBack;
    public static BindDeviceStateCallBack bindDeviceStateCallBack;
    public static UnbindDeviceCallBack unbindDeviceCallBack;
    public static DialDataCallBack dialDataCallBack;
    public static DeviceInfoCallBack deviceInfoCallBack;
    public static SettingMenuCallBack settingMenuCallBack;
    public static FitnessDataCallBack fitnessDataCallBack;
    public static SportCallBack sportCallBack;

    public static void setBleStateCallBack(BleStateCallBack c) { bleStateCallBack = c; }
    public static void setVerifyUserIdCallBack(VerifyUserIdCallBack c) { verifyUserIdCallBack = c; }
    public static void setBindDeviceStateCallBack(BindDeviceStateCallBack c) { bindDeviceStateCallBack = c; }
    public static void setUnbindDeviceCallBack(UnbindDeviceCallBack c) { unbindDeviceCallBack = c; }
    public static void setDialDataCallBack(DialDataCallBack c) { dialDataCallBack = c; }
    public static void setDeviceInfoCallBack(DeviceInfoCallBack c) { deviceInfoCallBack = c; }
    public static void setSettingMenuCallBack(SettingMenuCallBack c) { settingMenuCallBack = c; }
    public static void setFitnessDataCallBack(FitnessDataCallBack c) { fitnessDataCallBack = c; }
    public static void setSportCallBack(SportCallBack c) { sportCallBack = c; }
}
