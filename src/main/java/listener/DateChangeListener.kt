package listener

import com.dradanor.orunningplus.function.details.bloodGlucose.day.BloodGlucoseDetailDayFragment
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the blood glucose day page: shows the picked day. */
class DateChangeListener(private val fragment: BloodGlucoseDetailDayFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.dayTime = date
        fragment.refreshChart()
    }
}
