package kotlinx.android.synthetic.main.activity_running_setting

import android.app.Activity
import android.widget.TextView
import com.dradanor.orunningplus.R

/* The views of activity_running_setting, looked up on the activity by id. */

val Activity.ttv_set_back: TextView get() = findViewById(R.id.ttv_set_back)

val Activity.ttv_settingMethod: TextView get() = findViewById(R.id.ttv_settingMethod)

val Activity.ttv_set_whitelist: TextView get() = findViewById(R.id.ttv_set_whitelist)
