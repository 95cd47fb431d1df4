package scoring

/** How many watch faces a user makes, or AI faces uses, before the app asks for a rating. */
object ScoreConstants {
    const val CREATE_DIAL_SCORE = 3
    const val AI_DIAL_SCORE = 3
}
