/*
 * Click handler for SettingsActivity whose onClick does nothing; setting it on a view still makes
 * that view clickable.
 */
package la.jiangzhi.jz.ui.user;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
	final SettingsActivity activity;
	
	EmptyClickListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
