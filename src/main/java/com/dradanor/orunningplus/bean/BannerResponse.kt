/*
 * Data classes the banner answer is parsed into. The outer response carries a digest, a sync
 * interval and the banners, and each banner nests optional image and text items. Fields default to
 * empty or zero; only a banner's image and text lists can be null.
 */
package com.dradanor.orunningplus.bean

/** The banner list the server sends for the home screen. */
data class BannerResponse(
    var digest: String = "",
    var syncInterval: Long = 0,
    var bannerList: List<BannerBean> = emptyList()
) {
    data class BannerBean(
        var bannerId: String = "",
        var bannerExpiration: Long = 0,
        var bannerPageName: String = "",
        var bannerOrder: Int = 0,
        var bannerBackColor: List<String> = emptyList(),
        var bannerBackColorDirection: Int = 0,
        var bannerBackWidth: Int = 0,
        var bannerBackHeight: Int = 0,
        var bannerPushUrl: String = "",
        var bannerImage: List<BannerImageBean>? = null,
        var bannerText: List<BannerTextBean>? = null
    )

    /**
     * One picture inside a banner, with its own link and its x, y, width and height fields.
     */
    data class BannerImageBean(
        var imageUrl: String = "",
        var imagePushUrl: String = "",
        var imageX: Int = 0,
        var imageY: Int = 0,
        var imageW: Int = 0,
        var imageH: Int = 0
    )

    /**
     * Text block of a banner: a title, a body, an icon and two buttons, each button with its own
     * label, colour and link.
     */
    data class BannerTextBean(
        var bannerTextTitle: String = "",
        var bannerTextBody: String = "",
        var button1Text: String = "",
        var button1TextColor: String = "",
        var button1Url: String = "",
        var button2Text: String = "",
        var button2TextColor: String = "",
        var button2Url: String = "",
        var iconImage: String = ""
    )
}
