package common

object Preconditions {
    /** The value; throws NullPointerException when it is null. */
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}
