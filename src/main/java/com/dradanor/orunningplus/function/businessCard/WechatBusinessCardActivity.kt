/*
 * Shows the setup screen for one business card type, chosen by the BusinessCardType extra, with
 * its title, theme colors and three clickable controls. initView reads the type, picks the toolbar
 * title, registers for EventBus messages and styles the screen much like the card list. Results
 * come back two ways, as a "set_name_card_type_return" event and as an activity result carrying a
 * Uri, and each is handed to a RunnableTask on the UI thread. Registration in initView is paired
 * with unregistration in onDestroy, so events reach onGetEvent only while the activity lives.
 */
package com.dradanor.orunningplus.function.businessCard

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.health.connect.client.records.SharedHelpers
import com.just.agentweb.R
import com.dradanor.orunningplus.ColorIds
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityWechatBusinessCardBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.LogConfig
import ea.RunnableTask
import res.StringIds
import com.dradanor.orunningplus.utils.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.callback.applyColor
import event.EventMessage
import td.WechatCardClickListener

class WechatBusinessCardActivity : BaseActivity<ActivityWechatBusinessCardBinding>() {
    companion object {
        const val defaultType = 0
    }

    /**
     * Only activity results carrying this request code are handled in onActivityResult.
     */
    val requestCode = 2
    /**
     * Falls back to 8 when the launching intent has no type, which gives the same generic title as
     * the else branch of the title choice.
     */
    var cardType = 8
    var cardName: String? = null
    override fun getLayoutId(): Int {
        return LayoutIds.activity_wechat_business_card
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        cardType = intent.getIntExtra("BusinessCardType", 8)
        // The toolbar starts with the generic title and the when block below overwrites it, so any
        // type outside 0 to 8 also shows that generic title. For example, type 3 shows the
        // WhatsApp string.
        val title = OSportApplication.getContext().resources.getString(StringIds.notification_other)
        initToolbar(mBind.includeToolbar, title, true)
        mBind.includeToolbar.tvTitle.text = when (cardType) {
            0 -> getString(StringIds.notification_wechat)
            1 -> getString(StringIds.notification_qq)
            2 -> getString(StringIds.notification_facebook)
            3 -> getString(StringIds.notification_whatsapp)
            4 -> getString(StringIds.notification_x)
            5 -> getString(StringIds.notification_instagram)
            6 -> getString(StringIds.notification_line)
            7 -> getString(StringIds.notification_skype)
            8 -> getString(StringIds.notification_other)
            else -> getString(StringIds.notification_other)
        }
        // Must run before events arrive for onGetEvent to be called; onDestroy undoes it.
        registerEventBus(this)
        if (themeColor?.textColor != null) {
            val mode = Logger.getInstance().isNightMode()
            // Same rule as the card list: non-white themes always color the toolbar, the white
            // theme only outside night mode, and null or empty strings fall back to the white
            // color resource.
            if (themeColor?.themeName != "white") {
                val toolbarBgColor = themeColor?.toolbarBgColor
                mBind.includeToolbar.root.setBackgroundColor(
                    if (toolbarBgColor != "" && !TextUtils.isEmpty(toolbarBgColor)) Color.parseColor(toolbarBgColor) else ContextCompat.getColor(this, R.color.white)
                )
                val toolbarTextColor = themeColor?.toolbarTextColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor) else ContextCompat.getColor(this, R.color.white)
                )
            } else if (!mode) {
                val toolbarBgColor = themeColor?.toolbarBgColor
                mBind.includeToolbar.root.setBackgroundColor(
                    if (toolbarBgColor != "" && !TextUtils.isEmpty(toolbarBgColor)) Color.parseColor(toolbarBgColor) else ContextCompat.getColor(this, R.color.white)
                )
                val toolbarTextColor = themeColor?.toolbarTextColor
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (toolbarTextColor != "" && !TextUtils.isEmpty(toolbarTextColor)) Color.parseColor(toolbarTextColor) else ContextCompat.getColor(this, R.color.white)
                )
            }
            mBind.wcBusinessCardOpenTv.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.wcBusinessCardStateTv.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.wcBusinessCardNameTv.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.wcBusinessCardNameTv.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            val backGroundColor = backGroundColorLists
            // Two entries give a left-to-right gradient; otherwise a non-empty list with a
            // non-null first entry gives a solid fill, as long as the theme name is not empty.
            if (backGroundColor != null && backGroundColor.size == 2) {
                val colors: IntArray = intArrayOf(
                    ColorUtils.parseColor(backGroundColor[0]),
                    ColorUtils.parseColor(backGroundColor[1])
                )
                val gradientDrawable =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                mBind.wcBusinessCardLayout.background = gradientDrawable
            } else if (themeColor?.themeName != "" && !backGroundColor.isNullOrEmpty() && backGroundColor[0] != null) {
                mBind.wcBusinessCardLayout.setBackgroundColor(
                    ColorUtils.parseColor(
                        backGroundColor?.get(
                            0
                        )
                    )
                )
            }
        }
        if (themeColor?.backIconColor != "") {
            if (themeColor?.themeName != "white") {
                val backIconColor = themeColor?.backIconColor
                mBind.includeToolbar.leftBackIv.setColorFilter(
                    if (backIconColor != "" && !TextUtils.isEmpty(backIconColor)) Color.parseColor(backIconColor) else ContextCompat.getColor(this, R.color.white)
                )
            }
        }
        // Each control gets its own index: 0 for the open button, 1 for the link text and 2 for
        // the commit button.
        mBind.wcBusinessCardOpenBtn.setOnClickListener(WechatCardClickListener(this@WechatBusinessCardActivity, 0))
        mBind.wcBusinessCardLinkTv.setOnClickListener(WechatCardClickListener(this@WechatBusinessCardActivity, 1))
        mBind.wcBusinessCardCommitBtn.setOnClickListener(WechatCardClickListener(this@WechatBusinessCardActivity, 2))
        // The commit button starts disabled, so its listener gets no clicks until it is enabled.
        mBind.wcBusinessCardCommitBtn.isEnabled = false
        // Assigning flags replaces every paint flag, anti-aliasing included, with the underline
        // alone; the next line turns anti-aliasing back on, so the two must stay in this order.
        mBind.wcBusinessCardLinkTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mBind.wcBusinessCardLinkTv.paint.isAntiAlias = true
        mBind.wcBusinessCardLinkTv.setTextColor(
            ContextCompat.getColor(
                OSportApplication.getContext(),
                ColorIds.pickerview_timebtn_nor
            )
        )
        OSportApplication.applyColor(
            R.color.white,
            mBind.wcBusinessCardCommitBtn
        )
        val lineSeparator = LogConfig.LINE_SEPARATOR
        SharedHelpers.log("输出type==", cardType)
    }

    /**
     * Delivered on the main thread, where Activity.runOnUiThread runs the task at once instead of
     * posting it. Messages with any other action are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: EventMessage) {
        when (event.action) {
            "set_name_card_type_return" -> runOnUiThread(
                RunnableTask(
                    21,
                    event,
                    this
                )
            )
        }
    }

    override fun onClick(view: View) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and other request codes skip the task, and super is still called for
        // every result.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // Null when the result carries no Intent or no data Uri, and passed on as null.
            val uri = data?.data
            runOnUiThread(
                RunnableTask(
                    22,
                    this,
                    uri
                )
            )
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy so no further events reach this activity.
        unregisterEventBus(this)
    }
}
