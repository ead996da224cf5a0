/*
 * Parses the Weibo user profile reply requested by WEIBOAccountUtils.fetchUserInfo. It writes
 * name, screen name, avatar, gender and location into the shared WEIBOAccountUtils.instance and
 * the user info manager. It then sends the local broadcast "action_get_weibo_info". Failures are
 * logged or dropped and send no broadcast.
 */
package la.jiangzhi.jz.auth.weibo;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import la.jiangzhi.jz.App;
import account.UserInfoManager;
import la.jiangzhi.jz.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboUserInfoListener implements RequestListener {
    final UserInfoManager userInfo;
    
    WeiboUserInfoListener(UserInfoManager userInfo) {
        this.userInfo = userInfo;
    }
    
    @Override
    public void onComplete4binary(ByteArrayOutputStream responseOS) {
    }
    
    @Override
    public void onComplete(String response) {
        // The whole raw reply is logged at verbose level.
        Log.v("WEIBOAccountUtils", "getWeiboUserName:" + response);
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = null;
            try {
                // A reply that is not JSON leaves jsonObject null, and the method ends without any
                // update.
                jsonObject = new JSONObject(response);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            
            if (jsonObject != null) {
                try {
                    // Relies on the instance that fetchUserInfo set before the request; the catch
                    // below covers only JSON errors.
                    WEIBOAccountUtils.instance.nickname = jsonObject.getString("name");
                    WEIBOAccountUtils.instance.screenName = jsonObject.getString("screen_name");
                    // The nickname shown prefers screen_name and falls back to name when it is
                    // empty.
                    String nickNameShow = WEIBOAccountUtils.instance.screenName;
                    if (nickNameShow== null || nickNameShow.isEmpty()) {
                        nickNameShow = WEIBOAccountUtils.instance.nickname;
                    }
                    userInfo.setNickname(nickNameShow);
                    WEIBOAccountUtils.instance.avatarUrl = jsonObject.getString("profile_image_url");
                    userInfo.setAvatarUrl(WEIBOAccountUtils.instance.avatarUrl);
                    String xb = jsonObject.getString("gender");
                    // Only "m", in any case, counts as male and gives gender code 2; "f", an empty
                    // value or anything else gives 1.
                    if (xb != null && xb.equalsIgnoreCase("m"))
                        WEIBOAccountUtils.instance.male = true;
                    else
                        WEIBOAccountUtils.instance.male = false;
                    userInfo.setGender(WEIBOAccountUtils.instance.male ? 2 : 1);
                    WEIBOAccountUtils.instance.location = jsonObject.getString("location");
                    userInfo.setLocation(WEIBOAccountUtils.instance.location);
                    // A missing key earlier stops processing at that point, leaving the fields
                    // already set, and this broadcast is not sent.
                    LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent("action_get_weibo_info"));
                } catch (JSONException e) {
                }
            }
        }
    }
    
    @Override
    public void onError(WeiboException e) {
        Log.e("WEIBOAccountUtils", "getWeiboUserName:", e);
    }
    
    @Override
    public void onIOException(IOException e) {
        Log.e("WEIBOAccountUtils", "getWeiboUserName:", e);
    }
}
