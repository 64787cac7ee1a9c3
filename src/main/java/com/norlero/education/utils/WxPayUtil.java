/*
 * Starts a WeChat Pay payment by building a PayReq from a PayParamsEntity and sending it to the
 * WeChat app through the OpenSDK. getInstance lazily creates one shared instance without
 * synchronization. requestOrder creates and registers the API, then genPayReq fills the freshly
 * created req field before sendReq.
 */
package com.norlero.education.utils;

import android.app.Activity;

import com.norlero.education.entity.PayParamsEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil {
	private IWXAPI msgApi;
	private PayReq req;
	private static WxPayUtil wxPayUtil;
	private WxPayUtil() {

	}

	public static WxPayUtil getInstance() {
		if (wxPayUtil == null) {
			wxPayUtil = new WxPayUtil();
		}
		return wxPayUtil;
	}

	public void requestOrder(Activity activity, PayParamsEntity payParamsEntity) {
		msgApi = WXAPIFactory.createWXAPI(activity, null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// genPayReq writes into this field rather than creating its own request, so req must be
		// assigned first.
		req = new PayReq();
		genPayReq(payParamsEntity);
		msgApi.sendReq(req);

	}

	private PayReq genPayReq(PayParamsEntity payParamsEntity) {
		req.appId = payParamsEntity.getAppid();
		req.partnerId = payParamsEntity.getPartnerid();
		req.prepayId = payParamsEntity.getPrepayid();
		// Fixed package value that the WeChat app-payment request uses, not taken from the entity.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = payParamsEntity.getNoncestr();
		// The numeric timestamp becomes a string by concatenation, because PayReq holds it as
		// text.
		req.timeStamp = payParamsEntity.getTimestamp() + "";
		req.sign = payParamsEntity.getSign();
		return req;
	}
}
