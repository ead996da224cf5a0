/*
 * A row of GroupFeedListAdapter: either a header carrying the group title, or a child carrying its
 * entity.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import java.util.List;

public class FeedGroupItem {
    public long key;

    //for display
    public String title;

    public long sortOrder;

    public Object entity;

    public boolean isHeader = false;

    public List<FeedGroupItem> children;

    public boolean expanded;
}
