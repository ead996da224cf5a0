/*
 * Feeds a ViewPager with one page per feed, each showing the feed's first image in a zoomable
 * image view. Pages removed by destroyItem are kept in recycledViews, and createPageView reuses
 * them instead of inflating new layouts. Removing a feed calls notifyDataSetChanged. Because
 * getItemPosition always answers POSITION_NONE, the pager then rebuilds every page, so the removed
 * feed disappears.
 */
package la.jiangzhi.jz.ui.feed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.RegionImageView;
import la.jiangzhi.jz.ui.widget.imageviewtouch.DisplayType;
import la.jiangzhi.jz.ui.widget.imageviewtouch.ImageTouchListener;

public class FeedPicPagerAdapter extends PagerAdapter implements FeedRemovable {
	private Context context;
	private List<FeedEntity> entities = new ArrayList<FeedEntity>();
	private List<View> recycledViews;
	private DisplayImageOptions displayOptions;
	private ImageTouchListener touchListener;

	public FeedPicPagerAdapter(Context context, ImageTouchListener touchListener) {
		this.context = context;
		this.displayOptions = ImageOptions.feedImageOptions();
		this.recycledViews = new ArrayList<View>();
		this.touchListener = touchListener;
	}

	private boolean removeEntityById(long id) {
		boolean isRemoved = false;
		for (FeedEntity entity : entities) {
			if (entity.getId() == id) {
				// The loop breaks right after removing so the iterator never advances over the
				// changed list, which would throw ConcurrentModificationException.
				entities.remove(entity);
				isRemoved = true;
				break;
			}
		}
		// The pager is notified even when no id matched.
		notifyDataSetChanged();
		return isRemoved;
	}

	public View createPageView(ViewGroup container, int position) {
		View view = null;
		PicViewHolder holder = null;
		// The oldest recycled page is reused, and its holder is still in the tag set when it was
		// inflated.
		if (recycledViews.size() > 0) {
			view = recycledViews.remove(0);
			holder = (PicViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.viewpage_item_feed_pic, null);
			holder = new PicViewHolder();
			holder.image = (RegionImageView) view.findViewById(R.id.img_feed);
			view.setTag(holder);
		}
		// An out-of-range position gets a cleared image and is returned without being added to the
		// container.
		if (position >= 0 && position < entities.size()) {
			FeedEntity entity = entities.get(position);
			holder.image.setDisplayType(DisplayType.FIT_TO_SCREEN);
			// The placeholder background stays until PicLoadListener clears it when a bitmap
			// arrives.
			holder.image.setBackgroundResource(R.drawable.bg_default_l_transparent);
			ImageLoader.getInstance().displayImage(entity.getImages().get(0),
					holder.image, displayOptions, new PicLoadListener(this, holder));
			container.addView(view);
			if (touchListener != null) {
				holder.image.setTouchListener(touchListener);
			}
		} else {
			holder.image.setImageBitmap(null);
		}
		return view;
	}

	public void addEntities(List<FeedEntity> entities) {
		this.entities.addAll(entities);
	}

	@Override
	public boolean removeById(long id) {
		return removeEntityById(id);
	}

	@Override
	public boolean removeEntity(FeedEntity entity) {
		return removeEntityById((int) entity.getId());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// The view returns to the pool with its bitmap cleared, ready for createPageView.
		recycledViews.add(view);
		PicViewHolder holder = (PicViewHolder) view.getTag();
		holder.image.setImageBitmap(null);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity matches a view to its item.
		return view == object;
	}
}
