/*
 * Gives GroupFeedListAdapter the order in which it keeps and binary-searches its flat row list.
 */
package la.jiangzhi.jz.ui.feed.adapter;

import java.util.Comparator;

/**
 * Orders by group key descending, then by sort order descending.
 */
class FeedGroupComparator implements Comparator<FeedGroupItem> {

    final GroupFeedListAdapter owner;

    FeedGroupComparator(GroupFeedListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final FeedGroupItem item1, final FeedGroupItem item2) {
        return compareGroups(item1, item2);
    }

    public int compareGroups(final FeedGroupItem item1, final FeedGroupItem item2) {
        int result = -1;

        // Plain comparisons are used rather than subtraction, so a header's Long.MAX_VALUE sort
        // order cannot overflow; keys 20 and 10 give -1, putting 20 first.
        if (item1.key > item2.key) {
            result = -1;
        } else if (item1.key < item2.key) {
            result = 1;
        } else if (item1.sortOrder > item2.sortOrder) {
            result = -1;
        } else if (item1.sortOrder < item2.sortOrder) {
            result = 1;
        } else {
            // Zero means the same key and the same sort order, which binarySearch in the adapter
            // treats as a match.
            result = 0;
        }
        return result;
    }

}
