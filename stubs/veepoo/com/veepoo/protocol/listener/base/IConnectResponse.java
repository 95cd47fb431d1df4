// Stand-in for com.veepoo.protocol.listener.base.IConnectResponse of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.base;

public interface IConnectResponse {
    /** code 0: connected. */
    void connectState(int code, boolean isOadModel);
}
