package com.dradanor.orunningplus.function.todayQuote

import android.content.Intent
import android.view.View
import com.dradanor.orunningplus.bean.CommonServerParameter
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityTodayQuoteBinding
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import event.EventMessage
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import quotes.TodayQuoteStore
import res.StringIds
import rx.RxSchedulers
import storage.MMKVStore

/**
 * The quote of the day over its background picture. backgroundIndex 0 is the bundled picture and
 * n the n-th URL the quote server offers.
 */
class TodayQuoteActivity : BaseActivity<ActivityTodayQuoteBinding>() {
    var backgroundIndex = 0
    var quoteContent: String? = null

    override fun getLayoutId(): Int = R.layout.activity_today_quote

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(StringIds.today_quote)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.tvSetting.setOnClickListener {
            startActivity(Intent().setClassName(this, "com.dradanor.orunningplus.function.todayQuote.TodayQuoteSettingActivity"))
        }
        mBind.tvBackground.setOnClickListener {
            startActivity(Intent().setClassName(this, "com.dradanor.orunningplus.function.todayQuote.TodayQuoteBackgroundActivity"))
        }
        registerEventBus(this)
    }

    override fun initData() {
        TodayQuoteStore.loadTodayQuote { showQuote() }
        loadBackground()
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /** Shows the store's quote of the day, or nothing when there is none. */
    fun showQuote() {
        val author = Ref.ObjectRef<String?>()
        DatabaseHolder.db.writeBlocking(TodayQuoteSaveAction(TodayQuoteStore.todayQuote, this, author))
        mBind.tvQuote.text = quoteContent ?: ""
        mBind.tvAuthor.text = author.element ?: ""
        mBind.tvAuthor.visibility = if (SpUtils.getBoolean("today_quote_no_author", false)) View.GONE else View.VISIBLE
    }

    /**
     * The background picture: the URL list is asked of the quote server; without a server, or when
     * it fails, the list saved from the last answer is used.
     */
    fun loadBackground() {
        backgroundIndex = SpUtils.getInt("today_quote_background", 0)
        val loader = TodayQuoteImageLoader(this)
        val requestUrl = MMKVStore.staticStoreMMKV.requestUrl
        val callback: (Any?) -> Unit = { loader.invoke(it ?: listOf("")) }
        if (requestUrl.startsWith("http")) {
            RetrofitClient.INSTANCE.createRetrofit(requestUrl).create(TodayQuoteService::class.java)
                .getTodayQuoteBackground(CommonServerParameter().valueMap)
                .subscribeOn(RxSchedulers.io)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(TodayQuoteCallback(2, callback), TodayQuoteCallback(3, callback))
        } else {
            TodayQuoteCallback(3, callback).handleError(IllegalStateException("no quote server"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage) {
        if (event.type == "update_today_quote_background") loadBackground()
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }
}
