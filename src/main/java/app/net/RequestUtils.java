/*
 * Turns a URL that carries its parameters in the query string into an OkHttp request builder. When
 * ColorUtils.isValidUrl accepts the URL, buildRequest sends the query of buildCommonUrl's result
 * as a form POST. Otherwise the rqtdata parameter read by detectFormat selects GET, form POST or
 * JSON POST. For POSTs, parseQuery splits the query into an ordered map, toFormBody or toJsonBody
 * encodes it, and stripQuery supplies the target URL without its query. Parse failures are printed
 * and leave the builder without a URL or body.
 */
package app.net;

import kotlin.ResultKt;
import androidx.health.connect.client.records.SharedHelpers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dradanor.orunningplus.utils.ColorUtils;
import com.dradanor.orunningplus.utils.LogConfig;

import com.dradanor.orunningplus.utils.Logger;

import kotlin.Result.Failure;

import kotlin.jvm.internal.Intrinsics;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RequestUtils {
    public static final FormBody toFormBody(LinkedHashMap linkedHashMap) {
        FormBody.Builder builder = new FormBody.Builder();
        // Keys and values are added as they stand, in map insertion order, and each value must be
        // a String for the cast to succeed.
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            builder.add((String) entry.getKey(), (String) entry.getValue());
        }
        return builder.build();
    }

    public static final String toJsonBody(LinkedHashMap linkedHashMap) {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            // Every value becomes a JSON string property, so "5" is sent as "5", not as a number.
            jsonObject.addProperty((String) entry.getKey(), (String) entry.getValue());
        }
        String json = new Gson().toJson(jsonObject);
        Intrinsics.checkNotNullExpressionValue(json, "gson.toJson(jsonParams)");
        return json;
    }

    public static final String stripQuery(String str) {
        try {
            Intrinsics.checkNotNullParameter(str, "baseUrl");
            URL url = new URL(str);
            // Only protocol, host, port and path are kept. The query, fragment and user info are
            // dropped.
            return url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + url.getPath();
        } catch (MalformedURLException e) {
            throw sneakyThrow(e);
        }
    }

    public static final Request.Builder buildRequest(String str, boolean flag) {
        Intrinsics.checkNotNullParameter(str, "baseUrl");
        Request.Builder builder = new Request.Builder();
        if (ColorUtils.isValidUrl(str)) {
            String buildCommonUrl = ColorUtils.buildCommonUrl(str, flag);
            String lineSeparator = LogConfig.LINE_SEPARATOR;
            SharedHelpers.log("NetUtils Log -》获取拼接统一参数后的url：", buildCommonUrl);
            Object formResult;
            try {
                LinkedHashMap linkedHashMap = parseQuery(buildCommonUrl);
                Logger.log("NetUtils Log -》解析后的FormBody：" + linkedHashMap);
                formResult = toFormBody(linkedHashMap);
            } catch (Throwable e) {
                e.printStackTrace();
                // A failure is wrapped as a Kotlin Result failure, and the instanceof check below
                // then skips setting the URL and body.
                formResult = ResultKt.createFailure(e);
            }
            if (!(formResult instanceof Failure)) {
                // The POST goes to the original URL stripped of its query, with the parameters
                // taken from the buildCommonUrl result.
                builder.url(stripQuery(str)).post((FormBody) formResult);
            }
        } else {
            // 0 = GET, 1 = form body, 2 = JSON body
            int format = detectFormat(str);
            // A rqtdata value other than form or json keeps format 0, so the request is a plain
            // GET on the full URL, query included.
            if (format != 0) {
                if (format != 1) {
                    if (format == 2) {
                        Object jsonResult;
                        try {
                            jsonResult = toJsonBody(parseQuery(str));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            jsonResult = ResultKt.createFailure(e);
                        }
                        if (!(jsonResult instanceof Failure)) {
                            String json = (String) jsonResult;
                            MediaType mediaType = MediaType.Companion.get("application/json; charset=utf-8");
                            RequestBody body = RequestBody.Companion.create(json, mediaType);
                            // The rqtdata pair itself stays in the parsed map, so it is sent as a
                            // body field too.
                            builder.url(stripQuery(str)).post(body);
                        }
                    }
                } else {
                    Object formResult;
                    try {
                        formResult = toFormBody(parseQuery(str));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        formResult = ResultKt.createFailure(e);
                    }
                    if (!(formResult instanceof Failure)) {
                        builder.url(stripQuery(str)).post((FormBody) formResult);
                    }
                }
            } else {
                builder.url(str).get();
            }
        }
        return builder;
    }

    public static final LinkedHashMap parseQuery(String str) throws MalformedURLException {
        Intrinsics.checkNotNullParameter(str, "url");
        String query = new URL(str).getQuery();
        // A URL with no query makes getQuery return null and this check throw; buildRequest
        // catches that as a failure.
        Intrinsics.checkNotNullExpressionValue(query, "query");
        // Example: "a=1&b=&c&d=x=y" gives {a=1, b=, c=, d=x=y}. The limit of 2 keeps any later '='
        // in the value, and a pair without '=' gets an empty value. A repeated key keeps its first
        // position but takes the last value, and no percent-decoding is done.
        List split = StringsKt.split(query, new String[]{"&"}, false, 0);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (String pair : (List<String>) split) {
            List keyValue = StringsKt.split(pair, new String[]{"="}, false, 2);
            linkedHashMap.put((String) keyValue.get(0), keyValue.size() > 1 ? (String) keyValue.get(1) : "");
        }
        return linkedHashMap;
    }

    public static final int detectFormat(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        int format = 0;
        try {
            // Only the first rqtdata parameter is read; its value must be non-empty and ends at
            // the next '&'.
            MatchResult match = new Regex("[?&]rqtdata=([^&]+)").find(str, 0);
            if (match != null) {
                String value = match.getGroupValues().get(1);
                // The hash code only narrows the choice, and equals against the literal decides.
                // Example: "?rqtdata=json&a=1" yields 2 and "form" yields 1, while anything else,
                // including "get", leaves 0.
                int hashCode = value.hashCode();
                if (hashCode != 102230) {
                    if (hashCode != 3148996) {
                        if (hashCode == 3271912 && value.equals("json")) {
                            format = 2;
                        }
                    } else if (value.equals("form")) {
                        format = 1;
                    }
                } else {
                    value.equals("get");
                }
            }
            return format;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
