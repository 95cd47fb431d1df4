package timer

import java.util.Timer
import java.util.TimerTask

/**
 * A background timer that runs delayed actions. The two arguments are the old build's
 * default-argument marks and change nothing: the timer thread is a daemon, so it never keeps the
 * process alive. cancel() drops the actions still waiting, and the timer takes new ones after it
 * (MainActivity restarts its AGPS dialog's timer so on each progress).
 */
class DelayTimer(flags: Int, unused: Int) : Timer(true) {
    private val waiting = ArrayList<TimerTask>()

    override fun schedule(task: TimerTask, delay: Long) {
        synchronized(waiting) { waiting.add(task) }
        super.schedule(task, delay)
    }

    override fun cancel() = synchronized(waiting) {
        waiting.forEach { it.cancel() }
        waiting.clear()
    }

    /** Runs action once, delay milliseconds from now. */
    fun schedule(delay: Long, action: TimerTask.() -> Unit): TimerTask {
        val task = object : TimerTask() {
            override fun run() = action()
        }
        schedule(task, delay)
        return task
    }

    /** Runs task once, delay milliseconds from now. */
    fun postDelayed(delay: Long, task: Runnable) {
        schedule(object : TimerTask() {
            override fun run() = task.run()
        }, delay)
    }

    /** Runs task once, delay milliseconds from now. */
    fun schedule(delay: Long, task: com.dradanor.orunningplus.utils.Task) = schedule(com.dradanor.orunningplus.utils.DelayedTask(task, 0), delay)
}
