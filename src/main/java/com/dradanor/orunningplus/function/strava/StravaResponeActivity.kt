/*
 * Handles the redirect that comes back after a Strava authorization. initData pulls the "code"
 * value out of a VIEW intent's query, and getToken trades it for tokens through Retrofit and
 * RxJava, saving them with SpUtils under "STRAVA_TOKEN" and "REFRESH_TOKEN". showRespone then
 * switches the screen to a success or failure state. The confirm button returns to MainActivity,
 * and themeColor recolours the toolbar and body from the inherited themeColor settings.
 */
package com.dradanor.orunningplus.function.strava

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.health.connect.client.records.SharedHelpers
import com.bumptech.glide.Glide
import com.just.agentweb.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivityStravaResponeBinding
import com.dradanor.orunningplus.function.main.MainActivity
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.DrawableRes
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import com.dradanor.orunningplus.utils.toColor
import com.dradanor.orunningplus.utils.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import res.StringIds
import config.AppConfig

class StravaResponeActivity : BaseActivity<ActivityStravaResponeBinding>() {

    /**
     * The fourth argument is the grant type, which initData passes as "authorization_code". The
     * base URL comes from AppConfig and falls back to the default Strava host when that value is
     * empty.
     */
    private fun getToken(client_id: String, client_secret: String, code: String, authorizationCode: String) {
        val retrofit = RetrofitClient.INSTANCE.createRetrofit(
            AppConfig.getConfig("strava_base_url").ifEmpty { "https://www.strava.com" }
        )
        val service = retrofit.create(
            StravaService::class.java
        )
        val api = service.getToken(
            client_id,
            client_secret,
            code,
            authorizationCode
        )
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views directly. The Disposable from onSubscribe is not kept.
        api.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<StravaTokenRespone> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(tokenRespone: StravaTokenRespone) {
                    // The first argument joins the token type and access token with one space:
                    // type "Bearer" and token "abc" give "Bearer abc".
                    SpUtils.put(
                        tokenRespone.token_type + " " + tokenRespone.access_token,
                        "STRAVA_TOKEN"
                    )
                    SpUtils.put(tokenRespone.refresh_token, "REFRESH_TOKEN")
                    Logger.log("获取到授权返回=  1 " + tokenRespone.token_type)
                    SharedHelpers.log(
                        "获取到授权返回=   2 ", tokenRespone.refresh_token
                    )
                }

                // RxJava does not call onComplete after onError, so this is the only place a
                // request error sets the failure screen.
                override fun onError(e: Throwable) {
                    Logger.log("onError:   e $e")
                    Logger.log("Strava 授权出错  e $e")
                    showRespone(false)
                    e.printStackTrace()
                }

                // Success is judged by the stored refresh token, not by whether onNext ran, so a
                // non-empty value saved by an earlier run also gives the success screen.
                override fun onComplete() {
                    Logger.log("Strava 授权完成")
                    val token = SpUtils.get("REFRESH_TOKEN", "")
                    if (token != "") {
                        showRespone(true)
                    } else {
                        showRespone(false)
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_strava_respone
    }

    override fun initData() {
        val action = intent.action
        val clientIdConfig = AppConfig.getConfig("strava_client_id")
        // toInt throws NumberFormatException if the configured value is not numeric. An empty
        // value falls back to the built-in id.
        val clientId = if (clientIdConfig.length > 0) clientIdConfig.toInt() else 50404
        val clientSecret = AppConfig.getClientSecret()
        // Only VIEW intents carrying the redirect are handled; any other action leaves the
        // layout's initial state. A null query also shows neither result.
        if (Intent.ACTION_VIEW == action) {
            val data = intent.data
            Logger.log("授权返回   $data")
            if (data != null) {
                val queryStr = data.query
                if (queryStr != null) {
                    // This is a substring test on the whole query. A query with no "code" anywhere
                    // goes straight to the failure screen.
                    if (queryStr.contains("code")) {
                        val params = queryStr.split("[&]".toRegex()).toTypedArray()
                        // Take the value of the "code=" parameter from the redirect query
                        var code = ""
                        // Every pair containing "code=" overwrites code, so the last one wins.
                        // replace strips each "code=" inside it, so "state=x&code=ab12" gives
                        // "ab12".
                        for (param in params) {
                            if (param.contains("code=")) {
                                code = param.replace("code=", "")
                            }
                        }
                        Logger.log("onCreate: code  $code \n  queryStr  $queryStr")
                        getToken(clientId.toString(), clientSecret, code, "authorization_code")
                    } else {
                        showRespone(false)
                    }
                }
            } else {
                showRespone(false)
            }
        }
    }

    override fun initInfo() {}

    /**
     * The work is posted to the UI thread and skipped once the activity is finishing or destroyed,
     * since Glide.with rejects a destroyed activity. The button is enabled in both outcomes.
     */
    fun showRespone(isSuccess: Boolean) {

        runOnUiThread(Runnable {
            if (isFinishing || isDestroyed) return@Runnable
            if (isSuccess) {
                mBind.tvTitle.setTextValue(getString(StringIds.strava_success))
                mBind.btnSure.isEnabled = true
            } else {
                Glide.with(this).load(DrawableRes.strava_failed).into(mBind.ivImg)
                mBind.tvTitle.setTextValue(getString(StringIds.strava_file))
                mBind.btnSure.isEnabled = true
            }
        })
    }

    override fun initView() {
        initToolbar(mBind.includeToolbar, getString(StringIds.strava_title), false)
        // Starting MainActivity and then finishing takes this screen off the back stack.
        mBind.btnSure.setOnClickListener { view: View ->
            startActivity(
                Intent(
                    this@StravaResponeActivity,
                    MainActivity::class.java
                )
            )
            finish()
        }
        themeColor()
    }

    override fun onClick(view: View) {

    }

    fun themeColor() {
        // The toolbar keeps its colours only when the style is "white" and Logger's theme state is
        // white. Otherwise it uses the configured title and background colours, or white when they
        // are empty. Color.parseColor throws on an unparseable string.
        if (themeColor?.textColor != null) {
            val isWhite = Logger.getThemeState().isWhite()
            if (themeColor?.themeStyle == "white" && isWhite) {

            } else {
                mBind.includeToolbar.tvTitle.setTextColor(
                    if (!themeColor?.titleColor.isNullOrEmpty()) Color.parseColor(themeColor?.titleColor) else Color.WHITE
                )
                mBind.includeToolbar.toolbar.setBackgroundColor(
                    if (!themeColor?.backgroundColor.isNullOrEmpty()) Color.parseColor(themeColor?.backgroundColor) else Color.WHITE
                )
            }
            mBind.clBg.setBackgroundColor(themeColor?.backgroundColor.toColor())
            mBind.tvTitle.setTextColor(themeColor?.textColor.toColor())
            mBind.btnSure.setTextColor(themeColor?.textColor.toColor())
        }
        // A null iconColor also passes this check, and on non-white styles it gives a white back
        // icon.
        if (themeColor?.iconColor != "") {
            if (themeColor?.themeStyle != "white") {
                mBind.includeToolbar.ivBack.setColorFilter(
                    if(themeColor?.iconColor.isNullOrEmpty()) Color.WHITE else Color.parseColor(
                        themeColor?.iconColor
                    )
                )
            }
        }
    }

}
