/*
 * On each load-more event, increments the list activity's page field before calling
 * loadPage(false), so loadPage sees the next page number.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class UserListPagingListener implements OnLoadMoreListener{

    final UserListActivity activity;

    UserListPagingListener(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.loadPage(false);
    }
}
