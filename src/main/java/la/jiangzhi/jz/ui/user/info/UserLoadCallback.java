/*
 * Receives loaded user info for the head widget. A non-empty result replaces the widget's user
 * with the first entity, which is saved through the user info manager in mode 1. Message 1 is
 * posted even when nothing was loaded.
 */
package la.jiangzhi.jz.ui.user.info;

import java.util.List;

import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class UserLoadCallback implements LoadCallback<UserEntity> {

    final UserInfoHeadWidget widget;

    UserLoadCallback(UserInfoHeadWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onLoadTime(long networkTime) {
    }

    @Override
    public void onLoaded(List<UserEntity> data, boolean readCache) {
        if(data != null && data.size() > 0) {
            widget.user = data.get(0);
            if(widget.mode == 1) {
                widget.userInfoManager.saveUser(widget.user);
            }
        }
        widget.getHandler().obtainMessage(1).sendToTarget();
    }
}
