/*
 * Carries a third-party login result: an access token, a user id and a binding marker, with
 * camelCase accessors over snake_case fields.
 */
package com.norlero.education.entity;

public class ThirdLoginEntity {
    private String access_token;
    private int user_id;

    public int getBindOauthId() {
        return bind_oauth_id;
    }

    public void setBindOauthId(int bindOauthId) {
        this.bind_oauth_id = bindOauthId;
    }

    /**
     * Read as greater than 0 for bound, so a value of 5 counts as bound just like 1.
     */
    private int bind_oauth_id; //该用户是否绑定过第三方账号 大于0为绑定过，0为未绑定

    public String getAccessToken() {
        return access_token;
    }

    public void setAccessToken(String accessToken) {
        this.access_token = accessToken;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }
}
