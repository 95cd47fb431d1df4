package listeners

import com.dradanor.orunningplus.function.details.bodyCompositionDetails.week.BodyCompositionWeekFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Week switch of the body composition week page: loads and draws the picked week. */
class WeekChangeListener(private val fragment: BodyCompositionWeekFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.date = date
        fragment.loadWeekData()
        fragment.setupChart(fragment.mBind.lcBodyCompositionWeek, fragment.chartEntry)
    }
}
