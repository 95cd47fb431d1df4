package worker

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs the today-quote jobs off the main thread, one after another. enqueueUnique runs its job
 * only the first time it is called in this process.
 */
object QuoteWorkScheduler {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "quote-work").apply { isDaemon = true } }
    private val uniqueQueued = AtomicBoolean(false)

    @JvmStatic
    fun enqueue(job: () -> Unit) {
        executor.execute(job)
    }

    @JvmStatic
    fun enqueueUnique(job: () -> Unit) {
        if (uniqueQueued.compareAndSet(false, true)) executor.execute(job)
    }
}
