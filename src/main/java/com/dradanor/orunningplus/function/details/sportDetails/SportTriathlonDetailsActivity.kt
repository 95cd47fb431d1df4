package com.dradanor.orunningplus.function.details.sportDetails

import android.view.View
import com.dradanor.db.model.SportTriathlonModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySportDetailsBinding
import com.dradanor.orunningplus.utils.DateUtils
import database.DatabaseHolder
import res.StringIds

/** One leg of a triathlon (KEY_LEG 0 swim, 1 bike, 2 run) of the record KEY_INDEX: its time and distance. */
class SportTriathlonDetailsActivity : BaseActivity<ActivitySportDetailsBinding>() {
    companion object {
        const val KEY_INDEX = "TRIATHLON_INDEX"
        const val KEY_LEG = "TRIATHLON_LEG"
    }

    override fun getLayoutId() = LayoutIds.activity_sport_details

    override fun initInfo() {}

    override fun initView() {
        mBind.ivBack.setOnClickListener { finish() }
        mBind.tabStrip.visibility = View.GONE
        mBind.mapLayout.visibility = View.GONE
    }

    override fun initData() {
        val leg = intent.getIntExtra(KEY_LEG, 0)
        val model = DatabaseHolder.db.query(SportTriathlonModel::class, "index == $0", intent.getLongExtra(KEY_INDEX, 0))
            .first().find() ?: return
        val (name, seconds, meters) = when (leg) {
            0 -> Triple(StringIds.sport_type_swim, model.swimTime, model.swimDistance)
            1 -> Triple(StringIds.sport_type_cycing, model.bikeTime, model.bikeDistance)
            else -> Triple(StringIds.sport_type_run, model.runTime, 0f)
        }
        mBind.tvSportName.text = getString(name)
        mBind.tvDuration.text = DateUtils.formatSeconds(seconds.toInt())
        mBind.tvDistance.text = String.format("%.2f", meters / 1000f)
    }

    override fun onClick(v: View) {}
}
