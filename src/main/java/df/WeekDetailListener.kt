package df

import com.dradanor.orunningplus.function.details.stepDeatails.week.StepDetailWeekFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Week switch of the step week page: loads the picked week. */
class WeekDetailListener(private val fragment: StepDetailWeekFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadWeekData(date)
        fragment.setupChart()
    }
}
