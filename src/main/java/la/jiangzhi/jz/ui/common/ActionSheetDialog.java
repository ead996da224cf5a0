/*
 * Shows a floating list of actions with a cancel button. Choosing a row reports that item's id to
 * the listener and closes the sheet, while cancel only closes it. The constructor inflates the
 * layout, wires the adapter and both click handlers, then passes the view to createDialog.
 */
package la.jiangzhi.jz.ui.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.FloatWindowController;

public class ActionSheetDialog extends FloatWindowController implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * May be null, in which case a selection only closes the sheet.
     */
    private OnActionSelectedListener listener;
    private ActionSheetAdapter adapter;
    private ListView listView;
    private View cancelView;

    public ActionSheetDialog(Activity activity, List<ActionItem> actions,
            OnActionSelectedListener listener) {
        super(activity);
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.window_action_sheet, null);
        listView = (ListView) view.findViewById(R.id.listview);
        cancelView = view.findViewById(R.id.btn_cancel);
        adapter = new ActionSheetAdapter(activity, actions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        cancelView.setOnClickListener(this);
        createDialog(view, -1, -2);
    }

    @Override
    public void dismissDialog() {
        // Clearing the item listener first means no further row taps reach onItemClick once
        // dismissal has begun.
        listView.setOnItemClickListener(null);
        super.dismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered for this handler, so a click here closes the sheet
        // without notifying the listener.
        dismissDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionItem action = adapter.getAction(position);
        if (listener != null) {
            // The action's own id is reported, not the row position.
            listener.onActionSelected(action.getId());
        }
        dismissDialog();
    }
}
