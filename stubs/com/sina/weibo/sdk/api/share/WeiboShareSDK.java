// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): no registry serves it. Instead of talking
// to the Weibo app it stands for an installed Weibo app that accepts every share: sendRequest
// answers success (errCode 0) the way Weibo does, by starting the sending activity again
// (FLAG_ACTIVITY_SINGLE_TOP, so it arrives in onNewIntent) with the answer in extras
// EXTRA_RESP_ERR_CODE and EXTRA_RESP_TRANSACTION, which handleWeiboResponse hands to
// IWeiboHandler.Response. No network address is contacted.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static final String EXTRA_RESP_ERR_CODE = "_weibo_resp_errcode";
    public static final String EXTRA_RESP_TRANSACTION = "_weibo_transaction";

    /** The API level the stand-in's Weibo app reports: high enough for text and picture together. */
    static final int SUPPORT_API = 10351;

    private WeiboShareSDK() {
    }

    /**
     * context is the activity that shares; the answer comes back to it.
     */
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // appKey is ignored here, whereas the SDK's own API keeps it to register the app with
        // Weibo.
        return new StandInShareApi(context);
    }

    private static class StandInShareApi implements IWeiboShareAPI {
        private final Context context;

        StandInShareApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return true;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return true;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) {
            return true;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            // Only request.transaction is read; the message or multiMessage never leaves the app,
            // whereas the SDK passes it on to the Weibo app.
            Intent answer = new Intent(context, context.getClass());
            answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            answer.putExtra(EXTRA_RESP_ERR_CODE, 0);
            answer.putExtra(EXTRA_RESP_TRANSACTION, request.transaction);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_RESP_ERR_CODE)) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(EXTRA_RESP_ERR_CODE, 0);
            resp.transaction = intent.getStringExtra(EXTRA_RESP_TRANSACTION);
            handler.onResponse(resp);
            return true;
        }
    }
}
