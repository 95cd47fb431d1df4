/*
 * OkHttp interceptor that logs each request, its body object, the full response text and the
 * elapsed milliseconds under the tag RetrofitUtil.
 */
package com.dradanor.orunningplus.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络日志拦截器，输出请求、响应内容及请求耗时
 */
public final class LoggingInterceptor implements Interceptor {
    public final RetrofitClient retrofitUtil;

    public LoggingInterceptor(RetrofitClient retrofitUtil) {
        this.retrofitUtil = retrofitUtil;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timing wraps only proceed, so it covers waiting for the response headers but not
        // reading the body below.
        long timeInMillis = System.currentTimeMillis();

        // 执行网络请求
        Response originalResponse = chain.proceed(chain.request());

        // 计算请求耗时
        long currentTimeInMillis = System.currentTimeMillis() - timeInMillis;

        // 获取原始响应体内容
        ResponseBody responseBody = originalResponse.body();
        MediaType mediaType = responseBody.contentType();
        ResponseBody responseBody2 = originalResponse.body();
        // string() reads the whole body into memory and closes it. The response returned below
        // therefore carries a new body rebuilt from this text and the original media type, so
        // Retrofit's converter can still read it.
        String responseString = responseBody2.string();

        // 日志输出：请求开始分隔线
        Log.d("RetrofitUtil", "----------Request Start----------------");
        Log.d("RetrofitUtil", "| " + request);
        // This prints the RequestBody object's toString rather than its content, and prints null
        // for requests without a body.
        Log.d("RetrofitUtil", "| " + request.body());
        Log.d("RetrofitUtil", "| Response:" + responseString);
        Log.d("RetrofitUtil", "----------Request End:" + currentTimeInMillis + "毫秒----------");

        return originalResponse.newBuilder()
                .body(ResponseBody.Companion.create(mediaType, responseString))
                .build();
    }
}
