/*
 * Plain category record that can cross a Parcel. writeToParcel and the package-private Parcel
 * constructor move the same six fields in the same order: categoryId, name, iconUrl, description,
 * url, then level.
 */
package la.jiangzhi.jz.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryEntity implements Parcelable {

    private int categoryId;
    private String name;
    private String iconUrl;
    /**
     * Defaults to 1 for entities built with the no-argument constructor; a parcelled entity takes
     * whatever level was written.
     */
    private int level = 1;
    private String description;
    private String url;

    public CategoryEntity() {

    }

    /**
     * Reads must follow writeToParcel's order exactly; reordering either side shifts every later
     * field.
     */
    CategoryEntity(Parcel in) {
        this.categoryId = in.readInt();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.level = in.readInt();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeInt(this.level);
    }

    public static final Parcelable.Creator<CategoryEntity> CREATOR = new CategoryEntityCreator();

    /**
     * Returns the description field, not iconUrl.
     */
    public String getIcon() {
        return description;
    }

    /**
     * Returns the iconUrl field, while getTitle returns name.
     */
    public String getSummary() {
        return iconUrl;
    }

    public String getTitle() {
        return name;
    }
}
