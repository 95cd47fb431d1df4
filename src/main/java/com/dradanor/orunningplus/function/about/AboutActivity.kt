/*
 * Fills the about screen in initView with the app version, the configuration number, the product
 * name and code, key suffixes and an optional filing link, then recolours the views from the
 * theme. Taps on j, c and g go through onItemClick. States 1 and 3 fire a view intent, and state 2
 * calls enterTestModel. enterTestModel keeps tap timestamps in clicks between calls and opens
 * TestActivity once the taps come fast enough. The lifecycle overrides only log.
 */
package com.dradanor.orunningplus.function.about

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.obvelio.fundo.dfu.ResourceStrings
import com.just.agentweb.R
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityAboutBinding
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.SpUtils
import res.StringIds
import com.dradanor.orunningplus.utils.Logger
import config.AppConfig
import org.json.JSONObject
import java.util.LinkedList

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Exclusive upper bound on the span between the oldest and newest stored tap times that lets
     * test mode open.
     */
    private val ZERO_VALUE1: Long = 1000       // maximum time span of the clicks, in ms
    private val ZERO_VALUE2 = 5       //五次点击
    private val clickList = LinkedList<Long>()
    /**
     * Five-slot timestamp window that starts as all zeros, so the first four taps cannot qualify
     * because their span is measured from zero; it is replaced with a fresh array after test mode
     * opens.
     */
    private var clicks = LongArray(ZERO_VALUE2)

    override fun getLayoutId(): Int {
        return LayoutIds.activity_about
    }

    override fun initData() {

    }

    override fun initView() {
        val device = ColorUtils
        // A missing package gives an empty version name instead of an exception.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        mBind.j.text = getString(StringIds.firmware_version) + " : " + versionName
        mBind.e.text = "(" + device.getConfigNumber(this) + ")"
        initToolbar(mBind.a, getString(StringIds.settings_about), true)

        // j gets a tap handler only when the running package differs from this one; c is treated
        // the same way below, using the package name from ResourceStrings with two names excluded.
        if (packageName != "com.dradanor.crivitwatch")
            mBind.j.setOnClickListener { onItemClick(1) }
        when (ResourceStrings.getAppPackageName(OSportApplication, device)) {
            "com.dradanor.silvercrestwatch", "com.dradanor.crivitwatch" -> {
            }
            else -> mBind.c.setOnClickListener { onItemClick(2) }

        }

        // Stays empty unless the location info parses; the click handler on h captures this
        // variable, so it sees the value assigned below.
        var beianUrls = ""
        // Filing (beian) info of the current location
        if (AppConfig.getLocationInfo().isNotEmpty()) {
            try {
                // All four keys must be present: getInt on isAlways throws for a missing or
                // non-integer value before beianUrls or h's text is set, and the catch then leaves
                // both unchanged.
                val locationInfo = JSONObject(AppConfig.getLocationInfo())
                val beianName = locationInfo.getString("beian_id")
                val beianUrl = locationInfo.getString("beian_url")
                locationInfo.getInt("isAlways")
                beianUrls = beianUrl
                mBind.h.text = beianName
                mBind.h.paint.flags = Paint.UNDERLINE_TEXT_FLAG;  //下换线
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Logger.printSimpleDebugLog("isCurrentLocation==" + AppConfig.getLocationInfo() + "beianUrls" + beianUrls)
        // h is shown only for this one configuration number, and its click handler repeats the
        // same test.
        if (device.getConfigNumber(this) == 23051804) {
            mBind.h.visibility = View.VISIBLE
        } else {
            mBind.h.visibility = View.GONE
        }
        mBind.h.setOnClickListener {
            when (device.getConfigNumber(this)) {
                23051804 -> {
                    // The link opens only if some installed activity resolves the view intent;
                    // otherwise the tap does nothing.
                    val intentView = Intent(Intent.ACTION_VIEW, Uri.parse(beianUrls))
                    if (intentView.resolveActivity(packageManager) != null) {
                        startActivity(intentView)
                    }
                }
            }
        }
        val PRODUCT_NAME = AppConfig.getProductName()
        val PRODUCT_CODE = AppConfig.getProductCode()
        mBind.f.text = "FB:" + PRODUCT_NAME + ":" + PRODUCT_CODE

        val sLastDigits = SpUtils.getString(
            "android_id_last_digits",
            "0000"
        )
        val WEATHER_API_KEY = SpUtils.getString(
            "weather_api_key",
            "0000"
        )
        val WEATHER_API_KEY_SHOW = AppConfig.getServerKey()
        // Written only when the server key is longer than four characters and shows only its last
        // four; for example, a key ending in "abcd" gives "SV:abcd:OK".
        if (WEATHER_API_KEY_SHOW.length > 4) {
            mBind.i.text = "OW:" + sLastDigits + ":" + WEATHER_API_KEY + ":OK,SV:" + WEATHER_API_KEY_SHOW.substring(
                WEATHER_API_KEY_SHOW.length - 4,
                WEATHER_API_KEY_SHOW.length
            ) + ":OK"
        }

        // Reads manifest meta-data; g is filled and made clickable only when the key exists and is
        // longer than four characters.
        val app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val bundle = app.metaData
        val GOOGLE_API_KEY = bundle.getString("com.google.android.geo.API_KEY")
        if (GOOGLE_API_KEY != null && GOOGLE_API_KEY.length > 4) {
            val gm = "GM:" + GOOGLE_API_KEY.substring(
                GOOGLE_API_KEY.length - 4,
                GOOGLE_API_KEY.length
            )
            val ss = SpannableString(gm)
            val start = 0;
            val end = gm.length
            ss.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) // 下划线
            // 蓝色
            ss.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            mBind.g.text = ss
            mBind.g.setOnClickListener { onItemClick(3) }
        }

        // Theme colours are applied only when the theme has an accent colour; the toolbar
        // background and text are skipped when the theme config is enabled and the theme is
        // "white".
        if (getThemeColor()?.accentColor != null) {
            if (Logger.getThemeConfig().isEnabled() && (getThemeColor()?.themeName == "white")) {

            } else {
                // An empty or null toolbar colour falls back to the white resource; otherwise the
                // string goes through Color.parseColor.
                mBind.a.c.setBackgroundColor(
                    if (getThemeColor()
                            ?.toolbarColor == "" || TextUtils.isEmpty(
                            getThemeColor()?.toolbarColor
                        )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.toolbarColor)
                )
                mBind.a.d.setTextColor(
                    if (getThemeColor()
                            ?.toolbarTextColor == "" || TextUtils.isEmpty(
                            getThemeColor()?.toolbarTextColor
                        )
                    ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.toolbarTextColor)
                )

            }

            mBind.d.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.e.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.j.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.h.setTextColor(ColorUtils.parseColor(getThemeColor()?.accentColor))
            mBind.f.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.i.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))
            mBind.g.setTextColor(ColorUtils.parseColor(getThemeColor()?.textColor))

            // Exactly two background colours give a left-to-right gradient; in every other case
            // the first entry is used as a solid colour.
            if (backGroundColorLists?.size == 2) {
                val grademDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(
                        ColorUtils.parseColor(backGroundColorLists?.get(0)),
                        ColorUtils.parseColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.b.background = grademDrawable
            } else {
                mBind.b.setBackgroundColor(ColorUtils.parseColor(backGroundColorLists?.get(0)))
            }
        }
        // A null icon colour passes this test and then falls back to white; no tint is set for the
        // "white" theme.
        if (getThemeColor()?.toolbarIconColor != "") {
            if (getThemeColor()?.themeName != "white") mBind.a.a.setColorFilter(
                if (getThemeColor()?.toolbarIconColor == "" || TextUtils.isEmpty(
                        getThemeColor()?.toolbarIconColor
                    )
                ) ContextCompat.getColor(this, R.color.white) else Color.parseColor(getThemeColor()?.toolbarIconColor)
            )
        }

    }

    override fun onClick(v: View) {
    }

    private fun onItemClick(state: Int) {
        when(state){
            // Only on API levels above R is a navigation URI built; on R and below the URI stays
            // empty, and startActivity runs only if some activity resolves it.
            3-> {
                var version = ""
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    version =
                        "google.navigation:q=-10.31971,44.335236&zoom=4&no_nav=1"
                }
                Uri.parse(version).run {
                    val intentView = Intent(Intent.ACTION_VIEW, this)
                    if (intentView.resolveActivity(packageManager) != null) {
                        startActivity(intentView)
                    }
                }
            }
            // State 1 also requires a launch intent for the maps package and shows a toast when
            // there is none.
            1-> if  (packageManager.getLaunchIntentForPackage("com.google.android.apps.maps") != null) {
                var version = ""
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    version =
                        "google.navigation:q=-10.31971,44.335236&zoom=4&no_nav=1"
                }
                Uri.parse(version).run {
                    val intentView = Intent(Intent.ACTION_VIEW, this)
                    if (intentView.resolveActivity(packageManager) != null) {
                        startActivity(intentView)
                    }
                }

            } else {
                Toast.makeText(this, "No Google Map App", Toast.LENGTH_SHORT).show()
            }
            2-> {
                //进入测试模式
                enterTestModel()
            }
        }

    }

    override fun initInfo() {

    }

    private fun enterTestModel() {
        // The check runs before this tap is stored, so it measures the span from the tap four taps
        // back to the previous one. For example, taps at t1..t4 leave clicks as [t1,t2,t3,t4,t4].
        // On the fifth tap, t4 - t1 must be above 0 and below 1000 ms; taps at 0, 250, 500 and 750
        // ms give 750 and open TestActivity.
        if (0 < clicks[clicks.size - 1] - clicks[0] && clicks[clicks.size - 1] - clicks[0] < ZERO_VALUE1) {
            Toast.makeText(this, getString(com.dradanor.orunningplus.R.string.enter_test_mode), Toast.LENGTH_SHORT).show()
            Logger.printSimpleDebugLog("enterTestModel  success,go to test activity")
            startActivity(Intent(this, TestActivity::class.java))
            //reset all values
            clickList.clear()
            clicks = LongArray(ZERO_VALUE2)
            return
        }

        // Stores this tap in the last slot, then shifts the slots left by one; because slot 3
        // copies slot 4, the newest time ends up in both.
        clicks[clicks.size - 1] = System.currentTimeMillis()
        clicks[0] = clicks[1]
        clicks[1] = clicks[2]
        clicks[2] = clicks[3]
        clicks[3] = clicks[4]
    }

    override fun onResume() {
        super.onResume()
        Logger.printSimpleDebugLog("onResume")
    }

    override fun onStop() {
        super.onStop()
        Logger.printSimpleDebugLog("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.printSimpleDebugLog("onDestroy")
    }
}
