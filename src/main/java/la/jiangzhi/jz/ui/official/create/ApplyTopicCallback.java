/*
 * Turns the result of the new-topic request into messages on ApplyNewTopicActivity's handler.
 */
package la.jiangzhi.jz.ui.official.create;

import la.jiangzhi.jz.model.protocol.apply.ApplyResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.CmdJsonProtoParser;
import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Message 1 carries the reply as JSON text for the next page, message 2 the error code in arg1.
 */
class ApplyTopicCallback implements ResultCallback<ApplyResponse> {
    final ApplyNewTopicActivity activity;

    ApplyTopicCallback(ApplyNewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long errorCode) {
        // The code is cast to int to fit arg1, which keeps its low 32 bits.
        activity.getHandler().obtainMessage(2, (int) errorCode, 0).sendToTarget();
    }

    @Override
    public void onError(ResponsePacket rpkg) {
        // The body is converted here, so the message carries a JSON string rather than the packet.
        String responseJson = CmdJsonProtoParser.toJson(rpkg.responseBody);
        activity.getHandler().obtainMessage(1, responseJson).sendToTarget();
    }
}
