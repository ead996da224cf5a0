/*
 * Paging hook for CommentWindow: each load-more request raises the window's page number by one and
 * loads that page as a non-refresh load.
 */
package la.jiangzhi.jz.ui.comment;

import la.jiangzhi.jz.ui.widget.paging.OnLoadMoreListener;

class CommentWindowLoadMoreListener implements OnLoadMoreListener {
    final CommentWindow outerWindow;

    CommentWindowLoadMoreListener(CommentWindow outerClass) {
        this.outerWindow = outerClass;
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the load, so the first load-more after a refresh asks
        // for page 2.
        outerWindow.pageIndex++;
        outerWindow.loadComments(false);
    }
}
