/*
 * Wraps a source in a new PendingRequest that has not been sent yet.
 */
package result

import request.PendingRequest

/** Makes pending requests. */
object ResultFactory {
    @JvmStatic
    fun create(source: Any): PendingRequest = PendingRequest(source)
}
