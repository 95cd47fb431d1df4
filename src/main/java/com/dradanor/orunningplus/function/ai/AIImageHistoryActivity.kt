/*
 * Lists the pictures in the app's "ai_image" folder in a two-column grid, newest first, and lets
 * the user delete some of them. imageList backs the adapter, so every change to it is followed by
 * a notify call. isEditMode decides both what a tap does and how a ticked picture is drawn.
 * Leaving edit mode keeps the ticks, and they show again when edit mode comes back.
 */
package com.dradanor.orunningplus.function.ai

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAiImageHistoryBinding
import java.io.File

/**
 * The AI face pictures kept in the app's "ai_image" folder. In edit mode taps tick pictures and
 * delete removes the ticked ones; otherwise a tap shows the picture.
 */
class AIImageHistoryActivity : BaseActivity<ActivityAiImageHistoryBinding>() {
    var isEditMode = false
    val imageList = ArrayList<AIImageItem>()
    private lateinit var adapter: BaseQuickAdapter<AIImageItem, BaseViewHolder>

    override fun getLayoutId(): Int = R.layout.activity_ai_image_history

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(R.string.chatgpt_ai_watchface)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        adapter = object : BaseQuickAdapter<AIImageItem, BaseViewHolder>(R.layout.item_ai_picture, imageList) {
            override fun convert(helper: BaseViewHolder, item: AIImageItem) {
                val image = helper.getView<View>(R.id.iv_ai_picture) as android.widget.ImageView
                Glide.with(image).load(File(item.url)).into(image)
                // Ticked pictures are drawn at half opacity only in edit mode; outside it every
                // picture is fully opaque, even one still ticked.
                image.alpha = if (isEditMode && item.isSelected) 0.5f else 1f
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (isEditMode) {
                imageList[position].isSelected = !imageList[position].isSelected
                adapter.notifyItemChanged(position)
            } else {
                val intent = android.content.Intent(this, AIImageShowActivity::class.java)
                // The absolute file path is sent as IMAGE_URL; no PROMPT is sent, so the show
                // screen leaves its prompt empty.
                intent.putExtra("IMAGE_URL", imageList[position].url)
                startActivity(intent)
            }
        }
        mBind.rvImages.layoutManager = GridLayoutManager(this, 2)
        mBind.rvImages.adapter = adapter
        mBind.tvEdit.setOnClickListener {
            isEditMode = !isEditMode
            mBind.btnDelete.visibility = if (isEditMode) View.VISIBLE else View.GONE
            adapter.notifyDataSetChanged()
        }
        mBind.btnDelete.setOnClickListener {
            // Files are deleted before removeAll, which would drop the ticked entries the filter
            // needs; an entry leaves the list even when its file delete fails.
            imageList.filter { it.isSelected }.forEach { File(it.url).delete() }
            imageList.removeAll { it.isSelected }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Uses the adapter built in initView, so it has to run after initView.
     */
    override fun initData() {
        // listFiles gives null when the folder is missing, and then nothing is added; sorting by
        // lastModified descending lists a file modified at 200 before one modified at 100.
        File(filesDir, "ai_image").listFiles()?.sortedByDescending { it.lastModified() }?.forEach {
            imageList.add(AIImageItem(it.absolutePath))
        }
        adapter.notifyDataSetChanged()
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }
}
