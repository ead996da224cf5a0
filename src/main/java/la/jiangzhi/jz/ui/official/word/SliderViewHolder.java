/*
 * Holds the image view of one slider page; bind looks it up once and stores the holder as the
 * view's tag so later code can fetch it with getTag.
 */
package la.jiangzhi.jz.ui.official.word;

import android.view.View;
import android.widget.ImageView;

import la.jiangzhi.jz.R;

public class SliderViewHolder {
    public ImageView image;

    public static SliderViewHolder bind(View v) {
        SliderViewHolder holder = new SliderViewHolder();
        holder.image = (ImageView) v.findViewById(R.id.img_pic);
        v.setTag(holder);
        return holder;
    }
}
