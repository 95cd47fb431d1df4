// Stand-in for com.veepoo.protocol.listener.data.IECGDetectListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.EcgDetectInfo;
import com.veepoo.protocol.model.datas.EcgDetectResult;
import com.veepoo.protocol.model.datas.EcgDetectState;
import com.veepoo.protocol.model.datas.EcgDiagnosis;

public interface IECGDetectListener {
    void onEcgDetectInfoChange(EcgDetectInfo info);

    void onEcgDetectStateChange(EcgDetectState state);

    void onEcgDetectResultChange(EcgDetectResult result);

    void onEcgADCChange(int[] adc);

    void onEcgDetectDiagnosisChange(EcgDiagnosis diagnosis);
}
