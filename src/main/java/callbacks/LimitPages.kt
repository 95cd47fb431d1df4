package callbacks

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dradanor.orunningplus.base.BaseFragment
import com.dradanor.orunningplus.databinding.FragmentTodayLimitBinding
import com.dradanor.orunningplus.function.calender.CalenderActivity
import com.dradanor.orunningplus.function.main.today.mvp.TodayCardItem
import com.dradanor.orunningplus.function.main.today.mvp.TodayPresenter
import com.dradanor.orunningplus.function.main.today.mvp.TodayView
import com.dradanor.orunningplus.realmUpdate.RealmUpdateManager
import com.dradanor.orunningplus.utils.DateUtils
import com.dradanor.orunningplus.view.dateView.DateSelectView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Date

/** The limit today page's binding and its shown day (the day of its date bar). */
private fun TodayView.binding() = (this as BaseFragment<*>).getMBind() as FragmentTodayLimitBinding

private fun TodayView.shownDate(): Date = binding().activityHomeDate.date ?: Date()

/** Shows day and loads its data into the page. */
private fun TodayView.showDay(day: Date) {
    setDate(day)
    TodayPresenter().also { it.mView = this }.loadData(day)
}

private fun Fragment.startByName(className: String): Intent = Intent().setClassName(requireContext(), className)

/**
 * The limit today page's pull-down (kind 0), card taps (kind 1, opening the card's details) and
 * taps in its measurement popup (kind 2, opening that measurement).
 */
class LimitCallbacks(private val page: TodayView, private val kind: Int) : OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh(2000)
        RealmUpdateManager.getInstance().refreshData(page.shownDate())
        page.showDay(page.shownDate())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val fragment = page as Fragment
        if (kind == 2) {
            val intent = fragment.startByName("com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity")
            fragment.startActivity(intent.putExtra("ManualType", MANUAL_TYPES.getOrElse(position) { 1 }))
            return
        }
        val item = adapter.data[position] as? TodayCardItem ?: return
        when (item.type) {
            3 -> {
                item.data?.let { EventBus.getDefault().postSticky(EventMessage("SPORT_DATE", it)) }
                fragment.startActivity(fragment.startByName("com.dradanor.orunningplus.function.details.sportDetails.SportDetailsActivity"))
            }
            10 -> {
                fragment.startActivity(fragment.startByName("com.dradanor.orunningplus.function.ecg.EcgDetailsActivity"))
                item.data?.let { EventBus.getDefault().postSticky(EventMessage("ECG_DETAIL_DATA", it)) }
            }
            else -> {
                val intent = fragment.startByName("com.dradanor.orunningplus.function.details.DetailsActivity")
                fragment.startActivity(intent.putExtra("TodayDataType", item.type))
                EventBus.getDefault().postSticky(EventMessage("TodayDate", page.shownDate()))
            }
        }
    }

    companion object {
        /** The measurements of the popup, in its order: heart rate, blood oxygen, blood pressure, temperature, blood glucose. */
        private val MANUAL_TYPES = listOf(1, 4, 5, 3, 10)
    }
}

/** The calendar icon of the limit page's date bar: the calendar answers request 1 with the picked day. */
class LimitIconListener(private val page: TodayView) : DateSelectView.ClickInterface {
    override fun onClick(view: View?) {
        val fragment = page as Fragment
        val intent = Intent(fragment.activity, CalenderActivity::class.java)
        intent.putExtra("SELECT_DATE", DateUtils.formatDate(page.shownDate()))
        fragment.startActivityForResult(intent, 1)
    }
}

/** The day arrows of the limit page's date bar: a day back or on, never past today. */
class LimitDateListener(private val page: TodayView) : DateSelectView.OnDateChooseListener {
    override fun onSelect(position: Int?) {
        if (position == null) return
        page.showDay(page.binding().activityHomeDate.date ?: Date())
    }
}

/**
 * Taps on the limit page: 0 and 1 the next and previous day, 2 the title (the watch's page), 3 sync
 * now, 4 the measurement popup, 5 and 7 the permission tip, 6 the manage screen.
 */
class LimitClickListener(private val page: TodayView, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = page as Fragment
        val day = page.shownDate()
        when (code) {
            0 -> if (!DateUtils.isSameDay(day, Date())) page.showDay(Date(day.time + 86400000L))
            1 -> page.showDay(Date(day.time - 86400000L))
            2 -> fragment.startActivity(fragment.startByName("com.dradanor.orunningplus.function.connect.MySmartDevicesActivity"))
            3 -> {
                RealmUpdateManager.getInstance().syncData(day)
                page.binding().activityHomeRefresh.autoRefresh()
            }
            4 -> page.showPopupWindow(v)
            5, 7 -> fragment.startActivity(fragment.startByName("com.dradanor.orunningplus.function.welcome.PermissionActivity"))
            6 -> fragment.startActivity(fragment.startByName("com.dradanor.orunningplus.function.main.todayLimit.ManagerLimitActivity"))
        }
    }
}
