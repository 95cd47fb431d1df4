package temp.detail

/** The body temperature screen as its presenter sees it: the day's highest, lowest and average texts. */
interface TempView {
    fun setTemperatureTexts(maxTemp: String, maxTempUnit: String?, minTemp: String, minTempUnit: String?, avgTemp: String)
}
