// Stand-in for the JieLi fatfs SDK's OnFatFsOpResultListener.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFsOpResultListener<T> {
    void onResult(T result);
}
