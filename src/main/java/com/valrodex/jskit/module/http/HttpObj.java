/*
 * Turns a JSMap of request options into an OkHttp call and reports the outcome to an HttpCallback
 * as a JSMap with status and statusText, plus data and headers when a reply arrives. Options that
 * fail validation report status -2 at once on the calling thread. A network failure reports -1,
 * and a server reply carries its HTTP code; both of these are posted to the main thread through
 * TaskRunner. Exceptions raised while the request is built are caught by request, logged and shown
 * as a toast, and then no callback is made. One lazily built client is shared across calls.
 */
package com.valrodex.jskit.module.http;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.github.lorrito.jscore.JSMap;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.TaskRunner;
import app.util.ToastUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Response;
import okhttp3.Request;
import okhttp3.HttpUrl;
import okhttp3.Headers;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Call;

import config.AppConstants;

import app.runtime.AppLog;

public final class HttpObj {

    private static final String TAG = HttpObj.class.getSimpleName();

    /**
     * Fallback media type for JSMap bodies and for string bodies whose headers give no
     * content-type.
     */
    public static final MediaType JSON = MediaType.get(("application/json;charset=utf-8"));

    /**
     * Created on the first request and reused afterwards; per-call timeouts derive copies instead
     * of replacing it.
     */
    private static OkHttpClient client;

    private HttpObj() {
    }


    /**
     * Wraps doRequest so that an exception thrown while the request is built is logged and toasted
     * instead of propagating; the callback is not called in that case.
     */
    @Keep
    public static void request(JSMap opt, HttpCallback callback) {
        log("request: " + opt);
        try {
            doRequest(opt, callback);
        } catch (Exception e) {
            AppLog.error(TAG, "request: ", e);
            ToastUtils.showLong("http api 错误，请联系开发者");
        }
    }

