/*
 * Handles body-composition and ECG callbacks, turns them into EventBus messages and reports ECG
 * device state to the shared VeepooManager. Body-composition progress is posted as it rises. At
 * 100 a fresh listener is registered for the follow-up report, and that report starts a read of
 * the body-composition data. ECG waveform batches are handed to a main-thread task after 300 ms.
 * Each ECG state update publishes heart rate, HRV, QTc and progress only when the value is
 * positive.
 */
package com.dradanor.orunningplus.manager;

import org.greenrobot.eventbus.EventBus;
import android.os.Handler;
import android.os.Looper;

import com.dradanor.orunningplus.utils.LogConfig;
import com.veepoo.protocol.VPOperateManager;
import com.veepoo.protocol.listener.data.IBodyComponentDetectListener;
import com.veepoo.protocol.listener.data.IECGDetectListener;
import com.veepoo.protocol.listener.data.INewBodyComponentReportListener;
import com.veepoo.protocol.model.datas.BodyComponent;
import com.veepoo.protocol.model.datas.EcgDetectInfo;
import com.veepoo.protocol.model.datas.EcgDetectResult;
import com.veepoo.protocol.model.datas.EcgDetectState;
import com.veepoo.protocol.model.datas.EcgDiagnosis;
import com.veepoo.protocol.model.enums.DetectState;
import com.veepoo.protocol.model.enums.EDeviceStatus;

import java.util.Arrays;

import androidx.health.connect.client.records.SharedHelpers;
import app.dispatch.DeviceStringFormatter;
import event.EventMessage;
import kotlin.jvm.internal.Intrinsics;
import com.dradanor.orunningplus.utils.Logger;
import tasks.DataPostRunnable;

public final class VeepooDetectListener implements INewBodyComponentReportListener, IBodyComponentDetectListener, IECGDetectListener {
    /**
     * Passed on to the listener created at progress 100, so both report through the same manager
     * and its write response.
     */
    public final VeepooManager manager;

    public VeepooDetectListener(VeepooManager veepooManager) {
        this.manager = veepooManager;
    }

    @Override
    public void onDetectFailed(DetectState detectState) {
        Intrinsics.checkNotNullParameter(detectState, "detectState");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("【身体成分测量】onDetectFailed：" + detectState);
        // A failure posts an error end message, but onDetectStop posts nothing, so a stopped
        // measurement sends no end event from here.
        DeviceStringFormatter.postEnd("end_type_body_composition_error", EventBus.getDefault());
    }

    @Override
    public void onDetectStop() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("【身体成分测量】onDetectStop");
    }

    @Override
    public void onDetectSuccess(BodyComponent bodyComponent) {
        Intrinsics.checkNotNullParameter(bodyComponent, "bodyComponent");
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("【身体成分测量】onDetectSuccess：" + bodyComponent);
        EventBus.getDefault().post(new EventMessage("end_type_body_composition", bodyComponent));
    }

    @Override
    public void onDetecting(int progress, int detail) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        SharedHelpers.log("【身体成分测量】onDetecting：", progress, ",", detail);
        // Progress 0 is not posted, so the first update carries a non-zero value; at 100 the
        // update is still posted before the listener swap.
        if (progress > 0) {
            EventBus.getDefault().post(new EventMessage("update_type_body__composition_pressure", Integer.valueOf(progress)));
        }
        if (progress == 100) {
            // The new listener wraps the same manager and becomes the SDK singleton's report
            // listener, so its onNewBodyComponentReport starts the data read.
            VPOperateManager.getInstance().setBodyComponentReportListener(new VeepooDetectListener(this.manager));
        }
    }

    @Override
    public void onEcgADCChange(int[] adcData) {
        // Null or empty arrays skip the delayed post but are still logged; Arrays.toString gives
        // "null" for a null array.
        boolean hasData = adcData != null && adcData.length != 0;
        if (hasData) {
            // Each non-empty batch gets its own task 300 ms later; tasks with the same delay run
            // in the order they were posted.
            new Handler(Looper.getMainLooper()).postDelayed(new DataPostRunnable(adcData, 18), 300L);
        }
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        SharedHelpers.log("startECG-4MesuredataecgDetectADC-0:", Arrays.toString(adcData));
    }

    @Override
    public void onEcgDetectDiagnosisChange(EcgDiagnosis ecgDiagnosis) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("startECG-3MesureEcgDiagnosis" + ecgDiagnosis);
    }

    @Override
    public void onEcgDetectInfoChange(EcgDetectInfo ecgDetectInfo) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("startECG-0MesureecgDetectInfo" + ecgDetectInfo);
    }

    @Override
    public void onEcgDetectResultChange(EcgDetectResult ecgDetectResult) {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("startECG-2MesureecgDetectResult" + ecgDetectResult);
    }

    @Override
    public void onEcgDetectStateChange(EcgDetectState ecgDetectState) {
        EDeviceStatus deviceState;
        if (ecgDetectState != null) {
            deviceState = ecgDetectState.getDeviceState();
        } else {
            deviceState = null;
        }
        // A missing state, or a state without a device status, counts as BUSY, so the manager
        // never receives null.
        if (deviceState == null) {
            deviceState = EDeviceStatus.BUSY;
        }
        this.manager.setIdleState(deviceState);
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("startECG-1MesurecgDetectStatee==" + (ecgDetectState != null ? ecgDetectState.getDeviceState() : null));
        Logger.info("startECG-1MesurecgDetectStatee=" + (ecgDetectState != null ? Integer.valueOf(ecgDetectState.getDataType()) : null) + "+++" + (ecgDetectState != null ? Integer.valueOf(ecgDetectState.getWear()) : null) + "+" + (ecgDetectState != null ? Integer.valueOf(ecgDetectState.getHr2()) : null) + "+" + (ecgDetectState != null ? Integer.valueOf(ecgDetectState.getRr1()) : null) + "+" + (ecgDetectState != null ? Integer.valueOf(ecgDetectState.getWear()) : null));
        // Null is tolerated above only for the idle state and the logs; here a null state throws
        // before any ECG value is posted.
        Intrinsics.checkNotNull(ecgDetectState);
        if (ecgDetectState.getHr2() > 0) {
            EventBus.getDefault().post(new EventMessage("ECG_INFO_HR_DATA", Integer.valueOf(ecgDetectState.getHr2())));
        }
        // Both 0 and 255 are skipped; for example, an HRV of 42 is posted and 255 is not.
        if (ecgDetectState.getHrv() > 0 && ecgDetectState.getHrv() != 255) {
            EventBus.getDefault().post(new EventMessage("ECG_INFO_HRV_DATA", Integer.valueOf(ecgDetectState.getHrv())));
        }
        if (ecgDetectState.getQtc() > 0) {
            EventBus.getDefault().post(new EventMessage("ECG_INFO_QT_DATA", Integer.valueOf(ecgDetectState.getQtc())));
        }
        if (ecgDetectState.getProgress() > 0) {
            EventBus.getDefault().post(new EventMessage("ECG_INFO_PROGRESS", Integer.valueOf(ecgDetectState.getProgress())));
        }
    }

    @Override
    public void onNewBodyComponentReport() {
        String lineSeparator = LogConfig.LINE_SEPARATOR;
        Logger.info("新的身体成分数据上报-----");
        // The read uses the manager's shared write response, and its results are delivered to a
        // DeviceCallbacks instance.
        VPOperateManager.getInstance().readBodyComponentData(this.manager.getWriteResponse(), new DeviceCallbacks(1));
    }
}
