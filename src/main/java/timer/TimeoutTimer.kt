package timer

import com.dradanor.orunningplus.utils.DelayedTask
import com.dradanor.orunningplus.utils.Task
import java.util.Timer

/**
 * A restartable timeout: start() runs task once after delay milliseconds unless cancel() comes
 * first; a new start() replaces the pending one. The two arguments are the old build's marks.
 */
class TimeoutTimer(flags: Int, unused: Int) {
    private var timer: Timer? = null

    fun start(delay: Long, task: Task) {
        cancel()
        timer = Timer(true).apply { schedule(DelayedTask(task, 0), delay) }
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
