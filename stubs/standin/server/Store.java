// Stand-in of the app's server (not the real one): the in-memory state it keeps, its seed file,
// and the JSON forms of its records as the app's @SerializedName fields name them.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        long id;
        int type;              // 0 guest, 1 QQ, 2 WeChat, 3 Weibo, 4 phone
        String openId = "";    // phone number for type 4, the platform's id for 1-3
        String password = "";  // md5 hex, type 4 only
        String nickName = "";
        int sex;
        String headPic = "";
        String backPic = "";
        String location = "";
        String honorName = "";
        Map<String, String> moreInfo = new LinkedHashMap<String, String>();
        Map<Long, Long> following = new LinkedHashMap<Long, Long>();   // user id -> follow time
        Map<Long, Long> fans = new LinkedHashMap<Long, Long>();        // user id -> follow time
        Map<Integer, Long> topics = new LinkedHashMap<Integer, Long>(); // topic id -> follow time
        Set<String> signDays = new HashSet<String>();
        Set<Integer> msgDelivered = new HashSet<Integer>(); // ids of the messages handed out (each goes out once)
        long createTime;
    }

    static final class Topic {
        int id;
        String name = "";
        String pic = "";
        int type;
        int flag;
        int recommend;
        int category;
        long creatorId;
        long createTime;
        long updateTime;
        Map<Long, Long> fans = new LinkedHashMap<Long, Long>();
    }

    /** A topic application not yet made a topic: the name asked for and the questions added. */
    static final class Application {
        int id;
        String name = "";
        String interpret = "";
        long userId;
        List<String> questions = new ArrayList<String>();
    }

    static final class Category {
        int id;
        String name = "";
        int flag;
        String summary = "";
        String icon = "";
        String description = "";
    }

    static final class Banner {
        int id;
        String image = "";
        String name = "";
        String url = "";
    }

    static final class Feed {
        int id;
        int type;              // 1 text, 3 picture, 5 question, 6 answer
        long userId;
        int topicId;
        int parentId;
        String text = "";
        List<String> pics = new ArrayList<String>();
        String location = "";
        double latitude;
        double longitude;
        long createTime;
        long updateTime;
        boolean deleted;
        Map<Long, Long> praisedBy = new LinkedHashMap<Long, Long>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static final class Comment {
        int id;
        int feedId;
        long userId;
        String text = "";
        long time;
    }

    static final class Msg {
        int id;
        long toUserId;         // 0 = every user (system notice)
        int type;              // 1 system, 2 like, 3 comment, 4 answer, 5 new fan
        int feedId;
        long fromUserId;
        String text = "";
        String uri = "";
        boolean top;
        long createTime;
        long lifeTime;         // absolute expiry, seconds
    }

    static final class Session {
        String key;
        long userId;
        boolean loggedIn;
    }

    static final long MSG_LIFE = 30L * 24 * 3600;

    final String baseUrl;
    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
    final Map<Integer, Application> applications = new LinkedHashMap<Integer, Application>();
    final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
    final List<Banner> banners = new ArrayList<Banner>();
    final Map<Integer, Feed> feeds = new LinkedHashMap<Integer, Feed>();
    final List<Msg> messages = new ArrayList<Msg>();
    final List<Session> sessions = new ArrayList<Session>();
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    final List<String[]> feedback = new ArrayList<String[]>();
    final List<String[]> reports = new ArrayList<String[]>();
    final Map<String, long[]> picTokens = new HashMap<String, long[]>();  // token -> {user id, deadline}
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    long nextUserId = 100001;
    int nextTopicId = 1;
    int nextApplicationId = 1;
    int nextFeedId = 1;
    int nextCommentId = 1;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** An upload key becomes the URL this server serves it at; a full URL stays as it is. */
    String picUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        return baseUrl + "/images/" + keyOrUrl;
    }

    User newUser(int type) {
        User u = new User();
        u.id = nextUserId++;
        u.type = type;
        u.createTime = now();
        users.put(u.id, u);
        return u;
    }

    User findUser(int type, String openId) {
        for (User u : users.values()) {
            if (u.type == type && u.openId.equals(openId)) {
                return u;
            }
        }
        return null;
    }

    boolean nickNameTaken(String nickName, long exceptId) {
        for (User u : users.values()) {
            if (u.id != exceptId && !u.nickName.isEmpty() && u.nickName.equals(nickName)) {
                return true;
            }
        }
        return false;
    }

    Topic topicByName(String name) {
        for (Topic t : topics.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    Feed liveFeed(int id) {
        Feed f = feeds.get(id);
        return f == null || f.deleted ? null : f;
    }

    /** Answers of a question, the most liked first, then the earliest. */
    List<Feed> answersOf(int questionId) {
        List<Feed> list = new ArrayList<Feed>();
        for (Feed f : feeds.values()) {
            if (!f.deleted && f.type == 6 && f.parentId == questionId) {
                list.add(f);
            }
        }
        java.util.Collections.sort(list, new BestAnswerOrder());
        return list;
    }

    void postMessage(long to, int type, long from, int feedId, String text) {
        Msg m = new Msg();
        m.id = messages.size() + 1;
        m.toUserId = to;
        m.type = type;
        m.fromUserId = from;
        m.feedId = feedId;
        m.text = text;
        m.createTime = now();
        m.lifeTime = m.createTime + MSG_LIFE;
        messages.add(m);
    }

    // ---- JSON forms -------------------------------------------------------------------------

    JsonObject userJson(User u, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uiUserId", u.id);
        o.addProperty("sNickName", u.nickName);
        o.addProperty("iSex", u.sex);
        o.addProperty("sHeadPic", u.headPic);
        o.addProperty("sBackPic", u.backPic);
        o.addProperty("sLocation", u.location);
        o.addProperty("iFans", u.fans.size());
        o.addProperty("iFollows", u.following.size());
        JsonArray more = new JsonArray();
        for (Map.Entry<String, String> e : u.moreInfo.entrySet()) {
            more.add(keyValue(e.getKey(), e.getValue()));
        }
        String age = ageOf(u.moreInfo.get("BIRTHDAY"));
        if (age != null) {
            more.add(keyValue("AGE", age));
        }
        o.add("stUserMoreInfo", more);
        User v = users.get(viewer);
        Long followTime = v == null ? null : v.following.get(u.id);
        o.addProperty("iIFollowed", followTime != null ? 1 : 0);
        o.addProperty("uiFollowTime", followTime != null ? followTime : 0L);
        int q = 0, a = 0, nd = 0;
        for (Feed f : feeds.values()) {
            if (f.deleted || f.userId != u.id) continue;
            if (f.type == 5) q++;
            else if (f.type == 6) a++;
            else nd++;
        }
        o.addProperty("iTopicNum", u.topics.size());
        o.addProperty("iQuestionNum", q);
        o.addProperty("iAnswerNum", a);
        o.addProperty("iNaoDongNum", nd);
        o.addProperty("iLevel", 1 + u.signDays.size() / 7);
        o.addProperty("sHonorName", u.honorName);
        return o;
    }

    private static JsonObject keyValue(String key, String info) {
        JsonObject kv = new JsonObject();
        kv.addProperty("sKey", key);
        kv.addProperty("sInfo", info);
        return kv;
    }

    /** BIRTHDAY is stored as the epoch milliseconds the app sends; AGE is the full years since. */
    private static String ageOf(String birthday) {
        if (birthday == null || birthday.isEmpty()) return null;
        try {
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(Long.parseLong(birthday));
            Calendar today = Calendar.getInstance();
            int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) years--;
            return String.valueOf(Math.max(years, 0));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject topicJson(Topic t, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("sTopicName", t.name);
        o.addProperty("iTopicId", t.id);
        o.addProperty("sPic", t.pic);
        o.addProperty("iIFollowed", t.fans.containsKey(viewer) ? 1 : 0);
        o.addProperty("iFanNum", t.fans.size());
        int posts = 0, q = 0, a = 0;
        for (Feed f : feeds.values()) {
            if (f.deleted || f.topicId != t.id) continue;
            if (f.type == 5) q++;
            else if (f.type == 6) a++;
            else posts++;
        }
        o.addProperty("iFeedNum", posts);
        o.addProperty("iQNum", q);
        o.addProperty("iANum", a);
        o.addProperty("iType", t.type);
        o.addProperty("iFlag", t.flag);
        o.addProperty("iRecommend", t.recommend);
        o.addProperty("uiCreateTime", t.createTime);
        o.addProperty("uiUpdateTime", t.updateTime);
        User creator = users.get(t.creatorId);
        if (creator != null) {
            o.add("stCreateUser", userJson(creator, viewer));
        }
        return o;
    }

    JsonObject commentJson(Comment c, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("iFeedId", c.feedId);
        o.addProperty("iCommentId", c.id);
        o.addProperty("sText", c.text);
        User u = users.get(c.userId);
        if (u != null) {
            o.add("stUser", userJson(u, viewer));
        }
        o.addProperty("uiTime", c.time);
        return o;
    }

    /** A deleted feed goes out with iFlag 2 so the app drops its local copy. */
    JsonObject feedJson(Feed f, long viewer) {
        JsonObject o = new JsonObject();
        Topic t = topics.get(f.topicId);
        if (t != null) {
            o.add("stTopic", topicJson(t, viewer));
        }
        o.addProperty("iFeedId", f.id);
        User u = users.get(f.userId);
        if (u != null) {
            o.add("stUser", userJson(u, viewer));
        }
        o.addProperty("sText", f.text);
        Feed parent = feeds.get(f.parentId);
        o.addProperty("sQuestionText", f.type == 6 && parent != null ? parent.text : "");
        JsonArray pics = new JsonArray();
        for (String p : f.pics) {
            pics.add(p);
        }
        o.add("sPicUrl", pics);
        o.addProperty("iPraiseNum", f.praisedBy.size());
        o.addProperty("iHasPraised", f.praisedBy.containsKey(viewer) ? 1 : 0);
        o.addProperty("iCommentNum", f.comments.size());
        o.addProperty("uiCreateTime", f.createTime);
        o.addProperty("uiUpdateTime", f.updateTime);
        o.addProperty("iType", f.type);
        o.addProperty("iParentFeedId", f.parentId);
        o.addProperty("iFlag", f.deleted ? 2 : 0);
        o.addProperty("sLocation", f.location);
        o.addProperty("iAnswerNum", f.type == 5 ? answersOf(f.id).size() : 0);
        JsonArray comments = new JsonArray();
        for (int i = f.comments.size() - 1; i >= 0 && comments.size() < 3; i--) {
            comments.add(commentJson(f.comments.get(i), viewer));
        }
        o.add("sCommentList", comments);
        o.addProperty("iDistance", 0);
        return o;
    }

    // ---- seed -------------------------------------------------------------------------------

    /**
     * Reads the seed file: users, categories, topics, banners, questions with answers, and system
     * notices. Picture names in it are upload keys; a key with no stored bytes gets a plain
     * generated picture. Addresses starting with "/" are pages of this server.
     */
    void loadSeed(File file) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        JsonObject seed;
        try {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        long t = now();
        for (JsonElement e : array(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(Json.i(o, "uiUserType"));
            u.openId = Json.s(o, "sOpenId");
            u.password = Json.s(o, "sPassword");
            u.nickName = Json.s(o, "sNickName");
            u.sex = Json.i(o, "iSex");
            u.headPic = seedPic(Json.s(o, "sHeadPic"));
            u.location = Json.s(o, "sLocation");
            u.honorName = Json.s(o, "sHonorName");
        }
        for (JsonElement e : array(seed, "categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = Json.i(o, "iCategory");
            c.name = Json.s(o, "sName");
            c.flag = Json.i(o, "iFlag");
            c.summary = Json.s(o, "sSummery");
            c.icon = seedPic(Json.s(o, "sIcon"));
            c.description = Json.s(o, "sDescription");
            categories.put(c.id, c);
        }
        for (JsonElement e : array(seed, "topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic tp = new Topic();
            tp.id = nextTopicId++;
            tp.name = Json.s(o, "sTopicName");
            tp.pic = seedPic(Json.s(o, "sPic"));
            tp.type = Json.i(o, "iType");
            tp.recommend = Json.i(o, "iRecommend");
            tp.category = Json.i(o, "iCategory");
            tp.creatorId = userByNick(Json.s(o, "sCreator"));
            tp.createTime = t;
            tp.updateTime = t;
            topics.put(tp.id, tp);
        }
        for (JsonElement e : array(seed, "banners")) {
            JsonObject o = e.getAsJsonObject();
            Banner b = new Banner();
            b.id = banners.size() + 1;
            b.image = seedPic(Json.s(o, "sBanner"));
            b.name = Json.s(o, "sName");
            b.url = seedUrl(Json.s(o, "sUrl"));
            banners.add(b);
        }
        for (JsonElement e : array(seed, "questions")) {
            JsonObject o = e.getAsJsonObject();
            Topic tp = topicByName(Json.s(o, "sTopicName"));
            Feed q = seedFeed(5, userByNick(Json.s(o, "sAuthor")), tp == null ? 0 : tp.id, 0, Json.s(o, "sText"), t);
            for (JsonElement ae : array(o, "answers")) {
                JsonObject a = ae.getAsJsonObject();
                seedFeed(6, userByNick(Json.s(a, "sAuthor")), q.topicId, q.id, Json.s(a, "sText"), t);
            }
        }
        for (JsonElement e : array(seed, "notices")) {
            JsonObject o = e.getAsJsonObject();
            postMessage(0, 1, 0, 0, Json.s(o, "sMsgContext"));
            Msg m = messages.get(messages.size() - 1);
            m.uri = seedUrl(Json.s(o, "sUri"));
            m.top = o.has("bTop") && o.get("bTop").getAsBoolean();
        }
    }

    private Feed seedFeed(int type, long userId, int topicId, int parentId, String text, long time) {
        Feed f = new Feed();
        f.id = nextFeedId++;
        f.type = type;
        f.userId = userId;
        f.topicId = topicId;
        f.parentId = parentId;
        f.text = text;
        // One second apart in the order written (the seed holds fewer than 100 feeds): the app's
        // timelines take feeds of the same second for one and the same.
        f.createTime = time - 100 + f.id;
        f.updateTime = f.createTime;
        feeds.put(f.id, f);
        return f;
    }

    /** A seed address starting with "/" is a page of this server. */
    private String seedUrl(String url) {
        return url.startsWith("/") ? baseUrl + url : url;
    }

    private long userByNick(String nick) {
        for (User u : users.values()) {
            if (u.nickName.equals(nick)) return u.id;
        }
        return 0;
    }

    private String seedPic(String key) {
        if (key.isEmpty()) return "";
        if (!images.containsKey(key)) {
            images.put(key, Uploads.plainPicture(key));
        }
        return picUrl(key);
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    static final class BestAnswerOrder implements java.util.Comparator<Feed> {
        @Override
        public int compare(Feed a, Feed b) {
            if (a.praisedBy.size() != b.praisedBy.size()) return b.praisedBy.size() - a.praisedBy.size();
            return a.id - b.id;
        }
    }
}
