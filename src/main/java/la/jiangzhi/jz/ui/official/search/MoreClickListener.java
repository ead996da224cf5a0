/*
 * Handles a click on a section's "more" control. It picks the result list that matches the section
 * and stores it in the app data center under a key for that kind, but only when the list is
 * non-empty. It then tells the adapter's listener to open the full list. The list is stored before
 * the callback, so it is already in place when the listener runs.
 */
package la.jiangzhi.jz.ui.official.search;

import android.view.View;

import la.jiangzhi.jz.App;

class MoreClickListener implements View.OnClickListener {

    final SearchResultAdapter host;
    final SectionItem section;

    MoreClickListener(SearchResultAdapter host, SectionItem section) {
        this.host = host;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // The switch keys on section.count, not type: 2 selects users (key 8), 3 selects questions
        // (key 10) and 1 selects topics (key 9); any other value does nothing.
        switch (section.count) {
            case 2:
                if (host.results != null && host.results.userList != null && host.results.userList.size() > 0) {
                    App.getApp().getDataCenter().putData(8, host.results.userList);
                }
                if (host.clickListener != null) {
                    host.clickListener.onMoreUser();
                }
                break;
            case 3:
                if (host.results != null && host.results.questList != null && host.results.questList.size() > 0) {
                    App.getApp().getDataCenter().putData(10, host.results.questList);
                }
                if (host.clickListener != null) {
                    host.clickListener.onMoreQuestion();
                }
                break;
            case 1:
                if (host.results != null && host.results.topicList != null && host.results.topicList.size() > 0) {
                    App.getApp().getDataCenter().putData(9, host.results.topicList);
                }
                if (host.clickListener != null) {
                    host.clickListener.onMoreTopic();
                }
                break;
        }

    }
}
