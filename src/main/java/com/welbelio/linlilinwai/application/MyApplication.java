/*
 * Sets up process-wide services at start: logging, one shared HTTP client with ten-second timeouts
 * whose requests can be sent to another server, a background init service and the chat client. A
 * chat connection listener records why the account was dropped and opens AccountOutActivity in a
 * new task; other screens read that reason through getInstance().getError(). instance is assigned
 * at the start of onCreate, so getInstance returns null before the application is created.
 */
package com.welbelio.linlilinwai.application;

import android.app.Application;
import android.content.Intent;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.service.InitializeService;
import com.welbelio.linlilinwai.ui.AccountOutActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {

    /** System property naming the server that the app's placeholder hosts stand for. */
    public static final String SERVER_PROPERTY = "server.url";

    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;
    /** The last reason the chat service gave for dropping the account (an AppConstant.ACCOUNT_* value). */
    private String error = "";

    public static MyApplication getInstance() {
        return instance;
    }

    public String getError() {
        return error;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Every OkHttpUtils call goes through this client. The server comes from a JVM system
        // property; when it is unset or empty, requests go to their own hosts unchanged.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor(System.getProperty(SERVER_PROPERTY)))
                .build());
        InitializeService.start(this);
        EMClient.getInstance().init(this, new EMOptions());
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code) {
                // Only these five codes end the session. Any other code, such as a plain network
                // loss, returns without touching error or opening a screen. For example,
                // USER_REMOVED stores ACCOUNT_REMOVED and then launches AccountOutActivity.
                if (code == EMError.USER_LOGIN_ANOTHER_DEVICE) error = AppConstant.ACCOUNT_CONFLICT;
                else if (code == EMError.USER_REMOVED) error = AppConstant.ACCOUNT_REMOVED;
                else if (code == EMError.USER_KICKED_BY_CHANGE_PASSWORD) error = AppConstant.ACCOUNT_KICKED_BY_CHANGE_PASSWORD;
                else if (code == EMError.USER_KICKED_BY_OTHER_DEVICE) error = AppConstant.ACCOUNT_KICKED_BY_OTHER_DEVICE;
                else if (code == EMError.USER_FORBIDDEN) error = AppConstant.ACCOUNT_FORBIDDEN;
                else return;
                Intent intent = new Intent(MyApplication.this, AccountOutActivity.class);
                intent.putExtra("out", true);
                // Needed because the start comes from the application context, which has no task
                // of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /** Sends every request to the server the setting names, keeping its path and query. */
    private static class ServerInterceptor implements Interceptor {
        private final HttpUrl server;

        ServerInterceptor(String serverUrl) {
            // A null or empty setting leaves server null, which makes the interceptor a
            // pass-through. HttpUrl.parse also returns null for a string it cannot parse, so a
            // malformed setting behaves the same way.
            this.server = serverUrl == null || serverUrl.isEmpty() ? null : HttpUrl.parse(serverUrl);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (server != null) {
                // Only scheme, host and port are replaced; path, query, headers and body stay. For
                // example, with a setting of https on port 8443, a plain http request to port 80
                // keeps its path and query but goes out over https to the setting's host on 8443.
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host())
                        .port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
