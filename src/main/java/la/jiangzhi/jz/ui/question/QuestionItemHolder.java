/*
 * Keeps the question text view of one row, so QuestionAdapter can bind text without calling
 * findViewById again for each bind.
 */
package la.jiangzhi.jz.ui.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.R;

class QuestionItemHolder extends RecyclerView.ViewHolder {
    final TextView questionText;

    QuestionItemHolder(View itemView) {
        super(itemView);
        questionText = (TextView) itemView.findViewById(R.id.tv_search_question);
    }
}
