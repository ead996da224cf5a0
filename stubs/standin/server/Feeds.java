// Stand-in of the app's server (not the real one): feeds (posts iType 1/3, questions 5, answers
// 6), the Q&A and hot lists, posting, deleting, likes, reports and comments.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Feeds {

    private Feeds() {
    }

    /** Newest first. */
    static final class NewestFirst implements Comparator<Store.Feed> {
        @Override
        public int compare(Store.Feed a, Store.Feed b) {
            return b.id - a.id;
        }
    }

    /** Most likes + comments first, then the newest. */
    static final class HotFirst implements Comparator<Store.Feed> {
        @Override
        public int compare(Store.Feed a, Store.Feed b) {
            int ha = a.praisedBy.size() + a.comments.size();
            int hb = b.praisedBy.size() + b.comments.size();
            return ha != hb ? hb - ha : b.id - a.id;
        }
    }

    private static List<Store.Feed> live(Store s) {
        List<Store.Feed> list = new ArrayList<Store.Feed>();
        for (Store.Feed f : s.feeds.values()) {
            if (!f.deleted) list.add(f);
        }
        return list;
    }

    private static JsonObject feedPage(Store s, Protocol.Call c, List<Store.Feed> all) {
        return Json.pageReply(all, c.body, "stFeedList", f -> s.feedJson(f, c.userId));
    }

    /** Questions, newest first, each with its best answer; iTopicId limits them to one topic. */
    static JsonObject qaList(Store s, Protocol.Call c) {
        long topicId = Json.l(c.body, "iTopicId");
        List<Store.Feed> questions = new ArrayList<Store.Feed>();
        for (Store.Feed f : live(s)) {
            if (f.type == 5 && (topicId == 0 || f.topicId == topicId)) questions.add(f);
        }
        Collections.sort(questions, new NewestFirst());
        Json.Page<Store.Feed> page = new Json.Page<Store.Feed>(questions, c.body);
        JsonArray list = new JsonArray();
        for (Store.Feed q : page.items) {
            JsonObject group = new JsonObject();
            group.add("stQuestionFeed", s.feedJson(q, c.userId));
            JsonArray answers = new JsonArray();
            List<Store.Feed> all = s.answersOf(q.id);
            if (!all.isEmpty()) {
                answers.add(s.feedJson(all.get(0), c.userId));
            }
            group.add("stAnwserFeedList", answers);
            list.add(group);
        }
        JsonObject o = Json.msg();
        o.addProperty("uiTime", Store.now());
        o.addProperty("iHasMore", page.hasMore);
        o.add("stQAList", list);
        return o;
    }

    /** Free posts (iType 1 and 3), hottest first: the app lists them as posts ("开了脑洞"). */
    static JsonObject hotFeeds(Store s, Protocol.Call c) {
        List<Store.Feed> all = new ArrayList<Store.Feed>();
        for (Store.Feed f : live(s)) {
            if (f.type == 1 || f.type == 3) all.add(f);
        }
        Collections.sort(all, new HotFirst());
        return feedPage(s, c, all);
    }

    /** A topic's free posts (iType 1 and 3), hottest first. */
    static JsonObject topicFeeds(Store s, Protocol.Call c) {
        int topicId = Json.i(c.body, "iTopicId");
        List<Store.Feed> all = new ArrayList<Store.Feed>();
        for (Store.Feed f : live(s)) {
            if (f.topicId == topicId && (f.type == 1 || f.type == 3)) all.add(f);
        }
        Collections.sort(all, new HotFirst());
        return feedPage(s, c, all);
    }

    /** Free posts of the users and topics the caller follows, newest first, listed like the hot ones. */
    static JsonObject followFeeds(Store s, Protocol.Call c) {
        Store.User me = s.users.get(c.userId);
        List<Store.Feed> all = new ArrayList<Store.Feed>();
        for (Store.Feed f : live(s)) {
            if ((f.type == 1 || f.type == 3)
                    && (me.following.containsKey(f.userId) || me.topics.containsKey(f.topicId))) all.add(f);
        }
        Collections.sort(all, new NewestFirst());
        return feedPage(s, c, all);
    }

    static JsonObject byIds(Store s, Protocol.Call c) {
        JsonArray list = new JsonArray();
        for (Long id : Json.longs(c.body, "feedIds")) {
            Store.Feed f = s.feeds.get(id.intValue());
            if (f != null) list.add(s.feedJson(f, c.userId));
        }
        JsonObject o = Json.msg();
        o.add("stFeedList", list);
        return o;
    }

    static JsonObject answers(Store s, Protocol.Call c) {
        return feedPage(s, c, s.answersOf(Json.i(c.body, "iParentFeedId")));
    }

    /** A user's feeds: iType 0 all, 1 questions, 2 answers, 3 posts. */
    static JsonObject userFeeds(Store s, Protocol.Call c) {
        long userId = Json.l(c.body, "uiUserId");
        int type = Json.i(c.body, "iType");
        List<Store.Feed> all = new ArrayList<Store.Feed>();
        for (Store.Feed f : live(s)) {
            if (f.userId != userId) continue;
            if (type == 0 || (type == 1 && f.type == 5) || (type == 2 && f.type == 6)
                    || (type == 3 && (f.type == 1 || f.type == 3))) {
                all.add(f);
            }
        }
        Collections.sort(all, new NewestFirst());
        return feedPage(s, c, all);
    }

    /**
     * Posts a feed under the topic named sTopicName (made when no topic has that name yet); an
     * answer goes under its question and tells the asker. sPicUrl holds upload keys.
     */
    static JsonObject post(Store s, Protocol.Call c) throws Protocol.Refusal {
        int type = Json.i(c.body, "iType");
        // 105 is the long editor's answer with pictures: kept as an answer.
        if (type == 105) type = 6;
        String text = Json.s(c.body, "sText");
        List<String> keys = Json.strings(c.body, "sPicUrl");
        if ((type != 1 && type != 3 && type != 5 && type != 6) || (text.trim().isEmpty() && keys.isEmpty())) {
            throw new Protocol.Refusal(Protocol.BAD_REQUEST, "empty feed or unknown type " + type);
        }
        Store.Feed parent = null;
        if (type == 6) {
            parent = s.liveFeed(Json.i(c.body, "iParentFeedId"));
            if (parent == null || parent.type != 5) {
                throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such question");
            }
        }
        long now = Store.now();
        String topicName = Json.s(c.body, "sTopicName").trim();
        Store.Topic topic = topicName.isEmpty() ? null : s.topicByName(topicName);
        if (topic == null && !topicName.isEmpty()) {
            topic = new Store.Topic();
            topic.id = s.nextTopicId++;
            topic.name = topicName;
            topic.creatorId = c.userId;
            topic.createTime = now;
            s.topics.put(topic.id, topic);
        }
        Store.Feed f = new Store.Feed();
        f.id = s.nextFeedId++;
        f.type = type;
        f.userId = c.userId;
        f.topicId = topic != null ? topic.id : (parent != null ? parent.topicId : 0);
        f.parentId = parent != null ? parent.id : 0;
        f.text = text;
        for (String key : keys) {
            f.pics.add(s.picUrl(key));
        }
        f.location = Json.s(c.body, "sLocation");
        f.latitude = Json.d(c.body, "dLatitude");
        f.longitude = Json.d(c.body, "dLongitude");
        f.createTime = now;
        f.updateTime = now;
        s.feeds.put(f.id, f);
        if (topic != null) topic.updateTime = now;
        if (parent != null) {
            parent.updateTime = now;
            if (parent.userId != c.userId) s.postMessage(parent.userId, 4, c.userId, f.id, text);
        }
        JsonObject o = Json.msg();
        o.add("sFeed", s.feedJson(f, c.userId));
        return o;
    }

    static JsonObject delete(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Feed f = s.liveFeed(Json.i(c.body, "iFeedId"));
        if (f == null || f.userId != c.userId) {
            throw new Protocol.Refusal(Protocol.BAD_REQUEST, "not the caller's feed");
        }
        f.deleted = true;
        f.updateTime = Store.now();
        JsonObject o = Json.msg();
        o.addProperty("iFeedId", f.id);
        return o;
    }

    /** A like tells the author; the reply carries the new like count. */
    static JsonObject praise(Store s, Protocol.Call c, boolean add) throws Protocol.Refusal {
        Store.Feed f = s.liveFeed(Json.i(c.body, "iFeedId"));
        if (f == null) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such feed");
        if (add && !f.praisedBy.containsKey(c.userId)) {
            f.praisedBy.put(c.userId, Store.now());
            if (f.userId != c.userId) {
                s.postMessage(f.userId, 2, c.userId, f.id, s.users.get(c.userId).nickName + " 赞了你");
            }
        } else if (!add) {
            f.praisedBy.remove(c.userId);
        }
        JsonObject o = Json.msg();
        o.addProperty("iFeedId", f.id);
        o.addProperty("iNum", f.praisedBy.size());
        return o;
    }

    static JsonObject report(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Feed f = s.liveFeed(Json.i(c.body, "iFeedId"));
        if (f == null) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such feed");
        s.reports.add(new String[]{"feed", String.valueOf(f.id), String.valueOf(c.userId), Json.s(c.body, "sText")});
        StandInServer.log("report of feed " + f.id + " by " + c.userId);
        JsonObject o = Json.msg();
        o.addProperty("iFeedId", f.id);
        return o;
    }

    static JsonObject addComment(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Feed f = s.liveFeed(Json.i(c.body, "iFeedId"));
        String text = Json.s(c.body, "sContent");
        if (f == null || text.trim().isEmpty()) {
            throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such feed or empty comment");
        }
        Store.Comment cm = new Store.Comment();
        cm.id = s.nextCommentId++;
        cm.feedId = f.id;
        cm.userId = c.userId;
        cm.text = text;
        cm.time = Store.now();
        f.comments.add(cm);
        if (f.userId != c.userId) s.postMessage(f.userId, 3, c.userId, f.id, text);
        JsonObject o = Json.msg();
        o.add("stComment", s.commentJson(cm, c.userId));
        return o;
    }

    /** Newest first; uiTime is the time of the page's last comment. */
    static JsonObject comments(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Feed f = s.feeds.get(Json.i(c.body, "iFeedId"));
        if (f == null) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such feed");
        List<Store.Comment> all = new ArrayList<Store.Comment>(f.comments);
        Collections.reverse(all);
        Json.Page<Store.Comment> page = new Json.Page<Store.Comment>(all, c.body);
        JsonArray list = new JsonArray();
        long last = 0;
        for (Store.Comment cm : page.items) {
            list.add(s.commentJson(cm, c.userId));
            last = cm.time;
        }
        JsonObject o = Json.msg();
        o.addProperty("iHasMore", page.hasMore);
        o.addProperty("uiTime", last);
        o.add("stCommentList", list);
        return o;
    }
}
