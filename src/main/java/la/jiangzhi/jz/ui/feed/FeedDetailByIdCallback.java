/*
 * Handles the fallback lookup by feed id and posts its outcome to the loader's handler. A matching
 * entity goes as message 3, an empty or null list as message 5, and a load-time report as message
 * 4.
 */
package la.jiangzhi.jz.ui.feed;

import java.util.List;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.data.entity.FeedEntity;

class FeedDetailByIdCallback implements LoadCallback<FeedEntity> {
	final FeedDetailLoader detail;

	FeedDetailByIdCallback(FeedDetailLoader detail) {
		this.detail = detail;
	}

	@Override
	public void onLoadTime(long lastLoadTime) {
		detail.messageHolder.getHandler().sendEmptyMessage(4);
	}

	@Override
	public void onLoaded(List<FeedEntity> entities, boolean hasMore) {
		if (entities != null && entities.size() > 0) {
			for (FeedEntity entity : entities) {
				// Only the entity whose id equals the loader's feedId is posted, and the first
				// match ends the scan.
				if (entity.getId() == detail.feedId) {
					detail.messageHolder.getHandler().obtainMessage(3, entity)
							.sendToTarget();
					return;
				}
			}
		} else {
			detail.messageHolder.getHandler().sendEmptyMessage(5);
		}
	}

}
