// Stand-in for com.zhapp.ble.bean.ContinuousBloodOxygenSettingsBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class ContinuousBloodOxygenSettingsBean {
}
