/*
 * Runnable that makes UserListActivity load its page again as a refresh, passing true to loadPage.
 */
package la.jiangzhi.jz.ui.user.info;

class ReloadRunnable implements Runnable {
	
	final UserListActivity activity;
	
	ReloadRunnable(UserListActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.loadPage(true);
	}		
}
