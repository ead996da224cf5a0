/*
 * Makes the owning IndexableListView's fast scroller appear on each fling, when one is attached,
 * then defers to the default fling handling.
 */
package la.jiangzhi.jz.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final IndexableListView owner;
	
	FlingListener(IndexableListView owner) {
		this.owner = owner;
	}
	
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    if (owner.fastScroller != null) {
	    	owner.fastScroller.show();
	    }
    	return super.onFling(e1, e2, velocityX, velocityY);
    }

}
