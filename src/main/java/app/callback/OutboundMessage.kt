package app.callback

/** A message to send. */
interface OutboundMessage
