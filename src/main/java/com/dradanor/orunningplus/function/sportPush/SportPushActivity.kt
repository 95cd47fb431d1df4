/*
 * Drives the screen for pushing sport modes to a connected watch. initView themes the toolbar and
 * background, wires the back and push buttons to OnSportClickListener, and starts fetching the
 * sport list: through Retrofit and RxJava on a DEVICE_FITCLOUD device, otherwise through a plain
 * OkHttp call plus a four-column grid adapter. Results and push progress come back as EventBus
 * messages that onGetEvan handles on the main thread, updating the progress ring and re-enabling
 * the push button. The push button's enabled state doubles as the "not pushing" flag that onKeyUp
 * reads before allowing back navigation.
 */
package com.dradanor.orunningplus.function.sportPush

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import api.DialApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.just.agentweb.R
import com.valbelia.command.CommonHelpers
import com.dradanor.db.model.ZdDialInfoModel
import com.dradanor.orunningplus.AppContext
import com.dradanor.orunningplus.LayoutIds
import com.dradanor.orunningplus.OSportApplication
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.databinding.ActivitySportPushBinding
import com.dradanor.orunningplus.function.connect.SportPushCallback
import com.dradanor.orunningplus.utils.ColorUtils
import com.dradanor.orunningplus.utils.RequestHelper
import com.dradanor.orunningplus.utils.RetrofitClient
import com.dradanor.orunningplus.utils.SpUtils
import config.AppConfig
import database.DatabaseHolder
import event.EventMessage
import app.net.RequestUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.kotlin.ext.query
import com.dradanor.orunningplus.utils.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.AppConfig as ServerConfig
import res.StringIds
import task.PushTask

class SportPushActivity : BaseActivity<ActivitySportPushBinding>() {
    override fun getLayoutId(): Int = LayoutIds.activity_sport_push

    var sportPushAdapter: SportPushAdapter? = null

    @JvmField var zdSportPushAdapter: ZdSportPushAdapter? = null
    /**
     * Read once at construction; only its equality with "DEVICE_FITCLOUD" is used, choosing the
     * fetch path in initView.
     */
    val deviceType = CommonHelpers.getLogTag()
    @JvmField var sportPushTag: String? = null
    private var pushDisposable: PushTask? = null

    /**
     * Set true by both progress events; onKeyUp checks the push button's enabled state rather than
     * this flag.
     */
    @JvmField var isPushing = false
    val sportList=ArrayList<Int>()
    @JvmField var unsetValue = 9999
    var sportArray:ArrayList<Int>?=null

