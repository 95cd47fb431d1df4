// Stand-in for com.crrepa.ble.conn.type.CRPWatchFaceStoreType of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.type;

public enum CRPWatchFaceStoreType {
    DEFAULT, JIELI
}
