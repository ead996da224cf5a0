/*
 * Sends a finished reply to its callback; nothing is delivered when the callback is null, and
 * onSuccess forwards whatever response holds, which may be null.
 */
package la.jiangzhi.jz.protocol;

import la.jiangzhi.jz.net.ResultCallback;

/**
 * A parsed reply bound to its callback. On success the callback gets the inner packet through
 * onError(ResponsePacket); on failure it gets errorCode through onErrorCode.
 */
public class ResponseResult extends ResponsePacket {
	final ResultCallback<?> callback;
	public ResponsePacket response;

	public ResponseResult(ResultCallback<?> callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		if (callback != null) {
			callback.onError(response);
		}
	}

	@Override
	public void onError() {
		if (callback != null) {
			// errorCode is inherited from ResponsePacket.
			callback.onErrorCode(errorCode);
		}
	}
}
