// Stand-in for xUtils 2 (not served by any registry here): send() makes the HTTP request with
// java.net on a background thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private final int timeout;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /**
     * send returns nothing in this stub, whereas xUtils returns a handler through which the
     * request can be cancelled.
     */
    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                if (connection.getResponseCode() / 100 != 2) {
                    // The error here holds only the status text; xUtils's HttpException also
                    // carries the status code.
                    throw new HttpException(connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                try (InputStream in = connection.getInputStream()) {
                    T body = (T) new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    mainHandler.post(() -> callBack.onSuccess(new ResponseInfo<>(body)));
                }
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString());
                mainHandler.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        }).start();
    }
}
