/*
 * Shows the custom dial screen: a three-column grid of dial models taken from DialCustomPresenter,
 * up to three actions sent through DialCustomClickListener with indexes 0 to 2, and colours taken
 * from the inherited theme. initView creates the presenter before it reads the presenter's
 * dialList, so initData and onRestart only work after initView has run. onRestart loads the list
 * again into the adapter and may open a score dialog, depending on counters kept in SpUtils.
 * prepareDialEdit saves the position that was passed in through the intent.
 */
package com.dradanor.orunningplus.function.dialSelect

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.camera.core.t_2
import androidx.recyclerview.widget.GridLayoutManager
import app.callback.CallbackDispatcher
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.ZdDialModel
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityDialCustomBinding
import com.dradanor.orunningplus.function.dialBg.DialBgCustomAdapter
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import config.AppConfig
import res.StringIds
import com.dradanor.orunningplus.utils.Logger
import scoring.ScoreConstants

class DialCustomActivity : BaseActivity<ActivityDialCustomBinding>(), DialCustomView {

     companion object {
           /**
            * Fallback used when the launching intent carries no "dial_position" extra.
            */
           const val INITIAL_DIAL_POSITION = 0
     }
    /**
     * Position received from the intent in initView and written to SpUtils by prepareDialEdit.
     */
    var dialPosition = 0
    /**
     * Assigned in initView; because it is lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: DialCustomPresenter
    var dialBgAdapter: DialBgCustomAdapter? = null
    /**
     * Copy of the presenter's list, fetched in initView and again in onRestart, and handed to the
     * adapter.
     */
    lateinit var itemDialList: List<ZdDialModel>

    override fun getLayoutId(): Int {
        return LayoutIds.activity_dial_custom
    }

    override fun initInfo() {

    }

