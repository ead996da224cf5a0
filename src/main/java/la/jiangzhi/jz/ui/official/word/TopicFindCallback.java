/*
 * Handles the result of TopicLoader's fallback lookup. It scans the returned topics for the one
 * whose id equals owner.topicId and posts that topic as message 3. It posts message 5 for a null
 * or empty list, and message 4 from onLoadTime.
 */
package la.jiangzhi.jz.ui.official.word;

import java.util.List;

import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.LoadCallback;

class TopicFindCallback implements LoadCallback<TopicEntity> {

    final TopicLoader owner;

    TopicFindCallback(TopicLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadTime(long time) {
        owner.messageHandler.getHandler().sendEmptyMessage(4);
    }

    @Override
    public void onLoaded(List<TopicEntity> data, boolean hasMore) {
        // If the list is non-empty but contains no item with a matching id, no message is sent at
        // all.
        if (data != null && data.size() > 0) {
            for (TopicEntity item : data) {
                if (item.getId() == owner.topicId) {
                    owner.messageHandler.getHandler().obtainMessage(3, item)
                            .sendToTarget();
                    break;
                }
            }
        } else {
            owner.messageHandler.getHandler().sendEmptyMessage(5);
        }
    }
}
