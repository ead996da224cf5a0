package la.jiangzhi.jz.protocol;

import com.google.gson.annotations.SerializedName;

public class ResponsePacket {

	@SerializedName("rspHead")
	public ResponseHead responseHead;

	@SerializedName("rspBody")
	public Object responseBody;

}
