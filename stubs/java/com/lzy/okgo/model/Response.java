/* Stand-in for OkGo's model.Response: the converted body, the HTTP code (-1 when no HTTP response came)
   and the exception of a failed call. */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;
    private int code;
    private Throwable exception;

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
