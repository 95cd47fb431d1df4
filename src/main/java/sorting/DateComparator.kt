package sorting

import java.util.Date

/** Orders (date, value) pairs by date, oldest first; the type tells the step, distance and calorie lists apart. */
class DateComparator(private val type: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        ((a as Pair<*, *>).first as Date).compareTo((b as Pair<*, *>).first as Date)
}
