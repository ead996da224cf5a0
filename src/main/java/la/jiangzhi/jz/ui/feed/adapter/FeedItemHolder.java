/*
 * Caches the child views of one feed row, each looked up once by id. The holder stores itself as
 * the root view's tag, so a recycled row gets it back with getTag instead of searching again. An
 * id missing from the inflated layout leaves its field null. FeedAdapter reads the text, like,
 * image and timeline views through this holder.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

public class FeedItemHolder {
    public TextView locationText;
    public TextView likeButton;
    public ImageView contentImage;
    public TextView contentText;
    public View timelineContainer;
    public View splitLine;
    public View timeNavView;
    public View itemRoot;

    public static FeedItemHolder create(View root) {
        FeedItemHolder holder = new FeedItemHolder();
        holder.itemRoot = root.findViewById(R.id.feed_item);
        holder.contentText = (TextView) root.findViewById(R.id.tv_content);
        holder.contentImage = (ImageView) root.findViewById(R.id.img_content);
        holder.locationText = (TextView) root.findViewById(R.id.tv_location);
        holder.likeButton = (TextView) root.findViewById(R.id.btn_like);
        holder.timelineContainer = root.findViewById(R.id.container_user_feed);
        holder.splitLine = root.findViewById(R.id.view_splite_line);
        holder.timeNavView = root.findViewById(R.id.view_nav_time);
        root.setTag(holder);
        return holder;
    }
}
