/*
 * Loads a fixed list of users with one IN query, ignoring paging and scope. An empty list yields
 * an empty page, and hasMore is always false because no count SQL is built.
 */
package la.jiangzhi.jz.cache.db;

import java.util.ArrayList;
import java.util.List;

public class UserIdsDbLoader extends UserDbLoader {
	private List<String> userIds = new ArrayList<String>();

	public UserIdsDbLoader(List<String> ids) {
		// No scope is needed because both SQL builders that read it are overridden.
		super(null);
		userIds.addAll(ids);
	}

	@Override
	protected String buildPageSql(int offset, int limit) {
		String result = null;
		if (userIds.size() == 0) {
			return null;
		}
		StringBuilder set = new StringBuilder();
		for (String id : userIds) {
			set.append("'").append(String.valueOf(id).replace("'", "''"))
					.append("'").append(",");
		}
		// '0' terminates the IN list after the trailing comma
		result = "SELECT * FROM tb_user WHERE user_id IN (" + set + "'0'"
				+ ")";
		return result;
	}

	@Override
	protected String buildCountSql(int offset, int limit) {
		return null;
	}

}
