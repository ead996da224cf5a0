/*
 * Converts between the app's JSON wire packets and Java objects. Outgoing requests get a
 * RequestHead from buildRequestHead, filled from the account component and a fresh sequence id.
 * Incoming responses go through parseResponse: it checks the rspHead return code, decrypts rspBody
 * with a key chosen by getKey, decompresses it, and hands the text to parseBody, which picks the
 * response class from the command name. One shared Gson instance, which also writes null fields,
 * does every conversion. Each result comes back wrapped in a ResponseResult that carries the
 * caller's callback.
 */
package la.jiangzhi.jz.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.net.SocketTimeoutException;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import account.CommandService;
import la.jiangzhi.jz.crypto.CryptoUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.ResultCallback;
import la.jiangzhi.jz.f.a.account.AccountAckResponse;
import la.jiangzhi.jz.f.a.account.AccountFollowTimeResponse;
import la.jiangzhi.jz.f.a.account.FeedbackAckResponse;
import la.jiangzhi.jz.f.a.account.FollowerListResponse;
import la.jiangzhi.jz.f.a.account.PasswordAckResponse;
import la.jiangzhi.jz.f.a.account.ProfileAckResponse;
import la.jiangzhi.jz.f.a.account.RegisterAckResponse;
import la.jiangzhi.jz.f.a.account.RegisterAckResponse2;
import la.jiangzhi.jz.f.a.account.SignAckResponse;
import la.jiangzhi.jz.f.a.account.SignStatusResponse;
import la.jiangzhi.jz.f.a.account.UserListPageResponse;
import la.jiangzhi.jz.f.a.account.UserListResponse;
import la.jiangzhi.jz.protocol.message.user.UserInfoResponse;
import la.jiangzhi.jz.protocol.ack.AckResponse;
import la.jiangzhi.jz.net.activity.ActivityTopicResponse;
import la.jiangzhi.jz.protocol.api.category.CategoryListResponse;
import la.jiangzhi.jz.protocol.api.category.CategoryTopicResponse;
import la.jiangzhi.jz.protocol.json.category.TopicCategoryResponse;
import la.jiangzhi.jz.protocol.comment.AddCommentResponse;
import la.jiangzhi.jz.protocol.comment.CommentAckResponse;
import la.jiangzhi.jz.protocol.comment.CommentListResponse;
import la.jiangzhi.jz.protocol.feed.FeedAckResponse;
import la.jiangzhi.jz.protocol.feed.FeedCountResponse;
import la.jiangzhi.jz.protocol.feed.FeedDetailResponse;
import la.jiangzhi.jz.protocol.feed.FeedEmptyResponse;
import la.jiangzhi.jz.protocol.feed.FeedListRequest;
import la.jiangzhi.jz.protocol.feed.FeedListResponse;
import la.jiangzhi.jz.protocol.feed.FeedNumResponse;
import la.jiangzhi.jz.protocol.feed.FeedOpResponse;
import la.jiangzhi.jz.protocol.feed.FeedRefreshResponse;
import la.jiangzhi.jz.protocol.feed.FeedReportResponse;
import la.jiangzhi.jz.protocol.feed.FeedSyncResponse;
import la.jiangzhi.jz.protocol.feed.FeedTimelineResponse;
import la.jiangzhi.jz.protocol.feed.FeedTokenResponse;
import la.jiangzhi.jz.protocol.feed.UserFeedListResponse;
import la.jiangzhi.jz.f.a.follow.FollowAckResponse;
import la.jiangzhi.jz.f.a.follow.FollowEmptyResponse;
import la.jiangzhi.jz.f.a.follow.FollowListResponse;
import la.jiangzhi.jz.f.a.follow.FollowTimeResponse;
import la.jiangzhi.jz.f.a.follow.FollowTopicsResponse;
import la.jiangzhi.jz.f.a.follow.FollowUpdateAck;
import la.jiangzhi.jz.f.a.follow.FollowedAckResponse;
import la.jiangzhi.jz.f.a.follow.FollowedTopicsResponse;
import la.jiangzhi.jz.f.a.follow.TopicOnlyRequest;
import la.jiangzhi.jz.f.a.follow.TopicPageResponse;
import la.jiangzhi.jz.protocol.login.KeyResponse;
import la.jiangzhi.jz.protocol.login.LogoutResponse;
import la.jiangzhi.jz.net.feed.NewStatusResponse;
import la.jiangzhi.jz.net.qa.FeedPageResponse;
import la.jiangzhi.jz.net.qa.QAListResponse;
import la.jiangzhi.jz.net.qa.QAPageResponse;
import la.jiangzhi.jz.protocol.share.ShareResponse;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;
import la.jiangzhi.jz.f.a.upgrade.VersionAckResponse;
import la.jiangzhi.jz.f.a.upgrade.VersionResponse;
import la.jiangzhi.jz.util.AppVersionUtils;
import la.jiangzhi.jz.util.Compression;
import la.jiangzhi.jz.util.NetworkUtils;

