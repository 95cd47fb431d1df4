// Stand-in for com.veepoo.protocol.listener.base.IBleWriteResponse of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.base;

public interface IBleWriteResponse {
    /** 0: the watch took the command. */
    void onResponse(int code);
}
