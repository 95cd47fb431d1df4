/*
 * Handles taps on the display settings rows; for the mode row it inflates a fresh popup on each
 * tap, gives each mode icon its own click handler and shows the popup below the tapped row.
 */
package listeners

import android.view.LayoutInflater
import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.databinding.PopDisplayModeBinding
import com.dradanor.orunningplus.function.display.DisplaySetActivity
import com.dradanor.orunningplus.function.themeColor.DisplaySetThemeActivity
import com.dradanor.orunningplus.utils.SpUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * Display settings rows: 0 opens the home-page mode picker (rows, circles, squares, detail; the
 * pick is stored as "TODAY_TYPE" and the home page rebuilt), 1 opens the theme screen.
 */
class DisplayClickListener(private val activity: DisplaySetActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 1) {
            // Selection 4 lies outside the four mode indices 0 to 3 that the popup uses.
            activity.updateIconSelection(4)
            activity.startTo(DisplaySetThemeActivity::class.java)
            return
        }
        val pop = PopDisplayModeBinding.bind(LayoutInflater.from(activity).inflate(R.layout.pop_display_mode, null))
        // On each opening, the activity's icon fields are pointed at this popup's new views.
        activity.rowsIcon = pop.ivModeRows
        activity.circlesIcon = pop.ivModeCircles
        activity.squaresIcon = pop.ivModeSquares
        activity.detailIcon = pop.ivModeDetail
        // The list order fixes each icon's mode (rows 0, circles 1, squares 2, detail 3), used
        // both as the stored value and as the index into modeTitles.
        listOf(pop.ivModeRows, pop.ivModeCircles, pop.ivModeSquares, pop.ivModeDetail).forEachIndexed { mode, icon ->
            icon.setOnClickListener {
                activity.todayType = mode
                SpUtils.putInt(mode, "TODAY_TYPE")
                activity.mBind.tvDisplayMode.text = activity.modeTitles[mode]
                activity.updateIconSelection(mode)
                // The event is posted only after the mode is stored and its title shown.
                EventBus.getDefault().post(EventMessage("MAIN_REFRESH_VIEW"))
                activity.popupWindow.dismiss()
            }
        }
        // Highlights the mode already in use before the popup is shown.
        activity.updateIconSelection(activity.todayType)
        activity.popupWindow.contentView = pop.root
        activity.popupWindow.isOutsideTouchable = true
        activity.popupWindow.showAsDropDown(v)
    }
}
