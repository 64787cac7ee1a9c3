/*
 * Wraps OkGo GET and POST calls so every request carries a tag, its params and a common set of
 * device headers, and reports back through a JsonCallback. Both methods build their headers anew
 * through addHeaderParams. Those headers hold the app version, OS name, OS version and device
 * model, an AES-encrypted sign string over those same values, and the current user's access token.
 */
package com.norlero.education.http;

import android.content.Context;

import com.norlero.education.utils.LoginManger;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.AESCrypt;
import com.caltezo.utils.AppUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 功能：okhttp的get、post请求统一处理
 */
public class HttpRequestUtil {

    /**
     * The tag lets OkGo cancel all requests that share it; callers in this app pass a context's
     * hash code.
     */
    public static <T> void get(Context context, String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        OkGo.<T>get(url)//
                .tag(tag)//
                .params(params)//
                .headers(addHeaderParams(context))//
                .execute(callback);
    }

    public static <T> void post(Context context, String url, Object tag, HttpParams params, JsonCallback<T> callback) {
        OkGo.<T>post(url)
                .tag(tag)
                .headers(addHeaderParams(context))//
                .params(params)//
                .execute(callback);
    }


    /**
     * 添加头部请求参数
     */
    private static HttpHeaders addHeaderParams(Context context) {
        // Headers are rebuilt on every request, so a changed login token is picked up by the very
        // next call.
        HttpHeaders headers = new HttpHeaders();
        headers.put("app-ver", AppUtil.getVersionName(context));
        headers.put("device-os", "android");
        headers.put("os-ver", AppUtil.getSystemVersion());
        headers.put("device-ver", AppUtil.getSystemModel());

        // The plain sign joins the same four values as a query-style string with keys in
        // alphabetical order, e.g. "app-ver=2.1&device-os=android&device-ver=M1&os-ver=9", and is
        // then encrypted.
        String sign = "app-ver=" + AppUtil.getVersionName(context) + "&device-os=android&device-ver=" + AppUtil.getSystemModel() + "&os-ver=" + AppUtil.getSystemVersion();
        AESCrypt aesCrypt = null;
        // If any of the crypto exceptions is thrown, the sign header is left out and the request
        // still goes out with the other headers.
        try {
            aesCrypt = new AESCrypt();
            String aesSign = aesCrypt.encrypt(sign);
            headers.put("sign", aesSign);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        // The token is read from LoginManger on each call, so requests made after logout send
        // whatever that method then returns.
        headers.put("access-token", LoginManger.getUserToken());

        return headers;
    }


}
