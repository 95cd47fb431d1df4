package addremind

import android.app.Activity
import com.dradanor.db.model.RemindModel
import com.dradanor.orunningplus.manager.DeviceManager
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import presenter.BasePresenter
import java.util.Calendar

/** The screen that adds or edits an alarm reminder. */
interface AddRemindView

/**
 * Holds the alarm reminder being made (type, time, the days it repeats on, 1 or 0, Sunday first)
 * and saves it for the bound watch: a saved reminder replaces the one edited and one of the same
 * type at the same time.
 */
class AddRemindPresenter : BasePresenter {
    var view: AddRemindView? = null
    var remindType = 3
    var sunday = 0
    var monday = 0
    var tuesday = 0
    var wednesday = 0
    var thursday = 0
    var friday = 0
    var saturday = 0
    var hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        private set
    var minute = Calendar.getInstance().get(Calendar.MINUTE)
        private set

    override fun detachView() {
        view = null
    }

    fun setTime(hour: String, minute: String) {
        this.hour = hour.toInt()
        this.minute = minute.toInt()
    }

    fun saveRemind() {
        val mac = DeviceManager.instance.getMac()
        val model = RemindModel().apply {
            setMRemind(true)
            mType = remindType
            bleMac = mac
            mRepeat = "$sunday$monday$tuesday$wednesday$thursday$friday$saturday"
            startHour = this@AddRemindPresenter.hour
            startMinute = this@AddRemindPresenter.minute
            setMOpen(true)
        }
        // an edited reminder (the screen's "remind") is replaced too, wherever its time moved
        val edited = (view as? Activity)?.intent?.getParcelableExtra<RemindModel>("remind")
        DatabaseHolder.db.writeBlocking {
            listOfNotNull(model, edited).forEach { old ->
                query(RemindModel::class, "remind == $0 AND bleMac == $1 AND mType == $2 AND startHour == $3 AND startMinute == $4",
                    true, mac, old.mType, old.startHour, old.startMinute).find().forEach { delete(it) }
            }
            copyToRealm(model)
        }
        EventBus.getDefault().post(EventMessage("UPDATE_TYPE_ALARM"))
        (view as? Activity)?.finish()
    }
}
