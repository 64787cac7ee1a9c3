/* Stand-in for OkGo's request.base.Request: collects tag, params and headers, then runs the call on okhttp.
   convertResponse runs on okhttp's worker thread; onSuccess/onError and onFinish are posted to the main thread. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    /** Sets the url (with query) and the method/body for this kind of request. */
    protected abstract void prepare(okhttp3.Request.Builder builder);

    /**
     * Only the network path: the cache modes and retry count that OkGo's Request offers are absent
     * here.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        prepare(builder);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // onStart runs on the calling thread here, before the call is made, where OkGo posts it to
        // the main thread.
        callback.onStart(this);
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(mainHandler, call, callback, Response.<T>error(-1, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (raw.isSuccessful()) {
                        response = Response.success(raw.code(), callback.convertResponse(raw));
                    } else {
                        response = Response.error(raw.code(), new IOException("HTTP " + raw.code() + " " + raw.message()));
                    }
                } catch (Throwable t) {
                    response = Response.error(raw.code(), t);
                } finally {
                    raw.close();
                }
                deliver(mainHandler, call, callback, response);
            }
        });
    }

    private void deliver(Handler mainHandler, final Call call, final Callback<T> callback, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
