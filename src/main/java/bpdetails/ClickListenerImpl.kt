package bpdetails

import com.dradanor.orunningplus.function.details.bpDeatails.BPDetailsActivity
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the blood pressure screen: loads the picked day. */
class ClickListenerImpl(private val activity: BPDetailsActivity) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        activity.selectedDate = date
        activity.presenter.loadData(date)
    }
}
