/*
 * Drives the hot-feed list of one topic. It lazily builds a cached page loader, requests pages of
 * 10 items with HotFeedCallback, and applies the results on its own handler to a PlainFeedAdapter.
 * The list and the pull-to-refresh layout are touched only while attached. Results that arrive
 * while detached still fill the adapter and hasMore, which attachList later hands to the list. The
 * page counter is shared by loadFeeds, loadNextPage and refreshFeeds.
 */
package la.jiangzhi.jz.ui.official.word;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.feed.FeedActivityBase;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.adapter.BaseFeedAdapter;
import la.jiangzhi.jz.ui.feed.adapter.PlainFeedAdapter;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class WordHotFeedController implements Handler.Callback {
	private SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);
	private CachedPageLoader<FeedEntity> feedSource;

	private PagingListView listView;
	private FeedActivityBase activity;
	private PtrClassicFrameLayout refreshLayout;

	private int pageIndex = 1;
	private TopicEntity topic;
	private BaseFeedAdapter<FeedEntity> adapter;
	private boolean hasMore = false;
	private boolean dataLoaded = false;
	private boolean attached = false;

	public WordHotFeedController(FeedActivityBase activity,
			PtrClassicFrameLayout refreshLayout, PagingListView listView,
			TopicEntity topic) {
		this.activity = activity;
		this.refreshLayout = refreshLayout;
		this.listView = listView;
		this.topic = topic;
		adapter = new PlainFeedAdapter(activity);
		adapter.setShowDivider(false);
		adapter.setListener(activity);
	}

	private Handler getHandler() {
		return handlerHolder.getHandler();
	}

	/**
	 * Runs setup once, on first use, so topic's id is read at the first load rather than at
	 * construction.
	 */
	private void ensureLoader() {
		if (feedSource == null) {
			feedSource = new DataLoaderImpV2<FeedEntity>();
			feedSource.setup("", DataSources.wordFeedSource(topic.getId(), 100),
					DataLoaders.feedLoaderByType((int) topic.getId()));
		}
	}

	public int getItemCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	public List<FeedEntity> getItems() {
		return adapter != null ? adapter.getItems() : new ArrayList<FeedEntity>();
	}

	public void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void removeFeedById(long feedId) {
		if (adapter != null) {
			adapter.removeById(feedId);
		}
	}

	// 1: page appended, 2: list replaced after refresh, 3/4: load ended without items
	@SuppressWarnings("unchecked")
	protected void handleResult(Message msg) {
		// This local hasMore comes from arg1, as encoded by HotFeedCallback. It is copied to the
		// field only for item-bearing codes.
		boolean hasMore = msg.arg1 == 1;
		switch (msg.what) {
		case 1:
			List<FeedEntity> items = (List<FeedEntity>) msg.obj;
			adapter.setItems(items);
			// For code 1 only the paging footer is completed here; the pull-to-refresh header is
			// finished by codes 2, 3 and 4.
			if (attached) {
				listView.loadComplete(hasMore, null);
			}
			dataLoaded = true;
			this.hasMore = hasMore;
			break;
		case 2:
			items = (List<FeedEntity>) msg.obj;
			adapter.clear();
			adapter.setItems(items);
			if (attached) {
				listView.loadComplete(hasMore, null);
				refreshLayout.refreshComplete();
			}
			dataLoaded = true;
			this.hasMore = hasMore;
			break;
		// The time-only codes just close the refresh header; the adapter, dataLoaded and hasMore
		// stay as they were.
		case 4:
		case 3:
			if (attached) {
				refreshLayout.refreshComplete();
			}
			break;
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A position at or beyond the adapter count, such as a footer row, is ignored.
		if (arg2 < adapter.getCount()) {
			FeedEntity entity = (FeedEntity) adapter.getItem(arg2);
			FeedDetailLoader.openDetail(activity, entity);
		}
	}

	/**
	 * A refresh restarts at page 1, and otherwise the current pageIndex is used. After two
	 * loadNextPage calls, page 3 is requested; a refresh then asks for page 1 again. isRefresh
	 * also picks the message codes, 2 or 1.
	 */
	public void loadFeeds(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 1;
		}
		ensureLoader();
		feedSource.loadPageRefresh(pageIndex, 10, new HotFeedCallback(getHandler(), isRefresh),
				isRefresh);
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The long click is always reported as consumed.
		FeedEntity entity = (FeedEntity) adapter.getItem(arg2);
		BaseFeedItemView.showMoreOps(activity, entity, activity);
		return true;
	}

	public void loadNextPage() {
		pageIndex++;
		loadFeeds(false);
	}

	public void refreshFeeds(boolean fromBegin) {
		if (fromBegin) {
			pageIndex = 1;
		}
		ensureLoader();
		// Always reads local page 1. fromBegin only resets pageIndex and selects code 2 (replace)
		// or code 1 in the callback.
		feedSource.loadLocalPage(1, 10,
				new HotFeedCallback(getHandler(), fromBegin));
	}

	/**
	 * Applies the hasMore recorded while detached and rebinds the adapter. Only then is attached
	 * set, so later results update the list views.
	 */
	public void attachList() {
		refreshLayout.setLastUpdateTimeRelateObject(this);
		listView.setHasMore(hasMore);
		listView.setAdapter(adapter);
		attached = true;
	}

	public void detachList() {
		attached = false;
	}

	/**
	 * Releases the handler holder and then empties the adapter.
	 */
	public void destroy() {
		handlerHolder.release();
		if (adapter != null) {
			adapter.clear();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		handleResult(msg);
		return true;
	}
}
