/* Stand-in for OkGo's request.GetRequest: a GET with the params in the query string. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected void prepare(okhttp3.Request.Builder builder) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
            for (String value : param.getValue()) {
                urlBuilder.addQueryParameter(param.getKey(), value);
            }
        }
        builder.url(urlBuilder.build()).get();
    }
}
