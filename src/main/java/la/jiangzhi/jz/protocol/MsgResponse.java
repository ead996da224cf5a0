/*
 * Holds the sMsg text field taken from a JSON response body.
 */
package la.jiangzhi.jz.protocol;

import com.google.gson.annotations.SerializedName;

public class MsgResponse {

	@SerializedName("sMsg")
	public String msg;
}
