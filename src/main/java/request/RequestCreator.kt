package request

/** Makes the request for a value. */
interface RequestCreator {
    fun createRequest(value: Any): PendingRequest
}
