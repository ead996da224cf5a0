/*
 * Describes the Q&A feed list: query sends page numbers and a time stored per direction, and
 * fillValues adds columns to each row stored in tb_rank_qa under CMD_GET_ALL_QA_FEEDS_LIST.
 */
package la.jiangzhi.jz.loader;

import android.content.ContentValues;

import la.jiangzhi.jz.data.PullTimespanPrefs;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedInfo;
import la.jiangzhi.jz.net.qa.PagedTimeRequest;

final class QaFeedQuery extends FeedRequest {

	@Override
	public long getSortValue(FeedInfo item) {
		return item.localState;
	}

	@Override
	public Object query(int dir, int offset, long last) {
		PagedTimeRequest req = new PagedTimeRequest();
		req.page = dir;
		req.pageSize = offset;
		// dir 0 reads "qafeed0" and dir 1 reads "qafeed1"; last is not read.
		req.time = PullTimespanPrefs.getLong("qafeed"+dir);
		return req;
	}

	@Override
	public String getTableName() {
		return "tb_rank_qa";
	}

	@Override
	public Command getCache() {
		return Command.CMD_GET_ALL_QA_FEEDS_LIST;
	}

	@Override
	public void fillValues(ContentValues values, FeedInfo item) {
		// ref_id is written only for a positive localOrder, so 0 or a negative value leaves that
		// column out of these values.
		if(item.localOrder > 0)
			values.put("ref_id", item.localOrder);
		// feed_type takes the item's own type.
		values.put("feed_type", item.type);
	}

}
