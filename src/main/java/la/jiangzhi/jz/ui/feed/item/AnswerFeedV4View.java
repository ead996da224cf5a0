/*
 * Shows one answer feed entry with avatar, author name, content and like count. bindItem casts to
 * FeedEntity and calls bindEntity. The first call binds the FeedViewHolder and keeps it; later
 * calls reuse it and overwrite every field they set, so a reused row carries nothing over. The
 * avatar, name and like controls get this view as their listener and the entity as their tag, so
 * clicks come back here with the entity they were bound to.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;

public class AnswerFeedV4View extends BaseFeedItemView {

	private FeedViewHolder holder;
	private DisplayImageOptions imageOptions;
	private FeedEntity entity;
	public AnswerFeedV4View(Activity context, DisplayImageOptions imageOptions) {
		super(context);
		this.imageOptions = imageOptions;
		LayoutInflater.from(context).inflate(R.layout.listview_item_anwser_feed_v4, this);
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
			// The fixed suffix is appended to any non-empty avatar URL. A null user, a null URL or
			// an empty URL all show the default head.
			ImageLoader.getInstance().displayImage(
					entity.getUser().getHeadPicUrl() + "?imageView2/1/w/60/h/60",
					holder.userAvatar, imageOptions);
		} else {
			holder.userAvatar.setImageResource(R.drawable.ic_head);
		}
		holder.userAvatar.setTag(entity);
		holder.userAvatar.setOnClickListener(this);
		// 用户名
		if (entity.getUser() != null) {
			String name = entity.getUser().getNickName();
			// A null or empty nickname is replaced by the user id when AppConfig.DEBUG is set, and
			// by the unknown-user string otherwise. A null user clears the name, so a reused row
			// shows no stale text.
			if (name == null || name.equals("")) {
				if (AppConfig.DEBUG) {
					name = String.valueOf(entity.getUser().getId());
				} else {
					name = activity.getString(R.string.user_unkown);
				}
			}
			holder.userName.setText(name);
		} else {
			holder.userName.setText("");
		}
		holder.userName.setOnClickListener(this);
		holder.userName.setTag(entity);
		
		// 内容
		String con = entity.getContent();
		if (null != entity.getImages() && entity.getImages().size() > 0) {
			// Images are not displayed; a non-empty image list only prefixes the text.
			con = activity.getString(R.string.pic_prefix) + con;
		}
		setTextWithLinks(holder.contentText, con);
		
		// 赞
		holder.likeButton.setText(String.valueOf(entity.getPraiseCount()));
		if (entity.isPraised()) {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_on, 0, 0, 0);
			holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_on_color));
		} else {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_praise_off, 0, 0, 0);
			holder.likeButton.setTextColor(activity.getResources().getColor(R.color.feed_praise_num_off_color));
		}
		
		
		holder.likeButton.setOnClickListener(this);
		holder.likeParent.setOnClickListener(this);
		holder.likeButton.setTag(entity);
		holder.likeParent.setTag(entity);
		return this;
	}
	
	public FeedEntity getEntity() {
		return entity;
	}
}
