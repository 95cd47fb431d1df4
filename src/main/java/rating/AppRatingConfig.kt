package rating

/**
 * When the app asks for a rating. The remote "app_ratings" setting overrides these defaults one
 * field at a time: intervals are days, counts are numbers of events.
 */
object AppRatingConfig {
    @JvmField var version = 0
    @JvmField var goodInterval = 0
    @JvmField var badInterval = 30
    @JvmField var laterInterval = 7
    @JvmField var aiWatchfaceCount = 1
    @JvmField var aiWatchfaceInterval = 7
    @JvmField var watchfaceCount = 1
    @JvmField var watchfaceInterval = 7
    @JvmField var stepDays = 7
    @JvmField var activityCount = 3
    @JvmField var activityInterval = 7
}
