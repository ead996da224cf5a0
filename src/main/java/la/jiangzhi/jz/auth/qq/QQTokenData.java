/*
 * Plain holder for one QQ login: open id, access token and its expiry, all kept as strings.
 * QQLoginHandler fills it, and QQTokenStore saves and loads it.
 */
package la.jiangzhi.jz.auth.qq;

public class QQTokenData {
    private String openId;
    private String token; // 调用api的token。
    /**
     * Expiry as text; QQTokenStore loads it as "0" when nothing is saved.
     */
    private String expireIn;
    public QQTokenData() {
        
    }
    
    public QQTokenData(String openId, String token, String expireIn) {
        super();
        this.openId = openId;
        this.token = token;
        this.expireIn = expireIn;
    }

    public String getOpenId() {
        return openId;
    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getExpireIn() {
        return expireIn;
    }
    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }

}
