// Stand-in for com.zhapp.ble.bean.ExaminationBean of the zhapp watch SDK (no registry serves it).
package com.zhapp.ble.bean;

public class ExaminationBean {
}
