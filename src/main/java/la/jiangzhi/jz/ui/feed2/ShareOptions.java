/*
 * Static catalogue of the share targets with op ids 3, 1, 2, 4, 5 and ascending order values from
 * 0, plus a second list that buildOpItems copies as its base. The targets are Weibo, Qzone, QQ,
 * and WeChat session and timeline. Both getters return the shared lists themselves, so any change
 * a caller makes is seen by every later caller.
 */
package la.jiangzhi.jz.ui.feed2;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.share.OpItem;

public class ShareOptions {
    private static List<OpItem> shareItems = new ArrayList<OpItem>();
    private static List<OpItem> emptyItems = new ArrayList<OpItem>();

    static {
        int orderIndex = 0;
        shareItems.add(new OpItem(1, 3, R.drawable.ic_weibo, R.string.share_weibo, orderIndex++));
        shareItems.add(new OpItem(1, 1, R.drawable.ic_qzone, R.string.share_qzone, orderIndex++));
        shareItems.add(new OpItem(1, 2, R.drawable.ic_qq, R.string.share_qq, orderIndex++));
        shareItems.add(new OpItem(1, 4, R.drawable.ic_weixin, R.string.share_weixin, orderIndex++));
        shareItems.add(new OpItem(1, 5, R.drawable.ic_weixin_timeline, R.string.share_weixin_timeline, orderIndex++));
    }

    public static List<OpItem> getEmptyItems() {
        return emptyItems;
    }

    public static List<OpItem> getShareItems() {
        return shareItems;
    }
}
