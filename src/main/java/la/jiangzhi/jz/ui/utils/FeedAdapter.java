/*
 * Lets a caller read the checked reasons without depending on ReasonAdapter.
 */
package la.jiangzhi.jz.ui.utils;

import android.widget.ListAdapter;

import java.util.List;

/**
 * The report reasons grid: its rows and the reasons the user has checked.
 */
interface FeedAdapter extends ListAdapter {
    List<String> getSelectedReasons();
}