    override fun initView() {
        dialPosition = intent.getIntExtra("dial_position", INITIAL_DIAL_POSITION)

       // Must exist before dialList is read further down.
       mPresenter = DialCustomPresenter(this)

        initToolbar(mBind.d, getString(StringIds.custom_clockface), true)

        // The integer tells the shared listener which action was tapped; index 2 is given to the
        // AI entry below.
        mBind.e.setOnClickListener(DialCustomClickListener(this,0))
        mBind.f.setOnClickListener(DialCustomClickListener(this,1))
        val appPackage = ResourceStrings.getAppPackageName(OSportApplication.appCompanion, ColorUtils)
        if (appPackage == "com.example.watchone" || appPackage == "com.example.watchtwo"){//这两个应用隐藏 AI 表盘
            mBind.g.visibility = View.GONE
        }else {
            // An empty config value leaves the entry visible. Any other value must parse as an
            // integer, and only 1 keeps it visible: "0" hides it, and a value that is not numeric
            // makes toInt throw NumberFormatException.
            val aiStatus = AppConfig.getConfig("ai_watchface_status")
            if (aiStatus.isNotEmpty() && aiStatus.toInt() != 1) {
                mBind.g.visibility = View.GONE
            } else {
                mBind.g.setOnClickListener(DialCustomClickListener(this, 2))
            }
        }

        // The list is read once here, so later changes in the presenter reach the grid only when
        // onRestart loads it again.
        itemDialList = mPresenter.dialList
        CommonHelpers.logList("数据表盘数组： ", itemDialList)

        dialBgAdapter = DialBgCustomAdapter(LayoutIds.item_dial_bg_custom, itemDialList)
        for (zdDialModel in itemDialList){
            Logger.log("initRecycleView $zdDialModel")
        }
        dialBgAdapter?.openLoadAnimation(1)
        mBind.m.run {
            // Three columns: for example, seven dials fill two full rows and put one item on a
            // third row.
            layoutManager = GridLayoutManager(this@DialCustomActivity, 3)
        }


        dialBgAdapter?.run {
            setOnItemChildClickListener(CallbackDispatcher(this@DialCustomActivity, 24))

            setOnItemClickListener(t_2(7))
        }
        mBind.m.adapter = dialBgAdapter

        // Theme colours are applied only when the theme defines a text colour; a null themeColor
        // skips this block too.
        if (themeColor?.textColor != null)
        {
            val darkMode = Logger.getInstance().darkMode
            // Text and toolbar colours are skipped only for the white theme in dark mode; every
            // other theme, and the white theme in light mode, receives them.
            if (themeColor?.themeStyle != "white" || !darkMode){
                mBind.d.d.setTextColor(ColorUtils.parseColor(themeColor?.titleColor))
                mBind.d.c.setBackgroundColor(ColorUtils.parseColor(themeColor?.toolbarColor))
                mBind.j.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.i.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.c.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.b.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.h.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.n.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.l.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
                mBind.k.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            }

            // Exactly two entries give a left-to-right gradient. Otherwise only the first entry is
            // used as a flat colour. A blank entry falls back to white.
            if ( backGroundColorLists != null && backGroundColorLists?.size == 2){
                val colors: IntArray =
                    intArrayOf(
                        if (backGroundColorLists?.get(0) == "" || TextUtils.isEmpty(
                                backGroundColorLists?.get(0)
                            )
                        ) Color.WHITE else
                            Color.parseColor(backGroundColorLists?.get(0)),
                        if (backGroundColorLists?.get(1) == "" || TextUtils.isEmpty(
                                backGroundColorLists?.get(1)
                            )
                        ) Color.WHITE else
                            Color.parseColor(backGroundColorLists?.get(1))
                    )
                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
                )
                mBind.a.background = drawable
            }else {
                // A null or empty list makes getOrNull return null, which TextUtils.isEmpty treats
                // as empty, so the background is white; a three-entry list uses only its first
                // entry.
                mBind.a.setBackgroundColor(
                    if (backGroundColorLists?.getOrNull(0) == "" || TextUtils.isEmpty(
                            backGroundColorLists?.getOrNull(
                                0
                            )
                        )
                    ) Color.WHITE else
                        Color.parseColor(backGroundColorLists?.getOrNull(0))
                )
            }

        }
        // A null themeColor also passes this check and the style check below; iconColor is then
        // null, so the tint falls back to white. Unlike the text colours, the icon tint is skipped
        // for the white style whatever the dark-mode setting.
        if (themeColor?.iconColor != "")
        {
            if (themeColor?.themeStyle != "white"){
                mBind.d.a.setColorFilter(
                    if (themeColor?.iconColor == "" || TextUtils.isEmpty(themeColor?.iconColor)) Color.WHITE else
                        Color.parseColor(themeColor?.iconColor)
                )
            }
        }
    }

    override fun initData() {
        // 访问 presenter，未初始化时抛出异常
        mPresenter
    }

    /**
     * Empty: the presenter is created directly in initView, so this hook stores nothing.
     */
    override fun setPresenter(p: DialCustomPresenter) {
    }

    override fun onClick(v: View) {

    }

    /**
     * Runs each time the stopped activity comes back, replacing the adapter's data with a fresh
     * copy from the presenter.
     */
    override fun onRestart() {
        super.onRestart()

        itemDialList = mPresenter.dialList
        dialBgAdapter?.setNewData(itemDialList)

        // The branches are checked in order, so when both counters reach their thresholds only the
        // create-dial prompt, with argument 1, is shown.
        when{
            SpUtils.getInt("create_dial", 0) >= ScoreConstants.CREATE_DIAL_SCORE ->{
                //显示评分对话框
                scoreDialogShow(1)
            }
            SpUtils.getInt("use_an_ai_dial", 0) >= ScoreConstants.AI_DIAL_SCORE ->{
                scoreDialogShow(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /** Keeps which face of the list is being edited, for the designer to come back to. */
    fun prepareDialEdit() {
        // Uses the same key name as the intent extra that initView reads.
        SpUtils.put(dialPosition, "dial_position")
    }
}
