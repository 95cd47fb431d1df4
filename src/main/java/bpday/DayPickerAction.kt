package bpday

import com.dradanor.orunningplus.function.details.bpDeatails.day.BpDetailDayFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the blood pressure day page: shows the picked day. */
class DayPickerAction(private val fragment: BpDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        fragment.updateData(date)
    }
}
