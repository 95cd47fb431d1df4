package com.dradanor.orunningplus.function.themeColor

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.db.model.DataColorModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleListBinding
import com.dradanor.orunningplus.function.quickReply.TextItemAdapter
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder

/** The colour themes stored; the one tapped becomes the app's theme ("THEME"). */
class DisplaySetThemeActivity : BaseActivity<ActivitySimpleListBinding>() {
    private val themes = ArrayList<DataColorModel>()
    private val names = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.theme_choose)
        mBind.titleBar.ivBack.setOnClickListener { onViewClick(this, it) }
        themes.addAll(DatabaseHolder.db.query(DataColorModel::class, "TRUEPREDICATE").find())
        themes.forEach { names.add(it.themeName.ifEmpty { it.name }) }
        val adapter = TextItemAdapter(names)
        adapter.setOnItemClickListener { _, _, position ->
            SpUtils.put(position, "THEME")
            finish()
        }
        mBind.rvList.layoutManager = LinearLayoutManager(this)
        mBind.rvList.adapter = adapter
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    companion object {
        /** The theme request is over. */
        @JvmStatic
        fun onThemeTaskComplete() {
            Logger.info("主题请求完成")
        }

        /** The screen's back button. */
        @JvmStatic
        fun onViewClick(activity: DisplaySetThemeActivity, v: View) {
            activity.finish()
        }
    }
}
