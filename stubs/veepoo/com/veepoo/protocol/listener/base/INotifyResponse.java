// Stand-in for com.veepoo.protocol.listener.base.INotifyResponse of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.base;

public interface INotifyResponse {
    /** state 0: notifications are on and commands may be sent. */
    void notifyState(int state);
}
