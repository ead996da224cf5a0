// Stand-in of the app's server (not the real one): profiles, the daily sign-in, follows between
// users (each shows in both users' lists and counts) and the recommended / hot user lists.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handles profile edits, the daily sign-in, follow and unfollow, the paged follow and fan lists,
 * and the recommended users, all reading and changing the shared Store. A first follow writes one
 * timestamp into both users' maps and posts a message to the followed user. Repeating a follow
 * returns the stored time without a second message.
 */
final class Users {

    private Users() {
    }

    static Store.User user(Store s, long id) throws Protocol.Refusal {
        Store.User u = s.users.get(id);
        if (u == null) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no user " + id);
        return u;
    }

    static JsonObject userInfo(Store s, Protocol.Call c) throws Protocol.Refusal {
        JsonObject o = Json.msg();
        o.add("stUser", s.userJson(user(s, Json.l(c.body, "uiUserId")), c.userId));
        return o;
    }

    /** sKey: sNickName, iSex, sLocation, sHeadPic (an upload key) or stUserMoreInfo.NAME. */
    static JsonObject setUserInfo(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User me = s.users.get(c.userId);
        String key = Json.s(c.body, "sKey");
        String value = Json.s(c.body, "sValue");
        if ("sNickName".equals(key)) {
            if (value.trim().isEmpty()) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "empty nickname");
            if (s.nickNameTaken(value, me.id)) throw new Protocol.Refusal(Accounts.NICKNAME_TAKEN, "nickname taken");
            me.nickName = value;
        } else if ("iSex".equals(key)) {
            me.sex = Integer.parseInt(value);
        } else if ("sLocation".equals(key)) {
            me.location = value;
        } else if ("sHeadPic".equals(key)) {
            me.headPic = s.picUrl(value);
        } else if (key.startsWith("stUserMoreInfo.") && key.length() > "stUserMoreInfo.".length()) {
            me.moreInfo.put(key.substring("stUserMoreInfo.".length()), value);
        } else {
            throw new Protocol.Refusal(Protocol.BAD_REQUEST, "unknown profile key " + key);
        }
        return Json.msg();
    }

    /** iSignType 1 signs today (once a day), 2 only asks; iSigned 1 = signed today. */
    static JsonObject dailySign(Store s, Protocol.Call c) {
        Store.User me = s.users.get(c.userId);
        if (Json.i(c.body, "iSignType") == 1) {
            me.signDays.add(Store.today());
        }
        JsonObject o = Json.msg();
        o.addProperty("iSigned", me.signDays.contains(Store.today()) ? 1 : 0);
        return o;
    }

    private static JsonObject userPage(Store s, Protocol.Call c, List<Store.User> all) {
        return Json.pageReply(all, c.body, "stUserList", u -> s.userJson(u, c.userId));
    }

    static JsonObject followList(Store s, Protocol.Call c) throws Protocol.Refusal {
        return userPage(s, c, Json.latestFirst(s.users, user(s, Json.l(c.body, "uiUserId")).following.keySet()));
    }

    static JsonObject fanList(Store s, Protocol.Call c) throws Protocol.Refusal {
        return userPage(s, c, Json.latestFirst(s.users, user(s, Json.l(c.body, "uiUserId")).fans.keySet()));
    }

    /** Following someone tells them (a new-fan message). */
    static JsonObject follow(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User me = s.users.get(c.userId);
        Store.User other = user(s, Json.l(c.body, "uiUserId"));
        if (other.id == me.id) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "cannot follow oneself");
        Long time = me.following.get(other.id);
        if (time == null) {
            time = Store.now();
            me.following.put(other.id, time);
            other.fans.put(me.id, time);
            s.postMessage(other.id, 5, me.id, 0, "");
        }
        JsonObject o = Json.msg();
        o.addProperty("uiFollowTime", time);
        return o;
    }

    static JsonObject unfollow(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User me = s.users.get(c.userId);
        Store.User other = user(s, Json.l(c.body, "uiUserId"));
        me.following.remove(other.id);
        other.fans.remove(me.id);
        return Json.msg();
    }

    static final class UserRank implements Comparator<Store.User> {
        final Store store;
        final boolean byFans;

        UserRank(Store store, boolean byFans) {
            this.store = store;
            this.byFans = byFans;
        }

        int feeds(Store.User u) {
            int n = 0;
            for (Store.Feed f : store.feeds.values()) {
                if (!f.deleted && f.userId == u.id) n++;
            }
            return n;
        }

        @Override
        public int compare(Store.User a, Store.User b) {
            if (byFans && a.fans.size() != b.fans.size()) return b.fans.size() - a.fans.size();
            int fa = feeds(a), fb = feeds(b);
            return fa != fb ? fb - fa : (a.id < b.id ? -1 : (a.id == b.id ? 0 : 1));
        }
    }

    /**
     * iType 0: users the caller does not follow yet, the most active first; iType 1: hot users,
     * the most followed first. Guests are never listed.
     */
    static JsonObject recommended(Store s, Protocol.Call c) {
        boolean hot = Json.i(c.body, "iType") == 1;
        Store.User me = s.users.get(c.userId);
        List<Store.User> all = new ArrayList<Store.User>();
        for (Store.User u : s.users.values()) {
            if (u.type == 0) continue;
            if (!hot && (u.id == me.id || me.following.containsKey(u.id))) continue;
            all.add(u);
        }
        Collections.sort(all, new UserRank(s, hot));
        return userPage(s, c, all);
    }
}
