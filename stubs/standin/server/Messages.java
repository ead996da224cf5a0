// Stand-in of the app's server (not the real one): a user's messages (likes, comments, answers,
// new fans, system notices) with expiry, the new-message check, feedback, the update info and
// the daily-star page.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class Messages {

    /** The CMD_CHECK_VERSION reply body; iType 0 = no update. */
    static volatile JsonObject update = noUpdate();

    private Messages() {
    }

    static JsonObject noUpdate() {
        return versionBody(0, "", "", "", "", 0);
    }

    static JsonObject versionBody(int type, String versionName, String content, String uri, String md5, int size) {
        JsonObject o = Json.msg();
        o.addProperty("iType", type);
        o.addProperty("sIp", "");
        o.addProperty("sContent", content);
        o.addProperty("iSize", size);
        o.addProperty("sVersionName", versionName);
        o.addProperty("sPort", "");
        o.addProperty("sUri", uri);
        o.addProperty("sMD5", md5);
        return o;
    }

    /** The caller's unexpired messages and notices: the pinned first, then the newest. */
    private static List<Store.Msg> visible(Store s, long userId) {
        long now = Store.now();
        List<Store.Msg> top = new ArrayList<Store.Msg>();
        List<Store.Msg> rest = new ArrayList<Store.Msg>();
        for (Store.Msg m : s.messages) {
            if ((m.toUserId == userId || m.toUserId == 0) && m.lifeTime > now) {
                (m.top ? top : rest).add(m);
            }
        }
        Collections.reverse(top);
        Collections.reverse(rest);
        top.addAll(rest);
        return top;
    }

    static JsonObject checkNew(Store s, Protocol.Call c) {
        Store.User me = s.users.get(c.userId);
        boolean hasNew = false;
        for (Store.Msg m : visible(s, c.userId)) {
            hasNew |= !me.msgDelivered.contains(m.id);
        }
        JsonObject o = Json.msg();
        o.addProperty("bHasNew", hasNew);
        return o;
    }

    /**
     * The messages not handed out yet, iPageSize of them (the app keeps what it gets in its own
     * table, so each message goes out once; iHasMore 1 = more are waiting).
     */
    static JsonObject list(Store s, Protocol.Call c) {
        Store.User me = s.users.get(c.userId);
        List<Store.Msg> all = new ArrayList<Store.Msg>();
        for (Store.Msg m : visible(s, c.userId)) {
            if (!me.msgDelivered.contains(m.id)) all.add(m);
        }
        JsonObject size = new JsonObject();
        size.add("iPageSize", c.body.get("iPageSize"));
        Json.Page<Store.Msg> page = new Json.Page<Store.Msg>(all, size);
        JsonArray list = new JsonArray();
        for (Store.Msg m : page.items) {
            me.msgDelivered.add(m.id);
            JsonObject o = new JsonObject();
            o.addProperty("iType", m.type);
            Store.Feed f = s.feeds.get(m.feedId);
            if (f != null) {
                JsonObject feed = new JsonObject();
                feed.addProperty("iFeedId", f.id);
                feed.addProperty("sText", f.text);
                feed.addProperty("sPicUrl", f.pics.isEmpty() ? "" : f.pics.get(0));
                Store.Topic t = s.topics.get(f.topicId);
                feed.addProperty("sTopic", t != null ? t.name : "");
                o.add("stFeed", feed);
            }
            o.addProperty("sMsgContext", m.text);
            o.addProperty("uiCreateTime", m.createTime);
            o.addProperty("bTop", m.top);
            o.addProperty("uiLifeTime", m.lifeTime);
            o.addProperty("sUri", m.uri);
            // the app reads a sender for every message; a notice's sender is the system (user 0)
            Store.User from = s.users.get(m.fromUserId);
            JsonObject sender = from != null ? s.userJson(from, c.userId) : new JsonObject();
            if (from == null) sender.addProperty("uiUserId", 0L);
            o.add("stUser", sender);
            list.add(o);
        }
        JsonObject o = Json.msg();
        o.addProperty("iHasMore", page.hasMore);
        o.addProperty("uiServerTime", Store.now());
        o.add("stMsgInfo", list);
        return o;
    }

    static JsonObject feedback(Store s, Protocol.Call c) {
        s.feedback.add(new String[]{String.valueOf(c.userId), Json.s(c.body, "sFeedBack"),
                Json.s(c.body, "sContact"), String.valueOf(Store.now())});
        StandInServer.log("feedback from " + c.userId + ": " + Json.s(c.body, "sFeedBack"));
        return Json.msg();
    }

    static JsonObject version(Store s, Protocol.Call c) {
        return update;
    }

    /** Today's page, with its shareable address and topic in the shareUrl and topicName parameters the app looks for. */
    static JsonObject dailyStarUrl(Store s, Protocol.Call c) {
        String day = Store.today();
        String shareUrl = s.baseUrl + "/dailystar?day=" + day;
        Store.Feed star = star(s, day);
        Store.Topic topic = star == null ? null : s.topics.get(star.topicId);
        JsonObject o = Json.msg();
        String topicName = topic != null ? topic.name : "";
        o.addProperty("sUrl", shareUrl + "&shareUrl=" + encode(shareUrl)
                + (topicName.isEmpty() ? "" : "&topicName=" + encode(topicName)));
        o.addProperty("sShareUrl", shareUrl);
        o.addProperty("sTopicName", topicName);
        return o;
    }

    /** The day's star: the feed of that day with the most likes and comments. */
    static Store.Feed star(Store s, String day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        List<Store.Feed> ofDay = new ArrayList<Store.Feed>();
        for (Store.Feed f : s.feeds.values()) {
            if (!f.deleted && format.format(new Date(f.createTime * 1000L)).equals(day)) ofDay.add(f);
        }
        Collections.sort(ofDay, new Feeds.HotFirst());
        return ofDay.isEmpty() ? null : ofDay.get(0);
    }

    static String dailyStarPage(Store s, String day) {
        Store.Feed f = star(s, day);
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>每日之星</title></head><body>");
        b.append("<h1>每日之星 ").append(html(day)).append("</h1>");
        if (f == null) {
            b.append("<p>今天还没有新的内容。</p>");
        } else {
            Store.User u = s.users.get(f.userId);
            Store.Topic t = s.topics.get(f.topicId);
            if (u != null) {
                if (!u.headPic.isEmpty()) b.append("<img src=\"").append(html(u.headPic)).append("\" width=\"60\">");
                b.append("<p><a href=\"jz://user/").append(u.id).append("\">").append(html(u.nickName)).append("</a></p>");
            }
            if (t != null) {
                b.append("<p><a href=\"jz://topic/").append(t.id).append("\">「").append(html(t.name)).append("」</a></p>");
            }
            b.append("<p><a href=\"jz://feed/").append(f.id).append("\">").append(html(f.text)).append("</a></p>");
            b.append("<p>赞 ").append(f.praisedBy.size()).append(" · 评论 ").append(f.comments.size()).append("</p>");
        }
        b.append("</body></html>");
        return b.toString();
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
