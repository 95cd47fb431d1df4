/*
 * Wraps a Task so a java.util.Timer can run it. run always calls task.run exactly once, whatever
 * taskType holds, because both switch branches do the same thing.
 */
package com.dradanor.orunningplus.utils;

import java.util.TimerTask;

/**
 * 延迟任务类，用于封装一个可执行的任务并通过定时器延迟执行
 *
 * @param taskType 任务类型标识符
 * @param task 具体的任务实现对象
 */
public final class DelayedTask extends TimerTask {

    public final int taskType;
    public final Task task;

    public DelayedTask(Task task, int taskType) {
        super();

        this.taskType = taskType;
        this.task = task;
    }

    /**
     * 任务执行方法，根据任务类型调用相应的处理逻辑
     */
    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                task.run();
                break;
            default:
                task.run();
        }
    }
}