public class CmdJsonProtoParser {

	/**
	 * Shared by every parse and toJson call. serializeNulls makes toJson write null fields as
	 * explicit JSON nulls rather than dropping their keys.
	 */
	private static final Gson gson = new GsonBuilder().serializeNulls()
			.create();

	/**
	 * One parser instance, reused by both parseJson and parseJsonObject.
	 */
	private static final JsonParser jsonParser = new JsonParser();

	/**
	 * Maps a failure to a client-side error code. Gson JsonParseException and JsonSyntaxException
	 * give -10002; any other exception, a SocketTimeoutException included, keeps the default
	 * -20001.
	 */
	public static int getErrorCode(Exception e) {
		int errorCode = -20001;
		if (e instanceof JsonParseException || e instanceof JsonSyntaxException) {
			errorCode = -10002;
		} else if (e instanceof SocketTimeoutException) {

		}
		return errorCode;
	}

	public static JsonElement parseJson(String src) {
		return jsonParser.parse(src);
	}

	/**
	 * Returns null when the text parses to JSON null. Any other non-object value, such as an array
	 * or a number, makes getAsJsonObject throw an IllegalStateException instead.
	 */
	public static JsonObject parseJsonObject(String src) {
		JsonElement json = jsonParser.parse(src);
		if (json == null || json.isJsonNull())
			return null;
		return json.getAsJsonObject();
	}

	/**
	 * Untyped counterpart of the shared Gson, so the caller must cast the result to cls itself.
	 */
	public static Object fromJson(String src, Class<?> cls) {
		Object o = gson.fromJson(src, cls);
		return o;
	}

