/* Stand-in for Umeng's SHARE_MEDIA: the platforms the app shares to and signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
