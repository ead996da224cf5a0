/*
 * Handles the first feed request and posts its outcome to the loader's handler. A non-empty list
 * sends its first entity as message 1. An empty or null list, or a load-time report, sends message
 * 2, which makes the loader try its second lookup.
 */
package la.jiangzhi.jz.ui.feed;

import android.os.Message;

import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.FeedEntity;

class FeedDetailLoadCallback implements LoadCallback<FeedEntity> {
	final FeedDetailLoader detail;

	FeedDetailLoadCallback(FeedDetailLoader detail) {
		this.detail = detail;
	}

	@Override
	public void onLoadTime(long lastLoadTime) {
		detail.messageHolder.getHandler().obtainMessage(2)
				.sendToTarget();
	}

	@Override
	public void onLoaded(List<FeedEntity> entities, boolean hasMore) {
		if (entities != null && entities.size() > 0) {
			Message msg = detail.messageHolder.getHandler().obtainMessage(
					1, entities.get(0));
			detail.messageHolder.getHandler().sendMessage(msg);
		} else {
			detail.messageHolder.getHandler().obtainMessage(2)
					.sendToTarget();
		}

	}

}
