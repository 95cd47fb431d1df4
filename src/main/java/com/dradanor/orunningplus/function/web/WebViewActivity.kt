/*
 * Loads the passed address in the layout's web view with JavaScript on. The plain WebViewClient
 * makes links open inside the view instead of in an outside browser.
 */
package com.dradanor.orunningplus.function.web

import android.view.View
import android.webkit.WebViewClient
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityWebViewBinding
import com.just.agentweb.AgentWeb
import constants.AppKeys

/** A web page whose address comes under AppKeys.WEB_URL; back goes back in the page first. */
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {
    var agentWeb: AgentWeb? = null

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView() {
        // The title bar's back button goes through onBackPressed, so it also steps back through
        // the page history first.
        mBind.titleBar.ivBack.setOnClickListener { onBackPressed() }
        mBind.webView.webViewClient = WebViewClient()
        mBind.webView.settings.javaScriptEnabled = true
        agentWeb = AgentWeb(mBind.webView)
    }

    override fun initData() {
        val url = intent.getStringExtra(AppKeys.WEB_URL) ?: ""
        // A missing or empty address leaves the view blank.
        if (url.isNotEmpty()) mBind.webView.loadUrl(url)
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (mBind.webView.canGoBack()) mBind.webView.goBack() else super.onBackPressed()
    }
}
