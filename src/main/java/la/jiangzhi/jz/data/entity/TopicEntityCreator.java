/*
 * Parcelable factory for TopicEntity: createFromParcel passes the Parcel to TopicEntity's Parcel
 * constructor, and newArray allocates a typed array whose slots start as null.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicEntityCreator implements Parcelable.Creator<TopicEntity> {
        @Override
        public TopicEntity createFromParcel(Parcel in) {
             return createTopic(in);
        }

        /**
         * The Parcel must be at the start of a TopicEntity's data, because the constructor reads
         * from it directly.
         */
        public TopicEntity createTopic(Parcel in) {
            return new TopicEntity(in);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return newTopicArray(size);
        }

        public TopicEntity[] newTopicArray(int size) {
            return new TopicEntity[size];
        }
    }
