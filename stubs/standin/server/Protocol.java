// Stand-in of the app's server (not the real one): reads a {"reqHead","reqBody"} packet, finds the
// key, decrypts and decompresses the body with the app's own CryptoUtils and Compression, hands it
// to the command's area, and writes {"rspHead","rspBody"} back, encrypted with the same key.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import account.AccountManager;
import la.jiangzhi.jz.crypto.CryptoUtils;
import la.jiangzhi.jz.util.Compression;

final class Protocol {

    /** Not logged in (the app then logs in again). */
    static final long NOT_LOGGED_IN = 10001;
    /** A request this server cannot act on: a field missing, an unknown id, not the owner. */
    static final long BAD_REQUEST = 10009;

    static final class Call {
        final String cmd;
        final long userId;
        final int userType;
        final JsonObject body;
        /** uiUserId of the reply head; the login sets it to the user it logged in. */
        long replyUserId;
        /** The key the body was encrypted with (null when plain); the reply uses it too. */
        String requestKey;

        Call(String cmd, long userId, int userType, JsonObject body) {
            this.cmd = cmd;
            this.userId = userId;
            this.userType = userType;
            this.body = body;
            this.replyUserId = userId;
        }
    }

    static final class Refusal extends Exception {
        final long code;

        Refusal(long code, String why) {
            super(why);
            this.code = code;
        }
    }

    private final Store store;

    Protocol(Store store) {
        this.store = store;
    }

    static String defaultKey() {
        return new AccountManager().getKey();
    }

