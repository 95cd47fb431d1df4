/*
 * Lists the stored world clocks whose isOpen is true, each showing its current time through
 * WorldClockAdapter. initView sets up the title bar and builds the list over the clocks array.
 * initData refills that same array from the database and notifies the lateinit adapter, so it
 * works only after initView has run. Tapping add opens WorldClockAddActivity and finishes this
 * screen.
 */
package com.dradanor.orunningplus.function.worldClock

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityWorldClockBinding
import database.DatabaseHolder

/** The world clocks the user keeps; the add button opens the city list. */
class WorldClockActivity : BaseActivity<ActivityWorldClockBinding>() {
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private val clocks = ArrayList<WorldClockModel>()
    private lateinit var adapter: WorldClockAdapter

    override fun getLayoutId(): Int = R.layout.activity_world_clock

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.world_clock)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        adapter = WorldClockAdapter(R.layout.item_world_clock, clocks)
        mBind.rvClock.layoutManager = LinearLayoutManager(this)
        mBind.rvClock.adapter = adapter
        mBind.tvAdd.setOnClickListener {
            startTo(WorldClockAddActivity::class.java)
            finish()
        }
    }

    override fun initData() {
        clocks.clear()
        clocks.addAll(DatabaseHolder.db.query(WorldClockModel::class, "isOpen == $0", true).find())
        adapter.notifyDataSetChanged()
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
