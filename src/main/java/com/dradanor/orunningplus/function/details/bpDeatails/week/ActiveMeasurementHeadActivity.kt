package com.dradanor.orunningplus.function.details.bpDeatails.week

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dradanor.orunningplus.function.veepooManualDetection.ManualDetectionActivity

/** The blood pressure pages' measure button: opens the manual blood pressure measurement. */
class ActiveMeasurementHeadActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, ManualDetectionActivity::class.java).putExtra("ManualType", 5))
        finish()
    }
}
