/*
 * Holds one shared ThreadPoolManager, created when this class is first initialized.
 */
package com.dradanor.orunningplus.utils;

public abstract class ExecutorHolder {
    public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
}
