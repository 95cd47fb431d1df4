/*
 * Lets the user pick the watch face shown on the watch from a three-column grid. initData asks the
 * presenter for the list, and the presenter answers through DialSelectLoadCallback, which calls
 * showDialList. Tapping a cell ticks that face alone, stores its id through the presenter, passes
 * it to AppManager and redraws the grid.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityDialSelectBinding
import com.dradanor.orunningplus.manager.AppManager

/** Choice of the watch face shown on the watch. */
class DialSelectActivity : BaseActivity<ActivityDialSelectBinding>() {
    private val presenter = DialSelectPresenterImpl()
    /**
     * The adapter is built over this same list object, so showDialList refills it in place;
     * assigning a new list here would leave the grid showing the old one.
     */
    val itemDialList = ArrayList<DialSelectItem>()
    private var adapter: DialSelectAdapter? = null

    fun getPresenter(): DialPreviewView = presenter

    override fun getLayoutId(): Int = R.layout.activity_dial_select

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.dial_select_title)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        adapter = DialSelectAdapter(R.layout.item_dial_select, itemDialList)
        // Every other item is unticked first, so exactly one face is selected. The id is then
        // stored twice: once in preferences through the presenter, and once with AppManager.
        adapter?.setOnItemClickListener { _, _, position ->
            itemDialList.forEachIndexed { i, item -> item.selected = i == position }
            presenter.selectDial(itemDialList[position].dialId)
            AppManager.instance.setCurrentDial(itemDialList[position].dialId)
            adapter?.notifyDataSetChanged()
        }
        mBind.rvDial.layoutManager = GridLayoutManager(this, 3)
        mBind.rvDial.adapter = adapter
    }

    override fun initData() {
        presenter.loadDialList(DialSelectLoadCallback(this))
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    fun showDialList(items: List<DialSelectItem>) {
        itemDialList.clear()
        itemDialList.addAll(items)
        adapter?.notifyDataSetChanged()
    }
}
