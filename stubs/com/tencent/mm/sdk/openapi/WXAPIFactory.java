// Stand-in for the WeChat open SDK, old package com.tencent.mm.sdk.openapi (the served opensdk uses
// com.tencent.mm.opensdk.*, so no registry serves these names). Instead of talking to the WeChat
// app it stands for an installed WeChat that accepts every share: sendReq answers success (errCode
// 0) the way WeChat does, by starting the app's <package>.wxapi.WXEntryActivity with an intent
// carrying the answer (extras EXTRA_RESP_TYPE, EXTRA_RESP_ERR_CODE, EXTRA_RESP_TRANSACTION), which
// handleIntent hands to IWXAPIEventHandler.onResp. No network address is contacted.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static final String EXTRA_RESP_TYPE = "_wxapi_resp_type";
    public static final String EXTRA_RESP_ERR_CODE = "_wxapi_resp_errcode";
    public static final String EXTRA_RESP_TRANSACTION = "_wxapi_resp_transaction";

    /** The API level the stand-in reports: high enough for timeline shares. */
    static final int SUPPORT_API = 0x21020001;

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored, and registerApp below registers nothing.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String id) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent();
            answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_RESP_TYPE, req.getType());
            answer.putExtra(EXTRA_RESP_ERR_CODE, 0);
            answer.putExtra(EXTRA_RESP_TRANSACTION, req.transaction);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_RESP_TYPE, 0) != SendMessageToWX.TYPE) {
                return false;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERR_CODE, 0);
            resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
