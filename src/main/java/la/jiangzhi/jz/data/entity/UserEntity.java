/*
 * Local user model, built from the network UserInfo2 by fromDto and passed between Android
 * components as a Parcelable. Besides its own getters it has a second set named after the DTO's
 * fields, such as getNickname, getAvatarUrl and getFansCount. Each of these reads the field that
 * fromDto stored that DTO value in, so both views share one set of fields. Profile attributes live
 * in a map keyed by ProfileFieldType that is created on first use. writeToParcel and the Parcel
 * constructor must stay in step, and the CREATOR field sends incoming Parcels to that constructor
 * through UserEntityCreator.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import la.jiangzhi.jz.net.model.UserInfo2;

public class UserEntity implements Parcelable {
	/**
	 * Also read as getUid and getUserId, and written by setUserId.
	 */
	private long id;

	/**
	 * fromDto stores dto.sex here; getSex reads it.
	 */
	private int gender;
	private String name;
	
	/**
	 * Null until the first putAttribute; it holds one value per type, and a later put replaces the
	 * earlier one. It is not written to the Parcel, so a copy rebuilt from a Parcel has it null.
	 */
	private Map<ProfileFieldType,String> attributes;
	
	/**
	 * Also serves as the followed flag through isFollowed and setFollowed; fromDto sets it true
	 * only when dto.followed is 1.
	 */
	private boolean verified;
	/**
	 * fromDto stores dto.nickName here; getNickname and getNickName read it.
	 */
	private String avatar;
	/**
	 * fromDto stores dto.follows here; getFollowCount reads it.
	 */
	private int age;

	/**
	 * Holds dto.headPic; getAvatarUrl and getHeadPicUrl read it.
	 */
	private String city;
	/**
	 * Holds dto.fans; getFansCount and setFansCount use it.
	 */
	private int height;
	
	/**
	 * Holds dto.backPic.
	 */
	private String school;
	/**
	 * Holds dto.topicNum; getTopicCount reads it.
	 */
	private int level;
	/**
	 * Holds dto.location; getLocation reads it.
	 */
	private String note;
    /**
     * Holds dto.honorName; getHonorName reads it.
     */
    private String bio;
	/**
	 * Holds dto.naoDongNum; getNaodongCount reads it.
	 */
	private int followers;
    /**
     * fromDto stores dto.level here.
     */
    private int following;

	/**
	 * Holds dto.questionNum; getQuestionCount reads it.
	 */
	private int score;
	/**
	 * Holds dto.answerNum; getAnswerCount reads it.
	 */
	private int rank;
	
	public int getGender() {
		return gender;
	}

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}

	/**
	 * Returns null both before any putAttribute and when the type has no entry.
	 */
	public String getAttribute(ProfileFieldType key){
		return attributes !=null ? attributes.get(key) : null;
	}
	public Map<ProfileFieldType,String> getAttributes(){
		return attributes;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * field must be non-null. For example, a field whose type parsed as EMAIL and whose key is "a"
	 * maps EMAIL to "a". A field whose type was never parsed has a null type, which HashMap
	 * accepts as a key.
	 */
	public void putAttribute(ProfileField field) {
		if (attributes == null) attributes = new HashMap<>();
		attributes.put(field.getType(),field.getKey());
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isVerified() {
		return verified;
	}

	public int getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

    public int getHeight() {
        return height;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getCity() {
        return city;
    }

    public int getLevel() {
        return level;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setLevel(int level) {
        this.level = level;
    }
 
    public String getSchool() {
        return school;
    }
 
    public int getScore() {
        return score;
    }

    public String getNote() {
        return note;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getRank() {
        return rank;
    }

    public String getBio() {
        return bio;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setBio(String intro) {
        this.bio = intro;
    }

    public int getFollowers() {
        return followers;
    }
      

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public long getUid() {
        return id;
    }

    public long getUserId() {
        return id;
    }

    public void setUserId(long userId) {
        this.id = userId;
    }

    public String getNickname() {
        return avatar;
    }

    public String getNickName() {
        return avatar;
    }

    public String getAvatarUrl() {
        return city;
    }

    public String getHeadPicUrl() {
        return city;
    }

    public int getSex() {
        return gender;
    }

    public String getLocation() {
        return note;
    }

    public int getFollowCount() {
        return age;
    }

    public int getFansCount() {
        return height;
    }

    public void setFansCount(int fansCount) {
        this.height = fansCount;
    }

    public int getTopicCount() {
        return level;
    }

    public int getQuestionCount() {
        return score;
    }

    public int getAnswerCount() {
        return rank;
    }

    public int getNaodongCount() {
        return followers;
    }

    public String getHonorName() {
        return bio;
    }

    public boolean isFollowed() {
        return verified;
    }

    public void setFollowed(boolean followed) {
        this.verified = followed;
    }

    /**
     * The same lookup as getAttribute.
     */
    public String getProfileField(ProfileFieldType type) {
        return getAttribute(type);
    }

    @Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 16 values in a fixed order that the Parcel constructor reads back one for one.
	 * Adding, removing or reordering a write without the matching read shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(gender);

        dest.writeString(city);
        dest.writeString(school);
        dest.writeInt(age);
        dest.writeInt(height);
		// The boolean travels as an int, 1 or 0; the reader treats only 1 as true.
		dest.writeInt(verified?1:0);
        dest.writeInt(level);
        dest.writeInt(score);
 		dest.writeInt(rank);
        dest.writeInt(followers);
		dest.writeInt(following);
		dest.writeString(bio);
		dest.writeString(note);
	}

	/**
	 * Used by fromDto; fields start at Java defaults and attributes stays null.
	 */
	public UserEntity(){

	}
	/**
	 * Package-private, so UserEntityCreator and other same-package code rebuild users from a
	 * Parcel through it; its reads must mirror writeToParcel exactly.
	 */
	UserEntity(Parcel parcel) {
		id = parcel.readLong();
		name = parcel.readString();
		avatar = parcel.readString();

		gender = parcel.readInt();

		city = parcel.readString();
		school = parcel.readString();
		age = parcel.readInt();
		height = parcel.readInt();

		verified = parcel.readInt()==1;

		level = parcel.readInt();
		score = parcel.readInt();
		rank = parcel.readInt();

		followers = parcel.readInt();
		following = parcel.readInt();
		bio = parcel.readString();
		note = parcel.readString();
	}

	/**
	 * dto must be non-null. Each DTO value goes into the field its alias getter reads; for
	 * example, dto.fans goes to height, which getFansCount returns. Attributes are not filled
	 * here.
	 */
	public static UserEntity fromDto(UserInfo2 dto) {
		UserEntity user = new UserEntity();
		user.setId(dto.userId);
		user.setSchool(dto.backPic);

		user.setCity(dto.headPic);

		user.setAge(dto.follows);
		user.setNote(dto.location);
		user.setHeight(dto.fans);

		user.setGender(dto.sex);

		user.setId(dto.userId);
		user.setAvatar(dto.nickName);
		user.setVerified(dto.followed==1);
		user.setLevel(dto.topicNum);
		user.setScore(dto.questionNum);
		user.setRank(dto.answerNum);
		user.setFollowers(dto.naoDongNum);
		user.setBio(dto.honorName);
		user.setFollowing(dto.level);
		

		return user;
	}
	/**
	 * Android reads this static field to rebuild a UserEntity from a Parcel.
	 */
	public static final Parcelable.Creator<UserEntity> CREATOR = new UserEntityCreator();

}