	/**
	 * Deserialises a body that is already decrypted and decompressed into the one class tied to
	 * its command. The name is turned into a Command by Command.parse and each case fixes exactly
	 * one target class. A command with no case here returns a null body from the default branch,
	 * so a new command needs its own case. Two different FeedListResponse classes are used, told
	 * apart by package.
	 */
	private static Object parseBody(String sCmd, String bodyData) {
		Object body = null;
		Command cmd = Command.parse(sCmd);
		switch (cmd) {
		case CMD_HANDSHAKE:
			body = gson.fromJson(bodyData, KeyResponse.class);
			break;
		// login
		case CMD_LOGIN:
			body = gson.fromJson(bodyData,
					la.jiangzhi.jz.protocol.message.login.UserResponse.class);
			break;
		case CMD_GET_PIC_TOKEN:
			body = gson
					.fromJson(bodyData, FeedTokenResponse.class);
			break;
		case CMD_POST_FEED:
			body = gson
					.fromJson(bodyData, FeedDetailResponse.class);
			break;
		case CMD_SEARCH_TOPIC_NAME:
			body = gson
					.fromJson(bodyData, FollowUpdateAck.class);
			break;
		case CMD_GET_HOT_TOPIC_LIST:
			body = gson
					.fromJson(bodyData, FollowTopicsResponse.class);
			break;
		case CMD_GET_TOPIC_USER_FOLLOW:
			body = gson
					.fromJson(bodyData, TopicPageResponse.class);
			break;
		case CMD_GET_TOPIC_BY_IDS:
			body = gson.fromJson(bodyData, FollowListResponse.class);
			break;
		case CMD_GET_HOT_FEED_LIST:
			body = gson
					.fromJson(bodyData, FeedTimelineResponse.class);
			break;
		case CMD_GET_FOLLOW_FEED_LIST:
			body = gson
					.fromJson(bodyData, FeedRefreshResponse.class);
			break;
		case CMD_GET_NEW_FEED_LIST:
			body = gson
					.fromJson(bodyData, FeedSyncResponse.class);
			break;
		case CMD_GET_NEARBY_FEED_LIST:
			body = gson
					.fromJson(bodyData, FeedEmptyResponse.class);
			break;
		case CMD_DEL_FEED:
			body = gson
					.fromJson(bodyData, FeedReportResponse.class);
			break;
		case CMD_ADD_FEED_PRAISE:
			body = gson
					.fromJson(bodyData, FeedNumResponse.class);
			break;
		case CMD_DEL_FEED_PRAISE:
			body = gson
					.fromJson(bodyData, FeedCountResponse.class);
			break;
		case CMD_ADD_COMMENT:
			body = gson.fromJson(bodyData,
					AddCommentResponse.class);
			break;
		// Both apply commands share a single case, so their bodies are read into the same
		// ApplyResponse class.
		case CMD_APPLY_NEW_TOPIC: case CMD_ADD_INFO_FOR_APPLY:
			body = gson.fromJson(bodyData, la.jiangzhi.jz.model.protocol.apply.ApplyResponse.class);
			break;
		case CMD_DEL_COMMENT:
			body = gson.fromJson(bodyData, CommentAckResponse.class);
			break;
		case CMD_GET_COMMENT_BY_FEED_ID:
			body = gson.fromJson(bodyData, CommentListResponse.class);
			break;
		case CMD_REPORT_FEED:
			body = gson.fromJson(bodyData, FeedOpResponse.class);
			break;
		case CMD_REPORT_TOPIC:
			body = gson
					.fromJson(bodyData, TopicOnlyRequest.class);
			break;
		case CMD_ADD_FOLLOW_TOPIC:
			body = gson
					.fromJson(bodyData, FollowTimeResponse.class);
			break;
		case CMD_DEL_FOLLOW_TOPIC:
			body = gson.fromJson(bodyData, FollowEmptyResponse.class);
			break;
		case CMD_ADD_FOLLOW_USER:
			body = gson.fromJson(bodyData,
					AccountFollowTimeResponse.class);
			break;
		case CMD_DEL_FOLLOW_USER:
			body = gson.fromJson(bodyData, SignAckResponse.class);
			break;
		case CMD_GET_USER_FOLLOW_LIST:
			body = gson
					.fromJson(bodyData, FollowerListResponse.class);
			break;
		case CMD_GET_USER_FAN_LIST:
			body = gson.fromJson(bodyData,
					UserListPageResponse.class);
			break;
		case CMD_GET_FEED_USER_FOLLOW:
			body = gson.fromJson(bodyData,
					UserFeedListResponse.class);
			break;
		case CMD_GET_USER_INFO:
			body = gson.fromJson(bodyData, UserInfoResponse.class);
			break;
		case CMD_SET_USER_INFO:
			body = gson.fromJson(bodyData, AccountAckResponse.class);
			break;
		case CMD_REGISTE:
			body = gson.fromJson(bodyData,
					RegisterAckResponse2.class);
			break;
		case CMD_REGISTE_OTHERS:
			body = gson.fromJson(bodyData, ProfileAckResponse.class);
			break;
		case CMD_FORGET_PASSWORD:
			body = gson.fromJson(bodyData,
					RegisterAckResponse.class);
			break;
		case CMD_CHANGE_PASSWORD:
			body = gson.fromJson(bodyData,
					PasswordAckResponse.class);
			break;
		case CMD_LOGOUT:
			body = gson.fromJson(bodyData, LogoutResponse.class);
			break;
		case CMD_FEEDBACK:
			body = gson.fromJson(bodyData,
					FeedbackAckResponse.class);
			break;
		case CMD_CHECK_VERSION:
			body = gson.fromJson(bodyData, VersionResponse.class);
			break;
		case CMD_GET_RECOMMEND_USER_LIST:
			body = gson.fromJson(bodyData, UserListResponse.class);
			break;
		case CMD_SHARE_TEMPLATE:
			body = gson.fromJson(bodyData,
					VersionAckResponse.class);
			break;
		case CMD_GET_FEED_BY_TOPIC_ID:
			body = gson
					.fromJson(bodyData, FeedAckResponse.class);
			break;
		case CMD_GET_DELETE_LIST:
			body = gson.fromJson(bodyData, AckResponse.class);
			break;
		case CMD_GET_FEED_BY_FEED_IDS:
			body = gson
					.fromJson(bodyData, FeedListRequest.class);
			break;
		case CMD_CHECK_NEW_MSG:
			body = gson
					.fromJson(bodyData, NewStatusResponse.class);
			break;
		case CMD_GET_NEW_MSG:
			// Fully qualified because the imported FeedListResponse from another package is the
			// one used for CMD_GET_HOT_FEED_LIST_BY_TOPIC_ID below.
			body = gson
					.fromJson(bodyData, la.jiangzhi.jz.net.feed.FeedListResponse.class);
			break;
		case CMD_GET_ALL_QA_FEEDS_LIST:
			body = gson.fromJson(bodyData, QAListResponse.class);
			break;
		case CMD_GET_QA_FEEDS_LIST_BY_TOPIC_ID:
			body = gson.fromJson(bodyData, QAPageResponse.class);
			break;
		case CMD_GET_ANSWER_FEEDS_LIST_BY_QID:
			body = gson.fromJson(bodyData, FeedPageResponse.class);
			break;
		case CMD_GET_HOT_FEED_LIST_BY_TOPIC_ID:
			body = gson
					.fromJson(bodyData, FeedListResponse.class);
			break;
		case CMD_GET_RECOMMEND_TOPIC:
			body = gson.fromJson(bodyData, FollowAckResponse.class);
			break;
		case CMD_GET_OFFICIAL_BANNER:
			body = gson.fromJson(bodyData, ActivityTopicResponse.class);
			break;
		case CMD_GET_TOPIC_CATEGORY:
			body = gson.fromJson(bodyData, TopicCategoryResponse.class);
			break;
		case CMD_GET_CATEGORY_WITH_TOPICS:
			body = gson.fromJson(bodyData,
					CategoryListResponse.class);
			break;
		case CMD_GET_TOPIC_BY_CATEGORY:
			body = gson.fromJson(bodyData,
					CategoryTopicResponse.class);
			break;
		case CMD_GET_DAILY_STAR_URL:
			body = gson.fromJson(bodyData, ShareResponse.class);
			break;
		case CMD_SEARCH:
			body = gson.fromJson(bodyData, TopicListResponse.class);
			break;
		case CMD_DAILY_SIGN:
			body = gson.fromJson(bodyData,
					SignStatusResponse.class);
			break;
		case CMD_GET_USER_TOPIC:
			body = gson.fromJson(bodyData,
					FollowedAckResponse.class);
			break;
		case CMD_GET_TOPIC_USER_CREATED:
			body = gson.fromJson(bodyData,
					FollowedTopicsResponse.class);
			break;
		// An unmatched command leaves body null, and parseResponse still stores that null in a
		// successful ResponsePacket.
		default:
			break;
		}
		return body;
	}

