/*
 * Shows one tab of the message screen as a paged list fed by a CachedPageLoader. onCreateView
 * builds the loader and the list, shows the cached first page and starts a server refresh.
 * MessagePageListener drives loadNextPage, and every result comes back as a handler message that
 * onHandleMessage filters by tab and hands to the list. The page counter is shared by refresh,
 * loadNextPage and clearMessages, and each one resets or advances it before loading.
 */
package la.jiangzhi.jz.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.ArticleEntity;
import la.jiangzhi.jz.loader.CachedPageLoader;
import la.jiangzhi.jz.loader.DataLoaderImpV2;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.ui.BaseFragment;
import la.jiangzhi.jz.ui.adapter.MessageListAdapter;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.user.info.FansUserListActivity;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

/**
 * One page of MessageActivity. Position 0 shows the user messages (types 2 to 5), position 1 the
 * system messages (type 1); both are read from the same message store, 10 per page. Results come
 * through MessageLoadCallback: 1 for local and next pages, 2 for a refresh.
 */
public class MessageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * 0 for the user tab, 1 for the system tab, read from the "position" argument; getInt gives 0
	 * when the argument is absent.
	 */
	private int position;
	/**
	 * The last requested page, 1-based; loadNextPage increments it before loading, so pages go 1,
	 * 2, 3.
	 */
	private int page = 1;
	private PagingListView listView;
	private MessageListAdapter messageAdapter;
	/**
	 * Null until onCreateView, which is what refresh and clearMessages check for.
	 */
	private CachedPageLoader<ArticleEntity> messageStore;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		position = getArguments().getInt("position");
		long userId = getAccountService().getUserId();
		messageStore = new DataLoaderImpV2<ArticleEntity>();
		// Both tabs set up the same store under the same name; the split between them happens only
		// in filter.
		messageStore.setup("MessageListFragment", DataSources.replySource(userId), DataLoaders.replyLoader(userId));

		listView = new PagingListView(getActivity());
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(new MessagePageListener(this));
		messageAdapter = new MessageListAdapter(getActivity());
		listView.setAdapter(messageAdapter);

		// Cached page 1 shows first, then the server's page 1 replaces it.
		messageStore.loadLocalPage(1, 10, new MessageLoadCallback(getHandler(), false));
		refresh();
		return listView;
	}

	/**
	 * The page shown in the pager is active; becoming active clears its new-message dot.
	 */
	public void setActive(boolean active) {
		// The cast needs the hosting activity to implement MessageDotListener; the null check
		// skips a detached fragment.
		if (active && getActivity() != null) {
			((MessageDotListener) getActivity()).clearRetDot(position);
		}
	}

	/**
	 * Requests page 1 from the server again. Does nothing before the view exists.
	 */
	public void refresh() {
		if (messageStore != null) {
			page = 1;
			messageStore.loadPage(page, 10, new MessageLoadCallback(getHandler(), true));
		}
	}

	/**
	 * Called only from the list's load-more callback, which exists after onCreateView has set
	 * messageStore, so there is no null check here.
	 */
	final void loadNextPage() {
		page++;
		messageStore.loadPage(page, 10, new MessageLoadCallback(getHandler(), false));
	}

	/**
	 * Empties the list and reads back the local page, which the deletion has left empty.
	 */
	final void clearMessages() {
		if (messageStore != null) {
			messageAdapter.clear();
			page = 1;
			messageStore.loadLocalPage(1, 10, new MessageLoadCallback(getHandler(), false));
		}
	}

	/**
	 * Keeps only the messages that belong to this page.
	 */
	private List<ArticleEntity> filter(List<ArticleEntity> messages) {
		List<ArticleEntity> result = new ArrayList<ArticleEntity>();
		if (messages != null) {
			for (ArticleEntity entity : messages) {
				// Example: on tab 0, a type 3 message gives false == false and is kept, while a
				// type 1 gives true == false and is dropped; on tab 1 only type 1 passes. A page
				// of 10 can therefore show fewer rows.
				if ((entity.getType() == 1) == (position == 1)) {
					result.add(entity);
				}
			}
		}
		return result;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				messageAdapter.clear();
				// a refresh replaces the list, then goes on like a page
			case 1:
				List<ArticleEntity> messages = filter((List<ArticleEntity>) msg.obj);
				// An arg1 of 1 tells the list that more pages exist.
				listView.setData(msg.arg1 == 1, messages);
				// Only the user tab reports, telling the activity whether anything is left to
				// clear.
				if (position == 0 && getActivity() != null) {
					((MessageDotListener) getActivity()).hasUserMsg(messageAdapter.getCount() > 0);
				}
				break;
			case 3:
			case 4:
				// Messages 3 and 4 both stop paging and leave the rows already shown in place.
				listView.setHasMore(false);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Clicks past the adapter's rows, such as on a footer, are ignored.
		if (pos >= messageAdapter.getCount()) {
			return;
		}
		ArticleEntity entity = messageAdapter.getMessage(pos);
		// Type 1 opens the system page, types 2 to 4 the feed, type 5 the fans list.
		switch (entity.getType()) {
			case 1:
				// The cover field holds the address the system page opens; without one, the click
				// does nothing.
				if (entity.getCover() != null && !entity.getCover().isEmpty()) {
					Intent intent = new Intent(getActivity(), MsgWebActivity.class);
					intent.putExtra(MsgWebActivity.SYS_MSG_URI, entity.getCover());
					startActivity(intent);
				}
				break;
			case 2:
			case 3:
			case 4:
				DbTasks.updateSortOrder(2, entity.getId());
				new FeedDetailLoader(getActivity(), getProgressTip()).loadFeed((int) entity.getId());
				break;
			case 5:
				DbTasks.updateSortOrder(1, 0L);
				Intent fans = new Intent(getActivity(), FansUserListActivity.class);
				// The fans list gets the user id in PagedDataSource's encoded form, not the raw
				// number.
				fans.putExtra("user_id", PagedDataSource.encodeId(getAccountService().getUserId()));
				fans.putExtra("title_res", R.string.user_my_fans_title);
				startActivity(fans);
				break;
		}
	}
}
