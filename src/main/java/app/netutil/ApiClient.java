package app.netutil;

import java.io.IOException;
import java.util.Map;

import com.google.gson.Gson;

import app.util.HttpClientProvider;
import app.util.Logger;
import app.util.MainHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import signature.SignUtil;

/**
 * Cloud HTTP client shared by CloudApi, AccountApi and the payment screens. Requests go out through
 * OkHttp asynchronously. A 2xx reply hands its body to onSuccess; any other status passes the status
 * code to onError, and a failed connection passes -1. The trailing boolean of each call says
 * whether the callback runs on the main thread (true) or on the network thread (false).
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Result of one request: the reply body, or an HTTP status code (-1 when no reply came).
     */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(int code);
    }

    /**
     * Signed GET: sign adds the "sign" parameter over params before sending; headers may be null.
     */
    public static void getSignedWithCheck(boolean sign, Map<String, String> headers, Map<String, String> params,
                                          String url, ResponseCallback callback, boolean mainThread) {
        if (sign) {
            params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
        }
        send(new Request.Builder().url(withQuery(url, params)), headers, callback, mainThread);
    }

    // Signed GET with the callback on the main thread.
    public static void getSigned(Map<String, String> params, String url, ResponseCallback callback) {
        getSignedWithCheck(true, null, params, url, callback, true);
    }

    /**
     * Sends params as a GET query, or as a JSON body when post is true.
     */
    public static void sendRequest(boolean sign, Map<String, String> headers, Map<String, String> params,
                                   String url, ResponseCallback callback, boolean mainThread, boolean post) {
        if (post) {
            if (sign) {
                params.put("sign", SignUtil.sign(params, SignUtil.getSignKey()));
            }
            send(new Request.Builder().url(url).post(RequestBody.create(new Gson().toJson(params), JSON)),
                    headers, callback, mainThread);
        } else {
            getSignedWithCheck(sign, headers, params, url, callback, mainThread);
        }
    }

    // POST of params as a JSON object.
    public static void postJson(Map<String, String> params, String url, ResponseCallback callback, boolean mainThread) {
        post(new Gson().toJson(params), url, callback, mainThread);
    }

    // POST of a ready JSON text.
    public static void post(String json, String url, ResponseCallback callback, boolean mainThread) {
        send(new Request.Builder().url(url).post(RequestBody.create(json, JSON)), null, callback, mainThread);
    }

    // POST of a ready JSON text (payment requests).
    public static void postString(String json, String url, ResponseCallback callback, boolean mainThread) {
        post(json, url, callback, mainThread);
    }

    // Form POST (application/x-www-form-urlencoded) of params; headers may be null.
    public static void postBody(Map<String, String> headers, Map<String, String> params, String url,
                                ResponseCallback callback, boolean mainThread) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()), headers, callback, mainThread);
    }

    // Plain GET of a full URL.
    public static void getWithUrl(String url, ResponseCallback callback, boolean mainThread) {
        send(new Request.Builder().url(url), null, callback, mainThread);
    }

    /**
     * Downloads the script at url. onSuccess gets it only when it differs from current, the copy
     * already held.
     */
    public static void checkJsUpdate(final String current, String url, final ResponseCallback callback, boolean mainThread) {
        getWithUrl(url, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (!response.equals(current)) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code) {
                callback.onError(code);
            }
        }, mainThread);
    }

    private static String withQuery(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private static void send(Request.Builder builder, Map<String, String> headers,
                             final ResponseCallback callback, final boolean mainThread) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        HttpClientProvider.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("ApiClient " + call.request().url() + " failed: " + e);
                deliver(callback, false, -1, null, mainThread);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    deliver(callback, response.isSuccessful(), response.code(), body, mainThread);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final boolean success, final int code,
                                final String body, boolean mainThread) {
        Runnable result = new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(body);
                } else {
                    callback.onError(code);
                }
            }
        };
        if (mainThread) {
            MainHandler.getInstance().post(result);
        } else {
            result.run();
        }
    }
}
