/*
 * Keeps one ThreadPoolExecutor per string key. Each pool is created on the first execute for that
 * key and reused afterwards.
 */
package com.dradanor.orunningplus.utils;

import handler.RejectHandler;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理器类
 * 按键缓存线程池，并在对应的线程池中执行任务
 */
public final class ThreadPoolManager {
    public final int corePoolSize;
    public final int maxPoolSize;
    public final long keepAliveSeconds;
    public final HashMap executors;
    public final int queueCapacity;

    public final void execute(Runnable runnable, String key) {
        HashMap executors = this.executors;
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executors.get(key);
        if (pool == null) {
            // With 4 processors this gives 5 core threads, at most 13 threads and 128 queued
            // tasks. Threads beyond the core count start only once the queue is full. With all 13
            // busy and the queue full, the task goes to RejectHandler.
            pool = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveSeconds, TimeUnit.SECONDS, new ArrayBlockingQueue(this.queueCapacity), Executors.defaultThreadFactory(), new RejectHandler(1));
            // Core threads also stop after 3 idle seconds, so a pool without work holds no
            // threads.
            pool.allowCoreThreadTimeOut(true);
            executors.put(key, pool);
        }

        pool.execute(runnable);
    }

    public ThreadPoolManager() {
        this.executors = new HashMap();
        int processors = Runtime.getRuntime().availableProcessors();
        this.corePoolSize = processors + 1;
        this.maxPoolSize = processors * 3 + 1;
        this.keepAliveSeconds = 3L;
        this.queueCapacity = 128;
    }
}
