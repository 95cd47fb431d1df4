package picker

import com.dradanor.orunningplus.function.details.tempDeatails.day.TempDetailDayFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the body temperature day page: shows the picked day. */
class DayPickerListener(private val fragment: TempDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.loadTempData(date)
    }
}
