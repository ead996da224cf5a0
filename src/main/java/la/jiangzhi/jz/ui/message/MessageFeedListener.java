/*
 * Callback for the feed load started by MessageListActivity.deleteMessage. Success does nothing,
 * while a missing feed clears the list, reloads the local first page and fetches again.
 */
package la.jiangzhi.jz.ui.message;

import la.jiangzhi.jz.ui.feed.FeedLoadCallback;

class MessageFeedListener implements FeedLoadCallback {

    final MessageListActivity activity;

    MessageFeedListener(final MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onNotFound() {
        activity.messageAdapter.clear();
        activity.messageStore.loadLocalPage(1, 10, new MessageLoadCallback(activity.getHandler(), false));
        activity.loadMessages(true);
    }
}
