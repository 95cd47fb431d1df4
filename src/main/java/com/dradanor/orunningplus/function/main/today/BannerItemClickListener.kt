package com.dradanor.orunningplus.function.main.today

import android.content.Intent
import androidx.fragment.app.Fragment
import com.dradanor.db.model.ListBannerModel
import com.dradanor.orunningplus.view.superbanner.SuperBanner
import constants.AppKeys

/** A tap on a home banner opens its link in the app's web screen; banners without a link do nothing. */
class BannerItemClickListener(
    private val banners: List<ListBannerModel>,
    private val fragment: Fragment,
    private val images: List<String>
) : SuperBanner.OnItemClickListener {
    override fun onItemClick(bannerIndex: Int, imageIndex: Int) {
        val url = banners.getOrNull(bannerIndex)?.linkUrl
        if (url.isNullOrEmpty()) return
        val intent = Intent().setClassName(fragment.requireContext(), "com.dradanor.orunningplus.function.web.WebViewActivity")
        intent.putExtra(AppKeys.WEB_URL, url)
        fragment.startActivity(intent)
    }
}
