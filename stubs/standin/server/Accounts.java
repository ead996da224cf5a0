// Stand-in of the app's server (not the real one): sessions and keys, handshake, login, logout,
// phone registration with verify codes, third-party registration, password reset and change.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import la.jiangzhi.jz.crypto.CryptoUtils;

final class Accounts {

    static final long WRONG_VERIFY_CODE = 10005;
    static final long WRONG_PASSWORD = 10006;
    static final long PHONE_TAKEN = 10008;
    static final long NOT_REGISTERED = 10012;
    static final long NICKNAME_TAKEN = 40007;

    /** Commands served without a logged-in session (a key is still needed when encrypted). */
    static final Set<String> SESSIONLESS = new HashSet<String>(Arrays.asList(
            "CMD_HANDSHAKE", "CMD_LOGIN", "CMD_LOGOUT", "CMD_CHECK_VERSION", "CMD_REGISTE_OTHERS"));

    private static final SecureRandom random = new SecureRandom();

    private Accounts() {
    }

    /**
     * HANDSHAKE uses the default key, LOGIN too while uiUserId is 0; everything else one of the
     * session keys handed out to that user id (the one the body decrypts with).
     */
    static String requestKey(Store s, String cmd, long userId, String cipherText) throws Protocol.Refusal {
        if ("CMD_HANDSHAKE".equals(cmd) || ("CMD_LOGIN".equals(cmd) && userId == 0)) {
            return Protocol.defaultKey();
        }
        for (int k = s.sessions.size() - 1; k >= 0; k--) {
            Store.Session session = s.sessions.get(k);
            if (session.userId != userId) continue;
            try {
                String plain = CryptoUtils.decrypt(cipherText, session.key);
                if (plain != null) {
                    JsonParser.parseString(plain);
                    return session.key;
                }
            } catch (RuntimeException wrongKey) {
                // try the user's next key
            }
        }
        throw new Protocol.Refusal(Protocol.NOT_LOGGED_IN, "no key of user " + userId + " opens the body");
    }

    /** The user exists and the session of that key (any of the user's, for a plain body) is logged in. */
    static boolean loggedIn(Store s, long userId, String key) {
        if (!s.users.containsKey(userId)) return false;
        for (Store.Session session : s.sessions) {
            if (session.userId == userId && session.loggedIn && (key == null || key.equals(session.key))) return true;
        }
        return false;
    }

