/*
 * Lists the stored body composition measurements, newest first, as one text row each, and opens
 * the report screen for a tapped row. models and rows are parallel lists: rows[i] is the text of
 * models[i], so the click handler can index models by the adapter position. The tapped measurement
 * is passed on as a sticky bus event rather than an intent extra. initData fills both lists and
 * then refreshes whatever adapter rvList holds.
 */
package com.dradanor.orunningplus.function.bodyComposition

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleListBinding
import com.dradanor.orunningplus.function.quickReply.TextItemAdapter
import com.dradanor.orunningplus.utils.DateUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import java.util.Date

/** The body composition measurements, newest first; a tap opens its report. */
class BodyCompositionHistoryActivity : BaseActivity<ActivitySimpleListBinding>() {
    /**
     * Measurements in display order; a tap reads this list at the row's position.
     */
    private val models = ArrayList<BodyCompositionModel>()
    /**
     * Row texts built from models in the same order; the adapter shows this list.
     */
    private val rows = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.body_composition_history)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        val adapter = TextItemAdapter(rows)
        adapter.setOnItemClickListener { _, _, position ->
            // The report takes the measurement from the bus.
            EventBus.getDefault().postSticky(EventMessage("type_body_composition_date", models[position]))
            // The sticky post comes first, so the event is already stored when the report screen
            // registers.
            startTo(BodyCompositionHistoryReportActivity::class.java)
        }
        mBind.rvList.layoutManager = LinearLayoutManager(this)
        mBind.rvList.adapter = adapter
    }

    override fun initData() {
        // TRUEPREDICATE matches every record; sorting by time descending puts the newest first.
        models.addAll(database.DatabaseHolder.db.query(BodyCompositionModel::class, "TRUEPREDICATE").find().sortedByDescending { it.time })
        // time is in seconds, so it is multiplied by 1000 for Date; a time of 1,000 gives
        // Date(1,000,000 ms).
        models.forEach { rows.add("${DateUtils.formatDateTime(Date(it.time * 1000))}   ${it.weight} kg   BMI ${it.bmi}") }
        mBind.rvList.adapter?.notifyDataSetChanged()
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
