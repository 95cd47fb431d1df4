// Stand-in for com.veepoo.protocol.listener.data.ILightDataCallBack of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

public interface ILightDataCallBack {
    void onGreenLightDataChange(int[] data);
}
