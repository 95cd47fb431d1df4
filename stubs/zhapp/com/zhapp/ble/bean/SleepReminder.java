// Stand-in for com.zhapp.ble.bean.SleepReminder of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class SleepReminder {
}