    String handle(String text) {
        JsonObject packet = JsonParser.parseString(text).getAsJsonObject();
        JsonObject head = packet.getAsJsonObject("reqHead");
        String cmd = Json.s(head, "sCmd");
        long userId = Json.l(head, "uiUserId");
        boolean encrypted = head.has("bEncrypted") && head.get("bEncrypted").getAsBoolean();
        boolean compressed = head.has("bCompressed") && head.get("bCompressed").getAsBoolean();
        synchronized (store) {
            String key = null;
            Call call;
            JsonObject result;
            try {
                JsonElement raw = packet.get("reqBody");
                String bodyText;
                if (raw == null || raw.isJsonNull()) {
                    bodyText = "{}";
                } else if (raw.isJsonPrimitive()) {
                    bodyText = raw.getAsString();
                    if (encrypted) {
                        key = Accounts.requestKey(store, cmd, userId, bodyText);
                        bodyText = CryptoUtils.decrypt(bodyText, key);
                    }
                    if (compressed) {
                        bodyText = Compression.decompress(bodyText);
                    }
                } else {
                    bodyText = raw.toString();
                }
                JsonElement body = JsonParser.parseString(bodyText);
                call = new Call(cmd, userId, Json.i(head, "uiUserType"),
                        body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                call.requestKey = key;
                if (!Accounts.SESSIONLESS.contains(cmd) && !Accounts.loggedIn(store, userId, key)) {
                    throw new Refusal(NOT_LOGGED_IN, "no session for user " + userId);
                }
                result = dispatch(call);
            } catch (Refusal r) {
                StandInServer.log(cmd + " user " + userId + " -> " + r.code + " (" + r.getMessage() + ")");
                return reply(cmd, userId, r.code, Json.msg(), false, false);
            } catch (RuntimeException e) {
                StandInServer.log(cmd + " user " + userId + " -> " + BAD_REQUEST + " (" + e + ")");
                return reply(cmd, userId, BAD_REQUEST, Json.msg(), false, false);
            }
            encrypted = key != null;
            if (!encrypted && !compressed) {
                return reply(cmd, call.replyUserId, 0, result, false, false);
            }
            String out = result.toString();
            if (compressed) {
                out = Compression.compress(out);
            }
            if (encrypted) {
                out = CryptoUtils.encrypt(out, key);
            }
            return reply(cmd, call.replyUserId, 0, new JsonPrimitive(out), compressed, encrypted);
        }
    }

    /** An encrypted or compressed body goes out as a JSON string, a plain one as an object. */
    private static String reply(String cmd, long userId, long ret, JsonElement body,
            boolean compressed, boolean encrypted) {
        JsonObject head = new JsonObject();
        head.addProperty("sCmd", cmd);
        head.addProperty("uiUserId", userId);
        head.addProperty("uiRet", ret);
        head.addProperty("bCompressed", compressed);
        head.addProperty("bEncrypted", encrypted);
        JsonObject packet = new JsonObject();
        packet.add("rspHead", head);
        packet.add("rspBody", body);
        return packet.toString();
    }

    private JsonObject dispatch(Call c) throws Refusal {
        Store s = store;
        switch (c.cmd) {
        case "CMD_HANDSHAKE": return Accounts.handshake(s, c);
        case "CMD_LOGIN": return Accounts.login(s, c);
        case "CMD_LOGOUT": return Accounts.logout(s, c);
        case "CMD_GET_VERIFY_CODE": return Accounts.verifyCode(s, c);
        case "CMD_REGISTE": return Accounts.register(s, c);
        case "CMD_REGISTE_OTHERS": return Accounts.registerOthers(s, c);
        case "CMD_FORGET_PASSWORD": return Accounts.forgetPassword(s, c);
        case "CMD_CHANGE_PASSWORD": return Accounts.changePassword(s, c);
        case "CMD_GET_USER_INFO": return Users.userInfo(s, c);
        case "CMD_SET_USER_INFO": return Users.setUserInfo(s, c);
        case "CMD_DAILY_SIGN": return Users.dailySign(s, c);
        case "CMD_GET_USER_FOLLOW_LIST": return Users.followList(s, c);
        case "CMD_GET_USER_FAN_LIST": return Users.fanList(s, c);
        case "CMD_ADD_FOLLOW_USER": return Users.follow(s, c);
        case "CMD_DEL_FOLLOW_USER": return Users.unfollow(s, c);
        case "CMD_GET_RECOMMEND_USER_LIST": return Users.recommended(s, c);
        case "CMD_GET_ALL_QA_FEEDS_LIST": return Feeds.qaList(s, c);
        case "CMD_GET_QA_FEEDS_LIST_BY_TOPIC_ID": return Feeds.qaList(s, c);
        case "CMD_GET_HOT_FEED_LIST": return Feeds.hotFeeds(s, c);
        case "CMD_GET_HOT_FEED_LIST_BY_TOPIC_ID": return Feeds.topicFeeds(s, c);
        case "CMD_GET_FOLLOW_FEED_LIST": return Feeds.followFeeds(s, c);
        case "CMD_GET_FEED_BY_FEED_IDS": return Feeds.byIds(s, c);
        case "CMD_GET_ANSWER_FEEDS_LIST_BY_QID": return Feeds.answers(s, c);
        case "CMD_GET_FEED_USER_FOLLOW": return Feeds.userFeeds(s, c);
        case "CMD_GET_PIC_TOKEN": return Uploads.picToken(s, c);
        case "CMD_POST_FEED": return Feeds.post(s, c);
        case "CMD_DEL_FEED": return Feeds.delete(s, c);
        case "CMD_ADD_FEED_PRAISE": return Feeds.praise(s, c, true);
        case "CMD_DEL_FEED_PRAISE": return Feeds.praise(s, c, false);
        case "CMD_REPORT_FEED": return Feeds.report(s, c);
        case "CMD_ADD_COMMENT": return Feeds.addComment(s, c);
        case "CMD_GET_COMMENT_BY_FEED_ID": return Feeds.comments(s, c);
        case "CMD_GET_HOT_TOPIC_LIST": return Topics.hotTopics(s, c);
        case "CMD_GET_TOPIC_BY_IDS": return Topics.byIds(s, c);
        case "CMD_GET_TOPIC_USER_FOLLOW": return Topics.userFollowed(s, c);
        case "CMD_GET_TOPIC_USER_CREATED": return Topics.userCreated(s, c);
        case "CMD_ADD_FOLLOW_TOPIC": return Topics.follow(s, c);
        case "CMD_DEL_FOLLOW_TOPIC": return Topics.unfollow(s, c);
        case "CMD_REPORT_TOPIC": return Topics.report(s, c);
        case "CMD_GET_OFFICIAL_BANNER": return Topics.banner(s, c);
        case "CMD_GET_CATEGORY_WITH_TOPICS": return Topics.categories(s, c);
        case "CMD_GET_TOPIC_BY_CATEGORY": return Topics.byCategory(s, c);
        case "CMD_SEARCH": return Topics.search(s, c);
        case "CMD_APPLY_NEW_TOPIC": return Topics.apply(s, c);
        case "CMD_ADD_INFO_FOR_APPLY": return Topics.addApplyInfo(s, c);
        case "CMD_CHECK_NEW_MSG": return Messages.checkNew(s, c);
        case "CMD_GET_NEW_MSG": return Messages.list(s, c);
        case "CMD_FEEDBACK": return Messages.feedback(s, c);
        case "CMD_CHECK_VERSION": return Messages.version(s, c);
        case "CMD_GET_DAILY_STAR_URL": return Messages.dailyStarUrl(s, c);
        default: return Json.msg();
        }
    }
}
