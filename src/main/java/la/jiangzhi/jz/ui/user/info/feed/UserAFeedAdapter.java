/*
 * Builds list rows as UserFeedView items and recycles old rows, moving each row's entity
 * registration to the entity it now shows.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedEntityAdapter;
import la.jiangzhi.jz.ui.feed.item.UserFeedView;

public class UserAFeedAdapter extends FeedEntityAdapter {
    public UserAFeedAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserFeedView itemview;
        if (convertView != null) {
            itemview = (UserFeedView) convertView;
            // Unregistering from the previous entity stops that entity's updates from redrawing a
            // row that now shows another position.
            FeedEntity baseData = itemview.getEntity();
            if (baseData != null) {
                baseData.unregister(itemview);
            }
        } else {
            itemview = new UserFeedView(activity);
        }
        itemview.setListener(listener);
        FeedEntity data = getEntityAt(position);
        itemview.bindEntity(data);
        // Registration comes after binding, so later changes to this entity reach the row that
        // shows it.
        data.register(itemview);
        return itemview;
    }

}
