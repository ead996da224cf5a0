/*
 * Parcelable factory for FeedEntity: createFromParcel passes the Parcel to FeedEntity's Parcel
 * constructor, and newArray allocates a typed array whose slots start as null.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedEntityCreator implements Parcelable.Creator<FeedEntity> {
        @Override
        public FeedEntity createFromParcel(Parcel in) {
             return createFeed(in);
        }

        /**
         * The Parcel must be at the start of a FeedEntity's data, because the constructor reads
         * from it directly.
         */
        public FeedEntity createFeed(Parcel in) {
            return new FeedEntity(in);
        }

        @Override
        public FeedEntity[] newArray(int size) {
            return newFeedArray(size);
        }

        public FeedEntity[] newFeedArray(int size) {
            return new FeedEntity[size];
        }
    }
