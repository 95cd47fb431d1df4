// Stand-in for com.veepoo.protocol.listener.data.IBodyComponentDetectListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.BodyComponent;
import com.veepoo.protocol.model.enums.DetectState;

public interface IBodyComponentDetectListener {
    void onDetecting(int progress, int leadState);

    void onDetectSuccess(BodyComponent bodyComponent);

    void onDetectFailed(DetectState detectState);

    void onDetectStop();
}