    private static Store.Session newSession(Store s, long userId, boolean loggedIn) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b & 0xff));
        }
        Store.Session session = new Store.Session();
        session.key = key.toString();
        session.userId = userId;
        session.loggedIn = loggedIn;
        s.sessions.add(session);
        return session;
    }

    static JsonObject handshake(Store s, Protocol.Call c) {
        JsonObject o = Json.msg();
        o.addProperty("sKey", newSession(s, c.userId, false).key);
        return o;
    }

    /**
     * Guests get a fresh user id (or keep theirs); phone users need phone + md5 password; QQ,
     * WeChat and Weibo users need their openId registered first. The reply's sKey is the session
     * key of the user logged in.
     */
    static JsonObject login(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User u;
        if (c.userType == 0) {
            Store.User old = s.users.get(c.userId);
            u = old != null && old.type == 0 ? old : s.newUser(0);
        } else {
            u = s.findUser(c.userType, Json.s(c.body, "sOpenId"));
            if (c.userType == 4) {
                if (u == null || !u.password.equalsIgnoreCase(Json.s(c.body, "sPassword"))) {
                    throw new Protocol.Refusal(WRONG_PASSWORD, "wrong phone or password");
                }
            } else if (u == null) {
                throw new Protocol.Refusal(NOT_REGISTERED, "openId not registered");
            }
        }
        Store.Session session = null;
        for (Store.Session x : s.sessions) {
            if (x.key.equals(c.requestKey) && x.userId == u.id) session = x;
        }
        if (session == null) {
            session = newSession(s, u.id, true);
        }
        session.loggedIn = true;
        c.replyUserId = u.id;
        StandInServer.log("login user " + u.id + " type " + c.userType);
        JsonObject o = Json.msg();
        o.addProperty("uiUserType", c.userType);
        o.addProperty("sKey", session.key);
        o.add("stUser", s.userJson(u, u.id));
        return o;
    }

    static JsonObject logout(Store s, Protocol.Call c) {
        Iterator<Store.Session> it = s.sessions.iterator();
        while (it.hasNext()) {
            if (it.next().userId == c.userId) it.remove();
        }
        return Json.msg();
    }

    static JsonObject verifyCode(Store s, Protocol.Call c) throws Protocol.Refusal {
        String phone = Json.s(c.body, "sPhoneNum");
        if (phone.isEmpty()) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no phone number");
        String code = String.format("%06d", random.nextInt(1000000));
        s.verifyCodes.put(phone, code);
        StandInServer.log("verify code for " + phone + ": " + code);
        return Json.msg();
    }

    private static void checkCode(Store s, String phone, String code) throws Protocol.Refusal {
        String expected = s.verifyCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new Protocol.Refusal(WRONG_VERIFY_CODE, "wrong verify code");
        }
    }

    static JsonObject register(Store s, Protocol.Call c) throws Protocol.Refusal {
        String phone = Json.s(c.body, "sPhoneNum");
        String nick = Json.s(c.body, "sNickName");
        if (s.findUser(4, phone) != null) throw new Protocol.Refusal(PHONE_TAKEN, "phone registered");
        checkCode(s, phone, Json.s(c.body, "sVerifyCode"));
        if (s.nickNameTaken(nick, 0)) throw new Protocol.Refusal(NICKNAME_TAKEN, "nickname taken");
        Store.User u = s.newUser(4);
        u.openId = phone;
        u.password = Json.s(c.body, "sPassword");
        u.sex = Json.i(c.body, "iSex");
        u.nickName = nick;
        s.verifyCodes.remove(phone);
        StandInServer.log("registered user " + u.id + " phone " + phone);
        return Json.msg();
    }

    static JsonObject registerOthers(Store s, Protocol.Call c) throws Protocol.Refusal {
        String openId = Json.s(c.body, "sOpenID");
        int type = c.body.has("uiUserType") ? Json.i(c.body, "uiUserType") : c.userType;
        String nick = Json.s(c.body, "sNickName");
        if (openId.isEmpty()) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no openId");
        if (s.findUser(type, openId) != null) return Json.msg();
        if (s.nickNameTaken(nick, 0)) throw new Protocol.Refusal(NICKNAME_TAKEN, "nickname taken");
        Store.User u = s.newUser(type);
        u.openId = openId;
        u.nickName = nick;
        u.sex = Json.i(c.body, "iSex");
        u.headPic = s.picUrl(Json.s(c.body, "sHeadPic"));
        StandInServer.log("registered user " + u.id + " type " + type);
        return Json.msg();
    }

    static JsonObject forgetPassword(Store s, Protocol.Call c) throws Protocol.Refusal {
        String phone = Json.s(c.body, "sPhoneNum");
        Store.User u = s.findUser(4, phone);
        if (u == null) throw new Protocol.Refusal(NOT_REGISTERED, "phone not registered");
        checkCode(s, phone, Json.s(c.body, "sVerifyCode"));
        u.password = Json.s(c.body, "sPassword");
        s.verifyCodes.remove(phone);
        return Json.msg();
    }

    static JsonObject changePassword(Store s, Protocol.Call c) throws Protocol.Refusal {
        Store.User u = s.users.get(c.userId);
        if (u.type != 4) throw new Protocol.Refusal(Protocol.BAD_REQUEST, "no password for this account");
        if (!u.password.equalsIgnoreCase(Json.s(c.body, "sOldPassword"))) {
            throw new Protocol.Refusal(WRONG_PASSWORD, "wrong old password");
        }
        u.password = Json.s(c.body, "sNewPassword");
        return Json.msg();
    }
}
