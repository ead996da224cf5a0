/*
 * Posts the session's title, description and optional image to Qzone through QzoneShareListener,
 * using the Tencent client of the account's QQ login.
 */
package la.jiangzhi.jz.ui.share2;

import java.util.ArrayList;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.ui.share.QzoneShareListener;

public class ShareTask {
    private ShareInfo info;

    public ShareTask(ShareInfo info) {
        this.info = info;
    }

    public AccountManager getAccount() {
        // Looks up the account component in the app's component registry on every call.
        return (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
    }

    public void share() {
        String title = info.getTitle();
        String description = info.getDescription();
        // Holds at most one path, and stays empty when the session has no image.
        ArrayList<String> images = new ArrayList<String>();
        if (info.getImagePath() != null) {
            images.add(info.getImagePath());
        }
        String url = "http://www.app.example";
        QzoneShareListener listener = new QzoneShareListener();
        listener.shareToQzone(getAccount().getQqAccount().getTencent(),
                info.getActivity(), title, description, images, url);
    }
}
