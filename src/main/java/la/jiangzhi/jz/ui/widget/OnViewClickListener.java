/*
 * Callback interface with one method that receives the View that was clicked.
 */
package la.jiangzhi.jz.ui.widget;

import android.view.View;

public interface OnViewClickListener {
    void onViewClicked(View v);
}
