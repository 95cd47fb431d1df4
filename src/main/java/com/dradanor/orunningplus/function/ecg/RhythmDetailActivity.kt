/*
 * Builds its layout in code: one text line with HR, PR, QRS, QT and HRV above an EcgShowView that
 * fills the remaining height. startUp passes the model as a serializable extra under ECG_MODEL.
 */
package com.dradanor.orunningplus.function.ecg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dradanor.db.model.ECGModel
import com.dradanor.orunningplus.view.ecg.EcgShowView

/** The rhythm of one ECG measurement: its trace and its intervals. */
class RhythmDetailActivity : AppCompatActivity() {
    companion object {
        private const val KEY_MODEL = "ECG_MODEL"

        fun startUp(context: Context, model: ECGModel) {
            context.startActivity(Intent(context, RhythmDetailActivity::class.java).putExtra(KEY_MODEL, model))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not an ECGModel, falls back to a blank ECGModel rather
        // than failing the cast.
        val model = intent.getSerializableExtra(KEY_MODEL) as? ECGModel ?: ECGModel()
        val trace = EcgShowView(this).apply {
            // A height of 0 with weight 1 gives the trace all the height left under the text line.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
            setData(model.ecgData, 1)
        }
        val values = TextView(this).apply {
            text = "HR ${model.heartRate}  PR ${model.prInterval}  QRS ${model.qrsInterval}  QT ${model.qtInterval}  HRV ${model.hrv}"
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(values)
            addView(trace)
        })
    }
}
