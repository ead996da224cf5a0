/*
 * Runnable that tells the activity's result adapter its data changed, so the list redraws.
 */
package la.jiangzhi.jz.ui.official.search;

class NotifyAdapterTask implements Runnable {

	final SearchActivity activity;

	NotifyAdapterTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.resultAdapter.notifyDataSetChanged();
	}

}
