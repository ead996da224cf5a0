/*
 * Parcelable creator that rebuilds LongFeedContentAdapter.ContentItem objects through the item's
 * Parcel constructor.
 */
package la.jiangzhi.jz.ui.editfeed;

import android.os.Parcel;
import android.os.Parcelable;

class ContentItemCreator implements Parcelable.Creator<LongFeedContentAdapter.ContentItem> {
    @Override
    public LongFeedContentAdapter.ContentItem createFromParcel(Parcel in) {
        return new LongFeedContentAdapter.ContentItem(in);
    }

    @Override
    public LongFeedContentAdapter.ContentItem[] newArray(int size) {
        // Returns an array of nulls of the requested size, as the Parcelable contract expects.
        return new LongFeedContentAdapter.ContentItem[size];
    }
}
