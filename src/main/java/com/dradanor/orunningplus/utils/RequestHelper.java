/*
 * Keeps shared request values in static fields and starts asynchronous resource requests whose
 * responses SportResourceCallback2 handles.
 */
package com.dradanor.orunningplus.utils;

import com.dradanor.orunningplus.bean.SportPushImageData;

import java.util.HashMap;

import app.net.RequestUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * In fetch, the parameter serverUrl shadows the static field of the same name, so the request goes
 * to the argument. Each call builds a new OkHttpClient, and the two flags are only passed on to
 * SportResourceCallback2.
 */
public abstract class RequestHelper {
    public static String token = "";
    public static String userId = "";
    public static String language = "";
    public static String serverUrl = "";
    public static HashMap params;

    public static long lastRequestTime;

    /**
     * 推送图片数据
     */
    public static SportPushImageData pushImageData;

    /**
     * 发起异步网络请求
     */
    public static void fetch(String serverUrl, boolean extractAndUpdateResources, boolean handleAndConfigureBinFiles) {
        // 构建网络请求对象
        Request.Builder request = RequestUtils.buildRequest(serverUrl, false);
        // 初始化OkHttpClient客户端并发送异步请求，使用SportResourceCallback2处理响应
        new OkHttpClient().newCall(request.build()).enqueue(new SportResourceCallback2(serverUrl, extractAndUpdateResources, handleAndConfigureBinFiles));
    }
}
