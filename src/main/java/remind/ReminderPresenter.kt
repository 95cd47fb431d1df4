/*
 * Reminders are read by the current watch's MAC and refill the page's adapter in place. A delete
 * posts UPDATE_TYPE_ALARM and then reloads the list, so the page attached through view must stay
 * set for the refresh to happen.
 */
package remind

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.db.model.RemindTextModel
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentRemindBinding
import com.dradanor.orunningplus.manager.DeviceManager
import database.DatabaseHolder
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import presenter.BasePresenter

/** The text reminder list page. */
interface ReminderView

/**
 * Loads the bound watch's text reminders into the reminder list page (its list, or its empty view
 * when there are none) and deletes them.
 */
class ReminderPresenter : BasePresenter {
    var view: ReminderView? = null

    override fun detachView() {
        view = null
    }

    fun queryReminders() {
        // Returns without doing anything when no page is attached or the view is not a
        // BaseFragment.
        val page = view as? BaseFragment<*> ?: return
        val list = DatabaseHolder.db.query(RemindTextModel::class, "mac == $0", DeviceManager.instance.getMac()).find().toList()
        val binding = page.getMBind() as FragmentRemindBinding
        @Suppress("UNCHECKED_CAST")
        val adapter = binding.rvRemind.adapter as? BaseQuickAdapter<RemindTextModel, *>
        // The adapter keeps its own list, which is cleared and refilled; with no adapter this step
        // is skipped, but the visibility below still updates.
        adapter?.data?.let {
            it.clear()
            it.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        binding.emptyLayout.emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        binding.rvRemind.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    fun deleteReminder(model: RemindTextModel) {
        DatabaseHolder.db.writeBlocking {
            // Matches on MAC, time and type rather than on the object itself, so every stored copy
            // of that reminder is removed.
            query(RemindTextModel::class, "mac == $0 AND hour == $1 AND minute == $2 AND type == $3",
                model.mac, model.hour, model.minute, model.type).find().forEach { delete(it) }
        }
        EventBus.getDefault().post(EventMessage("UPDATE_TYPE_ALARM"))
        queryReminders()
    }
}
