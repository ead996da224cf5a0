/*
 * Shows the feeds of followed users and topics in a pull-to-refresh paging list. onCreateView
 * builds the views and headers. onActivityCreated then attaches the adapter, sets up a cached
 * loader for the current user and requests both the cached and the network first page. Results
 * come back as handler messages that onHandleMessage handles. pageNo is shared with
 * FollowLoadMoreListener. Two delayed messages act as timeouts: 6 for the first load and 500 for a
 * pull refresh.
 */
package la.jiangzhi.jz.ui.piazza;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.ui.PageViewHost;
import la.jiangzhi.jz.ui.feed.BaseFeedListFragment;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.adapter.FeedEntityAdapter;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.pullrefresh.PtrCustomerFrameLayout;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

/**
 * Follow tab of the piazza pager, at position 2 for a logged-in user: the feeds of the users and
 * topics the user follows. While that list is empty, recommended users are shown above it. It
 * uses the layout of the hot tab.
 */
public class PiazzaFollowFragment extends BaseFeedListFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PtrHandler {

	private PagingListView listView;
	private PtrCustomerFrameLayout refreshLayout;
	private ProgressBar progressBar;
	private TextView loadingText;
	private RecommendUserView recommendView;
	/**
	 * Pages are 1-based. A refresh resets this to 1, and FollowLoadMoreListener increments it
	 * before each load-more.
	 */
	int pageNo = 1;
	/**
	 * Created in onActivityCreated, so loadFeeds must not run before then.
	 */
	private CachedPageLoader<FeedEntity> feedLoader;

	/**
	 * Pages hold 20 feeds; isRefresh both resets pageNo and is passed on to the loader and to its
	 * callback.
	 */
	void loadFeeds(boolean isRefresh) {
		if (isRefresh) {
			// A refresh always starts again at page 1, whatever page load-more had reached.
			pageNo = 1;
		}
		// The callback posts message 2 on a refresh, message 1 otherwise, and 5 on an error.
		feedLoader.loadPageRefresh(pageNo, 20, new HotFeedCallback(getHandler(), isRefresh), isRefresh);
	}

	/**
	 * Recommended users are offered only while no followed feed is listed.
	 */
	private void updateRecommendView() {
		// Called only after a refresh has replaced the rows, so a count of 0 means the server
		// answered with no feeds.
		if (feedAdapter.getCount() == 0) {
			recommendView.requestShow();
			recommendView.showRecommendations();
		} else {
			recommendView.hide();
		}
	}

	@Override
	protected void onActivityClosed() {
		super.onActivityClosed();
		// Index 2 is this tab's position in the pager.
		PageViewHost pageViewHost = getParentFragment() != null ? ((PageViewHost) getParentFragment()) : null;
		// Runs only when this is the visible page and its view exists: the list jumps to the top
		// and refreshPage brings the tab strip back.
		if (pageViewHost != null && pageViewHost.getPageIndex() == 2 && listView != null) {
			listView.setSelection(0);
			pageViewHost.refreshPage();
		}
	}

