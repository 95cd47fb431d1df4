package weathercode

/** OpenWeather condition ids by the watch's weather code: 0 clear, 1 cloudy, 2 rain, 3 snow. */
object WeatherCodeGroups {
    @JvmField
    val IDS_FOR_CODE_0 = intArrayOf(800)

    @JvmField
    val IDS_FOR_CODE_1 = intArrayOf(701, 711, 721, 731, 741, 751, 761, 762, 771, 781, 801, 802, 803, 804)

    @JvmField
    val IDS_FOR_CODE_2 = intArrayOf(200, 201, 202, 210, 211, 212, 221, 230, 231, 232, 300, 301, 302, 310, 311, 312,
        313, 314, 321, 500, 501, 502, 503, 504, 520, 521, 522, 531)

    @JvmField
    val IDS_FOR_CODE_3 = intArrayOf(511, 600, 601, 602, 611, 612, 613, 615, 616, 620, 621, 622)
}
