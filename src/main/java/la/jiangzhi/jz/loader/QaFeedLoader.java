/*
 * Flattens a QAListResponse like QaFeedListLoader does, but also marks each question: its
 * localOrder becomes its first answer's feedId, or 0 when it has none. getLastId returns the
 * response time, and saveLastId stores it in PullTimespanPrefs keyed by category id.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.model.QuestionFeedGroup;
import la.jiangzhi.jz.net.qa.QAListResponse;

final class QaFeedLoader implements CacheReader<FeedInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        QAListResponse response = (QAListResponse) packet.responseBody;
        return response == null ? 0 : response.time;
    }

    @Override
    public List<FeedInfo> getItems(ResponsePacket packet) {
        List<FeedInfo> list = new ArrayList<FeedInfo>();
        QAListResponse response = (QAListResponse) packet.responseBody;
        if (response == null || response.qaList == null) return list;
        for (QuestionFeedGroup qaInfo : response.qaList) {
            // A group without a question feed is skipped, answers included.
            if (qaInfo.questionFeed == null) continue;
            // The question is added before localOrder is set, but the list holds the same object,
            // so it sees the new value.
            list.add(qaInfo.questionFeed);
            if (qaInfo.answerFeeds == null || qaInfo.answerFeeds.size() <= 0)
                qaInfo.questionFeed.localOrder = 0;
            else {
                list.addAll(qaInfo.answerFeeds);
                // Answers with feedIds 901 and 902 give the question a localOrder of 901.
                qaInfo.questionFeed.localOrder = qaInfo.answerFeeds.get(0).feedId;
            }
        }
        return list;
    }

    @Override
    public void saveLastId(long id, int categoryId) {
        // The second argument serves as the category id, so 7 gives the key "qafeed7".
        PullTimespanPrefs.putLong2("qafeed" + categoryId, id);
    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        QAListResponse response = (QAListResponse) packet.responseBody;
        return response == null ? false : (response.hasMore == 1);
    }

}
