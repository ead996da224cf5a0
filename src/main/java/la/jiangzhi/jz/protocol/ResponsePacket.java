/*
 * Response envelope. parseResponse puts the same parsed body in both responseBody and body, and
 * the two hooks do nothing.
 */
package la.jiangzhi.jz.protocol;

import com.google.gson.annotations.SerializedName;

public class ResponsePacket {

	@SerializedName("rspHead")
	public ResponseHead responseHead;

	@SerializedName("rspBody")
	public Object responseBody;

	public Object body;

	public long errorCode;

	public void onSuccess() {
	}

	public void onError() {
	}

}
