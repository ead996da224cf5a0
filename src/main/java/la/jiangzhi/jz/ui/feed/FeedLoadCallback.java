/*
 * Lets a FeedDetailLoader caller learn whether the requested feed was found.
 */
package la.jiangzhi.jz.ui.feed;

public interface FeedLoadCallback {
	void onLoaded();

	void onNotFound();
}
