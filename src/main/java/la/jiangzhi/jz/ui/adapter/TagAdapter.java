/*
 * Abstract list adapter that renders each item as one HTML-formatted text tag. Subclasses supply
 * the text through formatText, plus the row layout and the tag background; the adapter owns the
 * item list. clear, addItems and replaceItems change that list, and each ends in
 * notifyDataSetChanged. Every bound tag carries its item as the text view's tag, so one shared
 * click listener can tell which item was tapped.
 */
package la.jiangzhi.jz.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.paging.PagingAdapter;

public abstract class TagAdapter<T> extends BaseAdapter implements PagingAdapter<T>{
	protected List<T> items;
	protected LayoutInflater inflater;
	protected Context context;
	protected String primaryText;
	protected String secondaryText;
	private View.OnClickListener clickListener;
	public TagAdapter(Context context, String primaryText, String secondText,
			View.OnClickListener clickListener){
		this.context = context;
		this.items = new ArrayList<T>();
		this.inflater = LayoutInflater.from(this.context);		
		this.primaryText = primaryText;
		this.secondaryText = secondText;		
		this.clickListener = clickListener;
	}	
				
	protected abstract String formatText(T t);	
	public void clear(){
		items.clear();
		notifyDataSetChanged();
	}
	@Override
	public void addItems(List<T> data) {
		// A null list adds nothing but still triggers a refresh, so replaceItems(null) leaves the
		// adapter empty and redrawn.
		if(data != null){
			items.addAll(data);
		}
		notifyDataSetChanged();
	}
	@Override
	public void replaceItems(List<T> data) {
		items.clear();
		addItems(data);
	}
	protected abstract int getLayoutId();
	protected abstract int getBackgroundId();
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// Row ids are plain positions, so an id names a different item after the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHolder holder;
		
		// A recycled row already holds its TagHolder as its tag, so the text view is looked up
		// only when a row is first inflated.
		if(convertView == null){
			holder = new TagHolder(this);
			convertView = inflater.inflate(getLayoutId(), null);	
			holder.textView =(TextView) convertView.findViewById(R.id.topic_name_item);
			convertView.setTag(holder);
		}else{
			holder = (TagHolder) convertView.getTag();
		}
		T t = getItem(position);
		holder.textView.setText(Html.fromHtml(formatText(t)));		
		holder.textView.setBackgroundResource(getBackgroundId());
		if(clickListener != null){
			holder.textView.setOnClickListener(clickListener);
		}
		// The item goes on the text view itself, because the click listener is attached there and
		// receives that view.
		holder.textView.setTag(t);
		return convertView;
	}
	
}
