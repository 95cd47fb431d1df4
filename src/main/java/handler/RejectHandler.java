package handler;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import com.dradanor.orunningplus.utils.Logger;

/**
 * What a full thread pool does with one more task: the oldest waiting task is dropped to make room
 * for it, unless the pool is shut down. kind names the pool (1: ThreadPoolManager's pools).
 */
public final class RejectHandler implements RejectedExecutionHandler {
    public final int kind;

    public RejectHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        if (executor.isShutdown()) return;
        Logger.info("thread pool " + kind + " full, dropping its oldest task");
        executor.getQueue().poll();
        executor.execute(task);
    }
}
