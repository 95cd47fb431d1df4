package cd

import java.util.concurrent.Executors

/** Runs tasks on one shared background pool. */
object BackgroundExecutor {
    private val pool = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(task: Runnable) = pool.execute(task)
}
