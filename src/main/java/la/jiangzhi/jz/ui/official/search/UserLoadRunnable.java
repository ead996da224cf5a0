/*
 * Runnable that calls loadPage(true) on the user search screen when it runs.
 */
package la.jiangzhi.jz.ui.official.search;

class UserLoadRunnable implements Runnable {

    final SearchUserListActivity activity;

    UserLoadRunnable(SearchUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPage(true);
    }
}
