package app.callback

/** What a request is made from. */
interface RequestSource