	/**
	 * Fields that are null are written out as JSON null, because the shared Gson was built with
	 * serializeNulls.
	 */
	public static String toJson(Object o) {
		String jsonStr = gson.toJson(o);
		return jsonStr;
	}

	/**
	 * Picks the decryption key for a response; the default is the session token from the account
	 * component. The handshake always uses mgr.getKey() and ignores any token. Login prefers the
	 * token and falls back to mgr.getKey() when the token is null or empty. Every other command
	 * returns the token as it is and only logs a warning when it is missing, so the result can be
	 * null or empty.
	 */
	private static String getKey(Command cmd) {
		AccountManager mgr = (AccountManager) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("account");
		String key = mgr.getSessionToken();
		switch (cmd) {
		case CMD_HANDSHAKE:
			key = mgr.getKey();
			break;
		case CMD_LOGIN:
			key = (key != null && !key.isEmpty()) ? key : mgr.getKey();
			break;
		default:
			if (key == null || key.isEmpty()) {
				Log.w(CmdJsonProtoParser.class.getSimpleName(),
						"get key error, response package error");
			}
			break;
		}
		return key;
	}

	/**
	 * Builds a request header from the account component and device state. Each call takes a new
	 * sequence id from CommandService.nextId(), so two heads built for the same command still
	 * differ in seqId. protoVersion is fixed at 2, and cmd holds the enum constant's name, the
	 * form that Command.valueOf in parseResponse expects back in a response's sCmd.
	 */
	public static RequestHead buildRequestHead(Command cmd,
			boolean encryped, boolean compressed) {
		RequestHead head = new RequestHead();
		head.compressed = compressed;
		head.encrypted = encryped;
		head.cmd = cmd.name();
		AccountManager mgr = (AccountManager) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("account");
		head.userId = mgr.getUserId();
		head.networkType = NetworkUtils.getNetworkType(App.getApp());
		head.userType = mgr.getUserType();
		head.seqId = CommandService.nextId();
		head.clientVersion = AppVersionUtils.getVersionCode();
		head.protoVersion = 2L;
		return head;
	}

