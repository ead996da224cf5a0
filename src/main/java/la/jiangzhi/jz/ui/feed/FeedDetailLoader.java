/*
 * Loads one feed by id and then opens its detail screen. loadFeed stores the id and queries a data
 * source, and that request's callback posts to the handler in messageHolder, so dispatchResult
 * runs on the handler's thread. Message 2 starts a second lookup through a data loader, whose
 * callback posts 3, 4 or 5. A found feed opens the detail screen and releases the holder. A
 * missing feed notifies the callback and shows a toast when the activity is a TipProvider.
 */
package la.jiangzhi.jz.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.ProgressTip;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.TipProvider;

public class FeedDetailLoader implements Handler.Callback {
	private Activity activity;
	private ProgressTip progressView;
	private FeedLoadCallback callback;

	/**
	 * Both load callbacks post their results through this holder's handler.
	 */
	SafeHandlerHolder messageHolder = new SafeHandlerHolder(this);
	/**
	 * Set by loadFeed before any request, so the fallback callback can match entities against it.
	 */
	int feedId;

	public FeedDetailLoader(Activity activity, ProgressTip progressTip) {
		this(activity, progressTip, null);
	}

	public FeedDetailLoader(Activity activity, ProgressTip progressTip,
			FeedLoadCallback callback) {
		this.activity = activity;
		this.progressView = progressTip;
		messageHolder.setCallback(this);
		this.callback = callback;
	}

	private void loadSavedFeed() {
		new DefaultDataLoaderImp<FeedEntity>().loadFrom(1, 1,
				DataLoaders.feedLoaderByIds(new int[] { feedId }), new FeedDetailByIdCallback(this));
	}

	public static void openDetail(Activity activity, FeedEntity feed) {
		openDetailWithDistance(activity, feed, false);
	}

	public static void openDetailWithDistance(Activity activity, FeedEntity feed,
			boolean showDistance) {

		// The detail screen receives the feed through the app data center under key 1, not through
		// the intent.
		App.getApp().getDataCenter().putData(1, feed);
		Intent intent;
		// Feed type 5 picks QFeedDetailActivity; the parent and question extras are added
		// only when it is 6.
		if (feed.getFeedType() == 5) {
			intent = new Intent(activity, QFeedDetailActivity.class);
		} else {
			intent = new Intent(activity, FeedDetailActivity.class);
		}

		if (feed.getFeedType() == 6) {
			intent.putExtra("parent_id", feed.getParentId());
			// For example, topic title "Cats" and parent content "Why?" give "「Cats」Why?".
			String question = "「" + feed.getTopic().getTitle() + "」" + feed.getParentContent();
			intent.putExtra("question_text", question);
		}

		intent.putExtra("show_distance", showDistance);
		activity.startActivity(intent);
	}

	private void requestFeed(int feedId) {
		new DefaultDataLoaderImp<FeedEntity>().loadFrom(1, 1,
				DataSources.feedSourceByIds(new int[] { feedId }), new FeedDetailLoadCallback(this));
	}

	public void loadFeed(int feedId) {
		this.feedId = feedId;
		requestFeed(feedId);
		// Progress is shown after the request starts, and every outcome except message 2 dismisses
		// it.
		progressView.show(activity.getString(R.string.progress_loading), 300L);
	}

	protected void dispatchResult(Message msg) {
		switch (msg.what) {
			// feed found
			case 1:
			case 3:
				// The callback is told before the detail screen opens, and the holder is released
				// afterwards.
				progressView.dismiss();
				if (callback != null) {
					callback.onLoaded();
				}
				FeedEntity feed = (FeedEntity) msg.obj;
				FeedDetailLoader.openDetail(this.activity, feed);
				messageHolder.release();
				break;
			// first request gave nothing, try the other source
			case 2:
				loadSavedFeed();
				break;
			// A load-time report from the fallback lookup only dismisses progress and releases the
			// holder, without opening anything or notifying the callback.
			case 4:
				progressView.dismiss();
				messageHolder.release();
				break;
			// feed does not exist
			case 5:
				progressView.dismiss();
				if (callback != null) {
					callback.onNotFound();
				}
				if (activity instanceof TipProvider) {
					((TipProvider) activity).getToastTip().show(R.string.error_feed_not_exits);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		dispatchResult(msg);
		// Returning true marks each message as consumed by this callback.
		return true;
	}
}
