package app.ble.callback

import com.dradanor.orunningplus.utils.Task
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/** Timer actions of the service, by kind; 28 starts the automatic Google Drive backup. */
class LambdaGroup(private val kind: Int) : Task {
    override fun run() {
        if (kind == 28) EventBus.getDefault().post(EventMessage("GOOGLE_DRIVE_AUTO_SYNC"))
    }
}
