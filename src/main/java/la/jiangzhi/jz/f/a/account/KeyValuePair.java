/*
 * Plain pair of strings mapped to the JSON keys sKey and sValue.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

public class KeyValuePair {
    @SerializedName("sKey")
    public String key;

    @SerializedName("sValue")
    public String value;
}
