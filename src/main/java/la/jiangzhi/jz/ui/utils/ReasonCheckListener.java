/*
 * Check-change listener that writes one reason's state into its ReasonAdapter.
 */
package la.jiangzhi.jz.ui.utils;

import android.widget.CompoundButton;

/**
 * Records a reason being checked or unchecked.
 */
class ReasonCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ReasonAdapter owner;
    final int position;

    ReasonCheckListener(ReasonAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is written in place; getSelectedReasons reads it when the report is built.
        owner.checked[position] = isChecked;
    }
}
