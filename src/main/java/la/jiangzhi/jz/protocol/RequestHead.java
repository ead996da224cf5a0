/*
 * Request header that Gson serialises under the wire names in its annotations. buildRequestHead
 * fills every field, and the compressed and encrypted flags mirror those that ResponseHead carries
 * for rspBody.
 */
package la.jiangzhi.jz.protocol;

import com.google.gson.annotations.SerializedName;

public class RequestHead {

	@SerializedName("sCmd")
	public String cmd;

	@SerializedName("uiUserId")
	public long userId;

	@SerializedName("uiNetWorkType")
	public long networkType;

	@SerializedName("uiUserType")
	public long userType;

	@SerializedName("uiProtoVersion")
	public long protoVersion;

	@SerializedName("uiSeqId")
	public long seqId;

	@SerializedName("uiClientVersion")
	public long clientVersion;

	@SerializedName("bCompressed")
	public boolean compressed;

	@SerializedName("bEncrypted")
	public boolean encrypted;
}
