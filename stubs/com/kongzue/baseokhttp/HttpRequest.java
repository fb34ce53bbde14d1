/*
 * Stand-in for BaseOkHttp's HttpRequest (the library is not served by any registry here), written
 * from the app's callers and handing the work to OkHttp. When the system property
 * "baseokhttp.redirect" holds an origin such as http://127.0.0.1:8080, every request goes there
 * with its own path and query, so runs and tests talk to a local server only. See README.md.
 */
package com.kongzue.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.ResponseListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private ResponseListener listener;

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest build(Context context, String url) {
        return new HttpRequest(url);
    }

    public HttpRequest addHeaders(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public HttpRequest setResponseListener(ResponseListener listener) {
        this.listener = listener;
        return this;
    }

    /** Parameters are appended to the URL as given: the callers encode them. */
    public void doGet() {
        StringBuilder target = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            target.append(separator).append(parameter.getKey()).append('=').append(parameter.getValue());
            separator = '&';
        }
        send(new Request.Builder().url(redirect(target.toString())).get());
    }

    /** Parameters are sent form-encoded in the body. */
    public void doPost() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            body.add(parameter.getKey(), parameter.getValue());
        }
        send(new Request.Builder().url(redirect(url)).post(body.build()));
    }

    private static HttpUrl redirect(String address) {
        HttpUrl original = HttpUrl.get(address);
        String origin = System.getProperty("baseokhttp.redirect");
        if (origin == null || origin.isEmpty()) {
            return original;
        }
        HttpUrl local = HttpUrl.get(origin);
        return original.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
    }

    private void send(Request.Builder request) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                deliver(body, response.isSuccessful() ? null : new IOException("HTTP " + response.code()));
                response.close();
            }
        });
    }

    private void deliver(String response, Exception error) {
        if (listener != null) {
            MAIN.post(() -> listener.onResponse(response, error));
        }
    }
}
