/*
 * Describes one category through a numeric code, a name, a flag value, a summary, an icon and a
 * description.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class CategoryInfo {
    @SerializedName("iCategory")
    public int category;
    
    @SerializedName("sName")
    public String name;
    
    @SerializedName("iFlag")
    public int flags;
    
    /**
     * The JSON key is spelled sSummery, and the annotation string, not the field name, is what
     * must match it.
     */
    @SerializedName("sSummery")
    public String summary;
    
    @SerializedName("sIcon")
    public String icon;
    
    @SerializedName("sDescription")
    public String description;
}
