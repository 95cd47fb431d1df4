package com.dradanor.orunningplus.fitCloud

/** A part (style) of a custom watch face to download: its name, file URL and size in bytes. */
class DialComponent(@JvmField val styleName: String, @JvmField val binUrl: String, @JvmField val binSize: Int) {
    override fun toString() = "DialComponent(styleName=$styleName, binUrl=$binUrl, binSize=$binSize)"
}

/** The parts of a custom watch face that are to be downloaded. */
class DialResult(@JvmField val styles: List<DialComponent>)

/** The server offers no custom watch face for this watch. */
class UnSupportCustomException : Exception("custom watch face not supported")
