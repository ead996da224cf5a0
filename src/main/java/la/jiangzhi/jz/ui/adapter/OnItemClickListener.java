/*
 * Callback for a tapped row, receiving the row's view and its adapter position.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View itemView, int position);
}
