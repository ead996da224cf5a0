/*
 * Caches a topic row's name and question text views. create looks the views up once and stores the
 * holder as the row view's tag, which the list adapter reads back when the row is recycled.
 */
package la.jiangzhi.jz.ui.official.search;

import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class TopicViewHolder {

    public TextView nameView;
    public TextView questionView;


    public static TopicViewHolder create(View convertView) {
        TopicViewHolder holder = new TopicViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.topic_name);
        holder.questionView = (TextView) convertView.findViewById(R.id.topic_question);


        convertView.setTag(holder);
        return holder;
    }
}
