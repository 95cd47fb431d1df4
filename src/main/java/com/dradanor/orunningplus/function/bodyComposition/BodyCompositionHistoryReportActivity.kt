/*
 * Shows one body composition measurement (time, weight, BMI) as text. The measurement arrives as a
 * sticky EventMessage: initView registers on the bus, and EventBus then delivers the last sticky
 * EventMessage straight away. onDestroy unregisters.
 */
package com.dradanor.orunningplus.function.bodyComposition

import android.view.View
import com.dradanor.db.model.BodyCompositionModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleTextBinding
import com.dradanor.orunningplus.utils.DateUtils
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

/** The report of one body composition measurement, posted on the bus by the history screen. */
class BodyCompositionHistoryReportActivity : BaseActivity<ActivitySimpleTextBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_simple_text

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.body_composition_history)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.tvAction.visibility = View.GONE
        registerEventBus(this)
    }

    /**
     * sticky = true delivers the stored event on registration. MAIN runs the handler on the UI
     * thread, which the text view write requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: EventMessage) {
        // EventBus keeps one sticky event per class, so only the latest sticky EventMessage
        // arrives here. Data of another class is ignored.
        val model = event.data as? BodyCompositionModel ?: return
        // Other event types are ignored too, and the text then stays empty.
        if (event.type != "type_body_composition_date") return
        mBind.tvContent.text = "${DateUtils.formatDateTime(Date(model.time * 1000))}\n${model.weight} kg\nBMI ${model.bmi}"
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, so no events reach a destroyed screen.
        unregisterEventBus(this)
        super.onDestroy()
    }
}
