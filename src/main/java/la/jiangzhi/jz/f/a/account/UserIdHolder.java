/*
 * Bare holder for a user id mapped to uiUserId; it extends no base class.
 */
package la.jiangzhi.jz.f.a.account;

import com.google.gson.annotations.SerializedName;

public class UserIdHolder {
    @SerializedName("uiUserId")
    public long userId;
}
