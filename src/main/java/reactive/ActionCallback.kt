package reactive

import io.reactivex.rxjava3.functions.Action

/** An Rx action run when a request completes. */
interface ActionCallback : Action
