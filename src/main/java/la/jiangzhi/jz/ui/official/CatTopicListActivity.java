/*
 * Shows a paged list of the topics in one category, with pull-to-refresh. The category is taken
 * from the app data center slot 7, or from saved state after recreation, and the activity finishes
 * if neither has one. A CachedPageLoader first shows cached page 1, then fetches from page 1.
 * ListLoadCallback posts each result to the handler as message 2 (reload) or 1 (next page), and
 * those feed the PagingListView. CatTopicPagingListener advances the page for load-more, and a
 * 5-second message 500 ends a refresh that never reports back.
 */
package la.jiangzhi.jz.ui.official;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.data.entity.CategoryEntity;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.adapter.TopicRankAdapter;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class CatTopicListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrHandler
{
	/**
	 * One-based page index, reset to 1 on refresh; it is package-private so CatTopicPagingListener
	 * can increment it before calling loadTopics(false).
	 */
	int page = 1;
	private CachedPageLoader<FeedTopicRef> topicLoader;

	private CategoryEntity category;

	private PagingListView listView;
	private TopicRankAdapter topicAdapter;
	private PtrClassicFrameLayout refreshLayout;

	@Override
	protected void onHandleMessage( Message msg )
	{
		// Codes match ListLoadCallback: 1 and 2 come from onLoaded with arg1 == 1 meaning more
		// pages exist, 3 and 4 from onLoadTime, and 500 from the timeout posted in onRefreshBegin.
		switch( msg.what )
		{
			// next page loaded
			case 1:
				boolean hasMore = msg.arg1 == 1;
				List<FeedTopicRef> topics = (List<FeedTopicRef>)msg.obj;
				listView.onFinishLoading( hasMore, topics );
				break;
			// first page reloaded
			case 2:
				// A reload differs from a next page only in refreshing the adapter before the rows
				// are handed over and in ending the pull-to-refresh animation.
				topics = (List<FeedTopicRef>)msg.obj;
				hasMore = msg.arg1 == 1;
				topicAdapter.refresh();
				listView.onFinishLoading( hasMore, topics );
				refreshLayout.refreshComplete();
				break;
			case 3:
				refreshLayout.refreshComplete();
				break;
			// Case 4 (a refresh load-time report) falls through and is handled like the timeout.
			case 4:
			// refresh timed out
			case 500:
				refreshLayout.refreshComplete();
				break;
			default:
				break;
		}
	}
	
	protected void loadTopics(boolean isRefresh)
	{
		if (isRefresh)
		{
			page = 1;
		}
		// The page size of 15 matches the cached page read in onCreate; isRefresh is passed both
		// to the loader and to the callback, where it selects message 2 over 1.
		topicLoader.loadPageRefresh( page, 15, new ListLoadCallback( getHandler(), isRefresh ), isRefresh );
	}
	
	@Override
	protected void onTitleBarReady()
	{
		super.onTitleBarReady();
		// listView is still null when onCreate finished early for a missing category.
		if (listView != null)
		{
			listView.setSelection( 0 );
		}
	}

	@Override
	public boolean checkCanDoRefresh( PtrFrameLayout frame, View content, View header )
	{
		return PtrDefaultHandler.checkContentCanBePulledDown( frame, content, header );
	}

	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition( 0, R.anim.fade_out );
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Slot 7 is filled by OfficialFragment.openCategory just before this activity starts;
		// saved state is consulted only when the data center has nothing.
		category = (CategoryEntity)App.getApp().getDataCenter().getData(7 );
		if (savedInstanceState != null && category == null)
		{
			category = (CategoryEntity)savedInstanceState.getParcelable( "key_data" );
		}

		// Finishing before setContentView leaves every view field null, which is why onDestroy and
		// onTitleBarReady check for null.
		if (category == null)
		{
			finish();
			return;
		}
		setContentView( R.layout.activity_topics_cat );

		String title = category.getTitle();
		if (title != null && !title.isEmpty())
		{
			setTitleText( title );
		}
		else
		{
			setTitleText( R.string.category );
		}
		setLeftBtnBg( R.drawable.ic_back );
		hideRightBtn();

		refreshLayout = (PtrClassicFrameLayout)findViewById( R.id.store_house_ptr_frame );
		refreshLayout.setPtrHandler( this );
		refreshLayout.setLastUpdateTimeRelateObject( this );

		listView = (PagingListView)findViewById( R.id.listview );
		listView.setOnItemClickListener( this );
		listView.setOnLoadMoreListener( new CatTopicPagingListener( this ) );
		// Image loading pauses while the list scrolls and while it flings, since both flags are
		// true.
		listView.setOnScrollListener( new PauseOnScrollListener(ImageLoader.getInstance(), true, true ) );

		topicAdapter = new TopicRankAdapter( this, category.getCategoryId() );
		listView.setAdapter( topicAdapter );
		topicLoader = new DataLoaderImpV2<FeedTopicRef>();
		topicLoader.setup( "", DataSources.categoryTopicSource( category.getCategoryId() ), DataLoaders.categoryTopicLoader(category.getCategoryId() ) );

		// The cached first page is shown at once as a refresh (message 2), and loadTopics(true)
		// then asks for fresh data.
		topicLoader.loadLocalPage(1,15,new ListLoadCallback(getHandler(),true) );
		loadTopics(true);
	}

	@Override
	protected void onDestroy()
	{
		if(listView != null)
		{
			listView.setOnScrollListener(null);
			listView.setAdapter( null );
		}
		if(refreshLayout!=null)
		{
			refreshLayout.setPtrHandler(null);
			refreshLayout.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// Positions outside the adapter's range, such as a paging footer row, are ignored.
		if (position >= 0 && position < topicAdapter.getCount())
		{
			TopicLoader.open( CatTopicListActivity.this, topicAdapter.getTopic( position ).getTopic() );
		}
	}

	@Override
	public void onRefreshBegin( PtrFrameLayout frame )
	{
		// Load-more is turned off while the list reloads; the reload result turns it back on
		// through onFinishLoading.
		listView.setHasMore( false );
		loadTopics(true);
		// Any earlier timeout is removed first, so only one 5000 ms message 500 is pending.
		// Whichever arrives first, the data or the timeout, ends the animation.
		getHandler().removeMessages(500);
		getHandler().sendEmptyMessageDelayed(500,5 * 1000);
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		// category is null only when onCreate finished early, and then nothing is saved.
		if (category != null)
		{
			outState.putParcelable( "key_data", category );
		}
		super.onSaveInstanceState( outState );
	}
}
