/*
 * Holds four fixed lists of forecast condition texts, one per weather type code; @JvmField makes
 * each list a plain static field for Java callers, with no getter.
 */
package weathertype

/** Forecast weather texts by the watch's weather type: 0 clear, 1 cloudy, 2 rain, 3 snow. */
object WeatherTypes {
    @JvmField
    val typeZero = listOf("Sunny", "Sunny Periods", "Sunny Intervals", "Fine", "Clear", "Mainly Clear", "Fair", "Hot", "Dry")

    @JvmField
    val typeOne = listOf("Cloudy", "Partly Cloudy", "Mostly Cloudy", "Overcast", "Mist", "Fog", "Haze", "Dust", "Sand", "Windy")

    /**
     * Thunder, showers and freezing rain texts sit in this rain list, not in the snow list.
     */
    @JvmField
    val typeTwo = listOf("Rain", "Light Rain", "Heavy Rain", "Showers", "Light Showers", "Heavy Showers", "Drizzle",
        "Thunderstorms", "Thundershowers", "Rain Showers", "Freezing Rain")

    @JvmField
    val typeThree = listOf("Snow", "Light Snow", "Heavy Snow", "Snow Showers", "Sleet", "Blizzard", "Hail", "Ice Pellets", "Snowstorm")
}
