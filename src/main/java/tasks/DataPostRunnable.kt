package tasks

import event.EventMessage
import org.greenrobot.eventbus.EventBus

/** Posts measurement data to the screens: kind 18 the raw ECG samples ("ECG_ADC_DATA"). */
class DataPostRunnable(private val data: Any?, private val kind: Int) : Runnable {
    override fun run() {
        EventBus.getDefault().post(EventMessage(if (kind == 18) "ECG_ADC_DATA" else "DEVICE_DATA_$kind", data))
    }
}
