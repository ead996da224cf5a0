package la.jiangzhi.jz.cache.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a fixed list of topic ids with no paging. offset and limit are ignored. Both SQL builders
 * are overridden, so the null QueryScope is never read.
 */
public class TopicIdsDbLoader extends TopicDbLoader {
	private List<Integer> topicIds = new ArrayList<Integer>();

	public TopicIdsDbLoader(List<Integer> ids) {
		super(null);
		topicIds.addAll(ids);
	}

	@Override
	protected String buildPageSql(int offset, int limit) {
		String result = null;
		// Null makes queryPage return an empty list without querying.
		if (topicIds.size() == 0) {
			return null;
		}
		StringBuilder set = new StringBuilder();
		for (Integer id : topicIds) {
			set.append(id).append(",");
		}
		// 0 terminates the IN list after the trailing comma
		result = "SELECT * FROM tb_topics WHERE topic_id IN (" + set + "0"
				+ ")";
		return result;
	}

	@Override
	protected String buildCountSql(int offset, int limit) {
		// Null SQL makes hasMore always false.
		return null;
	}

}
