/*
 * Runnable that cancels the search bar's running animator set, and does nothing when there is
 * none.
 */
package la.jiangzhi.jz.ui.official.search;

class CancelSearchTask implements Runnable {

	final SearchBarView searchBar;

	CancelSearchTask(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public void run() {
		if (searchBar.animatorSet != null) {
			searchBar.animatorSet.cancel();
		}
	}

}
