package weekpicker

import com.dradanor.orunningplus.function.details.distanceDeatails.week.DistanceDetailWeekFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Week switch of the distance week page: loads the picked week. */
class WeekPickListener(private val fragment: DistanceDetailWeekFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.currentDate = date
        fragment.loadWeekData(date)
        fragment.setupChart()
    }
}
