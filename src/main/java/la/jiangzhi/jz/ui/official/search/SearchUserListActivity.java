/*
 * Screen that searches users by keyword and pages through the results, with follow and unfollow
 * actions on each row. Typing schedules a delayed search message, and that message starts a
 * first-page load whose callback gets this screen's handler. onHandleMessage then fills the list
 * and stops the search bar animation. Users cached in the data center show at start and are
 * indexed by id, so later results can update their follow state and fan count. Follow actions that
 * need an account start login first and retry the same user when login returns OK.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.stat.StatService;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.UserEntity;
import event.EventListener;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.loader.PageLoader;
import la.jiangzhi.jz.cache.command.NoticeCmdLoader;
import la.jiangzhi.jz.net.model.UserSummary;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.AvatarUtils;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;
import la.jiangzhi.jz.util.NetworkUtils;

public class SearchUserListActivity extends BaseNoTitleActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		EventListener, UserFollowListener {

	/**
	 * Intent extra with an initial keyword. When present, the search starts at once.
	 */
	public static final String INTENT_EXTRA_KEYWORD = "keyword";

	private SearchBarView searchBar;
	private TextView emptyText;
	private PagingListView listView;
	private UserListAdapter userAdapter;
	private String keyword;

	private PageLoader<UserSummary> userLoader;
	/**
	 * One request object reused for every page. Its query is replaced as the user types.
	 */
	private NoticeCmdLoader searchRequest;
	
	/**
	 * User whose follow or unfollow waits on login. It is retried from onActivityResult.
	 */
	private UserSummary pendingUser;

	/**
	 * 分页号
	 */
	int pageIndex = 1;
	/**
	 * Cached users keyed by id. Built only when the cache held users, otherwise null.
	 */
	private SparseArray<UserSummary> usersById;

	@Override
	protected void onHandleMessage(Message msg) {
		boolean hasMore = false;
		@SuppressWarnings("unchecked")
		List<UserSummary> results = null;
		// Codes: 1 and 2 carry a page, with arg1 equal to 1 meaning more pages exist. 3 and 4 end
		// a load without data. 10 starts the debounced search. 5 to 8 hide the progress tip, and 5
		// and 7 also redraw the list.
		switch (msg.what) {
		case 1:
			results = (List<UserSummary>) msg.obj;
			hasMore = msg.arg1 == 1 ? true : false;
			listView.onPageLoaded(hasMore, results);
			refreshFollowState(results);
			searchBar.stopShakeAnimation();
			updateEmptyText();
			break;
		case 2:
			results = (List<UserSummary>) msg.obj;
			hasMore = msg.arg1 == 1 ? true : false;
			listView.setLoading(false);
			// The list is emptied before this page is shown, and the page is dropped if the
			// keyword has since been cleared.
			userAdapter.clear();

			if (keyword != null && !keyword.isEmpty()) {
				listView.onPageLoaded(hasMore, results);
				refreshFollowState(results);
			}
			searchBar.stopShakeAnimation();
			updateEmptyText();
			break;
		case 3:
		case 4:
			// Without data, loading stops and the list is emptied.
			listView.setLoading(false);
			userAdapter.clear();
			searchBar.stopShakeAnimation();
			updateEmptyText();
			break;
		case 10:// 发送网络请求
			loadPage(true);
			searchBar.startShakeAnimation();
			break;
		case 5:
		case 7:
			getProgressTip().hide();
			if (userAdapter != null) {
				userAdapter.notifyDataSetChanged();
			}
			break;
		case 6:
		case 8:
			getProgressTip().hide();
			break;
		default:
			break;
		}
	}

	private void updateEmptyText() {
		// The no-results text is only set while a keyword exists. An empty keyword keeps the input
		// prompt.
		if (!isNullOrEmpty(keyword)) {
			emptyText.setText(R.string.search_empty_text);
		}
	}

	private boolean isNullOrEmpty(String keyword2) {
		return keyword2 == null || keyword2.isEmpty();
	}
	
	private void refreshFollowState(List<UserSummary> list) {
		// Nothing to update without a cache or without results.
		if (this.usersById == null || this.usersById.size() == 0 || list == null || list.size() == 0) {
			return;
		}
		
		for (UserSummary user : list) {
			// Example: a result with userId 42 and followed 1 copies followed and fanCount onto
			// the cached summary for 42. Results missing from the cache are skipped.
			UserSummary summary = this.usersById.get(user.userId);
			if (summary != null) {
				summary.followed = user.followed;
				summary.fanCount = user.fanCount;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listens for event 5, which reloads the first page. The listener is unregistered in
		// onDestroy.
		App.getApp().getEventNotifyCenter()
				.register(5, this);
		setContentView(R.layout.activity_search_user_list);
		searchBar = (SearchBarView) findViewById(R.id.search_bar);
		searchBar.addInputWatcher(this);
		searchBar.setCancelListener(this);
		searchBar.setHintResource(R.string.search_input_user_hint);
		listView = (PagingListView) findViewById(R.id.listview);
		// 设置空视图
		listView.setEmptyView(findViewById(R.id.empty));
		emptyText = (TextView) findViewById(R.id.empty_textview);
		emptyText.setText(R.string.search_input_empty);
		// 设置监听事件
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(new UserLoadMoreListener(this));
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

		userAdapter = new UserListAdapter(this);
		// Cached list under data-center key 8, shown before any search runs.
		List<UserSummary> users = (List<UserSummary>) App.getApp()
				.getDataCenter().get(8);
		if (users != null && users.size() > 0) {
			this.usersById = new SparseArray<UserSummary>();
			for (UserSummary user : users) {
				this.usersById.put(user.userId, user);
			}
			
			userAdapter.addItems(users);
		}
		userAdapter.setListener(this);
		listView.setAdapter(userAdapter);

		Intent request = getIntent();
		keyword = request.getStringExtra(INTENT_EXTRA_KEYWORD);

		userLoader = new DefaultDataLoaderImp<UserSummary>();
		// Loader and request must exist before loadPage can run below. The keyword may still be
		// null here.
		searchRequest = new NoticeCmdLoader(keyword);

		if (keyword != null && keyword.length() > 0) {
			searchBar.setInputText(keyword);
			// The cursor goes to the end of the prefilled keyword.
			searchBar.setInputSelection(keyword.length());
			loadPage(true);
		}
	}

	void loadPage(boolean refresh) {
		// A refresh restarts at page 1. Otherwise the load uses whatever pageIndex the load-more
		// listener advanced to. Each page asks for 10 users.
		if (refresh) {
			pageIndex = 1;
		}
		userLoader.loadFrom(pageIndex, 10, searchRequest,
				new UserSearchCallback2(getHandler(), refresh));
	}

	@Override
	protected void onDestroy() {
		// Detaching listeners and adapter before teardown stops list callbacks from reaching this
		// activity.
		if (listView != null) {
			listView.setOnScrollListener(null);
			listView.setOnItemClickListener(null);
			listView.setOnLoadMoreListener(null);
			listView.setAdapter(null);
		}
		super.onDestroy();

		App.getApp().getEventNotifyCenter()
				.unregister(5, this);
	}

	@Override
	public void finish() {
		super.finish();
		// No enter animation, and this screen fades out.
		overridePendingTransition(0, R.anim.fade_out);
	}

	UserEntity toUserEntity(UserSummary entity) {
		// Builds the entity handed to the profile screen. followed equal to 1 maps to true and any
		// other value to false.
		UserEntity user = new UserEntity();
		user.setId((long) entity.userId);
		user.setAvatar(AvatarUtils.getAvatarUrl(entity.userString));
		user.setCity(entity.iconUri);
		user.setGender(entity.sex);
		user.setVerified(entity.followed == 1 ? true : false);
		user.setHeight(entity.fanCount);
		return user;
	}

	@Override
	public void onClick(View v) {
		// The search bar's cancel control closes the screen with RESULT_OK, as back does.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null) {
			// Compares trimmed text case-insensitively with the previous keyword. Added
			// surrounding spaces or a case change therefore do not start a new search.
			String old = keyword;
			keyword = s.toString().trim();
			if (keyword == null || !keyword.equalsIgnoreCase(old)) {
				emptyText.setText(R.string.search_input_empty);
				if (keyword != null && !keyword.isEmpty()) {
					// Debounce: any queued search is dropped and a new one is queued 300 ms out.
					// Typing "abc" quickly sends one request, for "abc", since the query is set
					// before each requeue.
					getHandler().removeMessages(10);
					searchRequest.setQuery(keyword);
					getHandler().sendEmptyMessageDelayed(10, 300L);
				} else {
					// Clearing the box empties the list and stops both loading and the animation.
					listView.setLoading(false);
					userAdapter.clear();
					searchBar.stopShakeAnimation();
				}
			}
		}
	}

	private static class UserLoadMoreListener implements OnLoadMoreListener {
		final SearchUserListActivity activity;

		UserLoadMoreListener(SearchUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			activity.pageIndex++;
			activity.loadPage(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0, and positions at or past the adapter count, are ignored.
		if (position >= 1 && position < userAdapter.getCount()) {
			UserNavigator.openUserInfo(this,
					toUserEntity(userAdapter.getUser(position)));
		}
	}

	@Override
	public void onEvent(int eventId, Object data) {
		if (eventId == 5) {
			// Event 5 reloads the first page after a 100 ms delay, through a static runnable.
			getHandler().postDelayed(new UserLoadRunnable(this), 100L);
		}
	}

	private static class UserLoadRunnable implements Runnable {

		private final SearchUserListActivity activity;

		public UserLoadRunnable(SearchUserListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.loadPage(true);
		}

	}

	@Override
	public void follow(UserSummary user) {
		this.pendingUser = user;
		// Without an account, login starts under request code 12100 and the follow resumes from
		// onActivityResult.
		if (getAccountService().needLogin()) {
			LoginNavigator.startLoginForResult(this, 12100);
		} else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				getToastTip().show(R.string.network_invalid);
				return;
			}
			// 统计信息收集
			StatService.trackCustomKVEvent(this, "onClickUserFollow", null);
			// A progress tip is shown, and handler messages 5 to 8 hide it.
			getProgressTip().show(getString(R.string.progress_op_text), 500L);
			FollowActions.addFollowUser(user.userId, new FollowActionCallback(
					this, user));
		}
	}

	@Override
	public void unFollow(UserSummary user) {
		this.pendingUser = user;
		if (getAccountService().needLogin()) {
			// Same login detour as follow, under request code 12101.
			LoginNavigator.startLoginForResult(this, 12101);
		} else {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				getToastTip().show(R.string.network_invalid);
				return;
			}
			// 统计信息收集
			StatService.trackCustomKVEvent(this, "onClickUserUnFollow", null);
			getProgressTip().show(getString(R.string.progress_op_text), 500L);
			FollowActions.delFollowUser(user.userId,
					new UnfollowActionCallback(this, user));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Retries only on RESULT_OK. A cancelled login leaves the pending user unused.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 12100:
				if (pendingUser != null)
					follow(pendingUser);
				break;
			case 12101:
				if (pendingUser != null)
					unFollow(pendingUser);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back also reports RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
