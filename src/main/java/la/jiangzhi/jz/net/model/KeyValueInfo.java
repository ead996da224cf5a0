/*
 * A key with an info string, and UserInfo2 holds an array of these.
 */
package la.jiangzhi.jz.net.model;

import com.google.gson.annotations.SerializedName;

public class KeyValueInfo {
    @SerializedName("sKey")
    public String key;
    
    @SerializedName("sInfo")
    public String info;
}
