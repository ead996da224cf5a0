// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): no SDK is served by any
// registry. The outcome of a registration, read from the extras of the broadcast that
// XGPushBaseReceiver dispatches.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {

    private final String token;

    XGPushRegisterResult(Intent intent) {
        token = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TOKEN);
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
