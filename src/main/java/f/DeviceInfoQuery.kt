package f

/** The date patterns of the "time_format" setting, by its value (0 to 3). */
object DeviceInfoQuery {
    private val patterns = listOf("yyyy-MM-dd", "yyyy-dd-MM", "MM-dd-yyyy", "dd-MM-yyyy")

    @JvmStatic
    fun values(count: Int): List<String> = patterns.take(count)
}
