// Stand-in for com.crrepa.ble.conn.listener.CRPFileTransListener of the crrepa watch SDK (no registry serves it).
package com.crrepa.ble.conn.listener;

public interface CRPFileTransListener {
    void onTransProgressStarting();

    void onTransProgressChanged(int percent);

    void onTransCompleted();

    void onError(int error);
}
