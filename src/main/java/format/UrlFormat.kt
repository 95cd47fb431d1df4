package format

/** Which weather call a configured address is for: 1 for a forecast address, 0 for current weather. */
object UrlFormat {
    @JvmStatic
    fun detectFormat(url: String): Int = if (url.contains("forecast", ignoreCase = true)) 1 else 0
}
