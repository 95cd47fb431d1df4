package ve

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.details.heartDetails.day.HeartDetailDayFragment
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity

/** The heart rate day page's measure button (0) and measure link (1): open the heart rate measurement. */
class DetailClickListener(private val fragment: HeartDetailDayFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.startActivity(Intent(fragment.requireContext(), ManualDetectionActivity::class.java).putExtra("ManualType", 1))
    }
}
