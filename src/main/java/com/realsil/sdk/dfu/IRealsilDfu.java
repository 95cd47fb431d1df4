/*
 * Binder interface for a DFU service: start an update for a device address with a DfuConfig, ask
 * whether one is running, and register or unregister IDfuCallback listeners per address.
 */
package com.realsil.sdk.dfu;

import android.os.IInterface;
import android.os.RemoteException;

import com.realsil.sdk.dfu.model.DfuConfig;

public interface IRealsilDfu extends IInterface {

    boolean startDfu(String address, DfuConfig config) throws RemoteException;

    boolean isDfuRunning() throws RemoteException;

    boolean registerCallback(String address, IDfuCallback callback) throws RemoteException;

    void unregisterCallback(String address, IDfuCallback callback) throws RemoteException;
}
