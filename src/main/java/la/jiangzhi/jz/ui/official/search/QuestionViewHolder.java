/*
 * Holds the question text view of a row. from() looks it up and stores the holder as the view's
 * tag so recycled rows can fetch it back.
 */
package la.jiangzhi.jz.ui.official.search;

import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class QuestionViewHolder {
	public TextView questionText;
	
	public static QuestionViewHolder from(View view) {
		QuestionViewHolder holder = new QuestionViewHolder();
		holder.questionText = (TextView) view.findViewById(R.id.tv_search_question);
        view.setTag(holder);
        return holder;
	}
	
}
