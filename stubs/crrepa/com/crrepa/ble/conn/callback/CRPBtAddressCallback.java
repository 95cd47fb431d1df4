// Stand-in for com.crrepa.ble.conn.callback.CRPBtAddressCallback of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.callback;

public interface CRPBtAddressCallback {
    void onAddress(String address);
}
