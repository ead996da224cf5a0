/*
 * Shows a fixed list of OpItems, each as a TextView whose text and top icon come from the item's
 * resource ids. A ViewHolder stored in the view's tag lets recycled cells skip findViewById.
 */
package la.jiangzhi.jz.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;

public class OpAdapter extends BaseAdapter{
	private Context context;
	private int layoutRes ;
	private List<OpItem> items;
	public OpAdapter(Context context,List<OpItem> ops,int layoutRes){
		this.context = context ;
		items = new ArrayList<OpItem>();
		// The list is copied, so later changes to the caller's list don't change what the adapter
		// shows.
		items.addAll(ops);
		this.layoutRes = layoutRes;
	}
	public OpItem getItemAt(int position){
		return items.get(position);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if( convertView == null){
			convertView = LayoutInflater.from(context).
					inflate(layoutRes, null);
			holder = new ViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.btn_op);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		OpItem op = getItemAt(position);
		// Ids of 0 or less are skipped, so a recycled cell keeps the text or icon it showed
		// before.
		if( op.getTextRes() > 0 ){
			holder.text.setText(op.getTextRes());
		}
		if( op.getIconRes() > 0 ){
			// The icon is placed above the text.
			holder.text.setCompoundDrawablesWithIntrinsicBounds(0
					, op.getIconRes(), 0, 0);
		}
		return convertView;
	}
}
