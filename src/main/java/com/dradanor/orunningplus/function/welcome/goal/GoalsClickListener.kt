package com.dradanor.orunningplus.function.welcome.goal

import android.view.View
import com.dradanor.orunningplus.function.welcome.InitUserInfoActivity

/** Goals intro page: 0 skips the goal pages (on to connecting a watch), 1 goes to the first goal. */
class GoalsClickListener(private val fragment: GoalsFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (type == 0) {
            (fragment.activity as? InitUserInfoActivity)?.showConnectPage()
        } else {
            fragment.showWelecomNext()
        }
    }
}