	/**
	 * Turns a response JSON object into a ResponseResult for callback, with three outcomes. A
	 * rspHead of JSON null parses to a null head, which gives errorCode -10001 and no response. A
	 * non-zero uiRet is copied into errorCode, and the body is only logged in debug builds.
	 * Otherwise the head and the parsed body are stored in a new ResponsePacket. rspHead, and on
	 * success rspBody, are read with get(...).toString() directly, so the caller must pass an
	 * object that contains them.
	 */
	public static ResponseResult parseResponse(ResultCallback<?> callback,
			Exception e, JsonObject jsonRsp) {
		ResponseResult result = new ResponseResult(callback);
		ResponsePacket response = new ResponsePacket();
		// toString turns the head element back into JSON text so the shared Gson can map it onto
		// ResponseHead.
		String headData = jsonRsp.get("rspHead").toString();
		if (AppConfig.DEBUG) {
			Log.i(CmdJsonProtoParser.class.getSimpleName(), "headData="
					+ "[" + headData + "]");
		}
		ResponseHead head = gson.fromJson(headData, ResponseHead.class);
		if (head == null) {
			result.errorCode = -10001;
			Log.e(CmdJsonProtoParser.class.getSimpleName(),
					"parseRspPkg head is null.");
		} else if (head.retCode != 0) {
			// On a server error result.response stays null and only errorCode is set, so callers
			// must check errorCode before touching the body.
			result.errorCode = head.retCode;
			if (jsonRsp.has("rspBody")) {
				if (AppConfig.DEBUG) {
					String bodyData = jsonRsp.get("rspBody").toString();
					Log.e(CmdJsonProtoParser.class.getSimpleName(),
							"parseRspPkg:" + "cmd=[" + head.cmd + "],"
									+ "retCode=[" + result.errorCode + "]," + "body=["
									+ bodyData + "]");
				}
			}
		} else {
			if (AppConfig.DEBUG) {
				Log.i(CmdJsonProtoParser.class.getSimpleName(),
						"parseRspPkg:" + "cmd=[" + head.cmd + "]");
			}
			response.responseHead = head;
			// For an encrypted body this is the text of a JSON string literal, quotes included,
			// which is why the first and last characters are cut off before decryption.
			String bodyData = jsonRsp.get("rspBody").toString();
			if (AppConfig.DEBUG) {
				Log.d(CmdJsonProtoParser.class.getSimpleName(),
						"bodyData=" + "[" + bodyData + "]");
			}
			if (head.encrypted) {
				AccountManager mgr = (AccountManager) ((DefaultAppInterface) App
						.getApp().getAppInterface()).getComponent("account");
				// Command.valueOf throws IllegalArgumentException unless head.cmd is an exact enum
				// constant name. When getKey returns a null or empty key, the next line falls back
				// to mgr.getKey().
				String key = getKey(Command.valueOf(head.cmd));
				key = (key != null && !key.isEmpty()) ? key : mgr.getKey();
				long start = System.currentTimeMillis();
				if (AppConfig.DEBUG)
					Log.v(CmdJsonProtoParser.class.getSimpleName(),
							"deencrypt star: " + start);
				// the encrypted body arrives as a JSON string; strip its quotes
				bodyData = bodyData.substring(1, bodyData.length() - 1);
				// Decryption runs before decompression, so Compression.decompress receives the
				// plaintext. For example, a quoted body of length 5 was cut by substring(1, 4) to
				// its 3 inner characters before reaching this call.
				bodyData = CryptoUtils.decrypt(bodyData, key);
				if (AppConfig.DEBUG) {
					long end = System.currentTimeMillis();
					Log.v(CmdJsonProtoParser.class.getSimpleName(),
							"deencrypt end: " + end);
					Log.v(CmdJsonProtoParser.class.getSimpleName(),
							"cmd: " + head.cmd.toString()
									+ "; deencrypt cost: " + (end - start));
				}
			}
			// A body flagged both encrypted and compressed is decrypted first and then
			// decompressed; a body flagged only compressed goes straight here.
			if (head.compressed) {
				bodyData = Compression.decompress(bodyData);
			}
			if (AppConfig.DEBUG) {
				Log.i(CmdJsonProtoParser.class.getSimpleName(), "bodyData="
						+ "[" + bodyData + "]");
			}
			// The body class is chosen from the response head's cmd, not from the command of the
			// original request.
			Object body = parseBody(head.cmd, bodyData);
			response.responseBody = body;
			// Both fields hold the same object; the upload callbacks read it through responseBody.
			response.body = body;
			result.response = response;
		}
		return result;
	}

}
