/*
 * Holds a tag's numeric code, name, description and icon. getTitle and getUri are extra read views
 * over the icon and name fields, not separate data.
 */
package la.jiangzhi.jz.data.entity;

public class TagEntity {
    private int code;
    private String name;
    private String description;
    private String icon;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the icon field, so setIcon also changes the title.
     */
    public String getTitle() {
        return icon;
    }

    /**
     * Returns the name field, so setName also changes the URI.
     */
    public String getUri() {
        return name;
    }
}
