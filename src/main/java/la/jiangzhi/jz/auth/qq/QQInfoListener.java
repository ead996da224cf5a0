/*
 * Parses the QQ profile reply requested by QQAccountUtils.fetchUserInfo. On success it builds a
 * fresh QQAccountUtils.instance and pushes nickname, avatar and gender into the user info manager.
 * It then sends the local broadcast "action_get_qq_info". Errors, cancels and parse failures are
 * dropped silently with no broadcast.
 */
package la.jiangzhi.jz.auth.qq;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import la.jiangzhi.jz.App;
import account.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

final class QQInfoListener implements IUiListener {
    final UserInfoManager userInfo;
    
    QQInfoListener(UserInfoManager userInfo) {
        this.userInfo = userInfo;
    }
    
    /**
     * Only calls on this same listener are serialised, while the static instance it writes is
     * shared with every other listener.
     */
    @Override
    public synchronized void onComplete(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        if (jsonObject != null) {
            try {
                // The instance is replaced before any key is read, so a JSONException midway
                // leaves a partly filled instance, keeps whatever was already set on the user info
                // manager, and sends no broadcast.
                QQAccountUtils.instance = new QQAccountUtils();
                QQAccountUtils.instance.nickname = jsonObject.getString("nickname");
                userInfo.setNickname(QQAccountUtils.instance.nickname);
                QQAccountUtils.instance.figureUrlQq1 = jsonObject
                        .getString("figureurl_qq_1");
                QQAccountUtils.instance.figureUrlQq2 = jsonObject
                        .getString("figureurl_qq_2");
                String avatarUrl = QQAccountUtils.instance.figureUrlQq2;
                QQAccountUtils.instance.figureUrl = jsonObject.getString("figureurl");
                QQAccountUtils.instance.figureUrl1 = jsonObject.getString("figureurl_1");
                QQAccountUtils.instance.figureUrl2 = jsonObject.getString("figureurl_2");
                // The avatar prefers figureurl_qq_2 and falls back to figureurl_2; when both are
                // empty the stored avatar is left unchanged.
                if (avatarUrl == null || avatarUrl.isEmpty()) {
                    avatarUrl = QQAccountUtils.instance.figureUrl2;
                }
                if (avatarUrl != null && !avatarUrl.isEmpty()) {
                    userInfo.setAvatarUrl(avatarUrl);
                }
                // Only "女" (female) marks the user as not male; an empty or any other gender value
                // counts as male.
                String xbBig = jsonObject.getString("gender");
                if (xbBig != null && xbBig.length() > 0
                        && xbBig.equalsIgnoreCase("女")) {
                    QQAccountUtils.instance.male = false;
                } else {
                    QQAccountUtils.instance.male = true;
                }
                // Gender code is 2 for male and 1 otherwise, so "女" gives 1; WeiboUserInfoListener
                // uses the same mapping.
                userInfo.setGender(QQAccountUtils.instance.male ? 2 : 1);
                LocalBroadcastManager.getInstance(App.getApp()).sendBroadcast(new Intent("action_get_qq_info"));
            } catch (JSONException e) {
            }
        }
    }
    
    @Override
    public void onError(UiError v) {}
    
    @Override
    public void onCancel() {}
}
