/*
 * Builds the official home screen: a slider of banners above a list with sections for hot topics,
 * users and category groups, all inside a pull-to-refresh layout. Four CachedPageLoaders each read
 * a local page and then fetch remotely. Their HandlerResultCallback is given two message codes:
 * the first delivers a list in obj and the second only ends the refresh (banners 1/2, categories
 * 4/5, topics 7/8, users 10/11). onActivityCreated staggers the first loads with delayed messages
 * 6, 9 and 3, and posts message 101 at 8 seconds to show a no-network notice if nothing has
 * arrived. Taps open topics, message screens, or CatTopicListActivity through data center slot 7.
 */
package la.jiangzhi.jz.ui.official;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.stat.StatService;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.data.entity.CategoryEntity;
import la.jiangzhi.jz.data.entity.FeedTopicRef;
import la.jiangzhi.jz.data.entity.TagEntity;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.data.entity.TopicGroup;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseFragment;
import la.jiangzhi.jz.ui.adapter.ActionCallback;
import la.jiangzhi.jz.ui.adapter.Event;
import la.jiangzhi.jz.ui.adapter.OfficialAdapter;
import la.jiangzhi.jz.ui.message.JiangZhiMessageActivity;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.official.word.WordSliderWidget;
import la.jiangzhi.jz.util.DensityUtil;

