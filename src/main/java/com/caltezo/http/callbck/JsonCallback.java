/*
 * Adapts OkGo's callback so that JsonConvert parses responses into T and failures reach onError as
 * a ResponseBean. convertResponse picks the target type from a constructor argument or from the
 * subclass's type argument. onError maps HTTP codes and exception types to a status and text. For
 * an ApiException it takes status and text from its bean and posts events for two statuses.
 * Subclasses override onSuccess to use the result.
 */
package com.caltezo.http.callbck;

import com.caltezo.http.bean.BaseResponseBean;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.exception.ApiException;
import com.caltezo.utils.eventbus.EventBusEvent;
import com.caltezo.utils.eventbus.EventBusUtils;
import com.caltezo.utils.eventbus.EventConfig;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    /**
     * 解析网络返回的 response 对象,生成onSuccess回调中需要的数据对象
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        // Order of choice: a given Type, then a given Class, else the first type argument of the
        // generic superclass; for example, new JsonCallback<User>() {} yields User. That last case
        // needs a subclass that names a concrete type argument, or the ParameterizedType cast
        // throws. The derived type is stored in the field and reused.
        if (type == null) {
            if (clazz != null) {
                JsonConvert<T> convert = new JsonConvert<T>(clazz);
                return convert.convertResponse(response);
            } else {
                Type genType = getClass().getGenericSuperclass();
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }
        JsonConvert<T> convert = new JsonConvert<T>(type);
        return convert.convertResponse(response);

    }

    /**
     * Empty here; subclasses override it to receive the parsed body.
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {

    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        ResponseBean responseBean = new ResponseBean();
        int code = response.code();
        if (code == 404) {
            responseBean.status = 0;
            responseBean.msg = "服务器连接异常";
        }
        if (code == 500) {
            responseBean.status = 0;
            responseBean.msg = "服务器连接异常";
        }
        if (code == -1) {
            responseBean.status = 0;
            responseBean.msg = "网络异常";
        }
        // Exception checks run after the code checks and override them; for example, code -1 with
        // a SocketTimeoutException ends with the timeout text.
        if (response.getException() instanceof SocketTimeoutException) {
            responseBean.status = 0;
            responseBean.msg = "请求超时";
        } else if (response.getException() instanceof SocketException ||
                response.getException() instanceof UnknownHostException) {
            if (code == -1) {
                responseBean.status = 0;
                responseBean.msg = "网络异常";
            } else {
                responseBean.status = 0;
                responseBean.msg = "服务器异常";
            }
        } else if (response.getException() instanceof ApiException) {
            BaseResponseBean baseResponseBean = ((ApiException) response.getException()).getErrorBean();
            if (baseResponseBean != null) {
                responseBean.msg = baseResponseBean.msg;
                responseBean.status = baseResponseBean.status;
                // 特定的业务错误码转发为事件
                switch (baseResponseBean.status) {
                    // Only these two statuses also post events, NEED_RELOGON and 12 respectively.
                    case -10086:
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventConfig.NEED_RELOGON));
                        break;
                    case 403:
                        EventBusUtils.sendEvent(new EventBusEvent<>(12));
                        break;
                }
            }
        }
        // The body becomes a ResponseBean whatever T is, so error handlers must read it as
        // ResponseBean.
        response.setBody((T) responseBean);
    }

}
