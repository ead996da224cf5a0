/*
 * Topic record that can cross a Parcel. writeToParcel and the package-private Parcel constructor
 * move the fields in one fixed order: booleans as 1 or 0 ints, description as a nullable string,
 * and creator behind a presence int. Both sides must change together.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicEntity implements Parcelable{

    private long id;
	private String name;
	private long createTime;
	private String description;
	private long updateTime;
	private int feedCount;
	private int memberCount;
	private int rank;
	private int viewCount;
	private boolean hot;
	private int sortOrder;
	private int replyCount;
	private boolean verified;
	private UserEntity creator;

	/**
	 * Leaves every field at its Java default; creator, name and description start null.
	 */
	public TopicEntity() {
	}

    /**
     * Reads in the order id, name, createTime, updateTime, then feedCount through verified as
     * ints, then description and the creator flag. Any mismatch with writeToParcel corrupts every
     * later field.
     */
    TopicEntity(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.feedCount = in.readInt();
        this.memberCount = in.readInt();
        this.rank = in.readInt();
        this.viewCount = in.readInt();
        // hot and verified come back true only for the value 1.
        this.hot = in.readInt() == 1;
        this.sortOrder = in.readInt();
        this.replyCount = in.readInt();
        this.verified = in.readInt() == 1;
        this.description = in.readString();
        int flag = in.readInt();
        if (flag == 1) {
            // A 0 flag leaves creator null.
            this.creator = in.readParcelable(UserEntity.class.getClassLoader());
        }
    }

    public int getFeedCount() {
        return feedCount;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreator(UserEntity creator) {
        this.creator = creator;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isHot() {
		return hot;
	}

	public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
		return name;
	}

    /**
     * Same value as getName.
     */
    public String getTitle() {
		return name;
	}

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setName(String name) {
		this.name = name;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	/**
	 * True only when description and name are both non-null and non-empty. For example, a name of
	 * x with an empty description gives false.
	 */
	public boolean isValid() {
		return (this.description != null) && !this.description.isEmpty()
                && this.name != null && !this.name.isEmpty();
	}

	public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

	public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

        out.writeLong(this.id);
        // name is written with writeString, so a null name round-trips as null.
        out.writeString(this.name);
        out.writeLong(this.createTime);
        out.writeLong(this.updateTime);
        out.writeInt(this.feedCount);
		out.writeInt(this.memberCount);
        out.writeInt(this.rank);
        out.writeInt(this.viewCount);
        out.writeInt(this.hot ? 1 : 0);
        out.writeInt(this.sortOrder);
        out.writeInt(this.replyCount);
        out.writeInt(this.verified ? 1 : 0);
		// writeString accepts null, so description needs no presence flag, unlike creator.
		out.writeString(this.description);
		if (this.creator != null) {
		    out.writeInt(1);
            out.writeParcelable(this.creator, 0);
        } else {
		    // Without a creator only the 0 flag is written, and the reader skips readParcelable.
		    out.writeInt(0);
        }
	}

	public static final Parcelable.Creator<TopicEntity> CREATOR = new TopicEntityCreator();
}
