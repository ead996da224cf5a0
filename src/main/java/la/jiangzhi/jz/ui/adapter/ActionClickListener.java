/*
 * Click handler that forwards a tap to the owning OfficialAdapter's sectionListener, choosing the
 * first or second callback from a fixed action code.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final OfficialAdapter owner;
	final int action;
	ActionClickListener(OfficialAdapter owner, int action){
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void onClick(View view) {
		// Code 11 calls onFirstAction and 12 calls onSecondAction; any other code, or a null
		// sectionListener, makes the click do nothing.
		switch (action) {
		case 11:
			if(owner.sectionListener != null){
				owner.sectionListener.onFirstAction();
			}			
			break;
		case 12:
			if(owner.sectionListener != null){
				owner.sectionListener.onSecondAction();
			}
			break;
		default:
			break;
		}
	}

}
