package math

/** a / b, or 0 when b is 0. */
object MathUtils {
    @JvmStatic
    fun divide(a: Number, b: Number): Double = if (b.toDouble() == 0.0) 0.0 else a.toDouble() / b.toDouble()
}
