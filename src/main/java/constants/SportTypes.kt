package constants

/** Sport types whose records show a pace (time per distance): walk, run, indoor run, cross-country run. */
object SportTypes {
    val paceSportTypes = setOf(1, 2, 3, 5)
}
