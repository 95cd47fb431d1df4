/*
 * Receives an OkHttp response and writes its body to the file at path, with the fixed kind
 * choosing what happens after the write. Kind 0 streams the body in chunks and posts an
 * ai_image_download_complete EventBus event; kind 1 buffers the whole body, writes it and logs;
 * any other kind does the same as kind 1 and then stores the vulnerability_app_version remote
 * config value as a float under VB_VERSION. Every kind rejects a non-2xx response with an
 * IOException and handles a network failure by printing the stack trace only, so a failed call
 * leaves no event, log line or preference change.
 */
package com.dradanor.orunningplus.function.ai;

import com.dradanor.orunningplus.AppContext;
import com.dradanor.orunningplus.OSportApplication;
import com.dradanor.orunningplus.utils.LogConfig;
import com.dradanor.orunningplus.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import event.EventMessage;

import com.dradanor.orunningplus.utils.Logger;

import streams.StreamCloser;

import common.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloadCallback implements Callback {
    public final int kind;
    /**
     * Destination file; FileOutputStream replaces any existing content at this path, and its
     * parent directory must already exist or opening it throws FileNotFoundException.
     */
    public final String path;

    public FileDownloadCallback(String path, int kind) {
        this.kind = kind;
        this.path = path;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException exception) {
        // All branches are identical: nothing beyond the stack trace follows, so none of the
        // effects of onResponse happen on failure.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(exception, "e");
                exception.printStackTrace();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(exception, "e");
                exception.printStackTrace();
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(exception, "e");
                exception.printStackTrace();
                return;
        }
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        int currentKind = this.kind;
        final String filePath = this.path;
        switch (currentKind) {
            // Kind 0, like kind 1, throws on a response outside 200–299, so no error body is
            // written to path and the completion event does not fire.
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                ResponseBody responseBody = response.body();
                // A null body ends the call quietly: no file is created and no event is posted.
                if (responseBody != null) {
                    InputStream inputStream = responseBody.byteStream();
                    try {
                        File file = new File(filePath);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // Copies in reads of up to 2048 bytes; for example, a 5000-byte body
                            // is written as 2048, 2048 and 904 bytes before read returns -1.
                            byte[] buffer = new byte[2048];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                } else {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                    inputStream.close();
                                    // The event is posted only after the file is flushed and
                                    // closed, so a receiver can read the complete file.
                                    EventBus.getDefault().post(new EventMessage("ai_image_download_complete"));
                                    return;
                                }
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
                } else {
                    return;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                // The file is opened, and emptied, before the body is read, so a failure while
                // reading the body leaves an empty or partial file.
                final FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                try {
                    ResponseBody body = response.body();
                    fileOutputStream.write(body != null ? body.bytes() : null);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        StreamCloser.closeFinally(fileOutputStream, error);
                    }
                }
                StreamCloser.closeFinally(fileOutputStream, null);
                String separator = LogConfig.LINE_SEPARATOR;
                Logger.debug("隐私协议html文件下载成功！！！");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                try {
                    ResponseBody body = response.body();
                    fileOutputStream.write(body != null ? body.bytes() : null);
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        StreamCloser.closeFinally(fileOutputStream, error);
                    }
                }
                StreamCloser.closeFinally(fileOutputStream, null);
                OSportApplication.Companion.getClass();
                // Runs after the file is written and closed, so a non-numeric or empty config
                // value throws NumberFormatException here, leaving the file in place but storing
                // no version and logging nothing.
                float parseFloat = Float.parseFloat(AppContext.getRemoteConfig().getString("vulnerability_app_version"));
                PrefsStore prefsStore = SpUtils.prefs;
                SpUtils.put(parseFloat, "VB_VERSION");
                String separator = LogConfig.LINE_SEPARATOR;
                Logger.debug("隐私协议html文件下载成功！！！");
                return;
            }
        }
    }
}
