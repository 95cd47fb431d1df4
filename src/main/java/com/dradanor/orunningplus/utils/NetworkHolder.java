/*
 * Holds a RetrofitClient built at class initialization, separate from RetrofitClient.INSTANCE.
 */
package com.dradanor.orunningplus.utils;

public abstract class NetworkHolder {
    public static final RetrofitClient INSTANCE = new RetrofitClient();
}
