/*
 * Builds a themed screen with a tip, a description and a done button, and fills both texts with
 * the device name. The done button is handled by a DialClickDispatcher. At the end of initView,
 * the stored user info is read from the database and written back through a UserInfoWriteBlock.
 * Both database calls block the calling thread.
 */
package com.dradanor.orunningplus.function.googleFit

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.just.agentweb.R
import com.dradanor.db.model.UserInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityHealthConnectCompleteBinding
import com.dradanor.orunningplus.function.dialNewDesign.DialClickDispatcher
import com.dradanor.orunningplus.function.worldClock.WorldClockWriteBlock
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import database.DatabaseHolder

class HealthConnectCompleteActivity : BaseActivity<ActivityHealthConnectCompleteBinding>() {

    override fun getLayoutId(): Int {
        return com.dradanor.orunningplus.R.layout.activity_health_connect_complete
    }

    override fun initData() {
    }

    override fun initInfo() {
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, "", false)
        if (themeColor?.themeName != null){
            // Only the toolbar background is recolored here. It is skipped when the theme type is
            // "white" and light text change is allowed. A null or empty color falls back to white.
            if (themeColor?.themeType != "white" || !ThemeUtils.getAllowLighTextChange()){
                mBind.includeToolbar.toolbarBackground.setBackgroundColor(if (themeColor?.toolbarColor == "" || TextUtils.isEmpty(themeColor?.toolbarColor)) this.resources.getColor(R.color.white) else Color.parseColor(themeColor?.toolbarColor))
            }
            mBind.tvTip.setTextColor(ColorUtils.parseColor(themeColor?.textColor))
            mBind.tvDescription.setTextColor(ColorUtils.parseColor(themeColor?.textColor))

            // Two colors give a left-to-right gradient. Any other count paints the first color
            // alone.
            if (backGroundColorLists?.size == 2)
            {
                var gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.viewBackground.setBackground(gradientDrawable)
            }
            else
            {
                mBind.viewBackground.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }

        }
        mBind.btnDone.setOnClickListener(DialClickDispatcher(this,4))


        // The name comes from the application context, not the activity, and each template
        // receives it once.
        var deviceName = ColorUtils.getDeviceName(AppContext.getContext())
        var descriptionString = resources.getString(nl.R.string.health_connect_complete_tip)
        var formatString = String.format(descriptionString,deviceName)
        mBind.tvTip.text = formatString

        var descriptionString1 = resources.getString(nl.R.string.health_connect_complete_description)
        var formatString1 = String.format(descriptionString1,deviceName)
        mBind.tvDescription.text = formatString1

        // Load the stored user info, then pass it to a second database block
        var userInfo = DatabaseHolder.db.writeBlocking(WorldClockWriteBlock.USER_INFO_QUERY) as UserInfoModel
        DatabaseHolder.db.writeBlocking(UserInfoWriteBlock(userInfo))
    }

    override fun onClick(v: View) {
    }
}
