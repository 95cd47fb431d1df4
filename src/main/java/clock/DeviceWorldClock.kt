package clock

/** A world clock as the watch shows it: how many clocks there are, the city and its UTC offset. */
class DeviceWorldClock {
    var count = 0
    var city: String? = null
    var zone: String? = null

    override fun toString() = "DeviceWorldClock(count=$count, city=$city, zone=$zone)"
}