    override fun initView() {
        // Registered first, so a sticky event that was already posted is delivered to onGetEvan as
        // soon as this subscriber registers; onDestroy unregisters.
        registerEventBus(this)
        //获取上个页面穿入的参数
        intent.getIntExtra("position", 0)
        //获取传入的运动数据
        sportArray = intent.getIntegerArrayListExtra("sportArray")

        Logger.log("返回的运动数组：$sportArray")

        // Toolbar, title and text colors change only when the theme defines a text color.
        if (themeColor?.textColor != null) {
            mBind.includeToolbar.includeToobar.setBackgroundColor(
                ColorUtils.getColor(themeColor?.toolbarBgColor)
            )
            mBind.includeToolbar.tvToolbarTitle.setTextColor(
                ColorUtils.getColor(themeColor?.titleColor)
            )
            mBind.tvMore.setTextColor(
                ColorUtils.getColor(themeColor?.textColor)
            )
            mBind.tvSportProgressTv.setTextColor(
                ColorUtils.getColor(themeColor?.textColor)
            )
        }
        if (themeColor?.iconColor != "" && themeColor?.themeStyle != "white") {
            val ivBack: ImageView = mBind.includeToolbar.ibToolbarBack
            //设置ImageView的颜色
            ivBack.setColorFilter(
                Color.parseColor(
                    themeColor?.iconColor.takeIf { !TextUtils.isEmpty(it) } ?: "#ffffff"
                )
            )
        }
        // When CommonHelpers.isAppValueEqual matches this fixed package name, the toolbar is
        // forced to a white title and icon on black, overriding the theme colors set above.
        if(CommonHelpers.isAppValueEqual(OSportApplication.appCompanion, ColorUtils, "com.dradanor.crivitwatch")){
            mBind.includeToolbar.ibToolbarBack.setColorFilter(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            mBind.includeToolbar.tvToolbarTitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.white))
            mBind.includeToolbar.includeToobar.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.black))
        }

        // The size test reads themeColor.backgroundColors while the colors come from
        // backGroundColorLists; two entries draw a left-to-right gradient, otherwise only the
        // first entry is used.
        if (themeColor?.themeStyle != null) {
            if (themeColor?.backgroundColors?.size == 2) {
                val gradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        ColorUtils.getColor(backGroundColorLists?.get(0)),
                        ColorUtils.getColor(backGroundColorLists?.get(1))
                    )
                )
                mBind.clSportMain.background = gradientDrawable
            } else {
                mBind.clSportMain.setBackgroundColor(
                    ColorUtils.getColor(backGroundColorLists?.get(0))
                )
            }
        }

        // Set after the theming, so the toolbar title is always the sports-push string.
        mBind.includeToolbar.tvToolbarTitle.text=AppContext.getContext().resources.getString(StringIds.sports_push)
        // Both toolbar back views share code 0 and the push button gets code 1, so the one
        // listener class tells the actions apart by that code.
        mBind.includeToolbar.ibToolbarBack.setOnClickListener(OnSportClickListener(
            this, 0))
        mBind.includeToolbar.ivBack.setOnClickListener(OnSportClickListener(this, 0))
        mBind.btnPush.setOnClickListener(OnSportClickListener(this, 1))
        if (deviceType == "DEVICE_FITCLOUD") {
            // Empty when no raw version was stored; it is trimmed before being sent in either
            // sport-list request.
            val rawVersion = SpUtils.getString("fit_cloud_raw_version", "")
            // Logs the stored time deviation, or -99999999 when none has been saved.
            Logger.log("timeDeviationValue -> " + SpUtils.getLong("time_deviation_value", -99999999L))
            val serverParameter = OSportApplication.serverParameter
            val baseUrl = ServerConfig.config.getBaseUrl()
            // 没有单独配置的地址时使用默认服务器
            if (!ColorUtils.isEmptyUrl(AppConfig.getUrl("hetangsmart_sportbinlist_url"))) {
                // Only a base URL with an http or https prefix is requested; otherwise nothing is
                // fetched on this path.
                if (baseUrl.isNotEmpty() && (baseUrl.startsWith("https") || baseUrl.startsWith("http"))) {
                    // The call runs on the io scheduler and results arrive on the main thread; the
                    // three handlers take next, error and complete, and the 0 passed to the error
                    // and completion handlers marks this path, with 1 marking the
                    // configured-address path.
                    RetrofitClient.INSTANCE.createRetrofit(baseUrl)
                        .create(DialApi::class.java)
                        .getSportBinList(rawVersion.trim(), serverParameter.valueMap, serverParameter.crcValueMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SportBinListConsumer(this), SportPushErrorHandler(this, 0), SportPushTimeoutTask(this, 0))
                }
            } else {
                RetrofitClient.INSTANCE.createRetrofit(AppConfig.getUrl("hetangsmart_sportbinlist_url") + "/")
                    .create(DialApi::class.java)
                    .getConfiguredSportBinList(rawVersion.trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConfiguredSportBinListConsumer(this), SportPushErrorHandler(this, 1), SportPushTimeoutTask(this, 1))
            }
        } else {
            val baseUrl = ServerConfig.config.getBaseUrl()
            // The OkHttp request below is sent only when the mode URL is reported empty and the
            // base URL is a non-empty http or https address.
            val useDefaultUrl = ColorUtils.isEmptyUrl(AppConfig.getUrl("getSportModeURL_url"))
            if (useDefaultUrl && baseUrl.isNotEmpty()) {

                if (baseUrl.startsWith("https") || baseUrl.startsWith("http")) {
                    androidx.health.connect.client.records.SharedHelpers.log("获取语言代码  ", ColorUtils.getLanguageCode())
                    // The first stored dial info supplies the watch face size and theme; if none
                    // exists, a default record is written first so the query parameters still have
                    // values.
                    val timeModel = DatabaseHolder.db.query<ZdDialInfoModel>().first().find()
                        ?: DatabaseHolder.db.writeBlocking { copyToRealm(ZdDialInfoModel()) }
                    val watchFaceWidth = timeModel.width
                    val watchFaceHeight = timeModel.height
                    val watchFaceType = timeModel.watchFaceTheme
                    // Joins with "&" when RequestHelper.language already has a query and "?"
                    // otherwise; for example "a/b?lang=en" with a 240x240 face of type 1 becomes
                    // "a/b?lang=en&watchFaceWidth=240&watchFaceHeight=240&watchFaceType=1".
                    val url = if (RequestHelper.language
                            .contains("?")
                    ) RequestHelper.language + "&watchFaceWidth=" + watchFaceWidth + "&watchFaceHeight=" + watchFaceHeight + "&watchFaceType=" + watchFaceType else RequestHelper.language + "?watchFaceWidth=" + watchFaceWidth + "&watchFaceHeight=" + watchFaceHeight + "&watchFaceType=" + watchFaceType
                    if (url.isNotEmpty()) {
                        val builder: Request.Builder = RequestUtils.buildRequest(url, true)
                        val okHttpClient = OkHttpClient()
                        val call = okHttpClient.newCall(builder.build())
                        // enqueue runs the call off the main thread, and OkHttp invokes
                        // SportPushCallback on a background thread, so any view work there has to
                        // be posted back to the main thread.
                        call.enqueue(SportPushCallback(this, 1))
                    }
                }
            }
            // The adapter is built over sportList and set up on this path whether or not a request
            // was sent.
            zdSportPushAdapter =
                ZdSportPushAdapter(
                    LayoutIds.item_sport_push,
                    sportList
                )
            zdSportPushAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            // Four sport items per row.
            mBind.rvSportPush.layoutManager = GridLayoutManager(AppContext.getContext(), 4)
            mBind.rvSportPush.adapter = zdSportPushAdapter

            zdSportPushAdapter?.setOnItemClickListener(SportPushItemListener(this))
        }
    }
    override fun initData() {}
    override fun initInfo() {
        }

    override fun onClick(v: View) {}

    /**
     * Unregistering stops EventBus from delivering events to this finished screen and its views;
     * pushDisposable is cancelled if set.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus(this)
        pushDisposable?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun onGetEvan(event: EventMessage) {
        when (event.key) {
            "FIRMWARE_UPDATE_END" -> {
                // Both outcomes hide the hint and ring and re-enable the push button, which also
                // lets onKeyUp close the screen; only the toast differs, and this path stays on
                // the screen.
                val success = event.value as Boolean
                androidx.health.connect.client.records.SharedHelpers.log("运动推送结束 ", success)
                if (success) {
                    mBind.tvIncompleteSyncHint.visibility = View.GONE
                    mBind.uploadSleepPercent.visibility = View.GONE
                    mBind.btnPush.isEnabled = true
                    mBind.btnPush.isSelected = true
                    showToast(AppContext.getContext().resources.getString(StringIds.sports_push_success))
                } else {
                    mBind.tvIncompleteSyncHint.visibility = View.GONE
                    mBind.uploadSleepPercent.visibility = View.GONE
                    mBind.btnPush.isEnabled = true
                    mBind.btnPush.isSelected = true
                    showToast(AppContext.getContext().resources.getString(StringIds.network_error))
                }
                Logger.log("推送完成")
            }

            "FIRMWARE_UPDATE_PROGRESS"->{
                // Every progress event keeps the push button disabled. onKeyUp uses that enabled state
                // to decide whether leaving is allowed.
                isPushing = true
                mBind.btnPush.isEnabled = false
                // The value is used as a whole percent: 45 shows "45%" and fills the ring to 0.45.
                val progress = event.value as Int
                Logger.log("Sport推送进度   $progress")
                mBind.tvSportProgressTv.text = "$progress%"
                mBind.uploadSleepPercent.visibility = View.VISIBLE
                mBind.uploadSleepPercent.setPercent((progress / 100F))
            }

            "sport_push_state_progress"->{
                isPushing = true
                mBind.btnPush.isEnabled = false
                // Here the value is halved with integer division, so 80 shows "40%" with 0.4 fill,
                // and 51 shows "25%".
                val progress = (event.value as Int) / 2
                Logger.log("Sport推送进度   $progress")
                mBind.tvSportProgressTv.text = "$progress%"
                mBind.uploadSleepPercent.visibility = View.VISIBLE
                mBind.uploadSleepPercent.setPercent((progress / 100F))

            }
            "sport_push_state_end" -> {
                // Handled like FIRMWARE_UPDATE_END, except that the screen closes afterwards.
                val success = event.value as Boolean
                androidx.health.connect.client.records.SharedHelpers.log("运动推送结束 ", success)
                if (success) {
                    mBind.tvIncompleteSyncHint.visibility = View.GONE
                    mBind.uploadSleepPercent.visibility = View.GONE
                    mBind.btnPush.isEnabled = true
                    mBind.btnPush.isSelected = true
                    showToast(AppContext.getContext().resources.getString(StringIds.sports_push_success))
                } else {
                    mBind.tvIncompleteSyncHint.visibility = View.GONE
                    mBind.uploadSleepPercent.visibility = View.GONE
                    mBind.btnPush.isEnabled = true
                    mBind.btnPush.isSelected = true
                    showToast(AppContext.getContext().resources.getString(StringIds.network_error))
                }
                Logger.log("推送完成")
                finish()
            }
            "zd_sport_response_accomplish" -> {
                // Stops the loading animation and hides its overlay once the sport list response
                // is reported complete.
                mBind.animation.clearAnimation()
                mBind.loadingLayout.visibility = View.GONE
            }
        }
    }
    /**
     * Handles the back key and always consumes it; other keys get the default handling. The screen
     * closes only while the push button is enabled; otherwise a hint is shown and the user stays.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event)
        if (mBind.btnPush.isEnabled) {
            finish()
        } else {
            // Shown while a push is running, since the button is disabled then.
            showToast(StringIds.firm_send_tip)
        }
        return true
    }
    companion object {
        const val DEFAULT_MODE = 0
    }
}
