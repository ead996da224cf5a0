/*
 * Shows one answer feed entry as a row with only the avatar and the content text. The adapter
 * calls bindItem, which casts to FeedEntity and calls bindEntity. The first bind looks up the
 * child views once through FeedViewHolder and keeps them, so later binds of a reused row only
 * rewrite those views.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class AnswerFeedV1View extends BaseFeedItemView {

	/**
	 * Null until the first bindEntity, then kept so each later bind reuses the same child lookups.
	 */
	private FeedViewHolder holder;
	private DisplayImageOptions imageOptions;
	private FeedEntity entity;
	public AnswerFeedV1View(Activity context, DisplayImageOptions imageOptions) {
		super(context);
		this.imageOptions = imageOptions;
		LayoutInflater.from(context).inflate(R.layout.listview_item_anwser_feed_v1, this);
	}

	@Override
	public Handler getHandler2() {
		return getHandler();
	}

	@Override
	public View bindItem(Object obj) {
		return bindEntity((FeedEntity) obj);
	}
	
	public View bindEntity(FeedEntity entity) {
		this.entity = entity;
		FeedViewHolder holder = this.holder;
		if (holder == null) {
			holder = FeedViewHolder.bind(this);
			this.holder = holder;
		}
		// 用户照片
		if (entity.getUser() != null
				&& entity.getUser().getHeadPicUrl() != null
				&& entity.getUser().getHeadPicUrl().length() > 0) {
			// Any non-empty avatar URL gets the fixed suffix appended and loads asynchronously. A
			// null user, null URL or empty URL falls back to the default head drawable.
			ImageLoader.getInstance().displayImage(
					entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60",
					holder.userAvatar, imageOptions);
		} else {
			holder.userAvatar.setImageResource(R.drawable.ic_head);
		}
		holder.userAvatar.setTag(entity);
		holder.userAvatar.setOnClickListener(this);
		
		// 内容
		String con = entity.getContent();
		// The images themselves are not shown in this row; a non-empty image list only puts the
		// picture prefix string before the text.
		if (null != entity.getImages() && entity.getImages().size() > 0) {
			con = activity.getString(R.string.pic_prefix) + con;
		}
		setTextWithLinks(holder.contentText, con);
		return this;
	}
	
	public FeedEntity getEntity() {
		return entity;
	}
}
