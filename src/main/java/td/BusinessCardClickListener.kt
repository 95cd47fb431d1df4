package td

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.function.businessCard.BusinessCardActivity
import com.dradanor.orunningplus.function.businessCard.WechatBusinessCardActivity

/** A row of the business card list: opens the card screen of that app ("BusinessCardType"). */
class BusinessCardClickListener(private val activity: BusinessCardActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.startActivity(Intent(activity, WechatBusinessCardActivity::class.java).putExtra("BusinessCardType", type))
    }
}
