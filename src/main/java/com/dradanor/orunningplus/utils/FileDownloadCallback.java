/*
 * OkHttp callback that streams a response body into a file under saveDirectory and reports integer
 * percentage progress, success or failure to a DownloadCallback. Both modes run the same steps:
 * create the directory, fail on a non-2xx status, copy the body in 2048-byte chunks while counting
 * bytes, flush, then report. They differ only in naming. Mode 0 passes fileName through
 * Logger.sanitizeFileName, while any other mode uses it unchanged. FileDownloader passes mode 0
 * with the URL as the name, and mode 1 with AGPS.bin.
 */
package com.dradanor.orunningplus.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.dradanor.orunningplus.utils.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloadCallback implements Callback {
    public final DownloadCallback listener;
    public final FileDownloader downloader;
    public final String saveDirectory;
    public final String fileName;
    /**
     * Chooses how onResponse names the file. onFailure reports the same way for every value.
     */
    public final int mode;

    public FileDownloadCallback(DownloadCallback listener, FileDownloader downloader, String saveDirectory, String fileName, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.downloader = downloader;
        this.saveDirectory = saveDirectory;
        this.fileName = fileName;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // OkHttp calls this when no response was obtained, such as a connection error, timeout or
        // cancellation. Nothing has been written to disk at this point.
        switch (mode) {
            case 0:
                listener.onFailure("网络访问错误", e);
                return;
            default:
                listener.onFailure("网络访问错误", e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        int mode = this.mode;
        String fileName = FileDownloadCallback.this.fileName;
        String saveDirectory = FileDownloadCallback.this.saveDirectory;
        // 下载监听
        DownloadCallback listener = FileDownloadCallback.this.listener;

        switch (mode) {
            case 0: {
                byte[] cache = new byte[2048];
                File downloadFile = new File(saveDirectory);
                // 创建文件夹
                if (!downloadFile.mkdirs()) {
                    // mkdirs also returns false when the directory already exists, and
                    // createNewFile then just returns false for the existing path. An IOException
                    // from createNewFile is thrown outside the try, so it leaves onResponse
                    // without reaching listener.onFailure.
                    downloadFile.createNewFile();
                }
                String path = downloadFile.getAbsolutePath();
                InputStream byteStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // 文件输入流
                    ResponseBody responseBody = response.body();
                    // The stream is opened before the status check, so the finally block still
                    // closes it when a non-2xx status is turned into an IOException.
                    byteStream = responseBody.byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. In that case the loop
                    // reports no progress and a single 100 is sent afterwards.
                    ResponseBody body = response.body();
                    // 文件总长度
                    long total = body.contentLength();
                    String str = LogConfig.LINE_SEPARATOR;
                    Logger.d("文件总长度 " + total);
                    // 创建文件流
                    File fileTmp = new File(path, Logger.sanitizeFileName(fileName));
                    // FileOutputStream creates the file or truncates an existing one, so a
                    // repeated download overwrites rather than appends.
                    fileOutputStream = new FileOutputStream(fileTmp);
                    // 当前下载的长度
                    long sum = 0L;
                    while (true) {
                        // 从输入流中读取数据到字节数组cache
                        int bytesRead = byteStream.read(cache);
                        // 如果bytesRead为-1，代表已经到达流的末尾，跳出循环
                        if (bytesRead == -1) {
                            break;
                        }
                        // 累计已下载长度
                        sum += bytesRead;
                        // 直接写入输出流
                        fileOutputStream.write(cache, 0, bytesRead);
                        // 更新下载进度监听
                        if (total > 0) {
                            // For example, 1024 of 4096 bytes gives 1024 × 1.0f / 4096 × 100 = 25,
                            // truncated toward zero by the int cast. This runs once per chunk, so
                            // consecutive calls may repeat the same value.
                            listener.onProgress((int) (sum * 1.0f / total * 100));
                        }
                    }
                    // 刷新输出流
                    fileOutputStream.flush();
                    if (total <= 0) {
                        listener.onProgress(100);
                    }
                    // 通知下载成功
                    listener.onSuccess();
                } catch (Exception e) {
                    // Exceptions from the status check, reads, writes or listener calls are
                    // reported as a download error. A partly written file stays on disk.
                    listener.onFailure("文件下载错误", e);
                } finally {
                    // Each stream is closed in its own try, so a failing input close still lets
                    // the output stream close. Close errors are ignored.
                    if (byteStream != null) {
                        try {
                            byteStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                }
                break;
            }
            default: {
                byte[] cache = new byte[2048];
                File downloadFile = new File(saveDirectory);
                if (!downloadFile.mkdirs()) {
                    downloadFile.createNewFile();
                }
                String path = downloadFile.getAbsolutePath();
                InputStream byteStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    ResponseBody responseBody = response.body();
                    byteStream = responseBody.byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    // 本次下载总长度
                    long total = body.contentLength();
                    String str = LogConfig.LINE_SEPARATOR;
                    Logger.d("文件总长度 " + total);
                    // The directory path and the unchanged name are joined, for example AGPS.bin
                    // directly under saveDirectory.
                    File fileTmp = new File(path, fileName);
                    fileOutputStream = new FileOutputStream(fileTmp);
                    long sum = 0L;
                    while (true) {
                        // 从输入流中读取数据到字节数组cache
                        int bytesRead = byteStream.read(cache);
                        // 如果bytesRead为-1，代表已经到达流的末尾，跳出循环
                        if (bytesRead == -1) {
                            break;
                        }
                        // 累计已下载长度
                        sum += bytesRead;
                        // 直接写入输出流
                        fileOutputStream.write(cache, 0, bytesRead);
                        // 更新下载进度监听
                        if (total > 0) {
                            listener.onProgress((int) (sum * 1.0f / total * 100));
                        }
                    }
                    // 刷新输出流
                    fileOutputStream.flush();
                    if (total <= 0) {
                        listener.onProgress(100);
                    }
                    // 通知下载成功
                    listener.onSuccess();
                } catch (Exception e) {
                    listener.onFailure("文件下载错误", e);
                } finally {
                    if (byteStream != null) {
                        try {
                            byteStream.close();
                        } catch (IOException e2) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            }
        }
    }
}
