/*
 * Forwards a tap on a horizontal user card to the adapter's item listener, passing the card view
 * and the position captured when the card was bound.
 */
package la.jiangzhi.jz.ui.adapter;

import android.view.View;

class HorizontalUserClickListener implements View.OnClickListener {
    final HorizontalUserAdapter adapter;
    final HorizontalUserViewHolder holder;
    final int position;

    HorizontalUserClickListener(HorizontalUserAdapter adapter, HorizontalUserViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
