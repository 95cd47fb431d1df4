package state

/** A state between 0 and count - 1, starting at initial. */
class StateHolder(val count: Int, initial: Int) {
    var state = initial
        set(value) {
            field = value.coerceIn(0, count - 1)
        }
}
