package errors

/** Told of a failure that the caller only reports. */
interface ErrorListener {
    fun onError(e: Exception)
}
