/*
 * Builds list rows as UserNdFeedView items created with the adapter's content image options. It
 * recycles old rows and moves each row's entity registration to the entity it now shows.
 */
package la.jiangzhi.jz.ui.user.info.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.ui.feed.adapter.FeedEntityAdapter;
import la.jiangzhi.jz.ui.feed.item.UserNdFeedView;

public class UserNDFeedAdapter extends FeedEntityAdapter {
    public UserNDFeedAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserNdFeedView itemview;
        if (convertView != null) {
            // The cast expects every recycled row to have come from this adapter.
            itemview = (UserNdFeedView) convertView;
            FeedEntity baseData = itemview.getEntity();
            if (baseData != null) {
                // Unregistering from the old entity means its updates no longer reach a row reused
                // for another position.
                baseData.unregister(itemview);
            }
        } else {
            itemview = new UserNdFeedView(activity, contentImageOptions);
        }
        itemview.setListener(listener);
        FeedEntity data = getEntityAt(position);
        itemview.bindEntity(data);
        // Registered after binding, so later changes to this entity redraw this row.
        data.register(itemview);
        return itemview;
    }
}
