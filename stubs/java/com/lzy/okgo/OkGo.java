/* Stand-in for OkGo's OkGo (com.lzy.okgo, no fitting version is served): the entry point; every request goes out
   through one shared real okhttp3 OkHttpClient. */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Cancels every queued or running call whose tag equals the given one; a cancelled call delivers nothing. */
    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(okHttpClient.dispatcher().queuedCalls());
        calls.addAll(okHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
