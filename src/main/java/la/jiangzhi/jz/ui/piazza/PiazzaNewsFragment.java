/*
 * Shows the question-and-answer feed in a pull-to-refresh list paged 15 at a time, and sends a
 * tapped unanswered question to the answer editor. onCreateView wires the views and adds the blank
 * header; onActivityCreated builds the adapter and loader, shows the stored first page, refreshes
 * and arms an 8-second timeout. QaFeedCallback reports results as handler messages that
 * onHandleMessage applies. Op event 207 stores the entity in pendingEntity before routing it, so a
 * guest sent to log in can still reach the editor for that entity.
 */
package la.jiangzhi.jz.ui.piazza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.tencent.stat.StatService;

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
import la.jiangzhi.jz.data.entity.ScheduleEntity;
import la.jiangzhi.jz.ui.PageViewHost;
import la.jiangzhi.jz.ui.editfeed.EditFeedActivity;
import la.jiangzhi.jz.ui.feed.BaseFeedListFragment;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.adapter.ContentFeedAdapter;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.pullrefresh.PtrCustomerFrameLayout;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class PiazzaNewsFragment extends BaseFeedListFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PtrHandler {

	private PagingListView listView;
	private PtrCustomerFrameLayout refreshLayout;
	private ProgressBar progressBar;
	private TextView loadingText;
	/**
	 * 1-based page index: QaLoadMoreListener increments it before an append, and a refresh resets
	 * it to 1.
	 */
	int pageNo = 1;
	private CachedPageLoader<FeedEntity> feedLoader;
    private FeedEntity pendingEntity;

    private void addBlankHeader(Context context) {
        View blankHeader = LayoutInflater.from(context).inflate(R.layout.listview_item_blank, null);
        listView.addHeaderView(blankHeader);
    }

	void loadFeeds(boolean isRefresh) {
		if (isRefresh) {
			pageNo = 1;
		}

        // Refresh replies come back as what 2 and replace the list; paged replies come back as
        // what 1 and append.
        feedLoader.loadPageRefresh(pageNo, 15, new QaFeedCallback(getHandler(), isRefresh), isRefresh);
	}

    /**
     * Answered entries open their detail and unanswered ones go to the editor. A guest is first
     * sent to log in with request code 12001, and onActivityResult resumes with pendingEntity.
     */
    private void openEntity(FeedEntity entity) {
        if (entity.getAnswerCount() > 0)  {
            FeedDetailLoader.openDetail(getActivity(), entity);
        } else {
            if (getAccountService().isGuest()) {
                LoginNavigator.startLoginForResult(this, 12001);
            } else {
                openEditFeed(entity);
            }
        }

    }

    private void openEditFeed(FeedEntity entity) {
        Intent intent = new Intent(getActivity(), EditFeedActivity.class);
        intent.putExtra("TOPIC_NAME", entity.getTopic().getName());
        // The question text is the topic name in corner brackets followed by the content. For
        // example, topic Travel with content Where to go? gives 「Travel」Where to go?.
        intent.putExtra("QUESTION", "「" + entity.getTopic().getName() + "」" + entity.getContent());
        intent.putExtra("FEED_TYPE", 6);
        intent.putExtra("PARENT_ID", (int) (entity.getId()));
        startActivity(intent);
    }

    @Override
	protected void onActivityClosed() {
		super.onActivityClosed();
		// Index 0 is this fragment's tab in PiazzaPagerAdapter, and only then does closing an
		// activity scroll to the top and refresh the host.
		PageViewHost pageViewHost = (getParentFragment()!=null ? ((PageViewHost)getParentFragment()) : null);
		if (pageViewHost != null && pageViewHost.getPageIndex() == 0 && listView != null) {
			listView.setSelection(0);
			pageViewHost.refreshPage();
		}

	}
	
	public void showErrorState(int errCode) {
		// Code 0 cancels the pending what 5 timeout and hides the text; every other code shows the
		// no-network message.
		progressBar.setVisibility(View.INVISIBLE);
		if (errCode == 0) {
			getHandler().removeMessages(5);
			loadingText.setVisibility(View.INVISIBLE);
		} else {
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.error_no_network);
		}
	}

	// 1: page loaded, 2: refreshed, 3/4: load time reported (load/refresh), 5: loading timed out, 500: refresh timed out
	@Override
	protected void onHandleMessage(Message msg) {
		// Decoded for every message, but only cases 1 and 2 use them; for 3 and 4, arg1 carries
		// the load time.
		List<FeedEntity> data = (List<FeedEntity>) msg.obj;
		boolean hasMore = msg.arg1 == 1;
		switch (msg.what) {
		// Load time after a refresh: rows in the adapter count as success, an empty adapter shows
		// the error, and the pull header is released.
		case 4:
			if (feedAdapter.getCount() > 0) {
				showErrorState(0);

			} else {
				showErrorState(-20002);
			}
				
			refreshLayout.refreshComplete();
			break;
		// Clearing first makes the refreshed page replace the old rows. An empty result keeps the
		// previous error state.
		case 2:
			if (data!=null && data.size()>0) {
				showErrorState(0);
			}
			feedAdapter.clear();
			listView.updateItems(hasMore, data);
			refreshLayout.refreshComplete();
			break;
		// Load time after a paged or stored-page load only releases the pull header and leaves the
		// error state alone.
		case 3:
			refreshLayout.refreshComplete();
			break;
		case 1:
			if (data!=null && data.size()>0) {
				showErrorState(0);
			} 
			listView.updateItems(hasMore, data);
			break;
		// Posted 5 seconds after a pull starts, so the header closes even without a reply.
		case 500:
			refreshLayout.refreshComplete();
			break;
		case 5:
			showErrorState(-20002);
			break;
		}
	}
	
	
	@Override
	protected void onRelatedChanged(ScheduleEntity entity) {
		loadFeeds(true);
	}

    @Override
    public boolean handleOpEvent(int code, FeedEntity entity) {
        // pendingEntity is set before openEntity so the login round trip can find it; other codes
        // fall through to the base class.
        switch (code) {
            case 207:
                this.pendingEntity = entity;
                openEntity(entity);
                return true;
            default:
                return super.handleOpEvent(code, entity);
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
        feedAdapter = new ContentFeedAdapter(getActivity());
        feedAdapter.setListener(this);
        listView.setAdapter(feedAdapter);

        feedLoader = new DataLoaderImpV2<>();
        feedLoader.setup("qafeed", DataSources.feedSource(), DataLoaders.feedLoader());
        // The stored first page is asked for as a non-refresh, so it appends as what 1. The
        // refresh after it replaces it as what 2.
        feedLoader.loadLocalPage(1, 15, new QaFeedCallback(getHandler(), false));

        loadFeeds(true);
        // Shows the no-network text after 8 seconds unless a successful result removed this
        // message first.
        getHandler().sendEmptyMessageDelayed(5, 8000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the editor only after a successful login for request 12001 and while the activity
        // is still alive. pendingEntity was stored by handleOpEvent.
        if (requestCode == 12001 && resultCode == Activity.RESULT_OK
                    && getActivity() != null && !getActivity().isFinishing()) {
            openEditFeed(pendingEntity);
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.fragment_piazza_news, null);
		refreshLayout = (PtrCustomerFrameLayout) contentView.findViewById(R.id.store_house_ptr_frame);
		refreshLayout.setPtrHandler(this);
		refreshLayout.setRefreshListener(this);
		
		listView = (PagingListView) contentView.findViewById(R.id.listview_news);
        addBlankHeader(inflater.getContext());
		PageViewHost viewHost = (PageViewHost) getParentFragment();
		HeaderSlideTouchListener slideTouchListener = new HeaderSlideTouchListener(
				viewHost.getPageView(), listView);
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, slideTouchListener));
		listView.setOnTouchListener(slideTouchListener);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		listView.setOnLoadMoreListener(new QaLoadMoreListener(this));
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
		// Position 0 is the blank header; items 1 through count map to adapter index position
		// minus one.
		if (position < 1 || position >= feedAdapter.getCount()+1) {
			return;
		}
		
		FeedEntity entity = (FeedEntity) feedAdapter.getItem(position - 1);
        // Feed types 5 and 6 each send their own StatService event. The detail opens in every
        // case.
        if (entity.getFeedType() == 5) {
            StatService.trackCustomKVEvent(getActivity(), "onClickQInChangxian", null);
        } else if (entity.getFeedType() == 6) {
            StatService.trackCustomKVEvent(getActivity(), "onClickAinChangxian", null);
        }
		FeedDetailLoader.openDetail(getActivity(), entity);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Also refused while the pull frame is displaced; false leaves the event unconsumed.
		if (position < 1 || position >= feedAdapter.getCount()+1
				|| refreshLayout.isFrameMoved()) {
			return false;
		}
		
		FeedEntity entity = (FeedEntity) feedAdapter.getItem(position - 1);
		BaseFeedItemView.showMoreOps(getActivity(), entity, this);
		return true;
	}

    @Override
    public boolean onOpEvent(int code, Object o) {
        // The payload is cast to FeedEntity, so a payload of any other type throws
        // ClassCastException.
        return handleOpEvent(code, (FeedEntity) o);
    }

    @Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		listView.setLoadMoreEnabled(false);
		loadFeeds(true);
		
		// Removing first keeps one pending stop, so repeated pulls restart the 5-second window.
		getHandler().removeMessages(500);
		getHandler().sendEmptyMessageDelayed(500, 5000L);
	}
}
