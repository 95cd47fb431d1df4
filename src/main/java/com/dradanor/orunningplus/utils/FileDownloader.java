/*
 * Starts asynchronous OkHttp downloads that FileDownloadCallback writes to disk on OkHttp's
 * callback thread. downloadFile, and download through it, send a plain request with mode 0, so the
 * sanitized URL becomes the file name. downloadAgpsFile builds its request through
 * RequestUtils.buildRequest and saves to AGPS.bin with mode 1. Each FileDownloader owns its own
 * OkHttpClient.
 */
package com.dradanor.orunningplus.utils;

import coroutine.CoroutineLauncher;
import com.dradanor.orunningplus.manager.AgpsDownloadCallback;
import com.dradanor.orunningplus.manager.LazyInitializers;

import kotlin.LazyThreadSafetyMode;
import holder.ThemeHolder;
import com.dradanor.orunningplus.utils.Logger;
import app.net.RequestUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class FileDownloader {
    public static final ThemeHolder lazyClient$delegate = CoroutineLauncher.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyInitializers.FILE_DOWNLOADER);
    public final OkHttpClient client = new OkHttpClient();

    public final void downloadFile(String url, String saveDir, DownloadCallback listener) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("文件下载 " + url + " " + saveDir);

        // The identity encoding stops OkHttp from adding transparent gzip. contentLength and the
        // bytes read then describe the same body, so progress percentages add up to 100.
        Request request = (new Request.Builder()).addHeader("Accept-Encoding", "identity").url(url).build();
        client.newCall(request).enqueue(new FileDownloadCallback(listener, this, saveDir, url, 0));
    }

    /**
     * 下载AGPS文件
     * 1.配置网络请求头，设置接受编码为"identity"
     * 2.创建OkHttp请求对象用于文件下载
     * @param url 需要下载的AGPS文件的网络地址
     * @param saveDir 文件保存的本地目录路径
     * @param listener 下载回调监听器，用于处理下载完成、失败等状态
     */
    public final void downloadAgpsFile(String url, String saveDir, AgpsDownloadCallback listener) {
        String str = LogConfig.LINE_SEPARATOR;
        Logger.d("文件下载 " + url + " " + saveDir);

        Request requestOld = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .build();

        Request.Builder requestNew = RequestUtils.buildRequest(url, true);
        requestNew.addHeader("Accept-Encoding", "identity");
        // Only the builder from RequestUtils.buildRequest, with the identity header added, is
        // sent. The fixed name means each AGPS download replaces the previous AGPS.bin in saveDir.
        client.newCall(requestNew.build()).enqueue(new FileDownloadCallback(listener, this, saveDir, "AGPS.bin", 1));
    }

    /**
     * holder and lazyInstance refer to the same object as lazyClient$delegate.
     */
    public static final ThemeHolder holder = lazyClient$delegate;
    public static final ThemeHolder lazyInstance = lazyClient$delegate;

    public final void download(String url, String saveDir, DownloadCallback listener) {
        downloadFile(url, saveDir, listener);
    }
}
