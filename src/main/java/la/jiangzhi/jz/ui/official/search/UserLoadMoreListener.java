/*
 * Advances the user search screen's page index before calling loadPage(false), so the load uses
 * the incremented page number.
 */
package la.jiangzhi.jz.ui.official.search;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class UserLoadMoreListener implements OnLoadMoreListener {

    final SearchUserListActivity activity;
    
    UserLoadMoreListener(SearchUserListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.loadPage(false);
    }

}
