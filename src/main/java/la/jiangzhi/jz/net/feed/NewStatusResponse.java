/*
 * Response with one boolean, read from the key bHasNew and false when that key is absent.
 */
package la.jiangzhi.jz.net.feed;

import com.google.gson.annotations.SerializedName;

import la.jiangzhi.jz.protocol.MsgResponse;

public class NewStatusResponse extends MsgResponse {

    @SerializedName("bHasNew")
    public boolean hasNew;
}
