/*
 * Caches the avatar, name and count views of one horizontal user card. They are looked up once,
 * when the holder is created, so bindHolder can fill them without searching the view tree.
 */
package la.jiangzhi.jz.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.widget.CircleImageView;

class HorizontalUserViewHolder extends RecyclerView.ViewHolder {
    CircleImageView avatar;
    TextView nameView;
    TextView honorView;

    public HorizontalUserViewHolder(View itemView) {
        super(itemView);
        avatar = (CircleImageView) itemView.findViewById(R.id.img_user);
        nameView = (TextView) itemView.findViewById(R.id.tv_user);
        honorView = (TextView) itemView.findViewById(R.id.honor_user);
    }
}
