// Stand-in for the Tencent QQ connect SDK (com.tencent.connect.auth): no SDK is served by any
// registry. The signed-in QQ session (openid, access token and when it ends) that
// com.tencent.tauth.Tencent keeps and com.tencent.connect.UserInfo reads.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;
    private long expireTime;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * expireTime is in milliseconds since the epoch.
     */
    public void setAccessToken(String accessToken, long expireTime) {
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }
}
