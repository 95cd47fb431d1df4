package calendar

import com.dradanor.orunningplus.function.details.boDeatails.week.BoDetailWeekFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Week switch of the blood oxygen week page: loads the picked week. */
class WeekCalendarListener(private val fragment: BoDetailWeekFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadWeekData(date)
    }
}
