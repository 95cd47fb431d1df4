package request

/** A request made from a source, not sent yet. */
class PendingRequest(val source: Any)
