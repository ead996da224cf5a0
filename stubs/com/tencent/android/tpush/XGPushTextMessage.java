// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): no SDK is served by any
// registry. A message for the app, read from the extras of the broadcast that XGPushBaseReceiver
// dispatches.
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Only getCustomContent is offered here; the real class also has getTitle and getContent.
 */
public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