    private static void doRequest(JSMap opt, HttpCallback callback) {
        if (client == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(HttpObj::log);
            // Full bodies are logged only when AppConstants.DEBUG is set; otherwise the
            // interceptor logs nothing.
            loggingInterceptor.setLevel(AppConstants.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();
        }
        // Local copy, so a timeout can swap in a derived client without touching the shared one.
        OkHttpClient client = HttpObj.client;

        HttpUrl parsedUrl = null;

        // With a baseURL, url is resolved against it; without one, url must be absolute on its
        // own.
        String baseURL = (String) opt.get("baseURL");
        if (baseURL != null) {
            HttpUrl baseHttpUrl = HttpUrl.parse(baseURL);
            if (baseHttpUrl == null) {
                fail(callback, -2, "baseURL format error");
                return;
            }
            String urlString = (String) opt.get("url");
            if (urlString != null) {
                parsedUrl = baseHttpUrl.resolve(urlString);
            } else {
                parsedUrl = baseHttpUrl;
            }
        } else {
            String urlString = (String) opt.get("url");
            if (urlString != null) {
                parsedUrl = HttpUrl.parse(urlString);
            }
        }

        if (parsedUrl == null) {
            fail(callback, -2, "url format error");
            return;
        }

        // Query parameters are appended for every method, not only GET; each value goes through
        // toString, so 2 becomes "2", and addQueryParameter percent-encodes it.
        JSMap params = (JSMap) opt.get("params");
        if (params != null) {
            final HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
            for (Map.Entry<String, Object> en : params.getMap().entrySet()) {
                urlBuilder.addQueryParameter(en.getKey(), en.getValue().toString());
            }
            parsedUrl = urlBuilder.build();
        }

        final Request.Builder builder = new Request.Builder();
        builder.url(parsedUrl);

        // Kept as a plain map because contentType reads the same headers later to pick the body
        // type.
        JSMap _headers = (JSMap) opt.get("headers");
        Map<String, Object> headers = _headers == null ? null : _headers.getMap();
        addHeaders(builder, headers);

        // Method names are matched case-sensitively against the upper-case names below.
        String method = (String) opt.get("method");
        if (method == null) {
            method = "GET";
        }

        RequestBody requestBody;

        switch (method) {
            case "POST":
            case "PUT":
            case "PATCH":
                Object data = opt.get("data");
                // A string body is sent as is with the caller's content-type, while a JSMap is
                // serialized to JSON and always sent as application/json.
                if (data instanceof String) {
                    MediaType contentType = contentType(headers);
                    requestBody = RequestBody.create(contentType, (String) data);
                } else if (data instanceof JSMap) {
                    requestBody = RequestBody.create(JSON, ((JSMap) data).toJSON());
                } else {
                    fail(callback, -2, "method " + method + " must have data body");
                    return;
                }
                builder.method(method, requestBody);
                break;
            case "HEAD":
            case "GET":
                // GET 参数在 URL 里已经加过了。
                builder.method(method, null);
                break;
            case "DELETE":
                // 有些 DELETE 是带 body 的
                data = opt.get("data");
                // Without a string or JSMap body, a DELETE is sent with no body; otherwise its
                // body follows the same rules as POST.
                if (!(data instanceof String) && !(data instanceof JSMap)) {
                    builder.delete();
                } else {
                    MediaType contentType;
                    String body;
                    if (data instanceof String) {
                        contentType = contentType(headers);
                        body = (String) data;
                    } else {
                        contentType = JSON;
                        body = ((JSMap) data).toJSON();
                    }
                    builder.delete(RequestBody.create(contentType, body));
                }
                break;
        }

        Number timeout = (Number) opt.get("timeout");
        if (timeout != null) {
            int tt = timeout.intValue();
            // Values of 0 or 1 are ignored; for example, 5000 gives 5 seconds each for connect,
            // read and write, on this call only.
            if (tt > 1) {
                client = client.newBuilder()
                        .connectTimeout(tt, TimeUnit.MILLISECONDS)
                        .readTimeout(tt, TimeUnit.MILLISECONDS)
                        .writeTimeout(tt, TimeUnit.MILLISECONDS)
                        .build();
            }
        }


        // OkHttp runs these callbacks on its own worker thread, so each result is handed to the
        // main thread before the HttpCallback sees it.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TaskRunner.runOnMain(() -> notifyFailure(callback, e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                int status = response.code();
                String statusText = response.message();
                // The body is read fully here on the worker thread, so only plain values cross to
                // the main thread; a non-2xx code still arrives as a normal reply.
                String data = response.body() != null ? response.body().string() : null;
                JSMap _headers = new JSMap();
                Headers headers = response.headers();
                if (headers != null && headers.size() > 0) {
                    // Headers.get returns the last value of a repeated name, so two Set-Cookie
                    // lines a and b leave only b.
                    for (String name : headers.names()) {
                        _headers.put(name, headers.get(name));
                    }
                }
                // Headers reach the callback as a JSON string, not as a map.
                String headersStr = _headers.toJSON();
                TaskRunner.runOnMain(() -> {
                    reply(status, statusText, data, headersStr, callback);
                });
            }

            private static void notifyFailure(HttpCallback callback, IOException e) {
                fail(callback, -1, e.getMessage());
            }

            // Unlike fail, a reply always includes data and headers keys, with data null when
            // there is no body.
            private static void reply(int status, String statusText,
                                      String data, String headers,
                                      HttpCallback callback) {
                JSMap result = new JSMap();
                result.put("status", status);
                result.put("statusText", statusText);
                result.put("data", data);
                result.put("headers", headers);
                callback.onResponse(result);
            }
        });
    }

    private static void addHeaders(Request.Builder builder, Map<String, Object> headers) {
        if (headers != null) {
            for (String name : headers.keySet()) {
                String value = String.valueOf(headers.get(name));
                // Empty values are skipped; other values pass through String.valueOf, so a number
                // 10 becomes "10".
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(name, value);
                }
            }
        }
    }

    /**
     * Looks up content-type case-insensitively and takes the first non-null match; no headers or
     * an empty value falls back to JSON. A malformed value makes MediaType.get throw, which
     * request catches.
     */
    private static MediaType contentType(Map<String, Object> headers) {
        if (headers == null) {
            return JSON;
        }
        String ct = null;
        for (String name : headers.keySet()) {
            if (name != null && name.toLowerCase().equals("content-type") && headers.get(name) != null) {
                ct = String.valueOf(headers.get(name));
                break;
            }
        }
        if (TextUtils.isEmpty(ct)) {
            return JSON;
        }
        return MediaType.get(ct);
    }

    private static void log(String msg) {
        AppLog.verbose(TAG, msg);
    }

    /**
     * Builds a result holding only status and statusText and calls the callback on the current
     * thread.
     */
    private static void fail(HttpCallback callback, int status, String statusText) {
        JSMap result = new JSMap();
        result.put("status", status);
        result.put("statusText", statusText);
        callback.onResponse(result);
    }
}
