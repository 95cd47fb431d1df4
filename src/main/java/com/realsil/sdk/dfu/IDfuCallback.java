/*
 * Callback interface a DFU service calls across processes with progress, process state changes and
 * the final result; each call may throw RemoteException.
 */
package com.realsil.sdk.dfu;

import android.os.IInterface;
import android.os.RemoteException;

import com.realsil.sdk.dfu.model.DfuProgressInfo;

public interface IDfuCallback extends IInterface {

    void onProgress(DfuProgressInfo progressInfo) throws RemoteException;

    void onProcessStateChanged(int state) throws RemoteException;

    void onFinished(int result) throws RemoteException;
}
