/*
 * Opens UserInfoActivity for a given user. It first stores the user entity in the app data center
 * under key 4, then passes the formatted user id as "uin" and a display name as "name".
 */
package la.jiangzhi.jz.ui.user;

import android.app.Activity;
import android.content.Intent;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.database.BaseCache;
import la.jiangzhi.jz.ui.user.info.UserInfoActivity;

public class UserNavigator
{

    public static void openUserInfo(Activity activity, UserEntity user)
    {
        // The entity is stored before startActivity is called.
        App.getApp().getDataCenter()
                .putData(4, user);
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("uin",
                BaseCache.formatUserId(user.getId()));
        // The "name" extra comes from getAvatar(). When that is null or empty, debug builds fall
        // back to the numeric id (for example "12345"), and other builds use the user_unkown
        // string.
        String name = user.getAvatar();
        if (name == null || name.equals(""))
        {
            if (AppConfig.DEBUG)
            {
                name = String.valueOf(user.getId());
            }
            else
            {
                name = activity.getString(R.string.user_unkown);
            }
        }
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }
}
