/*
 * Hides the action button and shows the shield warning as both title and body. With a non-empty
 * WEB_URL extra, the whole text becomes one ShieldLinkSpan, and LinkMovementMethod is set so that
 * taps reach it.
 */
package com.dradanor.orunningplus.function.shield

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import app.shield.ShieldLinkSpan
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleTextBinding
import constants.AppKeys

/** The shield warning; when the screen gets an address (AppKeys.WEB_URL) it is a link to that page. */
class ShieldActivity : BaseActivity<ActivitySimpleTextBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_simple_text

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.shield_warning)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.tvAction.visibility = View.GONE
        val text = SpannableString(getString(R.string.shield_warning))
        val url = intent.getStringExtra(AppKeys.WEB_URL)
        if (!url.isNullOrEmpty()) {
            text.setSpan(ShieldLinkSpan(this, url), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without a movement method, a TextView does not pass taps to its ClickableSpans.
            mBind.tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
        // Set after the span is attached, so the view shows the linked text.
        mBind.tvContent.text = text
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
