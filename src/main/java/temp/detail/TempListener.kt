package temp.detail

import com.dradanor.orunningplus.function.details.tempDeatails.TempDetailsActivity
import com.dradanor.orunningplus.view.dateView.DateSelectView
import java.util.Date

/** Date switch of the body temperature screen: shows the picked day. */
class TempListener(private val activity: TempDetailsActivity) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        activity.currentDate = date
        activity.mPresenter.showTempData(date)
    }
}
