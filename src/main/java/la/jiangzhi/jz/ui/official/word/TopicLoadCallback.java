/*
 * Handles the result of TopicLoader's first lookup. It posts the first topic as message 1 when the
 * list is non-null, non-empty and that first item is valid. Otherwise, and also from onLoadTime,
 * it posts message 2, which makes the loader fall back to its second lookup.
 */
package la.jiangzhi.jz.ui.official.word;

import android.os.Message;

import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class TopicLoadCallback implements LoadCallback<TopicEntity> {

    final TopicLoader owner;

    TopicLoadCallback(TopicLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadTime(long time) {
        owner.messageHandler.getHandler().obtainMessage(2).sendToTarget();
    }

    @Override
    public void onLoaded(List<TopicEntity> data, boolean hasMore) {
        if (data != null && data.size() > 0 && data.get(0).isValid()) {
            Message message = owner.messageHandler.getHandler().obtainMessage(1, data.get(0));
            owner.messageHandler.getHandler().sendMessage(message);
        } else {
            owner.messageHandler.getHandler().obtainMessage(2).sendToTarget();
        }
    }
}
