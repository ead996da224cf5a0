/*
 * Queues single database jobs on the app's DB worker. Each static method takes the worker's
 * SQLiteDatabase, wraps it with its arguments in a task object, and hands that task to the
 * worker's execute. Results reach the caller only through the ResultCallback the task calls from
 * its own execute. The tasks defined in this package skip a null callback.
 */
package la.jiangzhi.jz.data;

import android.database.sqlite.SQLiteDatabase;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.task.Task;

public class DbTasks {

	/**
	 * No callback is accepted, so the caller cannot learn when or whether the DeleteMessagesTask
	 * finished.
	 */
	public static void updateSortOrder(int type, long feedId) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		Task<Void> deleteMessagesTask = new DeleteMessagesTask(type,
				feedId, db);
		App.getApp().getDBWorker().execute(deleteMessagesTask);
	}

	public static void queryFeedsByType(long feedId, int last, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		// Arguments reach UpdateFeedLikeCountTask as last, then feedId, the reverse of this
		// method's parameter order. The same holds for UpdateFeedCommentCountTask below.
		App.getApp().getDBWorker().execute(
				new UpdateFeedLikeCountTask(last, feedId, db, callback));
	}

	public static void addFollowRelation(long followId, long followerId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new AddFollowTask(db, followId, followerId, callback));
	}

	public static void queryTopicById(long topicId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new MarkFeedReadTask(topicId, db, callback));
	}

	public static void insertRecord(CommentInfo model, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new InsertRecordTask(db, model, callback));
	}

	public static void queryFeedsByTypeAndTopic(long feedId, int last, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(
				new UpdateFeedCommentCountTask(last, feedId, db, callback));
	}
	
	public static void removeFollowRelation(long followId, long followerId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		// The job is RemoveFollowTask, which writes through UserSyncWriter.insertFollow with the
		// account id passed between the two ids.
		App.getApp().getDBWorker().execute(new RemoveFollowTask(db, followId, followerId, callback));
	}

	public static void queryUserById(long userId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new DeleteFeedTask(userId, db, callback));
	}

	public static void queryTopicFeeds(long topicId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new MarkTopicReadTask(topicId, db, callback));
	}

	public static void queryFollowers(long userId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new QueryFeedRowIdTask(db, userId, callback));
	}

	public static void queryFollowings(long userId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new InsertFeedRowTask(db, userId, callback));
	}

	public static void queryLikeState(long feedId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		// feedId becomes QueryLikeStateTask's userId, which that task pairs with the signed-in
		// account's id in a FollowTopicCache delete.
		App.getApp().getDBWorker().execute(new QueryLikeStateTask(db, feedId, callback));
	}

	public static void queryCommentsOfFeed(long userId, ResultCallback callback) {
		SQLiteDatabase db = App.getApp().getDBWorker().getDatabase();
		App.getApp().getDBWorker().execute(new InsertUinRecordTask(db, userId, callback));
	}
}
