/*
 * Bridges a network result back to a loader: error codes go straight to the listener's onLoadTime,
 * while a response packet goes to the owning loader's dispatch for parsing.
 */
package la.jiangzhi.jz.cache.command;

import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

class CmdCallback implements ResultCallback {
	final BaseCmdLoader owner;
	final LoadCallback listener;

	CmdCallback(BaseCmdLoader _owner, LoadCallback _listener) {
		owner = _owner;
		listener = _listener;
	}

	@Override
	public void onErrorCode(long error) {
		if (listener != null) {
			listener.onLoadTime(error);
		}
	}

	@Override
	public void onError(ResponsePacket response) {
		owner.dispatch(response, listener);
	}

}
