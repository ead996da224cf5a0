/*
 * Holds one feed item for display and can be sent across a Parcel. Through its ViewRefresher base
 * it keeps refresh targets that views register with bindView or addListener and drop with
 * unbindView or removeListener. writeToParcel and the package-private Parcel constructor must stay
 * in step. Primitives go in a fixed order, and images, user, topic and content are each preceded
 * by an int that is 1 when the value follows and 0 when it was left out.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.cache.RefreshTarget;
import la.jiangzhi.jz.cache.ViewRefresher;
import la.jiangzhi.jz.util.TextUtil;

/**
 * Only some fields cross a parcel. location, distance, comments, replies and flags are not
 * written, so they come back as defaults after unparcelling.
 */
public class FeedEntity extends ViewRefresher<FeedEntity> implements Parcelable {

    /**
     * 内容id
     */
    private long id;
    /**
     * 更新时间（秒）
     */
    private long updateTime;
    /**
     * 赞计数
     */
    private int praiseCount;
    /**
     * 地点
     */
    private String location;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 是否已赞
     */
    private boolean praised;
    /**
     * 距离
     */
    private long distance;
    /**
     * 动态类型
     */
    private int feedType;
    /**
     * 回答计数
     */
    private int answerCount;
    /**
     * 问题id（回答的父动态）
     */
    private int parentId;
    /**
     * 评论计数
     */
    private int commentCount;
    /**
     * 问题内容（回答的父动态）
     */
    private String parentContent;
    /**
     * 图片地址
     */
    private List<String> images;
    /**
     * 发布动态的用户信息
     */
    private UserEntity user;
    /**
     * 评论列表
     */
    private List<CommentEntity> comments;
    /**
     * Holds a private copy made by setReplies.
     */
    private List<FeedEntity> replies;
    /**
     * 话题
     */
    private TopicEntity topic;
    /**
     * Written and read as an int in the parcel, right after parentContent.
     */
    private int status;
    /**
     * 动态内容
     */
    private String content;
    /**
     * 标记
     */
    private int flags;
    /**
     * Only set through setUpdateFlag; it is not parcelled, so an unparcelled entity has 0 here.
     */
    private int updateFlag;

    public FeedEntity() {
    }

    FeedEntity(Parcel in) {
        this.id = in.readLong();
        this.updateTime = in.readLong();
        this.createTime = in.readLong();
        this.praiseCount = in.readInt();
        // Each presence int is read before its value; a 0 means the field keeps its Java default
        // of null.
        int flag = in.readInt();
        if (flag == 1) {
            this.images = new ArrayList<String>();
            // An empty list was written as 0, so it comes back as null, not as an empty list.
            in.readStringList(images);
        }
        this.feedType = in.readInt();
        flag = in.readInt();
        if (flag == 1) {
            // The class loader of UserEntity is passed so readParcelable can load the nested
            // class.
            this.user = in.readParcelable(UserEntity.class.getClassLoader());
        }
        flag = in.readInt();
        if (flag == 1) {
            this.topic = in.readParcelable(TopicEntity.class.getClassLoader());
        }
        this.commentCount = in.readInt();
        this.parentId = in.readInt();
        this.answerCount = in.readInt();
        // parentContent is read directly, so writeString's null marker round-trips a null value.
        this.parentContent = in.readString();
        this.status = in.readInt();
        // praised travels as an int, 1 for true.
        this.praised = in.readInt() == 1;
        flag = in.readInt();
        if (1 == flag) {
            // content is read only when its flag is 1. It is assigned straight to the field,
            // bypassing setContent, so it is not passed through TextUtil.format again.
            this.content = in.readString();
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        // Returns the stored list itself, so changes by the caller show in this entity.
        return images;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContent(String content) {
        // Stored after passing through TextUtil.format, so getContent may differ from the argument.
        this.content = TextUtil.format(content);
    }

    public void setImages(List<String> images) {
        // Keeps the caller's list as is, unlike setReplies, which copies.
        this.images = images;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public boolean isPraised() {
        return praised;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getParentContent() {
        return parentContent;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }

    public int getFeedType() {
        return feedType;
    }

    public List<FeedEntity> getReplies() {
        return replies;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public void setReplies(List<FeedEntity> replies) {
        // Copies the argument into a new list, so later changes to the caller's list do not reach
        // this entity. A null argument makes addAll throw NullPointerException.
        this.replies = new ArrayList<FeedEntity>();
        this.replies.addAll(replies);
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(updateTime);
        dest.writeLong(createTime);
        dest.writeInt(praiseCount);
        // Both null and empty lists write 0; with images holding two strings, the parcel gets 1
        // followed by the two strings.
        if (images != null && images.size() > 0) {
            dest.writeInt(1);
            dest.writeStringList(images);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(feedType);
        if (user != null) {
            dest.writeInt(1);
            // writeParcelable also records the class name, which the reading side resolves with
            // UserEntity's class loader.
            dest.writeParcelable(user, 0);
        } else {
            dest.writeInt(0);
        }
        if (topic != null) {
            dest.writeInt(1);
            dest.writeParcelable(topic, 0);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(commentCount);
        dest.writeInt(parentId);
        dest.writeInt(answerCount);
        // writeString accepts null, so parentContent needs no presence flag, unlike content.
        dest.writeString(parentContent);
        dest.writeInt(status);
        dest.writeInt(praised ? 1 : 0);
        // A null content writes only the 0 flag and no string.
        if (content != null) {
            dest.writeInt(1);
            dest.writeString(content);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * bindView and addListener both register the target; unbindView and removeListener both
     * unregister it, so either pair can be used.
     */
    public void bindView(RefreshTarget<FeedEntity> target) {
        register(target);
    }

    public void unbindView(RefreshTarget<FeedEntity> target) {
        unregister(target);
    }

    public void addListener(RefreshTarget<FeedEntity> target) {
        register(target);
    }

    public void removeListener(RefreshTarget<FeedEntity> target) {
        unregister(target);
    }

    public static final Parcelable.Creator<FeedEntity> CREATOR = new FeedEntityCreator();
}
