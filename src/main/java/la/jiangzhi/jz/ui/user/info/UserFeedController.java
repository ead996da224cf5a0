/*
 * Shows one user's feeds in a paging list with pull-to-refresh. Loads go through a
 * CachedPageLoader that is set up lazily for the user. FeedListListener posts the results to this
 * controller's own handler, and dispatchMessage applies them to the adapter. Only once attachView
 * has run does it also update the end label, the paging footer and the refresh header. page tracks
 * which page to request: a refresh resets it to 1, and loadNextPage advances it. Long presses and
 * op 205 from the adapter open the more-ops menu and the picture viewer.
 */
package la.jiangzhi.jz.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.stat.StatService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.feed.FeedPicDisplayActivity;
import la.jiangzhi.jz.ui.feed.adapter.FeedAdapter;
import la.jiangzhi.jz.ui.feed.adapter.FeedGroupItem;
import la.jiangzhi.jz.ui.feed.item.BaseFeedItemView;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class UserFeedController implements Handler.Callback, PtrHandler ,OnOpEventListener{

	/**
	 * setCallback in the constructor routes this holder's messages to handleMessage.
	 */
	private SafeHandlerHolder messageHandler = new SafeHandlerHolder(this);
	private Activity activity;
	private FeedAdapter adapter;

	/**
	 * Null until the first message arrives, which tells attachView there is no paging state yet.
	 */
	private Boolean hasMore;
	private long userId;
	private TextView endView;
	/**
	 * 1-based page number passed to dataSource; each page holds ten items.
	 */
	private int page = 1;
	/**
	 * Becomes true once any load returns at least one entity, and is never reset.
	 */
	private boolean hasData = false;
	private CachedPageLoader<FeedEntity> dataSource;
	private PtrClassicFrameLayout refreshLayout;
	private PagingListView listView;
	/**
	 * False until attachView runs; before then, results only fill the adapter and no list or
	 * refresh widgets are touched.
	 */
	private boolean attached=false;
	/**
	 * Mirrors endView's visibility, so updateEndView changes it only when the state flips.
	 */
	private boolean endShown=false;
	private int viewType;

	public UserFeedController(Activity activity,
			PagingListView listView,
			PtrClassicFrameLayout refreshLayout,int viewType) {
		messageHandler.setCallback(this);
		this.activity = activity;
		this.refreshLayout = refreshLayout;
		this.listView=listView;
		// Load-more stays off until attachView sets it from a loaded hasMore.
		this.listView.setLoadMoreEnabled(false);
		this.viewType=viewType;

		adapter = new FeedAdapter(activity,
				viewType==1);
		adapter.setListener(this);

		this.listView.setAdapter(adapter);

		// An existing end label is reused; otherwise a footer is inflated once. The label must
		// exist before updateEmptyText runs.
		endView = (TextView) listView.findViewById(R.id.data_end_view);
		if (endView == null) {
			listView.addFooterView(LayoutInflater.from(this.activity).inflate(
					R.layout.widget_user_feed_end, null));
			endView = (TextView) listView.findViewById(R.id.data_end_view);
		}
		endView.setVisibility(View.GONE);
		endShown=false;
		
		updateEmptyText();
	}
	
	/**
	 * The text is refreshed first to match whether the adapter is empty. Then hasMore false shows
	 * the label, and true hides it.
	 */
	private void updateEndView(boolean hasMore){
		updateEmptyText();
		
		if(!hasMore){
			if(!endShown){
				endView.setVisibility(View.VISIBLE);
				endShown=true;
			}
		}else{
			if(endShown){
				endView.setVisibility(View.GONE);
				endShown=false;
			}
		}
	}
	
	/**
	 * A non-empty adapter shows the end-of-data text. An empty one shows the own-feed empty text
	 * for viewType 1, or the other-user text for any other value.
	 */
	private void updateEmptyText(){
		if (adapter.getCount() > 0){
			endView.setText(R.string.user_feed_data_end_text);
		}else if(viewType==1){
			endView.setText(R.string.my_user_feed_data_empty_text);
		}else{
			endView.setText(R.string.ta_user_feed_data_empty_text);
		}
	}

	public Handler getHandler() {
		return messageHandler.getHandler();
	}

	public void attachView() {
		refreshLayout.setLastUpdateTimeRelateObject(this);
		// A null hasMore, meaning nothing has loaded yet, keeps load-more disabled.
		listView.setLoadMoreEnabled((hasMore == null ? false : hasMore));
		listView.setAdapter(adapter);
		attached=true;

		// The end label is updated only after a message has set hasMore.
		if (hasMore != null)
			updateEndView(hasMore);
	}

	/**
	 * Reads the current page from local storage only; the listener uses refresh false, so results
	 * are appended as code 1.
	 */
	public void loadCache(long user_id) {
		if (dataSource == null) {
			// Created once and reused, so the user id given on first creation stays bound even if
			// later calls pass another id.
			dataSource = new DataLoaderImpV2<FeedEntity>();
			dataSource.setup("", DataSources.feedSourceByUserType(user_id,
					0), DataLoaders
					.feedLoaderByUserType(user_id,
							0));
		}
		dataSource.loadLocalPage(page, 10,
				new FeedListListener(getHandler(),false));
	}
	

	/**
	 * Stores the user id for later refreshes and next pages. A refresh resets to page 1 and makes
	 * the listener send code 2, which replaces the list, instead of code 1, which appends.
	 */
	public void loadFeeds(long user_id, boolean refresh) {
		this.userId = user_id;
		if (refresh)
			page = 1;

		if (dataSource == null) {
			dataSource = new DataLoaderImpV2<FeedEntity>();
			dataSource.setup("", DataSources.feedSourceByUserType(user_id,
					0), DataLoaders
					.feedLoaderByUserType(user_id,
							0));
		}
		dataSource.loadPageRefresh(page, 10,
				new FeedListListener(getHandler(),refresh),refresh);
	}

	protected void dispatchMessage(Message msg) {
		@SuppressWarnings("unchecked")
		List<FeedEntity> entities = (List<FeedEntity>) msg.obj;
		// For codes 3 and 4, obj is null and arg1 holds the load time rather than a hasMore flag.
		boolean hasMore = msg.arg1 == 1;
		this.hasMore = hasMore;

		// 1: next page loaded, 2: refreshed page loaded, 3 and 4: sent by FeedListListener.onLoadTime
		switch (msg.what) {
		case 1:
			if(entities!=null && entities.size()>0)
				hasData=true;
			adapter.addEntities(entities);

			if(attached){
				updateEndView(hasMore);
				listView.onLoadMoreComplete(hasMore, null);
			}
			break;
		case 2:
			if(entities!=null && entities.size()>0)
				hasData=true;
			
			// A refreshed page replaces the whole list, so the adapter is cleared before adding.
			adapter.clear();
			adapter.addEntities(entities);
			if(attached){
				updateEndView(hasMore);
				listView.onLoadMoreComplete(hasMore, null);
				refreshLayout.refreshComplete();
			}
			break;
		// Load-time messages only end the pull-to-refresh animation.
		case 3:
			if(attached)
				refreshLayout.refreshComplete();
			break;
		case 4:
			if(attached)
				refreshLayout.refreshComplete();
			break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning true marks every message as handled.
		dispatchMessage(msg);
		return true;
	}

	@Override
	public boolean onOpEvent(int op, Object data) {
		// data is cast to FeedEntity without a check; any op other than 205 returns false.
		return openFeedPic(op, (FeedEntity) data);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Paging is turned off while the refresh reloads page 1.
		listView.setLoadMoreEnabled(false);
		loadFeeds(userId, true);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the adapter's items, such as the footer, are ignored.
		if (adapter.getItems().size() == 0 || position >= adapter.getItems().size())
			return;
		
		FeedGroupItem item = adapter.getItemAt(position);
		// Header rows and expanded items do not open the detail page.
		if (item.isHeader || item.expanded )
			return;

		FeedEntity entity = (FeedEntity) item.entity;
		FeedDetailLoader.openDetail(activity, entity);
	}

	public boolean hasLoadedData() {
		return hasData;
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		if (adapter.getItems().size() == 0 || position >= adapter.getItems().size())
			return false;
		FeedGroupItem item = adapter.getItemAt(position);
		if(item.isHeader || item.expanded)
			return false;
		
		FeedEntity entity = (FeedEntity) item.entity;
		BaseFeedItemView.showMoreOps(activity, entity, this);
		
		return true;
	}

	public boolean openFeedPic(int op,FeedEntity entity) {
		switch (op) {
		// Op 205 collects every feed with images, in adapter order. The index points to the tapped
		// feed within that list, matched by getId. Example: A has no images, B and C do; tapping
		// C gives images [B, C] and index 1.
		case 205:{
			int index=-1;
			List<FeedEntity> images=new ArrayList<FeedEntity>();
			for(FeedEntity ent:adapter.getEntities()){
					if(ent.getImages()!=null && ent.getImages().size()>0){
						images.add(ent);
						if(entity.getId()==ent.getId())
							index=images.size()>0?images.size()-1:0;
					}
			}
			
			// If the tapped feed is not among the feeds with images, nothing opens, but the op
			// still counts as handled.
			if(index==-1)
				return true;
			
			// The image list goes through the data center under key 5; only the start index
			// travels in the intent.
			App.getApp().getDataCenter().putData(5, images);
			Intent i=new Intent(activity,FeedPicDisplayActivity.class);
			i.putExtra("index", index);
			activity.startActivity(i);
			
			StatService.trackCustomKVEvent(activity, "onClickFeedPic", null);
			
		}
			return true;
		default:
			return false;
		}
	}

	public void refreshList() {
		if(adapter!=null)
			adapter.notifyDataSetChanged();
		
	}
	

	public void removeFeed(long feedId){
		if(adapter!=null){
			// updateEmptyText follows, so the label switches to the empty text if this was the
			// last feed. The label's visibility is left unchanged.
			adapter.removeById(feedId);
			updateEmptyText();
		}
		

	}

	public void loadNextPage() {
		// The page is advanced before the request, and the listener appends the result as code 1.
		page++;
		loadFeeds(userId,false);
	}
	
	public void release(){
		messageHandler.release();
		if(adapter!=null){
			adapter.clear();
		}
		
		if(endView!=null)
			endView.setVisibility(View.GONE);
	}

}
