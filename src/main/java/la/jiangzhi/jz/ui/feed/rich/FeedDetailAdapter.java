/*
 * List adapter that stacks header rows built from DetailItems on top of the rows of a CommentList,
 * mapping each list position to one or the other. Header rows are drawn here from the current
 * feed. Comment positions are shifted by the header count and handed to the CommentList, which
 * also supplies their views. The adapter is the single click listener for all header rows: the
 * question head, author line, reply row and images each lead to a different action. feed stays
 * null until a FeedEntity DetailItem or setFeed supplies it, so feed rows must not be drawn before
 * that.
 */
package la.jiangzhi.jz.ui.feed.rich;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.comment.CommentList;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.FeedPicLauncher;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.ImageOptions;

/**
 * The rows of the feed detail list: first the DetailItems in the order they were added (the
 * header rows), then every comment of the CommentList. Row types 0 to 4 are the DetailItem types,
 * 5 is a comment.
 */
class FeedDetailAdapter extends BaseAdapter implements View.OnClickListener {
    private final WrapFeedDetailActivity activity;
    private final CommentList commentList;
    private final FeedDetailCallback callback;
    /**
     * Header rows in display order. Their count is the offset at which comments start.
     */
    private final List<DetailItem> items = new ArrayList<DetailItem>();
    private FeedEntity feed;

    FeedDetailAdapter(WrapFeedDetailActivity activity, CommentList commentList, FeedDetailCallback callback) {
        this.activity = activity;
        this.commentList = commentList;
        this.callback = callback;
    }

    void addItem(DetailItem item) {
        items.add(item);
        // The feed rows are drawn from the latest feed given to setFeed.
        if (item.data instanceof FeedEntity) {
            feed = (FeedEntity) item.data;
        }
    }

    void setFeed(FeedEntity feed) {
        this.feed = feed;
    }

    int getHeaderCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        // For example, 4 headers and 10 comments give 14 rows.
        return items.size() + commentList.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        // With 4 headers, position 6 is comment index 2 in the CommentList.
        return commentList.getItem(position - items.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change whenever rows are added above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Six types, 0 to 4 for headers and 5 for comments, so the list only hands back a
        // convertView of the same type and the casts in getView hold.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? items.get(position).type : 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= items.size()) {
            // Comment rows pass convertView on as given; since their type is 5, it came from an
            // earlier comment row.
            return commentList.getView(position - items.size(), convertView, parent);
        }
        DetailItem item = items.get(position);
        switch (item.type) {
            case 0: {
                // The question head comes from a layout whose root is a TextView. Its
                // QuestionDetail is stored as the tag so onClick can tell this row apart.
                TextView view = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(activity).inflate(R.layout.widget_question_head, parent, false));
                QuestionDetail detail = (QuestionDetail) item.data;
                view.setText(detail.questionText);
                view.setTag(detail);
                view.setOnClickListener(this);
                return view;
            }
            case 3: {
                ImageView view = convertView != null ? (ImageView) convertView : newImageView();
                // Clearing the bitmap first keeps a recycled view from showing its previous image
                // until the new one loads.
                view.setImageBitmap(null);
                // item.index picks the image within the feed's list, so the feed must have at
                // least index + 1 images.
                ImageLoader.getInstance().displayImage(feed.getImages().get(item.index), view,
                        ImageOptions.feedImageOptions());
                // No tag is set on image rows, which is how onClick sends their taps to the
                // picture viewer.
                view.setOnClickListener(this);
                return view;
            }
            default: {
                // Types 1, 2 and 4 share a plain TextView row.
                TextView view = convertView != null ? (TextView) convertView : newTextView(item.type);
                if (item.type == 1) {
                    // The author's name, then the topic in corner brackets.
                    String name = feed.getUser() != null ? feed.getUser().getNickName() : "";
                    String topic = feed.getTopic() != null ? " 「" + feed.getTopic().getName() + "」" : "";
                    view.setText(name + topic);
                } else if (item.type == 2) {
                    view.setText((String) item.data);
                } else {
                    // Type 4, and any type not handled above, shows the comment title formatted
                    // with the feed's current comment count.
                    view.setText(activity.getString(R.string.comment_title, feed.getCommentCount()));
                }
                // The DetailItem is the tag so onClick can read its type.
                view.setTag(item);
                view.setOnClickListener(this);
                return view;
            }
        }
    }

    private ImageView newImageView() {
        ImageView view = new ImageView(activity);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 12dp in pixels; at density 2.0 that is 24px on the sides and 12px on top and bottom.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    private TextView newTextView(int type) {
        TextView view = new TextView(activity);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // Text segments (type 2) use 16sp; the author line and comment title use 14sp.
        view.setTextSize(type == 2 ? 16 : 14);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag decides the action: QuestionDetail for the question head, DetailItem for text
        // rows, and anything else for image rows.
        Object tag = v.getTag();
        if (tag instanceof QuestionDetail) {
            // Opened from the question: going back returns there. Otherwise the question is loaded
            // by its id.
            QuestionDetail detail = (QuestionDetail) tag;
            if (detail.enterFromQuestion) {
                activity.finish();
            } else {
                new FeedDetailLoader(activity, activity.getProgressTip()).loadFeed(detail.parentId);
            }
        } else if (tag instanceof DetailItem) {
            int type = ((DetailItem) tag).type;
            // Taps on type 2 text segments, and on the author line when the feed has no user, do
            // nothing.
            if (type == 1 && feed.getUser() != null) {
                UserNavigator.openUserInfo(activity, feed.getUser());
            } else if (type == 4) {
                callback.onReply();
            }
        } else {
            // Opens the picture viewer with the whole feed; which image was tapped is not passed.
            FeedPicLauncher.openPicDisplay(activity, feed);
        }
    }
}
