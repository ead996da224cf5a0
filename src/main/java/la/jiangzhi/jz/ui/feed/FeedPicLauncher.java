/*
 * Opens the picture viewer for feeds that carry images. The list goes to the viewer through the
 * app data center under key 5, the start position goes in the "index" extra, and a click event is
 * recorded.
 */
package la.jiangzhi.jz.ui.feed;

import android.app.Activity;
import android.content.Intent;

import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.data.entity.FeedEntity;

public class FeedPicLauncher {

	public static void openPicDisplayById(Activity activity, List<FeedEntity> entities,
			long feedId) {
		List<FeedEntity> picEntities = new ArrayList<FeedEntity>();
		int selected = -1;
		for (FeedEntity entity : entities) {
			if (entity.getImages() != null && entity.getImages().size() > 0) {
				picEntities.add(entity);
				if (feedId == entity.getId()) {
					// The matching feed was just added, so its index is size minus one. For
					// example, feeds [A without images, B with id 7, C] and feedId 7 give the list
					// [B, C] and index 0.
					selected = picEntities.size() > 0 ? picEntities.size() - 1 : 0;
				}
			}
		}

		// Nothing opens when feedId names no feed with images.
		if (selected != -1) {
			App.getApp().getDataCenter().putData(5, picEntities);
			Intent intent = new Intent(activity, FeedPicDisplayActivity.class);
			intent.putExtra("index", selected);
			activity.startActivity(intent);
			StatService.trackCustomKVEvent(activity, "onClickFeedPic", null);
		}
	}

	public static void openPicDisplay(Activity activity, FeedEntity feed) {
		List<FeedEntity> entities = new ArrayList<FeedEntity>();
		entities.add(feed);
		App.getApp().getDataCenter().putData(5, entities);
		Intent intent = new Intent(activity, FeedPicDisplayActivity.class);
		intent.putExtra("index", 0);
		activity.startActivity(intent);
		StatService.trackCustomKVEvent(activity, "onClickFeedPic", null);
	}

}
