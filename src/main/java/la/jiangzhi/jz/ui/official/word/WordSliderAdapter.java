/*
 * Supplies pages for an endless image slider: getCount reports Integer.MAX_VALUE and getItem wraps
 * any position onto the item list. setItems stores the list and inflates one cached page view per
 * item key. instantiateItem then takes the cached view for the position's key, resets it to a
 * placeholder, starts loading the item's description as an image URL and attaches the click
 * listener with the item as the image's tag. release drops the listeners, items and cached views.
 */
package la.jiangzhi.jz.ui.official.word;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TagEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.ui.utils.ImageOptions;

/**
 * 图片滚动适配器
 */
public class WordSliderAdapter extends PagerAdapter {

    private List<Object> items;
    /**
     * Cached page views keyed by the value getItemKey computes; entries are added only in
     * createPage and removed only by release.
     */
    private SparseArray<View> pageViews;

    private View.OnClickListener itemClickListener;
    private DisplayImageOptions displayOptions;
    private Context context;

    /**
     * Package-visible so SliderImageLoadingListener can forward callbacks to it; may be null, and
     * every use checks for that.
     */
    ImageLoadingListener loadingListener;

    public WordSliderAdapter(Context context, View.OnClickListener listener) {
        this.itemClickListener = listener;
        this.context = context;
        this.items = new ArrayList<Object>();
        pageViews = new SparseArray<View>(10);
        displayOptions = ImageOptions.imageOptions();
    }

    private void createPage(int code) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.widget_item_word_slider, null);
        SliderViewHolder holder = SliderViewHolder.bind(convertView);
        convertView.setTag(holder);
        pageViews.put(code, convertView);
    }

    private void loadImage(String imgUrl, final SliderViewHolder holder) {
        // A null or empty URL starts no load, so the page keeps the placeholder background set in
        // instantiateItem.
        if (imgUrl != null && imgUrl.length() > 0) {
            // The size parameter is appended as a plain suffix to whatever URL the item holds.
            String newUrl = imgUrl + ImageUrls.AVATAR_SIZE_PARAM_2;
            ImageLoader.getInstance().displayImage(newUrl, holder.image, displayOptions, new SliderImageLoadingListener(this, holder));
        }
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * Topics and tags share one key space: a topic with id 42 gets key 42 and a tag with code 42
     * gets key -42. Null items and other types get key 0. setItems computes the same keys inline
     * when it creates the views.
     */
    public int getItemKey(int position) {
        Object obj = getItem(position);
        int key = 0;
        if (obj != null) {
            if (obj instanceof TopicEntity) {
                TopicEntity topic = (TopicEntity) obj;
                key = (int) topic.getId();
            } else if (obj instanceof TagEntity) {
                TagEntity t = (TagEntity) obj;
                key = t.getCode() * -1;
            }
        }
        return key;
    }

    public Object getItem(int position) {
        int count = items.size();
        // Wraps the position: with 3 items, position 7 gives items.get(1); an empty list gives
        // null.
        return count > 0 ? items.get(position % count) : null;
    }

    public void release() {
        itemClickListener = null;
        loadingListener = null;
        items.clear();
        pageViews.clear();
    }

    public void setLoadingListener(ImageLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setItems(List<Object> items) {
        this.items.clear();
        // Copies the given entries into the adapter's own list; null or empty input leaves it
        // empty.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        // 创建视图
        for (int i = 0; i < this.items.size(); ++i) {
            // A view is created only for keys not cached yet, so a later setItems call reuses the
            // views of items it has seen before.
            Object obj = this.items.get(i);
            if (obj != null) {
                if (obj instanceof TopicEntity) {
                    TopicEntity topic = (TopicEntity) obj;
                    View pageView = pageViews.get(Integer.valueOf((int) topic.getId()));
                    if (pageView == null)
                        createPage((int) topic.getId());
                }
                if (obj instanceof TagEntity) {
                    TagEntity t = (TagEntity) obj;
                    View pageView = pageViews.get(Integer.valueOf(t.getCode() * -1));
                    if (pageView == null)
                        createPage(t.getCode() * -1);
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An effectively endless count lets the pager keep scrolling in either direction; getItem
        // maps every position back onto the list.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat each existing page as stale on notifyDataSetChanged,
        // so all pages are instantiated again.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no items there is nothing to show.
        if (items.size() == 0)
            return null;
        View view = pageViews.get(Integer.valueOf(getItemKey(position)));
        // With fewer than three items, neighbouring positions show the same item, whose cached
        // view is already on another page; such a position gets a view of its own.
        if (view.getParent() != null) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_item_word_slider, null);
            SliderViewHolder.bind(view);
        }
        SliderViewHolder holder = (SliderViewHolder) view.getTag();
        Object entity = getItem(position);
        // Clearing the bitmap and restoring the placeholder before the load keeps a cached view
        // from showing the previous item's picture while the new one loads.
        holder.image.setImageBitmap(null);
        holder.image.setBackgroundResource(R.drawable.bg_default_m);
        if (entity != null) {
            if (entity instanceof TopicEntity) {
                loadImage(((TopicEntity) entity).getDescription(), holder);
            }
            if (entity instanceof TagEntity) {
                loadImage(((TagEntity) entity).getDescription(), holder);
            }
        }
        if (itemClickListener != null) {
            // The item travels as the image's tag, so the one shared click listener can tell which
            // item was tapped.
            holder.image.setTag(entity);
            holder.image.setOnClickListener(itemClickListener);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
