/*
 * Keeps a list sorted and free of duplicates by inserting through a binary search.
 */
package la.jiangzhi.jz.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListUtils {

    /**
     * Inserts the item at its place in a list sorted by the comparator. Returns false, and leaves
     * the list unchanged, when an element comparing equal is already there.
     */
    public static <T> boolean addIfAbsent(List<T> list, T item, Comparator<T> comparator) {
        int position = Collections.binarySearch(list, item, comparator);
        if (position >= 0) {
            return false;
        }
        // When the item is absent, binarySearch gives -(insertion point) - 1. With [1, 3, 5] and 4
        // it returns -3, so the item goes in at index 2. The list must already be sorted by the
        // same comparator.
        list.add(-position - 1, item);
        return true;
    }
}
