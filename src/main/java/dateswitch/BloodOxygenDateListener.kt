package dateswitch

import com.dradanor.orunningplus.view.dateView.DateSelectView
import com.dradanor.osportplus.function.bloodoxygen.BloodOxygenActivity
import java.util.Date

/** Date switch of the blood oxygen screen: shows the picked day. */
class BloodOxygenDateListener(private val activity: BloodOxygenActivity) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        activity.selectedDate = date
        activity.mPresenter.query(date)
    }
}
