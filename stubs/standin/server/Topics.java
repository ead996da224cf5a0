// Stand-in of the app's server (not the real one): topics, their followers, categories, the
// official banner, and the search.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Topics {

    private Topics() {
    }

    /** Most followers + feeds first, then the newest. */
    static final class HotTopicOrder implements Comparator<Store.Topic> {
        final Store store;

        HotTopicOrder(Store store) {
            this.store = store;
        }

        int heat(Store.Topic t) {
            int n = t.fans.size();
            for (Store.Feed f : store.feeds.values()) {
                if (!f.deleted && f.topicId == t.id) n++;
            }
            return n;
        }

        @Override
        public int compare(Store.Topic a, Store.Topic b) {
            int ha = heat(a), hb = heat(b);
            return ha != hb ? hb - ha : b.id - a.id;
        }
    }

    private static JsonObject topicPage(Store s, Protocol.Call c, List<Store.Topic> all) {
        return Json.pageReply(all, c.body, "stTopicList", t -> s.topicJson(t, c.userId));
    }

    static JsonObject hotTopics(Store s, Protocol.Call c) {
        List<Store.Topic> all = new ArrayList<Store.Topic>(s.topics.values());
        Collections.sort(all, new HotTopicOrder(s));
        return topicPage(s, c, all);
    }

    static JsonObject byIds(Store s, Protocol.Call c) {
        JsonArray list = new JsonArray();
        for (Long id : Json.longs(c.body, "iTopicIds")) {
            Store.Topic t = s.topics.get(id.intValue());
            if (t != null) list.add(s.topicJson(t, c.userId));
        }
        JsonObject o = Json.msg();
        o.add("stTopicList", list);
        return o;
    }

    static JsonObject userFollowed(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User u = Users.user(s, Json.l(c.body, "uiUserId"));
        return topicPage(s, c, Json.latestFirst(s.topics, u.topics.keySet()));
    }

    static JsonObject userCreated(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User u = Users.user(s, Json.l(c.body, "uiUserId"));
        List<Integer> ids = new ArrayList<Integer>();
        for (Store.Topic t : s.topics.values()) {
            if (t.creatorId == u.id) ids.add(t.id);
        }
        return topicPage(s, c, Json.latestFirst(s.topics, ids));
    }

    private static Store.Topic topic(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Topic t = s.topics.get(Json.i(c.body, "iTopicId"));
        if (t == null) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such topic");
        return t;
    }

    static JsonObject follow(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Topic t = topic(s, c);
        Store.User me = s.users.get(c.userId);
        Long time = me.topics.get(t.id);
        if (time == null) {
            time = Store.now();
            me.topics.put(t.id, time);
            t.fans.put(me.id, time);
        }
        JsonObject o = Json.msg();
        o.addProperty("uiFollowTime", time);
        return o;
    }

    static JsonObject unfollow(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Topic t = topic(s, c);
        s.users.get(c.userId).topics.remove(t.id);
        t.fans.remove(c.userId);
        return Json.msg();
    }

    static JsonObject report(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Topic t = topic(s, c);
        s.reports.add(new String[]{"topic", String.valueOf(t.id), String.valueOf(c.userId), Json.s(c.body, "sText")});
        StandInServer.log("report of topic " + t.id + " by " + c.userId);
        JsonObject o = Json.msg();
        o.addProperty("iTopicId", t.id);
        return o;
    }

    /**
     * A topic application: a name that is already a topic gets iState 3 with that topic; a name
     * already applied for is refused; otherwise the application is stored and comes back as a
     * pending topic (iState 1) with no questions yet.
     */
    static JsonObject apply(Store s, Protocol.Call c) throws Protocol.Refusal {
        String name = Json.s(c.body, "sTopicName").trim();
        if (name.isEmpty()) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no topic name");
        JsonObject o = Json.msg();
        Store.Topic t = s.topicByName(name);
        if (t != null) {
            JsonObject created = new JsonObject();
            created.addProperty("iTopicId", t.id);
            created.addProperty("sTopicName", t.name);
            o.addProperty("iState", 3);
            o.add("stCreatedTopic", created);
            return o;
        }
        for (Store.Application a : s.applications.values()) {
            if (a.name.equals(name)) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "already applied for");
        }
        Store.Application a = new Store.Application();
        a.id = s.nextApplicationId++;
        a.name = name;
        a.interpret = Json.s(c.body, "sInterpret");
        a.userId = c.userId;
        s.applications.put(a.id, a);
        StandInServer.log("topic application " + a.id + " \"" + name + "\" by " + c.userId);
        return pendingTopic(a);
    }

    /** Adds the questions to a pending application and returns it (iState 1). */
    static JsonObject addApplyInfo(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.Application a = s.applications.get(Json.i(c.body, "iTopicId"));
        if (a == null) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no such application");
        a.questions.addAll(Json.strings(c.body, "sQuestions"));
        return pendingTopic(a);
    }

    private static JsonObject pendingTopic(Store.Application a) {
        JsonObject topic = new JsonObject();
        topic.addProperty("iTopicId", a.id);
        topic.addProperty("sTopicName", a.name);
        topic.addProperty("iQNum", a.questions.size());
        JsonArray questions = new JsonArray();
        for (String q : a.questions) {
            questions.add(q);
        }
        topic.add("sQuestions", questions);
        JsonObject o = Json.msg();
        o.addProperty("iState", 1);
        o.add("stTopic", topic);
        return o;
    }

    /** The banners and the recommended topics (iRecommend 1). */
    static JsonObject banner(Store s, Protocol.Call c) {
        JsonArray banners = new JsonArray();
        for (Store.Banner b : s.banners) {
            JsonObject o = new JsonObject();
            o.addProperty("sBanner", b.image);
            o.addProperty("sName", b.name);
            o.addProperty("sUrl", b.url);
            o.addProperty("uiId", b.id);
            banners.add(o);
        }
        JsonArray topics = new JsonArray();
        for (Store.Topic t : s.topics.values()) {
            if (t.recommend == 1) topics.add(s.topicJson(t, c.userId));
        }
        JsonObject o = Json.msg();
        o.add("stActivityList", banners);
        o.add("stTopicList", topics);
        o.addProperty("uiTime", Store.now());
        return o;
    }

    private static List<Store.Topic> inCategory(Store s, int category) {
        List<Store.Topic> all = new ArrayList<Store.Topic>();
        for (Store.Topic t : s.topics.values()) {
            if (category == 0 || t.category == category) all.add(t);
        }
        Collections.sort(all, new HotTopicOrder(s));
        return all;
    }

    static JsonObject categories(Store s, Protocol.Call c) {
        Json.Page<Store.Category> page = new Json.Page<Store.Category>(
                new ArrayList<Store.Category>(s.categories.values()), c.body);
        JsonArray list = new JsonArray();
        for (Store.Category cat : page.items) {
            JsonObject info = new JsonObject();
            info.addProperty("iCategory", cat.id);
            info.addProperty("sName", cat.name);
            info.addProperty("iFlag", cat.flag);
            info.addProperty("sSummery", cat.summary);
            info.addProperty("sIcon", cat.icon);
            info.addProperty("sDescription", cat.description);
            JsonArray topics = new JsonArray();
            for (Store.Topic t : inCategory(s, cat.id)) {
                topics.add(s.topicJson(t, c.userId));
            }
            JsonObject group = new JsonObject();
            group.add("stCategory", info);
            group.add("stTopicList", topics);
            list.add(group);
        }
        JsonObject o = Json.msg();
        o.add("stCategoryList", list);
        o.addProperty("iHasMore", page.hasMore);
        return o;
    }

    /** A category's topics (0 = all), hottest first, each with its newest question. */
    static JsonObject byCategory(Store s, Protocol.Call c) {
        Json.Page<Store.Topic> page = new Json.Page<Store.Topic>(inCategory(s, Json.i(c.body, "iCategory")), c.body);
        JsonArray list = new JsonArray();
        for (Store.Topic t : page.items) {
            JsonObject pair = new JsonObject();
            pair.add("stTopic", s.topicJson(t, c.userId));
            Store.Feed q = newestQuestion(s, t.id);
            if (q != null) pair.add("stQuestionFeed", s.feedJson(q, c.userId));
            list.add(pair);
        }
        JsonObject o = Json.msg();
        o.addProperty("uiTime", Store.now());
        o.add("stTopicList", list);
        o.addProperty("iHasMore", page.hasMore);
        return o;
    }

    private static Store.Feed newestQuestion(Store s, int topicId) {
        Store.Feed newest = null;
        for (Store.Feed f : s.feeds.values()) {
            if (!f.deleted && f.type == 5 && f.topicId == topicId && (newest == null || f.id > newest.id)) newest = f;
        }
        return newest;
    }

    private static boolean matches(String text, String key) {
        return text != null && text.toLowerCase().contains(key);
    }

    /**
     * iType 1 searches everything, 2 topics, 3 questions (of iTopicId when set), 4 users; each
     * list is paged alone and iHasMore is 1 when any of them has more.
     */
    static JsonObject search(Store s, Protocol.Call c) {
        String key = Json.s(c.body, "sKey").trim().toLowerCase();
        int type = Json.i(c.body, "iType");
        int topicId = Json.i(c.body, "iTopicId");
        List<Store.Topic> topics = new ArrayList<Store.Topic>();
        List<Store.Feed> questions = new ArrayList<Store.Feed>();
        List<Store.User> users = new ArrayList<Store.User>();
        if (!key.isEmpty()) {
            if (type == 1 || type == 2) {
                for (Store.Topic t : s.topics.values()) {
                    if (matches(t.name, key)) topics.add(t);
                }
                Collections.sort(topics, new HotTopicOrder(s));
            }
            if (type == 1 || type == 3) {
                for (Store.Feed f : s.feeds.values()) {
                    if (!f.deleted && f.type == 5 && (topicId == 0 || f.topicId == topicId) && matches(f.text, key)) {
                        questions.add(f);
                    }
                }
                Collections.sort(questions, new Feeds.NewestFirst());
            }
            if (type == 1 || type == 4) {
                for (Store.User u : s.users.values()) {
                    if (u.type != 0 && matches(u.nickName, key)) users.add(u);
                }
            }
        }
        Json.Page<Store.Topic> tp = new Json.Page<Store.Topic>(topics, c.body);
        Json.Page<Store.Feed> qp = new Json.Page<Store.Feed>(questions, c.body);
        Json.Page<Store.User> up = new Json.Page<Store.User>(users, c.body);
        JsonArray topicList = new JsonArray();
        for (Store.Topic t : tp.items) {
            JsonObject o = new JsonObject();
            o.addProperty("iTopicId", t.id);
            o.addProperty("sTopicNameString", t.name);
            Store.Feed q = newestQuestion(s, t.id);
            o.addProperty("sQuestion", q != null ? q.text : "");
            topicList.add(o);
        }
        JsonArray questList = new JsonArray();
        for (Store.Feed f : qp.items) {
            JsonObject o = new JsonObject();
            o.addProperty("iFeedId", f.id);
            o.addProperty("sFeedString", f.text);
            questList.add(o);
        }
        JsonArray userList = new JsonArray();
        Store.User me = s.users.get(c.userId);
        for (Store.User u : up.items) {
            JsonObject o = new JsonObject();
            o.addProperty("uiUserId", u.id);
            o.addProperty("sUserString", u.nickName);
            o.addProperty("sIconUri", u.headPic);
            o.addProperty("iIFollowed", me.following.containsKey(u.id) ? 1 : 0);
            o.addProperty("iFanNum", u.fans.size());
            o.addProperty("iSex", u.sex);
            userList.add(o);
        }
        JsonObject o = Json.msg();
        o.add("stTopicList", topicList);
        o.add("stUser", userList);
        o.add("stQuestList", questList);
        o.addProperty("iHasMore", tp.hasMore | qp.hasMore | up.hasMore);
        return o;
    }
}
