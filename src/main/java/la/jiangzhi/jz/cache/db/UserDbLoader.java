/*
 * Loads pages of users from the local SQLite store by joining tb_user with the scope's table and
 * sorting by its sort_data column. Each row fills a UserEntity fetched from or added to the shared
 * user cache, gets a follow lookup, and is collected by its string id. After the page cursor
 * closes, fillExtras runs one more query to attach tb_user_ext attributes to those users. hasMore
 * counts the rows of the next page.
 */
package la.jiangzhi.jz.cache.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.cache.EntityCaches;
import la.jiangzhi.jz.data.entity.ProfileField;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.LoadCallback;

public class UserDbLoader extends PagedDataSource<UserEntity> {
	public UserDbLoader(QueryScope source) {
		sqlSource = source;
	}

	/**
	 * Copies columns 1 to 13 by position onto result, and the string id fills both the name and,
	 * through decodeId, the numeric id. The cursor must already sit on a row.
	 */
	public static UserEntity fillUser(UserEntity result, Cursor cursor,
			String id) {
		result.setName(id);
		result.setId(decodeId(id));
		result.setAvatar(cursor.getString(1));
		result.setGender(cursor.getInt(2));
		result.setCity(cursor.getString(3));
		result.setSchool(cursor.getString(4));
		result.setNote(cursor.getString(5));
		result.setAge(cursor.getInt(6));
		result.setHeight(cursor.getInt(7));
		result.setLevel(cursor.getInt(8));
		result.setScore(cursor.getInt(9));
		result.setRank(cursor.getInt(10));
		result.setFollowers(cursor.getInt(11));
		result.setBio(cursor.getString(12));
		result.setFollowing(cursor.getInt(13));
		return result;
	}

	/**
	 * Builds one IN list of quoted ids, doubling any single quote so it stays inside its literal,
	 * then matches each tb_user_ext row back to a user through column 1.
	 */
	private void fillExtras(SQLiteDatabase db, Map<String, UserEntity> map) {
		Cursor cursor = null;
		StringBuilder set = new StringBuilder();
		for (String id : map.keySet()) {
			UserEntity user = map.get(id);
			if (user != null) {
				set.append("'").append(String.valueOf(id).replace("'", "''"))
						.append("'").append(",");
			}
		}
		// '0' terminates the IN list after the trailing comma
		cursor = db
				.rawQuery("SELECT * FROM tb_user_ext WHERE user_id IN ("
						+ set + "'0'" + ")", null);
		while (cursor.moveToNext()) {
			UserEntity user = map.get(cursor.getString(1));
			// Rows for ids not in the map are skipped, and each match adds a ProfileField parsed
			// from columns 2 and 3.
			if (user != null) {
				ProfileField v = new ProfileField();
				v.parseType(cursor.getString(2));
				v.setKey(cursor.getString(3));
				user.putAttribute(v);
			}
		}
		cursor.close();
	}

	/**
	 * True when tb_follow_users has any row for this user id together with the current account's
	 * encoded id.
	 */
	private boolean isFollowedUser(SQLiteDatabase db, String id) {
		AccountManager manager = (AccountManager) ((DefaultAppInterface) App
				.getApp().getAppInterface()).getComponent("account");
		Cursor cursor = db.query("tb_follow_users",
				new String[] { "_id" }, "user_id=? AND uin=?",
				new String[] { id, encodeId(manager.getUserId()) }, null,
				null, null);
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * offset is a 1-based page number, as in the topic loader: page 2 with limit 10 gives OFFSET
	 * 10.
	 */
	protected String buildPageSql(int offset, int limit) {
		return "SELECT * FROM tb_user INNER JOIN "
				+ sqlSource.keyPrefix() + " ON tb_user.[user_id]="
				+ sqlSource.keyPrefix() + ".[user_id]" + sqlSource.tableName()
				+ " ORDER BY " + sqlSource.keyPrefix() + ".[sort_data]"
				+ sqlSource.order() + " LIMIT " + limit + " OFFSET "
				+ ((offset - 1) * limit);
	}

	@Override
	protected List<UserEntity> queryPage(SQLiteDatabase db, int offset,
			int limit, LoadCallback<UserEntity> callback) {
		List<UserEntity> result = new ArrayList<UserEntity>();
		String sql = buildPageSql(offset, limit);
		if (sql != null) {
			Cursor cursor = null;
			cursor = db.rawQuery(sql, null);
			Map<String, UserEntity> map = new HashMap<String, UserEntity>();
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				long f = decodeId(id);
				UserEntity cache = (UserEntity) EntityCaches.getUserCache()
						.get(f);
				if (cache == null) {
					cache = new UserEntity();
					EntityCaches.getUserCache().put(f, cache);
				}

				UserEntity user = fillUser(cache, cursor, id);
				// The follow lookup result is stored through setVerified.
				user.setVerified(isFollowedUser(db, id));
				result.add(user);
				// The map lets fillExtras find each user by the string id it reads back from
				// tb_user_ext.
				map.put(id, user);
			}
			cursor.close();

			// Skipped when the page is empty, so no extras query runs with only the '0'
			// placeholder.
			if (map.size() > 0) {
				fillExtras(db, map);
			}

		}
		return result;
	}

	@Override
	protected boolean hasMore(SQLiteDatabase db, int offset, int limit) {
		boolean result = false;
		String sql = buildCountSql(offset, limit);
		if (sql != null) {
			Cursor cursor = null;
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				result = cursor.getInt(0) > 0;
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Counts the rows of the next page: page 2 with limit 10 uses OFFSET 20, and any nonzero count
	 * makes hasMore true.
	 */
	protected String buildCountSql(int offset, int limit) {
		return "SELECT COUNT(*) FROM (SELECT user_id FROM "
				+ sqlSource.keyPrefix() + sqlSource.filter()
				+ " ORDER BY sort_data" + sqlSource.order() + " LIMIT " + limit
				+ " OFFSET " + (offset * limit) + ")";
	}

}
