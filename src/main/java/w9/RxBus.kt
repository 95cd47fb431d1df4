/*
 * A process-wide event bus: post() pushes to the current subscribers, and late subscribers miss
 * earlier events.
 */
package w9

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/** An in-process bus: everything posted reaches the current observers. */
class RxBus private constructor() {
    /**
     * toSerialized() lets several threads call post() without breaking the subject's ordering
     * rules.
     */
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun toObservable(): Observable<Any> = subject

    companion object {
        private val DEFAULT = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = DEFAULT
    }
}
