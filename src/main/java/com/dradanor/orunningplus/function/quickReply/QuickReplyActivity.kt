/*
 * Lists the stored quick replies and reloads them on every resume, so a reply saved in
 * QuickReplyEditActivity appears on return. The companion's load and save are where the list is
 * read and written, as a JSON string array through SpUtils.
 */
package com.dradanor.orunningplus.function.quickReply

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySimpleListBinding
import com.dradanor.orunningplus.utils.SpUtils
import com.google.gson.Gson

/** The short replies the watch offers for incoming messages. */
class QuickReplyActivity : BaseActivity<ActivitySimpleListBinding>() {
    /**
     * The adapter wraps this list, so a reload clears and refills it in place and then notifies.
     */
    private val replies = ArrayList<String>()
    private val adapter = TextItemAdapter(replies)

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.quick_reply)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        mBind.rvList.layoutManager = LinearLayoutManager(this)
        mBind.rvList.adapter = adapter
        mBind.tvAction.text = getString(R.string.quick_reply_add)
        mBind.tvAction.setOnClickListener { startTo(QuickReplyEditActivity::class.java) }
    }

    override fun initData() {
    }

    /**
     * Reloading here rather than in initData means it also runs when the edit screen closes.
     */
    override fun onResume() {
        super.onResume()
        replies.clear()
        replies.addAll(load())
        adapter.notifyDataSetChanged()
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /**
     * With nothing stored, the default "[]" parses to an empty list.
     */
    companion object {
        /** The replies, kept as a JSON array under "quick_reply_list". */
        @JvmStatic
        fun load(): List<String> =
            Gson().fromJson(SpUtils.getString("quick_reply_list", "[]"), Array<String>::class.java).toList()

        /**
         * Writes the whole list in place of the stored one. SpUtils.put takes the value first and
         * the key second.
         */
        @JvmStatic
        fun save(replies: List<String>) = SpUtils.put(Gson().toJson(replies), "quick_reply_list")
    }
}
