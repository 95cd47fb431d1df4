package monthpicker

import com.dradanor.orunningplus.function.details.distanceDeatails.month.DistanceDetailMonthFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Month switch of the distance month page: loads the picked month. */
class MonthPickListener(private val fragment: DistanceDetailMonthFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.currentDate = date
        fragment.loadMonthData(date)
        fragment.setupChart()
    }
}
