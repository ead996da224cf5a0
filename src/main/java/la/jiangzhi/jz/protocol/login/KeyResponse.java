/*
 * Response holding one key string, which Gson reads from sKey.
 */
package la.jiangzhi.jz.protocol.login;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class KeyResponse extends MsgResponse {
    @SerializedName("sKey")
    public String key;
}
