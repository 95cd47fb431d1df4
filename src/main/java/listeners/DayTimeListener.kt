package listeners

import com.dradanor.orunningplus.function.details.stepDeatails.day.StepDetailDayFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the step day page: loads and draws the picked day. */
class DayTimeListener(private val fragment: StepDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadStepsForDate(date)
        fragment.refreshChart()
    }
}
