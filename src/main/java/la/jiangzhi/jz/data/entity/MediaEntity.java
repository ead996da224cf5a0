/*
 * Parcelable holder for a media item's type and URL. Instances are built from a network MediaInfo
 * through from(), or from a Parcel. writeToParcel writes type then url, and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import la.jiangzhi.jz.net.model.media.MediaInfo;

public class MediaEntity implements Parcelable {
	
	public static final Parcelable.Creator<MediaEntity> CREATOR = new MediaEntityCreator();
	
	private int type;
	private String url;
	
	public MediaEntity() {
	}
	
	/**
	 * Read order must match writeToParcel: int type first, then the url string.
	 */
	MediaEntity(Parcel in) {
		this.type = in.readInt();
		this.url = in.readString();
	}
	
	public static MediaEntity from(MediaInfo media) {
		MediaEntity entity = new MediaEntity();
		entity.setUrl(media.url);
		entity.setType(media.type);
		return entity;
	}
	
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(url);
	}
}
