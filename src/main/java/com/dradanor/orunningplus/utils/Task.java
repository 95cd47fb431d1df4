/*
 * Single-method unit of work, run by DelayedTask when its timer fires.
 */
package com.dradanor.orunningplus.utils;

public interface Task {
    public void run();
}
