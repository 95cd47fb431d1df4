package timer

import java.util.Timer
import java.util.TimerTask

/**
 * A background timer that runs delayed actions. The two arguments are the old build's
 * default-argument marks and change nothing: the timer thread is a daemon, so it never keeps the
 * process alive. After cancel() the timer takes no new actions.
 */
class DelayTimer(flags: Int, unused: Int) : Timer(true) {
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
