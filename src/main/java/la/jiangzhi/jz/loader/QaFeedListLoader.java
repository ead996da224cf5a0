/*
 * Flattens a QAPageResponse into one FeedInfo list, each question followed by its answers, without
 * tracking a last id.
 */
package la.jiangzhi.jz.loader;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.database.CacheReader;
import la.jiangzhi.jz.protocol.ResponsePacket;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.model.QuestionFeedGroup;
import la.jiangzhi.jz.net.qa.QAPageResponse;

final class QaFeedListLoader implements CacheReader<FeedInfo> {

    @Override
    public long getLastId(ResponsePacket packet) {
        return 0;
    }

    @Override
    public List<FeedInfo> getItems(ResponsePacket packet) {
        List<FeedInfo> list = new ArrayList<FeedInfo>();
        QAPageResponse response = (QAPageResponse) packet.responseBody;
        if (response == null || response.qaList == null) return list;
        // Groups are kept in order. For example, groups (Q1 with A1, A2), (no question with A3)
        // and (Q2 with no answers) give Q1, A1, A2, Q2.
        for (QuestionFeedGroup qaInfo : response.qaList) {
            // A group without a question feed is dropped together with its answers.
            if (qaInfo.questionFeed == null) continue;
            list.add(qaInfo.questionFeed);
            if (qaInfo.answerFeeds != null && qaInfo.answerFeeds.size() > 0)
                list.addAll(qaInfo.answerFeeds);
        }
        return list;
    }

    @Override
    public void saveLastId(long id, int type) {

    }

    @Override
    public boolean hasMore(ResponsePacket packet) {
        QAPageResponse response = (QAPageResponse) packet.responseBody;
        // Only a hasMore value of exactly 1 counts; a null body gives false.
        return response == null ? false : (response.hasMore == 1);
    }

}
