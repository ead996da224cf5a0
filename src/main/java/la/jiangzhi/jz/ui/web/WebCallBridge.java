package la.jiangzhi.jz.ui.web;

import android.app.Activity;

import com.tencent.stat.StatService;

import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.TipProvider;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.user.UserNavigator;

public class WebCallBridge {
	/*
	jz://user/123	进入id=123的用户主页 
	jz://topic/123	进入id=123的话题
	jz://feed/123	进入id=123的feed
	*/
	
	private static void openUserProfile(Activity activity, long userId){
		StatService.trackCustomKVEvent(activity, "onClickFeedOpUserIcon", null);
		UserEntity userEntity = new UserEntity();
		userEntity.setId(userId);
		UserNavigator.openUserInfo(activity, userEntity);
	}
	
	/**
	 * Assumes the activity implements TipProvider; a ClassCastException here is caught and logged
	 * by handleFeedLink.
	 */
	private static void openFeed(Activity activity, int feedId){
		
		FeedDetailLoader feedsLoader = new FeedDetailLoader(activity, ((TipProvider) activity).getProgressTip());
		feedsLoader.loadFeed(feedId);
	}
	
	private static void openTopic(Activity activity, long topicId){
		
		StatService.trackCustomKVEvent(activity, "onClickFeedTopic", null);
		TopicLoader topicLoader = new TopicLoader(activity, ((TipProvider) activity).getProgressTip());
		topicLoader.loadTopic(topicId);
	}
	
	private static void handleUserLink(Activity activity, String urlStr){
		
		final String USER_PREFIX1 = "jz://user/";
		urlStr = urlStr.toLowerCase();
		String userIdStr = urlStr.substring(USER_PREFIX1.length());
		if(userIdStr == null || !(userIdStr.length() > 0)){
			return;
		}
		try {
			long userId  = Long.parseLong(userIdStr);
			if(userId > 0){
				openUserProfile(activity, userId);
			}
		} catch (Exception e) {
			Log.e("WebCallBridge", "", e);
		}
	}
	
	private static void handleTopicLink(Activity activity, String urlStr){
		
		final String TOPIC_PREFIX1 = "jz://topic/";
		urlStr = urlStr.toLowerCase();
		String topicIdStr = urlStr.substring(TOPIC_PREFIX1.length());
		if(topicIdStr == null || !(topicIdStr.length() > 0)){
			return;
		}
		try {
			long topicId  = Long.parseLong(topicIdStr);
			if(topicId > 0){
				openTopic(activity, topicId);
			}
		} catch (Exception e) {
			Log.e("WebCallBridge", "", e);
		}
	}
	
	private static void handleFeedLink(Activity activity, String urlStr){
		
		final String FEED_PREFIX1 = "jz://feed/";
		urlStr = urlStr.toLowerCase();
		String feedIdStr = urlStr.substring(FEED_PREFIX1.length());
		if(feedIdStr == null || !(feedIdStr.length() > 0)){
			return;
		}
		try {
			long feedId  = Long.parseLong(feedIdStr);
			if(feedId > 0){
				// The loader takes an int, so the parsed long is narrowed here.
				openFeed(activity, (int) feedId);
			}
		} catch (Exception e) {
			Log.e("WebCallBridge", "", e);
		}
	}
	
	/**
	 * Returns true for a null url or any url with a known prefix, even when the id is invalid and
	 * nothing opens, and false for everything else.
	 */
	public static boolean handleUrl(Activity activity, String urlStr){
		
		final String USER_PREFIX = "jz://user/";
		final String TOPIC_PREFIX = "jz://topic/";
		final String FEED_PREFIX = "jz://feed/";
		boolean shouldHandle = false;
		if(urlStr == null){
			// a missing url is reported as handled
			return true;
		}
		// Only the prefix test uses this lowercased copy; each handler receives the original
		// string and lowercases it again itself.
		String temp = urlStr.toLowerCase();
		if(temp.startsWith(USER_PREFIX)){
			shouldHandle = true;
			handleUserLink(activity, urlStr);
		} else if(temp.startsWith(TOPIC_PREFIX)){
			shouldHandle = true;
			handleTopicLink(activity, urlStr);
		} else if(temp.startsWith(FEED_PREFIX)){
			shouldHandle = true;
			handleFeedLink(activity, urlStr);
		}
		
		return shouldHandle;
	}

}
