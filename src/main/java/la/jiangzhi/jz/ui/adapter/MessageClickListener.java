/*
 * Opens the author profile of the message it was made for. getView attaches a fresh one on every
 * bind, so a recycled row points at its current message.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;

import la.jiangzhi.jz.data.entity.ArticleEntity;

class MessageClickListener implements View.OnClickListener {

    final MessageListAdapter adapter;
    final ArticleEntity message;

    MessageClickListener(MessageListAdapter adapter, ArticleEntity message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.openUserProfile(message);
    }

}
