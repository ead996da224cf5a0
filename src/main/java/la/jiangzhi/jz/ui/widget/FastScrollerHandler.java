/*
 * Steps a FastScroller's fade through the main message queue: visible states move alpha up and
 * exiting states move it down, and each step invalidates the list and reschedules after 10 ms.
 */
package la.jiangzhi.jz.ui.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class FastScrollerHandler extends Handler {
	
	/**
	 * A soft reference, so queued messages do not keep the scroller alive.
	 */
	SoftReference<FastScroller> ownerRef;

	public FastScrollerHandler(FastScroller owner) {
		ownerRef = new SoftReference<FastScroller>(owner);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		FastScroller owner = ownerRef.get();
		if (owner == null) {
			return;
		}
		switch (owner.state) {
			case FastScroller.STATE_VISIBLE :
				// Fade in
				owner.alpha += (1 - owner.alpha) * .2;
				if (owner.alpha > .9) {
					owner.alpha = 1;
					owner.setState(FastScroller.STATE_DRAGGING);
				}
				owner.listView.invalidate();
				owner.scheduleStep(10);
				break;
	
			case FastScroller.STATE_DRAGGING :
				if (owner.hideRequested) {
					owner.setState(FastScroller.STATE_EXITING);
				}
				break;
	
			case FastScroller.STATE_EXITING :
				// Fade out
				owner.alpha -= owner.alpha * .2;
				if (owner.alpha < .1) {
					owner.alpha = 0;
					owner.setState(FastScroller.STATE_HIDDEN);
				}
				owner.listView.invalidate();
				owner.scheduleStep(10);
				break;

		}
	}
}
