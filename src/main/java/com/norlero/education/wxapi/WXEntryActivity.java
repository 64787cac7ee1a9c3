/*
 * Takes all of its behavior from the social SDK's WeChat callback activity and adds nothing.
 */
package com.norlero.education.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
