package ve

import com.dradanor.orunningplus.function.details.heartDetails.day.HeartDetailDayFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the heart rate day page: loads the picked day. */
class TimeModelListener(private val fragment: HeartDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadDayHeartRates(date)
    }
}
