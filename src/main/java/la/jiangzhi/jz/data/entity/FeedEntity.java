package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.cache.RefreshTarget;
import la.jiangzhi.jz.cache.ViewRefresher;
import la.jiangzhi.jz.util.TextUtil;

/**
 * Only some fields cross a parcel. content, createTime, comments, replies and flags are not
 * written, so they come back as defaults after unparcelling.
 */
public class FeedEntity extends ViewRefresher<FeedEntity> implements Parcelable {

    /**
     * 内容id
     */
    private long id;
    /**
     * 创建者id
     */
    private long userId;
    /**
     * 赞计数
     */
    private int praiseCount;
    /**
     * 动态内容
     */
    private String content;
    /**
     * 话题id
     */
    private long topicId;
    /**
     * 是否已赞
     */
    private boolean praised;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 动态类型
     */
    private int feedType;
    /**
     * 回答计数
     */
    private int answerCount;
    /**
     * 分享计数
     */
    private int shareCount;
    /**
     * 评论计数
     */
    private int commentCount;
    /**
     * 地点
     */
    private String location;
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
    private List<FeedEntity> replies;
    /**
     * 话题
     */
    private TopicEntity topic;
    private int status;
    /**
     * 扩展信息
     */
    private String extra;
    /**
     * 标记
     */
    private int flags;
    private int updateFlag;

    public FeedEntity() {
    }

    FeedEntity(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readLong();
        this.topicId = in.readLong();
        this.praiseCount = in.readInt();
        // Each optional part is preceded by an int: 1 means the value follows, anything else means
        // it was skipped. Reads must follow writeToParcel step for step.
        int flag = in.readInt();
        if (flag == 1) {
            this.images = new ArrayList<String>();
            in.readStringList(images);
        }
        this.feedType = in.readInt();
        flag = in.readInt();
        if (flag == 1) {
            this.user = in.readParcelable(UserEntity.class.getClassLoader());
        }
        flag = in.readInt();
        if (flag == 1) {
            this.topic = in.readParcelable(TopicEntity.class.getClassLoader());
        }
        this.commentCount = in.readInt();
        this.shareCount = in.readInt();
        this.answerCount = in.readInt();
        this.location = in.readString();
        this.status = in.readInt();
        // praised travels as an int, 1 for true.
        this.praised = in.readInt() == 1;
        flag = in.readInt();
        if (1 == flag) {
            this.extra = in.readString();
        }
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public List<String> getImages() {
        return images;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public UserEntity getUser() {
        return user;
    }

    public UserEntity getAuthor() {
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

    public void setExtra(String extra) {
        // Stored after passing through TextUtil.format, so getContent may differ from the argument.
        this.extra = TextUtil.format(extra);
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setAnonymous(boolean anonymous) {
        this.praised = anonymous;
    }

    public boolean isAnonymous() {
        return praised;
    }

    public int getType() {
        return praiseCount;
    }

    public long getUserId() {
        return userId;
    }

    public String getLocation() {
        return location;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setType(int type) {
        this.praiseCount = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setReplies(List<FeedEntity> replies) {
        // A copy is stored, so later changes to the caller's list do not reach this feed. A null
        // argument throws from addAll.
        this.replies = new ArrayList<FeedEntity>();
        this.replies.addAll(replies);
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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
        dest.writeLong(userId);
        dest.writeLong(topicId);
        dest.writeInt(praiseCount);
        // An empty image list is written as absent, so it unparcels as null, not as an empty list.
        if (images != null && images.size() > 0) {
            dest.writeInt(1);
            dest.writeStringList(images);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(feedType);
        if (user != null) {
            dest.writeInt(1);
            // Nested entities are written with their own Parcelable layout. The reader supplies
            // the UserEntity and TopicEntity class loaders to rebuild them.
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
        dest.writeInt(shareCount);
        dest.writeInt(answerCount);
        // writeString accepts null, so location needs no presence flag, unlike extra.
        dest.writeString(location);
        dest.writeInt(status);
        dest.writeInt(praised ? 1 : 0);
        if (extra != null) {
            dest.writeInt(1);
            dest.writeString(extra);
        } else {
            dest.writeInt(0);
        }
    }

    public long getId2() {
        return id;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public String getContent() {
        return extra;
    }

    public String getTitle() {
        return extra;
    }

    public int getParentId() {
        return shareCount;
    }

    public String getParentContent() {
        return location;
    }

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
