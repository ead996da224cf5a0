/*
 * Lets a holder of feeds drop one, by id or by entity, and report whether it was found.
 */
package la.jiangzhi.jz.ui.feed;

import la.jiangzhi.jz.data.entity.FeedEntity;

public interface FeedRemovable {
	boolean removeById(long id);

	boolean removeEntity(FeedEntity entity);
}