public class OfficialFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
, PtrHandler, ActionCallback
{
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * A full-screen rectangle built in onCreateView and given to the refresh layout as its
	 * horizontal-move region while slides are showing.
	 */
	private Rect listHeaderRect;

	private OfficialAdapter categoryAdapter;
	private ListView categoryListView;
	private WordSliderWidget slider;
	private CachedPageLoader<FeedTopicRef> topicLoader;
	private CachedPageLoader<UserEntity> userLoader;
	private CachedPageLoader<Object> bannerLoader;
	private CachedPageLoader<TopicGroup> categoryLoader;
	/**
	 * Nothing here changes it, so every remote refresh asks for page 1.
	 */
	private int page = 1;
	private ProgressBar progressBar;
	private List<Object> sliderItems = new ArrayList<Object>();
	/**
	 * A shared buffer that is cleared and refilled for each section before it is passed to
	 * setSection.
	 */
	private List<Object> listItems = new ArrayList<Object>();
	private TextView loadingText;

	public OfficialFragment()
	{
		Log.d( "MainActivity", "new OfficialFragment()");
	}

	private void onTagClicked( View v )
	{
		Object value = v.getTag();
		if (value != null)
		{
			if (value instanceof TopicEntity)
			{
				TopicEntity topic = (TopicEntity)value;
				Properties pty = new Properties();
				// The name is wrapped in corner brackets for the stats event, so a topic named abc
				// is reported as 「abc」.
				pty.put("topicName","「"+topic.getName()+"」");
				StatService.trackCustomKVEvent(getActivity(),"onClickWordSlider",pty);
				TopicLoader.open( getActivity(), topic );
			}

			if(value instanceof TagEntity)
			{
				TagEntity tag = (TagEntity)value;
				Properties pty = new Properties();
				pty.put("topicName","「"+tag.getTitle()+"」");
				StatService.trackCustomKVEvent(getActivity(),"onClickWordSlider",pty);
				// A tag with a null or empty URI is only tracked and opens nothing.
				if (tag.getUri() != null && !tag.getUri().isEmpty())
				{
					Intent intent = new Intent();
					intent.putExtra( "sys_msg_uri", tag.getUri() );
					intent.putExtra( "sys_msg_name", tag.getTitle() );
					intent.setClass( getActivity(), JiangZhiMessageActivity.class );
					startActivity( intent );
				}
			}
		}
	}
	
	private void openCategory( CategoryEntity category )
	{
		Properties pty = new Properties();
		pty.put("categoryName",category.getName());
		StatService.trackCustomKVEvent(getActivity(),"onClickWordCategory",pty);
		// CatTopicListActivity.onCreate reads the category back from slot 7.
		App.getApp().getDataCenter().putData(7, category);
		Intent intent = new Intent( getActivity(), CatTopicListActivity.class );
		startActivity( intent );
	}

	private void refreshTopicSlider()
	{
		// A local page of 3 hot topics is shown first, then refreshTopics fetches with the same
		// message codes 7 and 8.
		topicLoader.loadLocalPage(1, 3, new HandlerResultCallback<FeedTopicRef>( getHandler(), true,
				7, 8 ) );
		refreshTopics();
	}

	private void refreshUserSlider()
	{
		userLoader.loadLocalPage(1, 10, new HandlerResultCallback<UserEntity>( getHandler(), true,
				10, 11 ) );
		refreshUsers();
	}
	
	private void refreshCategoryList()
	{
		categoryLoader.loadLocalPage(1, 20, new HandlerResultCallback<TopicGroup>( getHandler(), true,
				4, 5 ) );
		refreshCategories();
	}

	private void refreshBanner()
	{
		bannerLoader.loadPageRefresh(
				page, 10, new HandlerResultCallback( getHandler(), true, 1, 2 ), true);
	}
	
	private void refreshTopics()
	{
		topicLoader.loadPageRefresh(
				page, 3, new HandlerResultCallback( getHandler(), true, 7, 8 ), true);
	}

	private void refreshUsers()
	{
		userLoader.loadPageRefresh(
				page, 10, new HandlerResultCallback( getHandler(), true, 10, 11 ), true);
	}

	private void refreshCategories()
	{
		categoryLoader.loadPageRefresh(
				page, 20, new HandlerResultCallback( getHandler(), true, 4, 5 ), true);
	}

	/**
	 * Removes the staggered startup messages, so a pull-to-refresh that comes early does not run
	 * the same loads a second time.
	 */
	private void cancelPendingLoads()
	{
		getHandler().removeMessages( 6 );
		getHandler().removeMessages( 9 );
		getHandler().removeMessages( 3 );
	}

	@Override
	protected void onActivityClosed()
	{
		super.onActivityClosed();
		if (categoryListView != null)
		{
			categoryListView.setSelection( 0 );
		}
	}

	/**
	 * Code 0 hides the notice and cancels the startup timeout 101; any other code shows the
	 * no-network text. The progress bar is hidden in both cases.
	 */
	public void showNetworkError(int code)
	{
		progressBar.setVisibility(View.INVISIBLE);
		if(code == 0)
		{
			getHandler().removeMessages( 101 );
			loadingText.setVisibility(View.INVISIBLE);
		}
		else
		{
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.error_no_network);
		}
	}

	@Override
	protected void onHandleMessage( Message msg )
	{
		List<FeedTopicRef> topics;
		switch( msg.what )
		{
			// banners loaded
			case 1:
				List<Object> banners = (List<Object>)msg.obj;
				if(banners!=null)
				{
					sliderItems.clear();
					for(Object banner : banners)
					{
						sliderItems.add(banner);
					}
					slider.setSlides( getActivity(), this, sliderItems );
				}
				// The header area is registered as a horizontal-move region only while slides are
				// visible; the layout was set in onCreateView to turn itself off during horizontal
				// moves.
				if (slider.isShowingSlides())
				{
					refreshLayout.setHorizontalMoveRect( listHeaderRect );
				}
				else
				{
					refreshLayout.setHorizontalMoveRect( null );
				}
				refreshLayout.refreshComplete();
				break;
			case 2:
			case 8:
			case 11:
				refreshLayout.refreshComplete();
				break;
			case 3:
				refreshCategoryList();
				break;
			// categories loaded
			case 4:
				List<TopicGroup> categoryGroups = (List<TopicGroup>)msg.obj;
				if(categoryGroups!=null && categoryGroups.size()>0)
				{
					showNetworkError(0);
				}
				if(categoryGroups!=null)
				{
					listItems.clear();
					for(TopicGroup group : categoryGroups) {
						// Groups with category id 0 are skipped; id 0 is the hot-topic category,
						// which has its own section and is opened through onFirstAction.
						if (group.getCategory().getCategoryId() != 0) {
							listItems.add(group);
						}
					}
					// Section ids used by this fragment: 11 for hot topics, 12 for users, 13 for
					// category groups.
					categoryAdapter.setSection(listItems, 13);
				}
				refreshLayout.refreshComplete();
				break;
			case 5:
				refreshLayout.refreshComplete();
				// The no-network notice appears only when the list is empty and no slides are
				// showing; otherwise it is cleared.
				if(categoryAdapter != null && categoryAdapter.getCount()==0 && !slider.isShowingSlides())
				{
					showNetworkError(-20002);
				}
				else
				{
					showNetworkError(0);
				}
				break;
			case 6:
				refreshTopicSlider();
				break;
			// hot topics loaded
			case 7:
				int position = 0;
				topics = (List<FeedTopicRef>)msg.obj;
				if(topics!=null && topics.size()>0)
				{
					showNetworkError(0);
				}
				if(topics!=null)
				{
					listItems.clear();
					for(FeedTopicRef topic : topics)
					{
						// Each topic is numbered by its arrival order, so three topics get types
						// 0, 1 and 2.
						topic.setType(position++);
						listItems.add(topic);
					}
					categoryAdapter.setSection(listItems, 11);
				}
				refreshLayout.refreshComplete();
				break;
			case 9:
				refreshUserSlider();
				break;
			// users loaded
			case 10:
				List<UserEntity> users = (List<UserEntity>)msg.obj;
				if(users!=null && users.size()>0)
				{
					showNetworkError(0);
				}
				if(users!=null)
				{
					listItems.clear();
					for(UserEntity user : users)
					{
						listItems.add(user);
					}
					categoryAdapter.setSection(listItems, 12);
				}
				refreshLayout.refreshComplete();
				break;
			// initial load timed out
			case 101:
				if(categoryAdapter != null && categoryAdapter.getCount()==0 && !slider.isShowingSlides())
				{
					showNetworkError(-20002);
				}
				else
				{
					showNetworkError(0);
				}
				break;
			// refresh timed out
			case 500:
				refreshLayout.refreshComplete();
				break;
			default:
				break;
		}
	}


	@Override
	public void onFirstAction()
	{
		// A synthetic category with id 0 matches the source used by topicLoader, so "more" opens
		// the full hot-topic list.
		CategoryEntity entity = new CategoryEntity();
		entity.setCategoryId( 0 );
		entity.setName( getActivity().getString( R.string.hot_topic_name ) );
		openCategory( entity );
	}

	@Override
	public void onSecondAction()
	{

	}

	@Override
	public boolean checkCanDoRefresh( PtrFrameLayout frame, View content, View header )
	{
		return PtrDefaultHandler.checkContentCanBePulledDown( frame, content, header );
	}

	@Override
	public void onActivityCreated( @Nullable Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		slider = new WordSliderWidget( getActivity() );
		// The slider is added as a header before the adapter is set, so it takes list position 0
		// and onItemClick shifts positions by one.
		categoryListView.addHeaderView( slider );

		bannerLoader = new DataLoaderImpV2<Object>();
		bannerLoader.setup( "officialbanner", DataSources.messageSource(), DataLoaders.messageLoader(getAccountService().getUserId() ) );
		// The cached banners load with a false flag, unlike the later calls; refreshBanner then
		// fetches them from the network.
		bannerLoader.loadLocalPage(1,10, new HandlerResultCallback<Object>( getHandler(), false, 1, 2 ));
		refreshBanner();
		topicLoader = new DataLoaderImpV2<FeedTopicRef>();
		topicLoader.setup( null, DataSources.categoryTopicSource(0), DataLoaders.categoryTopicLoader(0 ) );
		userLoader = new DataLoaderImpV2<>();
		userLoader.setup(null, DataSources.userFollowSource(getAccountService().getUserId()),DataLoaders.userHotLoader(getAccountService().getUserId()));
		categoryLoader = new DataLoaderImpV2<TopicGroup>();
		categoryLoader.setup( null, DataSources.categorySource(), DataLoaders.categoryLoader() );

		categoryAdapter = new OfficialAdapter( getActivity(), this, this );
		categoryListView.setAdapter( categoryAdapter );
		categoryListView.setOnItemClickListener( this );
		categoryAdapter.clearAll();

		// The startup loads run 100, 200 and 300 ms apart (topics, users, categories), and the
		// no-network check runs at 8000 ms unless a non-empty result cancels it first.
		getHandler().sendEmptyMessageDelayed( 6, 100 );
		getHandler().sendEmptyMessageDelayed( 9, 200 );
		getHandler().sendEmptyMessageDelayed( 3, 300 );
		getHandler().sendEmptyMessageDelayed( 101, 8000 );
	}
	@Override
	public void onClick( View v )
	{
		onTagClicked( v );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState )
	{
		super.onCreateView( inflater, container, savedInstanceState );
		View v = inflater.inflate( R.layout.fragment_offical, null );
		refreshLayout = (PtrClassicFrameLayout)v.findViewById( R.id.store_house_ptr_frame );
		refreshLayout.setPtrHandler( this );
		refreshLayout.setLastUpdateTimeRelateObject( this );
		refreshLayout.disableWhenHorizontalMove( true );
		categoryListView = (ListView)v.findViewById( R.id.word_category );
		listHeaderRect = new Rect( 0, 0,
				DensityUtil.getScreenWidth( App.getApp() ),
				DensityUtil.getScreenHeight( App.getApp() ) );
		progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
		loadingText = (TextView)v.findViewById(R.id.tv_loadingtext);

		return v;
	}

	@Override
	public void onDestroyView()
	{
		// The slider is released before it is detached from the list; both checks protect against
		// the view being destroyed before onActivityCreated ran.
		if (slider != null){
			slider.release();
		}
		if(categoryListView!=null && slider!=null)
		{
			categoryListView.removeHeaderView(slider);
			categoryListView.setAdapter(null);
		}
		if(refreshLayout!=null)
		{
			refreshLayout.setPtrHandler(null);
			refreshLayout.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged( boolean hidden )
	{
		// Auto-scroll runs only while the fragment is both visible and resumed; onPause and
		// onResume apply the same rule.
		if (hidden)
		{
			if(slider!=null)
			{
				slider.stopAutoScroll();
			}

		}
		else
		{
			if(slider!=null)
			{
				slider.startAutoScroll();
			}
		}
		super.onHiddenChanged( hidden );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// Row 0 is the slider header, so valid rows are 1 to count. With 5 entries, rows 1 to 5
		// map to entries 0 to 4.
		if(position >= 1 && position < categoryAdapter.getCount()+1) {
			Event event = categoryAdapter.getEntry(position - 1);
			// Only event codes 2 and 4 open anything: a FeedTopicRef payload loads that topic by
			// id, and a TopicGroup payload opens its category.
			if (event != null && (event.code == 2 || event.code == 4)) {
				if (event.payload != null && event.payload instanceof FeedTopicRef) {
					FeedTopicRef topic = (FeedTopicRef) event.payload;
					new TopicLoader(getActivity(), getProgressTip()).loadTopic(topic.getTopic()
					.getId());
				} else if (event.payload != null && event.payload instanceof TopicGroup) {
					TopicGroup group = (TopicGroup) event.payload;
					openCategory(group.getCategory());
				}
			}
		}
	}

	@Override
	public void onPause()
	{
		if(slider!=null)
		{
			slider.stopAutoScroll();
		}
		super.onPause();
	}

	@Override
	public void onRefreshBegin( PtrFrameLayout frame )
	{
		refreshBanner();
		// Pending startup messages are cancelled before the three section fetches, so each section
		// loads once. The 5-second timeout 500 then ends the animation if no load reports back.
		cancelPendingLoads();
		refreshTopics();
		refreshUsers();
		refreshCategories();
		getHandler().removeMessages(500);
		getHandler().sendEmptyMessageDelayed(500,5 * 1000);
	}

	@Override
	public void onResume()
	{
		if(slider!=null)
		{
			slider.startAutoScroll();
		}
		super.onResume();
	}
}
