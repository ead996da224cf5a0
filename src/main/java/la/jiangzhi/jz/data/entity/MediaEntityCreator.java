/*
 * Parcelable creator that rebuilds a MediaEntity through its Parcel constructor and makes typed
 * arrays when lists are read back.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

class MediaEntityCreator implements Parcelable.Creator<MediaEntity> {
    @Override
    public MediaEntity createFromParcel(Parcel in) {
        return new MediaEntity(in);
    }

    @Override
    public MediaEntity[] newArray(int size) {
        return new MediaEntity[size];
    }
}
