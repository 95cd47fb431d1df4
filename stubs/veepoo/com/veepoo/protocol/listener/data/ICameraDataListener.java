// Stand-in for com.veepoo.protocol.listener.data.ICameraDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.enums.ECameraStatus;

public interface ICameraDataListener {
    void OnCameraDataChange(ECameraStatus status);
}
