package weekview

import com.dradanor.orunningplus.function.details.tempDeatails.week.TempDetailWeekFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Week switch of the body temperature week page: loads the picked week. */
class TempWeekListener(private val fragment: TempDetailWeekFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadWeekData(date)
    }
}
