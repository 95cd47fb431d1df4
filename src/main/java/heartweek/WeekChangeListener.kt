package heartweek

import com.dradanor.orunningplus.function.details.heartDetails.week.HeartDetailWeekFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the heart rate week page: loads the week of the picked date. */
class WeekChangeListener(private val fragment: HeartDetailWeekFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadWeekData(date)
    }
}
