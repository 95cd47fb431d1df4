package rx

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers the app's streams use: the io pool for work, the main thread for results. */
object RxSchedulers {
    @JvmField val io: Scheduler = Schedulers.io()
    @JvmField val IO: Scheduler = io
    @JvmField val scheduler: Scheduler = io
    @JvmField val background: Scheduler = io
    @JvmField val observeOnScheduler: Scheduler = io
    @JvmField val subscribeOnScheduler: Scheduler = io

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    @JvmStatic
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
