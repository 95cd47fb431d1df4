/*
 * Client-side binder proxy for IRealsilDfu. Each call obtains two Parcels, writes the interface
 * token and its arguments in a fixed order, and sends them to the remote binder with a per-method
 * transaction code. It then reads back any exception and the result. The flags argument is 0, so
 * each call waits for the remote reply. Both parcels are recycled in finally blocks.
 */
package com.realsil.sdk.dfu;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.realsil.sdk.dfu.model.DfuConfig;

public final class RemoteDfuProxy implements IRealsilDfu {

    public final IBinder remote;

    public RemoteDfuProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public boolean startDfu(String deviceAddress, DfuConfig config) throws RemoteException {
        boolean result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving side checks, or the transaction is
            // rejected.
            _data.writeInterfaceToken("com.realsil.sdk.dfu.IRealsilDfu");
            _data.writeString(deviceAddress);
            if (config != null) {
                _data.writeInt(1);
                // A 1 or 0 presence flag precedes the config so the receiver knows whether a
                // DfuConfig follows; a null config writes only the 0.
                config.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            // Codes 1, 3, 6 and 7 must match the codes the receiving side assigns to these
            // methods; a mismatch reaches the wrong method or none.
            remote.transact(1, _data, _reply, 0);
            // Rethrows an exception written by the remote side, so the result int is read only
            // after a successful call.
            _reply.readException();
            result = _reply.readInt() != 0;
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }

        return result;
    }

    @Override
    public boolean isDfuRunning() throws RemoteException {
        boolean result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.realsil.sdk.dfu.IRealsilDfu");
            // No arguments follow the token.
            remote.transact(3, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return result;
    }

    @Override
    public boolean registerCallback(String deviceAddress, IDfuCallback callback) throws RemoteException {
        boolean result;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.realsil.sdk.dfu.IRealsilDfu");
            _data.writeString(deviceAddress);
            // Sends the callback as its binder so the service can call back into this process.
            _data.writeStrongInterface(callback);
            remote.transact(6, _data, _reply, 0);
            _reply.readException();
            result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }

        return result;
    }

    @Override
    public void unregisterCallback(String deviceAddress, IDfuCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.realsil.sdk.dfu.IRealsilDfu");
            _data.writeString(deviceAddress);
            _data.writeStrongInterface(callback);
            remote.transact(7, _data, _reply, 0);
            // No result is read, but readException still surfaces a remote failure.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder, as IInterface requires.
        return remote;
    }
}