	/**
	 * Code 0 hides the text and cancels the pending message 6. Any non-zero code shows the network
	 * error.
	 */
	public void showErrorState(int errCode) {
		progressBar.setVisibility(View.INVISIBLE);
		if (errCode == 0) {
			// Removing message 6 here is what stops the 8-second timeout once a load has
			// succeeded.
			getHandler().removeMessages(6);
			loadingText.setVisibility(View.INVISIBLE);
		} else {
			// Every non-zero code gives the same network text; the value itself is never shown.
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.error_no_network);
		}
	}

	// 1: page loaded, 2: refreshed, 5: load failed, 6: loading timed out, 500: refresh timed out
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			// The network error appears only when nothing is listed, not even cached items.
			if (feedAdapter.getCount() > 0) {
				showErrorState(0);
			} else {
				showErrorState(-20002);
			}
			// The pull-to-refresh header is also closed on failure, without waiting for message
			// 500.
			refreshLayout.refreshComplete();
			break;
		case 2: {
			// An empty answer is a real answer here: the user follows nobody who has posted.
			showErrorState(0);
			List<FeedEntity> data = (List<FeedEntity>) msg.obj;
			boolean hasMore = msg.arg1 == 1;
			// Clearing before updateItems makes the refresh replace the rows, including the cached
			// page, instead of adding to them.
			feedAdapter.clear();
			listView.updateItems(hasMore, data);
			updateRecommendView();
			refreshLayout.refreshComplete();
			break;
		}
		case 1: {
			List<FeedEntity> data = (List<FeedEntity>) msg.obj;
			// An empty cached page or next page leaves message 6 pending; only a non-empty page, a
			// refresh or an error with rows listed cancels it.
			if (data != null && data.size() > 0) {
				showErrorState(0);
			}
			boolean hasMore = msg.arg1 == 1;
			listView.updateItems(hasMore, data);
			// Recommendations are hidden as soon as any feed is listed, but only a refresh can
			// show them again.
			if (feedAdapter.getCount() > 0) {
				recommendView.hide();
			}
			break;
		}
		case 500:
			// Closes the header 5 seconds after a pull even when no answer has arrived; a later
			// answer still fills the list.
			refreshLayout.refreshComplete();
			break;
		case 6:
			// Reached when 8 seconds pass without a call to showErrorState(0), which would have
			// removed this message.
			showErrorState(-20002);
			break;
		}
	}

	@Override
	protected void onRelatedChanged(ScheduleEntity entity) {
		// Reloads from page 1 whenever the base class reports this change; the entity itself is
		// not read.
		loadFeeds(true);
	}

	@Override
	protected void onFeedsChanged() {
		// The adapter is null before onActivityCreated, when there are no rows to redraw.
		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull-down starts only when the list is scrolled to its top, as PtrDefaultHandler
		// decides.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is made here, after onCreateView has added both headers to the list.
		feedAdapter = new FeedEntityAdapter(getActivity());
		listView.setAdapter(feedAdapter);
		feedAdapter.setListener(this);

		// Feeds are keyed by the current account's user id, and the name "followfeed" labels this
		// loader's cache.
		long uin = getAccountService().getUserId();
		feedLoader = new DataLoaderImpV2<>();
		feedLoader.setup("followfeed", DataSources.feedSourceByUser(uin), DataLoaders.feedLoaderByUser(uin));
		// The cached page arrives as message 1 and the network refresh as message 2, which
		// replaces it.
		feedLoader.loadLocalPage(1, 20, new HotFeedCallback(getHandler(), false));

		loadFeeds(true);
		// This fires message 6 unless a load cancels it within 8 seconds.
		getHandler().sendEmptyMessageDelayed(6, 8000L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The hot tab's layout is reused, so its view ids carry hot-tab names.
		View contentView = inflater.inflate(R.layout.fragment_piazza_hot, null);
		refreshLayout = (PtrCustomerFrameLayout) contentView.findViewById(R.id.store_house_ptr_frame);
		refreshLayout.setPtrHandler(this);
		refreshLayout.setRefreshListener(this);

		listView = (PagingListView) contentView.findViewById(R.id.listview_hots);
		// Both headers go in before onActivityCreated sets the adapter: the blank one under the
		// tab strip, then the recommended users.
		listView.addHeaderView(inflater.inflate(R.layout.listview_item_blank, null));
		recommendView = new RecommendUserView(getActivity());
		listView.addHeaderView(recommendView);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The parent must implement PageViewHost; its getPageView supplies the tab strip that
		// scrolling slides.
		PageViewHost viewHost = (PageViewHost) getParentFragment();
		HeaderSlideTouchListener slideTouchListener = new HeaderSlideTouchListener(
				viewHost.getPageView(), listView);
		// Image loading pauses while the list scrolls or flings, and the scroll events are then
		// passed on to the slide listener.
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, slideTouchListener));
		listView.setOnTouchListener(slideTouchListener);
		listView.setOnLoadMoreListener(new FollowLoadMoreListener(this));
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
		loadingText = (TextView) contentView.findViewById(R.id.tv_loadingtext);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Listeners and the adapter are detached before super, so the list keeps no references
		// back to this fragment once its view is gone.
		if (listView != null) {
			listView.setOnScrollListener(null);
			listView.setOnItemClickListener(null);
			listView.setOnItemLongClickListener(null);
			listView.setOnLoadMoreListener(null);
			listView.setAdapter(null);
		}
		if (recommendView != null) {
			recommendView.releaseHandler();
		}
		if (refreshLayout != null) {
			refreshLayout.setPtrHandler(null);
			refreshLayout.release();
		}
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The two headers come first; only positions that map to adapter rows open a feed.
		int index = position - listView.getHeaderViewsCount();
		// With two headers, position 2 maps to row 0, while positions 0 and 1 give negative
		// indexes and are ignored.
		if (index < 0 || index >= feedAdapter.getCount()) {
			return;
		}
		FeedEntity entity = (FeedEntity) feedAdapter.getItem(index);
		FeedDetailLoader.openDetail(getActivity(), entity);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		// A long press during a pull, while the frame is moved, is refused and returns false, so
		// the press is not consumed.
		if (index < 0 || index >= feedAdapter.getCount() || refreshLayout.isFrameMoved()) {
			return false;
		}
		FeedEntity entity = (FeedEntity) feedAdapter.getItem(index);
		BaseFeedItemView.showMoreOps(getActivity(), entity, this);
		return true;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Load-more is switched off so it cannot advance pageNo while the refresh resets it to 1.
		listView.setLoadMoreEnabled(false);
		loadFeeds(true);
		// Any earlier timeout is removed first, so only the latest pull's 5-second timer is
		// pending.
		getHandler().removeMessages(500);
		getHandler().sendEmptyMessageDelayed(500, 5000L);
	}
}
