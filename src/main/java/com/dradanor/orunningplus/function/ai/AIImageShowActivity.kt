/*
 * Shows one picture and its prompt, both taken from the launching intent; Glide loads the
 * IMAGE_URL string whether it is a file path or an address.
 */
package com.dradanor.orunningplus.function.ai

import android.view.View
import com.bumptech.glide.Glide
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAiImageShowBinding

/** One AI face picture ("IMAGE_URL") with the prompt it was made from ("PROMPT"). */
class AIImageShowActivity : BaseActivity<ActivityAiImageShowBinding>() {
    override fun getLayoutId(): Int = R.layout.activity_ai_image_show

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.chatgpt_ai_watchface)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        Glide.with(this).load(intent.getStringExtra("IMAGE_URL")).into(mBind.ivImage)
        // Without a PROMPT extra the text is empty rather than "null".
        mBind.tvPrompt.text = intent.getStringExtra("PROMPT") ?: ""
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
