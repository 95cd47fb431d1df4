package com.dradanor.orunningplus.function.dialNewDesign

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dradanor.db.model.ZdDialElementModel
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityCustomDialBinding
import com.dradanor.orunningplus.function.dialBg.DialBgActivity
import com.dradanor.orunningplus.manager.BPRepository
import com.dradanor.orunningplus.utils.SpUtils
import database.DatabaseHolder
import dialdesign.DialElementType
import writer.RealmModelWriter

/**
 * The watch face designer: a wallpaper with the parts chosen in the part grid (ElementFragment);
 * the current part takes the colour picked in the colour panel (DirectionFragment), the text typed
 * and the size buttons. Saving keeps the face under dialId ("dial_design_dial_id"; 1 is a new face).
 */
class CustomDialActivity : BaseActivity<ActivityCustomDialBinding>() {
    var dialId = 1L
    var currentElementView: View? = null
    var elementCallback: ElementCallback? = null
    var wallpaperPath = ""
    private val directionFragment = DirectionFragment()
    private val elementFragment = ElementFragment(this)
    private var pendingWallpaper: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.activity_custom_dial

    override fun initView() {
        dialId = intent.getLongExtra("dial_design_dial_id", 1L)
        mBind.titleBar.tvTitle.text = getString(R.string.custom_dial_title)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        directionFragment.onScaleSelected = { FontColorChangeListener(this).invoke(it.desc) }
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_element, elementFragment)
            .add(R.id.fl_direction, directionFragment)
            .commit()
        mBind.etText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                TextContentChangeListener(this@CustomDialActivity).invoke(s)
            }
        })
        mBind.btnSmaller.setOnClickListener { FontSizeChangeListener(this).invoke(0) }
        mBind.btnBigger.setOnClickListener { FontSizeChangeListener(this).invoke(1) }
        mBind.btnScale.setOnClickListener { onScaleClick(this) }
        mBind.btnSave.setOnClickListener { save() }
    }

    /** Editing a kept face: its wallpaper and its parts where they were, with their text, colour and size. */
    override fun initData() {
        val face = BPRepository.queryZdDialModel(dialId) ?: return
        wallpaperPath = face.wallpaperPath
        if (wallpaperPath.isNotEmpty()) Glide.with(this).load(wallpaperPath).into(mBind.ivWallpaper)
        for (part in BPRepository.queryZdDialElementModels(dialId)) {
            val item = elementFragment.elementItems.firstOrNull { it.elementType.value == part.type } ?: continue
            val view = partView(item) as TextView
            if (view is DialTextView) view.text = part.text
            view.setTextColor(part.color)
            view.paint.textSize = part.textSize
            mBind.dialView.addElement(view, part.x, part.y)
        }
    }

    override fun initInfo() {
    }

    override fun onClick(v: View) {
    }

    /**
     * Adds the part to the face. The wallpaper is chosen on its own screen first, and the grid is
     * updated (flip) only once one is chosen. Returns whether the part was taken at once.
     */
    fun selectElement(item: ElementItem, flip: () -> Unit): Boolean {
        if (item.elementType == DialElementType.WALLPAPER) {
            pendingWallpaper = flip
            startActivityForResult(Intent(this, DialBgActivity::class.java), REQUEST_WALLPAPER)
            return false
        }
        val view = partView(item)
        mBind.dialView.addElement(view)
        currentElementView = view
        return true
    }

    /** The view that draws a part of the face; its tag is the part's type. */
    private fun partView(item: ElementItem): View = when (item.elementType) {
        DialElementType.CUSTOM_TEXT -> DialTextView(this).apply { text = mBind.etText.text.ifEmpty { item.desc } }
        DialElementType.NUMBER, DialElementType.DIAL, DialElementType.POINTER -> DialTimeView(this, "HH:mm")
        DialElementType.DATE -> DialTimeView(this, "MM-dd")
        DialElementType.WEEK -> DialTimeView(this, "EEE")
        else -> DialElementView(this, item, "0")
    }.apply { tag = item.elementType }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val url = data?.getStringExtra("dial_design_bg")
        if (requestCode == REQUEST_WALLPAPER && resultCode == 10 && url != null) {
            wallpaperPath = url
            Glide.with(this).load(url).into(mBind.ivWallpaper)
            pendingWallpaper?.invoke()
        }
        pendingWallpaper = null
    }

    /** Keeps the face and its parts (a new id for a new face) and counts it for the rating question. */
    fun save() {
        val id = if (dialId == 1L) System.currentTimeMillis() else dialId
        val dial = mBind.dialView
        DatabaseHolder.db.writeBlocking {
            delete(query(ZdDialModel::class, "dialId == $0", id))
            delete(query(ZdDialElementModel::class, "dialId == $0", id))
            RealmModelWriter.write(this, ZdDialModel().apply {
                dialId = id
                wallpaperPath = this@CustomDialActivity.wallpaperPath
            })
            for (view in (0 until dial.childCount).map { dial.getChildAt(it) }.filterIsInstance<TextView>()) {
                val place = view.layoutParams as android.view.ViewGroup.MarginLayoutParams
                RealmModelWriter.write(this, ZdDialElementModel().apply {
                    dialId = id
                    type = (view.tag as DialElementType).value
                    x = place.leftMargin
                    y = place.topMargin
                    text = view.text.toString()
                    color = view.currentTextColor
                    textSize = view.paint.textSize
                })
            }
        }
        SpUtils.put(SpUtils.getInt("create_dial", 0) + 1, "create_dial")
        finish()
    }

    companion object {
        const val REQUEST_WALLPAPER = 10

        /** Shows the colour panel for the face's dial in place of the part grid, or hides it. */
        @JvmStatic
        fun onScaleClick(activity: CustomDialActivity) {
            val show = activity.mBind.flDirection.visibility != View.VISIBLE
            activity.directionFragment.designType = DialElementType.DIAL
            activity.mBind.flDirection.visibility = if (show) View.VISIBLE else View.GONE
            activity.mBind.flElement.visibility = if (show) View.GONE else View.VISIBLE
        }
    }
}
