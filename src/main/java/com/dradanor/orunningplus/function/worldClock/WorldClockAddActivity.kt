/*
 * Builds a city picker from the phone's time zone IDs and tracks the tapped row. Each kept ID
 * becomes a WorldClockModel whose name and city are the ID's last path part and whose timeZone is
 * the ID itself. selectedIndex is kept both here and in the adapter; a tap sets both and redraws
 * the list, so the mark follows the tap. Back and save are handed to WorldClockAddClickListener
 * with types 0 and 1.
 */
package com.dradanor.orunningplus.function.worldClock

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.WorldClockModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityWorldClockAddBinding
import java.util.TimeZone

/** The cities of the phone's time zones; the chosen one is stored (WorldClockAddClickListener). */
class WorldClockAddActivity : BaseActivity<ActivityWorldClockAddBinding>() {
    @JvmField val clockList = ArrayList<WorldClockModel>()
    @JvmField var selectedIndex = 0
    @JvmField var savedClock: WorldClockModel? = null
    private lateinit var adapter: WorldClockAdapter

    override fun getLayoutId(): Int = R.layout.activity_world_clock_add

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.world_clock)
        mBind.titleBar.ivBack.setOnClickListener(WorldClockAddClickListener(this, 0))
        mBind.tvSave.setOnClickListener(WorldClockAddClickListener(this, 1))
        // Keeps region/city IDs and drops the Etc/ offsets; America/New_York yields the name and
        // city New York.
        TimeZone.getAvailableIDs().filter { it.contains('/') && !it.startsWith("Etc") }.forEach { id ->
            clockList.add(WorldClockModel().apply {
                name = id.substringAfterLast('/').replace('_', ' ')
                city = name
                timeZone = id
            })
        }
        adapter = WorldClockAdapter(R.layout.item_world_clock, clockList)
        adapter.selectedIndex = selectedIndex
        adapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
        }
        mBind.rvClock.layoutManager = LinearLayoutManager(this)
        mBind.rvClock.adapter = adapter
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    companion object {
        @JvmField
        var classInit = 0
    }
}
