/*
 * Load-more callback of the school list. Each call asks the school screen for the next page of the
 * place it is currently showing.
 */
package la.jiangzhi.jz.ui.user.school;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class PagingScrollListener implements OnLoadMoreListener {
    final ChooseSchoolActivity activity;

    PagingScrollListener(ChooseSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so the load fetches the following page.
        activity.pageNo++;
        // The place ids stored on the activity are reused, so every further page comes from the
        // same place as the first.
        activity.loadSchools(activity.provinceId, activity.cityId, activity.areaId);
    }
}
