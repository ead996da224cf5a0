/*
 * Forwards the paged list's load-more requests to the fragment's current feed controller, and does
 * nothing while there is none.
 */
package la.jiangzhi.jz.ui.user.info;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class UserInfoPageListener implements OnLoadMoreListener {

    final UserInfoFragment fragment;

    UserInfoPageListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.feedPresenter != null) {
            fragment.feedPresenter.loadNextPage();
        }
    }
}
