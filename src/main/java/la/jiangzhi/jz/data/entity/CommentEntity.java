/*
 * Local model of one comment: an id, two timestamps, its text and its author. fromRemote builds
 * one from a network CommentInfo and converts the nested user with UserEntity.fromDto, so the
 * comment holds a UserEntity rather than the wire type.
 */
package la.jiangzhi.jz.data.entity;

import la.jiangzhi.jz.net.model.CommentInfo;

public class CommentEntity {
    private long id;
    private long createTime;
    private long updateTime;
    private String content;

    /**
     * The comment's author; null until setUser or fromRemote assigns it.
     */
    private UserEntity user;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * info must be non-null because its fields are read directly; info.user is passed unchanged to
     * UserEntity.fromDto.
     */
    public static CommentEntity fromRemote(CommentInfo info) {
        CommentEntity local = new CommentEntity();
        local.setId(info.commentId);
        local.setCreateTime(info.time);
        local.setContent(info.text);
        local.setUpdateTime(info.feedId);
        UserEntity user = UserEntity.fromDto(info.user);
        local.setUser(user);
        return local;
    }
}
