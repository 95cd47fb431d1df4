package com.dradanor.orunningplus.function.dialBg

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dradanor.orunningplus.bean.CommonServerParameter
import com.dradanor.orunningplus.R
import com.dradanor.orunningplus.base.BaseActivity
import com.dradanor.orunningplus.bean.TodayQuoteBackgroundResponse
import com.dradanor.orunningplus.databinding.ActivityDialBgBinding
import com.dradanor.orunningplus.utils.Logger
import com.dradanor.orunningplus.utils.RetrofitClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import res.StringIds
import retrofit2.http.GET
import retrofit2.http.QueryMap
import rx.RxSchedulers

/**
 * Wallpapers offered for a designed watch face. The chosen URL goes back to the launching screen
 * under "dial_design_bg" with result code 10.
 */
class DialBgActivity : BaseActivity<ActivityDialBgBinding>() {
    val urlList = ArrayList<String>()
    private var adapter: DialBgAdapter? = null
    private var disposable: Disposable? = null

    interface WallpaperService {
        @GET("dial/wallpaper")
        fun getWallpapers(@QueryMap values: Map<String, String>): Observable<TodayQuoteBackgroundResponse>
    }

    override fun getLayoutId(): Int = R.layout.activity_dial_bg

    override fun initView() {
        mBind.titleBar.tvTitle.text = getString(StringIds.watchface_wallpaper)
        mBind.titleBar.ivBack.setOnClickListener { finish() }
        adapter = DialBgAdapter(R.layout.item_dial_bg, urlList)
        adapter?.setOnItemClickListener { _, _, position ->
            intent.putExtra("dial_design_bg", urlList[position])
            setResult(10, intent)
            finish()
        }
        mBind.rvDialBg.layoutManager = GridLayoutManager(this, 3)
        mBind.rvDialBg.adapter = adapter
    }

    override fun initData() {
        val baseUrl = runCatching { FirebaseRemoteConfig.getInstance().getString("dial_wallpaper_url") }.getOrDefault("")
        if (!baseUrl.startsWith("http")) return
        disposable = RetrofitClient.INSTANCE.createRetrofit(baseUrl).create(WallpaperService::class.java)
            .getWallpapers(CommonServerParameter().valueMap)
            .subscribeOn(RxSchedulers.io)
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                urlList.clear()
                it.data?.let { urls -> urlList.addAll(urls) }
                adapter?.notifyDataSetChanged()
            }, { Logger.error(it) }, { Logger.info("壁纸请求完成") })
    }

    override fun initInfo() {
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }

    companion object {
        @JvmField
        var companionId = 0
    }
}
