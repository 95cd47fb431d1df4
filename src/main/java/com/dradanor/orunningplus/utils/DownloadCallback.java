package com.dradanor.orunningplus.utils;

/** Progress and result of a file download. */
public interface DownloadCallback {
    void onProgress(int progress);

    void onSuccess();

    void onFailure(String tag, Exception e);
}
