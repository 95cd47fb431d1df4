/*
 * Shows the connected device's name, MAC address and firmware version with a picture of the
 * device, coloured from the stored theme. initView does all the work in order: toolbar and text
 * colours, background gradient or fill, back icon tint, the three texts, then the picture. The
 * picture starts as a default drawable, switched to a ring variant when the "device_ring" flag is
 * set; if the Realm DeviceImageConfig table holds a url for a model equal to the device name,
 * Glide loads it with that drawable as placeholder and error image. onClick, initData and initInfo
 * do nothing.
 */
package com.dradanor.orunningplus.function.main.icTodaySpecific

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy as CachePolicy
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.dradanor.db.model.DeviceImageConfig
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityDeviceInfomationBinding
import com.dradanor.orunningplus.manager.DeviceManager
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.ThemeUtils
import database.DatabaseHolder
import io.realm.kotlin.ext.query
import res.StringIds

class DeviceInfomationActivity: BaseActivity<ActivityDeviceInfomationBinding>() {

    /**
     * Read once when the activity object is created; the picture lookup below reads the device
     * info again.
     */
    private val deviceInfo = DeviceManager.getInstance().getDeviceInfo()
    override fun onClick(v: View) {

    }

    override fun getLayoutId(): Int {

        return LayoutIds.activity_device_infomation
    }

    override fun initView() {
        initToolbar(
            mBind.includeToolbar,
            OSportApplication.getContext().resources
                .getString(StringIds.firmware_device_information),
            true
        );
        if (getThemeColor()?.toolbarColor != null) {
            val isDarkMode = ThemeUtils.getInstance().isDarkMode()
            // Toolbar and title are recoloured unless the theme is "white" and dark mode is on; a
            // null or empty colour falls back to white.
            if (!(getThemeColor()?.themeName == "white" && isDarkMode)) {
                mBind.includeToolbar.toolbarLayout.setBackgroundColor(
                    if (getThemeColor()?.toolbarColor != "" && !TextUtils.isEmpty(getThemeColor()?.toolbarColor)) Color.parseColor(
                        getThemeColor()?.toolbarColor
                    ) else Color.WHITE
                )
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (getThemeColor()?.titleColor != "" && !TextUtils.isEmpty(getThemeColor()?.titleColor)) Color.parseColor(
                        getThemeColor()?.titleColor
                    ) else Color.WHITE
                )
            }


            // Labels and values share the theme's textColor.
            mBind.tvNameLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvName.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvAddressLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvAddress.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvVersionLabel.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))
            mBind.tvVersion.setTextColor(ColorUtils.toColor(getThemeColor()?.textColor))


            // Exactly two colours give a left-to-right gradient; otherwise the first colour fills
            // the background.
            if (getBackGroundColorLists() != null && getBackGroundColorLists()?.size == 2) {

                val drawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.toColor(
                            getBackGroundColorLists()?.get(
                                0
                            )
                        ), ColorUtils.toColor(
                            getBackGroundColorLists()?.get(1)
                        )
                    )
                )
                mBind.layoutBackground.background = drawable
            } else {
                mBind.layoutBackground.setBackgroundColor(
                    ColorUtils.toColor(
                        getBackGroundColorLists()?.get(0)
                    )
                )
            }
        }


        // Also true when the theme or iconColor is null, since null differs from "". For the
        // "white" theme the back icon is tinted white only for the two listed package names; other
        // themes use iconColor, or white when it is null or empty.
        if (getThemeColor()?.iconColor != "") {
            if (getThemeColor()?.themeName == "white") {
                val current = ResourceStrings.getAppPackageName(OSportApplication.Companion, ColorUtils)
                if (current == "com.dradanor.silvercrestwatch" || current == "com.dradanor.crivitwatch") {
                    mBind.includeToolbar.ivBack.setColorFilter(
                        ColorUtils.toColor("#ffffff"))
                }
            } else {
                val iconColor = getThemeColor()?.iconColor;
                mBind.includeToolbar.ivBack.setColorFilter(
                    if (iconColor != "" && !TextUtils.isEmpty(iconColor)) Color.parseColor(
                        iconColor
                    ) else Color.WHITE
                )

            }

        }

        mBind.tvName.text = deviceInfo.deviceName
        mBind.tvAddress.text = deviceInfo.macAddress
        mBind.tvVersion.text = deviceInfo.firmwareVersion
        // The ring drawable is set right away; otherwise the layout's image stays unless a url is
        // found below.
        var resId = DrawableRes.my_smart_devices

        if (SpUtils.getBoolean("device_ring", false)) {
            resId = DrawableRes.my_smart_devices_ring
            mBind.ivDevice.setImageResource(resId);
        }
        val deviceModel = DeviceManager.getInstance().getDeviceInfo()
        var url = ""
        // Looks up the stored image url for the current device model
        DatabaseHolder.db.writeBlocking {
            url = query<DeviceImageConfig>().find()
                .firstOrNull { it.model == deviceModel.deviceName }?.img_url ?: ""
        }
        // An empty url keeps the drawable; otherwise Glide shows resId while loading and on
        // failure, caching on disk automatically and keeping the memory cache on.
        if (url != "") {
            val context = OSportApplication.getContext()
            com.bumptech.glide.Glide.with(context).load(url).skipMemoryCache(false)
                .diskCacheStrategy(CachePolicy.AUTOMATIC)
                .placeholder(resId).error(resId)
                .into(mBind.ivDevice)
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }

    override fun initInfo() {
    }
}
