package la.jiangzhi.jz.ui;

import android.view.View;

/**
 * A page that exposes its view, refreshes and knows its index.
 */
public interface PageViewHost {

	/**
	 * 获取该页面的头view,比如 listview 的 head view
	 */
	View getPageView();

	/**
	 * 刷新页面
	 */
	public void refreshPage();

	/**
	 * 获取该PageView自身的位置
	 */
	public int getPageIndex();

}
