/*
 * Shows the ranked hot feed in a pull-to-refresh list paged 20 items at a time. onCreateView finds
 * the views and wires listeners, then onActivityCreated builds the adapter and a cached page
 * loader, asks for the stored first page, starts a refresh and arms an 8-second loading timeout.
 * HotFeedCallback turns loader results into handler messages, which onHandleMessage applies to the
 * list, the no-network text and the refresh header. Pull-down and load-more both go through
 * loadFeeds, which shares pageNo with HotLoadMoreListener.
 */
package la.jiangzhi.jz.ui.piazza;

import android.content.Context;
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
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.PageViewHost;
import la.jiangzhi.jz.ui.feed.BaseFeedListFragment;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.adapter.FeedEntityAdapter;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.pullrefresh.PtrCustomerFrameLayout;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class PiazzaHotFragment extends BaseFeedListFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PtrHandler {
	
	private PagingListView listView;
	private PtrCustomerFrameLayout refreshLayout;
	private ProgressBar progressBar;
	private TextView loadingText;
	/**
	 * 1-based page index: HotLoadMoreListener increments it before each append, and loadFeeds
	 * resets it to 1 on refresh.
	 */
	int pageNo = 1;
	private CachedPageLoader<FeedEntity> feedLoader;

    /**
     * The blank row becomes list position 0, so the click handlers subtract one to reach adapter
     * items.
     */
    private void addBlankHeader(Context context) {
        View blankHeader = LayoutInflater.from(context).inflate(R.layout.listview_item_blank, null);
        listView.addHeaderView(blankHeader);
    }

	/**
	 * The refresh flag goes to both the loader and the callback, so a refresh reply arrives as
	 * what 2 and replaces the list, while a paged reply arrives as what 1 and appends.
	 */
	void loadFeeds(boolean isRefresh) {
		if (isRefresh) {
			pageNo = 1;
		}

        feedLoader.loadPageRefresh(pageNo, 20, new HotFeedCallback(getHandler(), isRefresh), isRefresh);
	}
	
	
	@Override
	protected void onActivityClosed() {
		super.onActivityClosed();
		// The parent must implement PageViewHost or the cast throws. Index 1 is where
		// PiazzaPagerAdapter places this fragment, and only then does the list jump to the top and
		// ask the host to refresh.
		PageViewHost pageViewHost = getParentFragment()!=null ? ((PageViewHost)getParentFragment()) : null;
		if (pageViewHost != null && pageViewHost.getPageIndex() == 1 && listView != null) {
			listView.setSelection(0);
			pageViewHost.refreshPage();
		}

	}
	
	public void showErrorState(int errCode) {
		// The progress bar hides on any outcome. Code 0 also cancels the pending what 6 timeout,
		// so it cannot later show the error over loaded data; every nonzero code shows the same
		// no-network text.
		progressBar.setVisibility(View.INVISIBLE);
		if (errCode == 0) {
			getHandler().removeMessages(6);
			loadingText.setVisibility(View.INVISIBLE);
		} else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.error_no_network);
		}
	}
	
	// 1: page loaded, 2: refreshed, 5: load time reported, 6: loading timed out, 500: refresh timed out
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// A reported load time ends an attempt. Rows already in the adapter count as success and
		// an empty adapter shows the error; either way the pull header is released.
		case 5:
			if (feedAdapter.getCount() > 0) {
				showErrorState(0);
			} else {
				showErrorState(-20002);
			}
			refreshLayout.refreshComplete();
			break;
		// Clearing first makes the refreshed page replace the old rows. An empty result leaves the
		// error state as it was and leaves the list empty.
		case 2: {
			List<FeedEntity> data = (List<FeedEntity>) msg.obj;
			if (data!=null &&data.size()>0) {
				showErrorState(0);
			}
			boolean hasMore = msg.arg1 == 1;
			feedAdapter.clear();
			listView.updateItems(hasMore, data);
			refreshLayout.refreshComplete();
			break;
		}
		// Unlike case 2, this neither clears the adapter nor ends the pull header.
		case 1: {
			List<FeedEntity> data = (List<FeedEntity>) msg.obj;
			if (data!=null && data.size()>0) {
				showErrorState(0);

			}
			boolean hasMore = msg.arg1 == 1;
			listView.updateItems(hasMore, data);
			break;
		}
		// Safety stop posted 5 seconds after a pull begins, so the header closes even when no
		// reply comes.
		case 500:
			refreshLayout.refreshComplete();
			break;
		case 6:
			showErrorState(-20002);
			break;
		}
	}
	
	@Override
	protected void onFeedsChanged() {
		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addBlankHeader(getActivity());

        feedAdapter = new FeedEntityAdapter(getActivity());
        listView.setAdapter(feedAdapter);
        feedAdapter.setListener(this);

        feedLoader = new DataLoaderImpV2<>();
        feedLoader.setup("hotfeed", DataSources.rankedFeedSource(), DataLoaders.rankedFeedLoader());
        // The stored page is requested as a non-refresh, so it lands as what 1 and appends. The
        // refresh right after it comes back as what 2 and clears the list before page 1 is shown.
        feedLoader.loadLocalPage(1, 20, new HotFeedCallback(getHandler(), false));

        loadFeeds(true);
        // Unless a successful result clears it through showErrorState(0) within 8 seconds, what 6
        // shows the no-network text.
        getHandler().sendEmptyMessageDelayed(6, 8000L);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.fragment_piazza_hot, null);
		refreshLayout = (PtrCustomerFrameLayout) contentView
				.findViewById(R.id.store_house_ptr_frame);
		refreshLayout.setPtrHandler(this);
		refreshLayout.setRefreshListener(this);
		
		listView = (PagingListView) contentView.findViewById(R.id.listview_hots);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		PageViewHost viewHost = (PageViewHost) getParentFragment();
		HeaderSlideTouchListener slideTouchListener = new HeaderSlideTouchListener(
				viewHost.getPageView(), listView);
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, slideTouchListener));
		listView.setOnTouchListener(slideTouchListener);
		listView.setOnLoadMoreListener(new HotLoadMoreListener(this));
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        loadingText = (TextView) contentView.findViewById(R.id.tv_loadingtext);

		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		if (listView != null) {
			listView.setOnScrollListener(null);
			listView.setOnItemClickListener(null);
			listView.setOnItemLongClickListener(null);
			listView.setOnLoadMoreListener(null);
			listView.setAdapter(null);
		}
		if (refreshLayout != null) {
			refreshLayout.setPtrHandler(null);
			refreshLayout.release();
		}
		super.onDestroyView();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions 1 through count map to adapter index position minus one. The header at 0 and
		// anything past the last item, such as position 21 with 20 items, are ignored.
		if (position < 1 || position >= feedAdapter.getCount()+1) {
			return;
		}
		
		FeedEntity entity = (FeedEntity) feedAdapter.getItem(position - 1);
		FeedDetailLoader.openDetail(getActivity(), entity);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Also refused while the pull frame is displaced, so a pull gesture does not open the
		// menu; returning false leaves the event unconsumed.
		if (position < 1 || position >= feedAdapter.getCount()+1
				|| refreshLayout.isFrameMoved()) {
			return false;
		}
		
		FeedEntity entity = (FeedEntity) feedAdapter.getItem(position - 1);
		BaseFeedItemView.showMoreOps(getActivity(), entity, this);
		return true;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		listView.setLoadMoreEnabled(false);
		loadFeeds(true);
		
		// Removing first keeps a single pending timeout, so repeated pulls restart the 5-second
		// window instead of stacking several.
		getHandler().removeMessages(500);
		getHandler().sendEmptyMessageDelayed(500, 5000L);
	}
}
