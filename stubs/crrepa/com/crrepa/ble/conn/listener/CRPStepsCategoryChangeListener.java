// Stand-in for com.crrepa.ble.conn.listener.CRPStepsCategoryChangeListener of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPStepsCategoryInfo;

public interface CRPStepsCategoryChangeListener {
    void onStepsCategoryChange(CRPStepsCategoryInfo info);
}
