package com.dradanor.orunningplus.function.dialSelect

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.function.dialNewDesign.CustomDialActivity

/**
 * Buttons of the own-faces screen: 0 designs a new face, 1 opens the choice of faces, 2 the AI
 * faces (through the screen of the user's OpenAI key).
 */
class DialCustomClickListener(private val activity: BaseActivity<*>, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val intent = Intent(activity, CustomDialActivity::class.java)
                intent.putExtra("dial_design_dial_id", System.currentTimeMillis())
                intent.putExtra("dial_position", activity.intent.getIntExtra("dial_position", 0))
                activity.startActivity(intent)
            }
            1 -> activity.startTo(DialSelectActivity::class.java)
            else -> activity.startActivity(Intent().setClassName(activity, "com.dradanor.orunningplus.function.ai.OpenAIKeyActivity"))
        }
    }
}
