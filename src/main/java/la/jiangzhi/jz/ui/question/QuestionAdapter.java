/*
 * Holds question strings for a RecyclerView and binds each one into a QuestionItemHolder's text
 * view. setQuestions replaces everything with a full refresh. addQuestion puts one question on top
 * with an insert animation and then tells the listener.
 */
package la.jiangzhi.jz.ui.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;

/**
 * The questions of a topic application, newest first.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionItemHolder> {
    private final Context context;
    private final List<String> questions = new ArrayList<String>();
    /**
     * Optional; while it is null, addQuestion tells nobody.
     */
    private QuestionEventListener listener;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    public void setListener(QuestionEventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list; a null list leaves it empty.
     */
    public void setQuestions(List<String> list) {
        questions.clear();
        if (list != null) {
            questions.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addQuestion(String question) {
        // Index 0 keeps the newest question first. notifyItemInserted(0) must use the same index
        // so the RecyclerView shifts the other rows down.
        questions.add(0, question);
        notifyItemInserted(0);
        if (listener != null) {
            listener.onQuestionAdded();
        }
    }

    public boolean hasQuestions() {
        return !questions.isEmpty();
    }

    /**
     * Returns -1 when the question is absent; with duplicates it returns the topmost match.
     */
    public int indexOfQuestion(String question) {
        return questions.indexOf(question);
    }

    @Override
    public QuestionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listview_item_search_question, parent, false);
        return new QuestionItemHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionItemHolder holder, int position) {
        holder.questionText.setText(questions.get(position));
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
