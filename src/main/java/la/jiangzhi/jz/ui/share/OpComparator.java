/*
 * Orders OpItems in ascending order of their order value; BaseShareDialog uses it to sort the
 * share list.
 */
package la.jiangzhi.jz.ui.share;

import java.util.Comparator;

public class OpComparator implements Comparator{

	public int compareByOrder(OpItem a1, OpItem a2) {
		return a1.getOrder() - a2.getOrder();
	}

	@Override
	public int compare(Object a1, Object a2) {
		return compareByOrder((OpItem)a1 , (OpItem)a2);
	}
}
