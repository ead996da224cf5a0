/*
 * Mutable holder for one article's data: a numeric id and type code, text fields for title, cover
 * image, summary, content, author, link and an extra string, and two long timestamps. It has no
 * logic of its own. Callers fill it through setters and read it back through getters. Nothing is
 * validated, so every String may be null and every number stays 0 until it is set.
 */
package la.jiangzhi.jz.data.entity;

public class ArticleEntity {
    private long id;
    /**
     * A bare int code; this class neither checks its range nor interprets it.
     */
    private int type;
    private String title;
    private String cover;
    private String summary;
    private String content;
    private String author;
    private String url;
    /**
     * Free-form string; no structure is enforced here.
     */
    private String extra;
    /**
     * Both timestamps are plain longs; this class fixes no unit or ordering between them.
     */
    private long createTime;
    private long updateTime;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
