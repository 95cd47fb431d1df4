package picker

import com.dradanor.orunningplus.function.details.pecificDetails.day.PressureDetailDayFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the stress day page: keeps the picked day. */
class DatePickerListener(private val fragment: PressureDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.dayTime = date
    }
}
