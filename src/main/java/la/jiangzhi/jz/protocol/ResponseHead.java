/*
 * Header parsed from rspHead. parseResponse treats a uiRet of zero as success, and the two flags
 * control decryption and decompression.
 */
package la.jiangzhi.jz.protocol;

import com.google.gson.annotations.SerializedName;

public class ResponseHead {

	@SerializedName("sCmd")
	public String cmd;

	@SerializedName("uiUserId")
	public long userId;

	@SerializedName("uiRet")
	public long retCode;

	@SerializedName("bCompressed")
	public boolean compressed;

	@SerializedName("bEncrypted")
	public boolean encrypted;

	public long errorCode;
}
