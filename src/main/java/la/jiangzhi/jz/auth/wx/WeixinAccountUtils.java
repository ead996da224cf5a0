/*
 * Holds WeChat account fields and starts the WeChat user-info request. fetchUserInfo reads the
 * stored token info, puts its access token and openid into the sns/userinfo query, and passes the
 * asynchronous response to a WeixinUserInfoHandler bound to the app's user_info manager. reset
 * drops the static instance.
 */
package la.jiangzhi.jz.auth.wx;

import com.loopj.android.http.AsyncHttpClient;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppInterface;
import la.jiangzhi.jz.manager.UserInfoManager;

public class WeixinAccountUtils {
	static WeixinAccountUtils instance;
	boolean loggedIn;

	String accessToken;
	String openId;

	String unionId;

	WeixinAccountUtils() {
	}
	
	public static void reset() {
		instance = null;
	}
	
	public static void fetchUserInfo() {
		UserInfoManager userInfoManager = (UserInfoManager) ((AppInterface) App.getApp()
				.getAppInterface()).getManager("user_info");
		WeixinTokenInfo weixinTokenInfo = WeixinAuthHelper.readTokenInfo(App.getApp());
		String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", weixinTokenInfo.getAccessToken(), weixinTokenInfo.getOpenId());
		AsyncHttpClient client = new AsyncHttpClient();
		// get returns at once; the reply arrives later in the handler.
		client.get(url, new WeixinUserInfoHandler(userInfoManager));
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
	
	public String getUnionId() {
		return unionId;
	}
}
