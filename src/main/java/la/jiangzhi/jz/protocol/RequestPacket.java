/*
 * Outgoing JSON envelope that pairs reqHead with a reqBody of any type Gson can serialise.
 */
package la.jiangzhi.jz.protocol;

import com.google.gson.annotations.SerializedName;

public class RequestPacket {

	@SerializedName("reqHead")
	public RequestHead requestHead;

	@SerializedName("reqBody")
	public Object requestBody;
}
