package remind

import android.app.Activity
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAddTextRemindBinding
import com.dradanor.orunningplus.manager.DeviceManager
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/** The screen that adds or edits a text reminder. */
interface AddTextRemindView

/**
 * Holds the reminder being made (type, time, the days it repeats on, 1 or 0, Monday first) and
 * saves it for the bound watch: a saved reminder replaces the one edited and one of the same type
 * at the same time.
 */
class AddTextRemindPresenter {
    var view: AddTextRemindView? = null
    var remindType = 3
    var monday = 0
    var tuesday = 0
    var wednesday = 0
    var thursday = 0
    var friday = 0
    var saturday = 0
    var sunday = 0
    var hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        private set
    var minute = Calendar.getInstance().get(Calendar.MINUTE)
        private set

    fun setRemindTime(hour: String, minute: String) {
        this.hour = hour.toInt()
        this.minute = minute.toInt()
    }

    fun saveTextRemind() {
        val screen = view as? BaseActivity<*> ?: return
        val content = (screen.getMBind() as ActivityAddTextRemindBinding).etRemindContent.text?.toString() ?: ""
        val model = RemindTextModel().apply {
            type = remindType
            setOpen(true)
            repeatDays = "$monday$tuesday$wednesday$thursday$friday$saturday$sunday"
            mac = DeviceManager.instance.getMac()
            hour = this@AddTextRemindPresenter.hour
            minute = this@AddTextRemindPresenter.minute
            this.content = if (remindType == 7) content else ""
        }
        // an edited reminder (the screen's "remind") is replaced too, wherever its time moved
        val edited = (screen as Activity).intent.getParcelableExtra<RemindTextModel>("remind")
        DatabaseHolder.db.writeBlocking {
            listOfNotNull(model, edited).forEach { old ->
                query(RemindTextModel::class, "mac == $0 AND hour == $1 AND minute == $2 AND type == $3",
                    model.mac, old.hour, old.minute, old.type).find().forEach { delete(it) }
            }
            copyToRealm(model)
        }
        EventBus.getDefault().post(EventMessage("UPDATE_TYPE_ALARM"))
        (screen as Activity).finish()
    }
}
