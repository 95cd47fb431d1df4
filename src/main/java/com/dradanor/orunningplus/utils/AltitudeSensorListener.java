/*
 * Turns each pressure reading into an altitude in metres with the barometric formula against the
 * calibration's reference pressure, logs it, and passes it to the callback.
 */
package com.dradanor.orunningplus.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.dradanor.orunningplus.utils.Logger;

/**
 * 气压传感器监听器类，用于计算和回调海拔信息
 *
 * @property calibration 海拔校准对象，包含参考气压值
 * @property altitudeCallback 海拔值回调函数，参数为计算后的海拔浮点值
 */
public final class AltitudeSensorListener implements SensorEventListener {

    public final AltitudeCalibration calibration;
    public final Function1<? super Float, Unit> altitudeCallback;

    public AltitudeSensorListener(
            AltitudeCalibration calibration,
            Function1<? super Float, Unit> altitudeCallback
    ) {
        this.calibration = calibration;
        this.altitudeCallback = altitudeCallback;
    }

    /**
     * 传感器精度发生变化时的回调方法
     *
     * @param sensor 被监听的传感器对象
     * @param accuracy 传感器精度状态
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 传感器数据发生变化时的回调方法
     *
     * @param event 传感器事件对象，包含气压值数据
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if(event != null){
            // values[0] is taken as pressure without checking the event's sensor type, so the
            // listener must be registered only on a pressure sensor.
            float pressure = event.values[0];
            // altitude = 44330 × (1 − (p/p0)^0.1903), where p and p0 only need the same unit. For
            // example, p = p0 gives 0 m, and p/p0 = 0.9 gives 0.9^0.1903 ≈ 0.9801, so 44330 ×
            // 0.0199 ≈ 880 m. A reference pressure of 0 with a positive reading gives negative
            // infinity.
            float altitude = 44330 * ((float) (1 - Math.pow((pressure / calibration.referencePressure), 0.1903)));
            Float result = (float) altitude;
            String str = LogConfig.LINE_SEPARATOR;
            Logger.d("返回计算的海拔"+result);
            altitudeCallback.invoke(result);
        }
    }
}
