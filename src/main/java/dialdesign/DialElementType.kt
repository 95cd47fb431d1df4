package dialdesign

/**
 * The parts a designed watch face is made of. The value is the part's type as stored and sent to
 * the watch: 0 to 12 follow the order of the designer's part grid; 17 and 18 are the battery
 * percentage and weather value parts of watches whose dial version is 2.
 */
enum class DialElementType(val value: Int) {
    WALLPAPER(0),
    DIAL(1),
    POINTER(2),
    NUMBER(3),
    DATE(4),
    STEP(5),
    HEART_RATE(6),
    DISTANCE(7),
    CALORIES(8),
    WEATHER(9),
    ELECTRICITY(10),
    WEEK(11),
    CUSTOM_TEXT(12),
    ELECTRICITY_PERCENT(17),
    WEATHER_VALUE(18)
}
