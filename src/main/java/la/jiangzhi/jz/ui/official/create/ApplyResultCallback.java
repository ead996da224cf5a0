/*
 * Turns the outcome of the apply request into messages on AddInfoForApplyTopicActivity's handler,
 * so the activity reacts on the handler's thread.
 */
package la.jiangzhi.jz.ui.official.create;

import la.jiangzhi.jz.model.protocol.apply.ApplyResponse;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.protocol.ResponsePacket;

/**
 * Message 1 when the question was accepted, message 2 with the error code in arg1 otherwise.
 */
class ApplyResultCallback implements ResultCallback<ApplyResponse> {
    final AddInfoForApplyTopicActivity activity;

    ApplyResultCallback(AddInfoForApplyTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorCode(long errorCode) {
        // The long code is cast to int to fit arg1, so only its low 32 bits arrive.
        activity.getHandler().obtainMessage(2, (int) errorCode, 0).sendToTarget();
    }

    @Override
    public void onError(ResponsePacket rpkg) {
        // Message 1 carries no payload; the response packet is not passed on.
        activity.getHandler().sendEmptyMessage(1);
    }
}
