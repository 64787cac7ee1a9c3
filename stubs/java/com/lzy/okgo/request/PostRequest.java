/* Stand-in for OkGo's request.PostRequest: a POST with a form body, or a multipart body when any param is a File. */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected void prepare(okhttp3.Request.Builder builder) {
        RequestBody body;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                for (String value : param.getValue()) {
                    multipart.addFormDataPart(param.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> param : params.fileParamsMap.entrySet()) {
                for (File file : param.getValue()) {
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
                    multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(type, file));
                }
            }
            body = multipart.build();
        }
        builder.url(url).post(body);
    }
}
