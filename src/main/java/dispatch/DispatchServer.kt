package dispatch

import java.util.concurrent.Executors

/**
 * The app's background work queue: getChannel().enqueue (or getScheduler().schedule) runs a task
 * off the main thread, in order.
 */
class DispatchServer private constructor() {
    private val channel = Channel()

    fun getChannel(): Channel = channel

    fun getScheduler(): Channel = channel

    class Channel {
        private val executor = Executors.newSingleThreadExecutor()

        fun enqueue(task: Runnable) {
            executor.execute(task)
        }

        fun schedule(task: Runnable) = enqueue(task)
    }

    companion object {
        private val instance = DispatchServer()

        @JvmStatic
        fun getInstance(): DispatchServer = instance
    }
}
