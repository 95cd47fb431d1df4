/*
 * Shows the input box of the simple text layout. Save reads the stored replies, appends the
 * trimmed text and writes them all back; the screen closes either way.
 */
package com.dradanor.orunningplus.function.quickReply

import android.view.View
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleTextBinding

/** Adds a quick reply; an empty text is not kept. */
class QuickReplyEditActivity : BaseActivity<ActivitySimpleTextBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_simple_text

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.quick_reply_add)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.etInput.visibility = View.VISIBLE
        mBind.tvAction.text = getString(R.string.dial_save)
        mBind.tvAction.setOnClickListener {
            val text = mBind.etInput.text.toString().trim()
            // Reading before writing keeps existing replies. Text that is only whitespace trims to
            // empty and is not saved, and a reply equal to an existing one is added again.
            if (text.isNotEmpty()) QuickReplyActivity.save(QuickReplyActivity.load() + text)
            finish()
        }
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
