package com.dradanor.orunningplus.function.todayQuote

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.TodayQuoteBackgroundBean
import com.dradanor.orunningplus.databinding.ActivityTodayQuoteBackgroundBinding
import com.dradanor.orunningplus.utils.SpUtils
import quotes.TodayQuoteStore

/**
 * Choice of the quote background: the bundled picture first, then the pictures the quote server
 * offers. Confirming stores the chosen index (see TodayQuoteBackgroundClickListener).
 */
class TodayQuoteBackgroundActivity : BaseActivity<ActivityTodayQuoteBackgroundBinding>() {
    @JvmField val imageList = ArrayList<TodayQuoteBackgroundBean>()
    @JvmField var selectedIndex = 0
    @JvmField var imagePath: String? = null
    var backgroundIndex = 0
    var adapter: TodayQuoteBackgroundAdapter? = null
    val backgroundList: ArrayList<TodayQuoteBackgroundBean> get() = imageList

    override fun getLayoutId(): Int = R.layout.activity_today_quote_background

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.today_quote_background)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        backgroundIndex = SpUtils.getInt("today_quote_background", 0)
        selectedIndex = backgroundIndex
        imageList.add(TodayQuoteBackgroundBean("", backgroundIndex == 0))
        adapter = TodayQuoteBackgroundAdapter(R.layout.item_today_quote_background, imageList)
        adapter?.setOnItemClickListener { _, _, position ->
            imageList.forEachIndexed { i, bean -> bean.isSelected = i == position }
            selectedIndex = position
            adapter?.notifyDataSetChanged()
        }
        mBind.rvBackground.layoutManager = GridLayoutManager(this, 2)
        mBind.rvBackground.adapter = adapter
        mBind.btnConfirm.setOnClickListener(TodayQuoteBackgroundClickListener(this, 0))
        mBind.tvAlbum.setOnClickListener(TodayQuoteBackgroundClickListener(this, 1))
    }

    override fun initData() {
        val loader = TodayQuoteBackgroundLoader(this)
        val images = TodayQuoteStore.imageList
        if (images != null) loader.invoke(images)
        else TodayQuoteCallback(3) { loader.invoke(it) }.handleError(IllegalStateException("no image list"))
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    companion object {
        const val REQUEST_CODE = 188
    }
}
