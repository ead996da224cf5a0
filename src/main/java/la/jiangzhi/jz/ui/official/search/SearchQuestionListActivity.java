/*
 * Paged question search screen, opened with an optional keyword extra. It seeds the list from
 * data-center entry 10, and if a keyword came in, fills the search bar and loads page 1. Typed
 * changes are debounced through message 5 after 300 ms. Loads go through a CountedCmdLoader with
 * 10 items per page. Replies arrive as messages 1 to 4: 1 passes a page without clearing, 2 clears
 * and then shows a page, and 3 and 4 clear the list.
 */
package la.jiangzhi.jz.ui.official.search;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.loader.PageLoader;
import la.jiangzhi.jz.cache.command.CountedCmdLoader;
import la.jiangzhi.jz.cache.command.TypedCmdLoader;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class SearchQuestionListActivity extends BaseNoTitleActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final String INTENT_EXTRA_KEYWORD = "keyword";

    private PagingListView questionList;
    private QuestionListAdapter questionAdapter;

    private TextView emptyText;

    private String keyword;
    private PageLoader<FeedContent> dataSource;

    private TypedCmdLoader searchRequest;

    private SearchBarView searchBar;

    /**
     * Current page, starting at 1. It is reset to 1 by every first load and is package-visible so
     * paging code in the package can advance it.
     */
    int pageIndex = 1;

    @Override
    protected void onHandleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
            @SuppressWarnings("unchecked")
            List<FeedContent> list = (List<FeedContent>) msg.obj;
            // arg1 is 1 when the loader reported more pages.
            boolean more = msg.arg1 == 1 ? true : false;
            questionList.setData(more, list);
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 2:
            questionList.setLoadingMore(false);
            questionAdapter.clearItems();
            // A page from message 2 is shown only while a keyword remains. If the input was
            // cleared before the reply arrived, the list stays empty.
            if(keyword != null && !keyword.isEmpty())
            {
                // Reuses the variables declared in case 1, since all cases of a switch share one
                // scope.
                list = (List<FeedContent>) msg.obj;
                more = msg.arg1 == 1 ? true : false;
                questionList.setData(more, list);
            }
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 3:
        case 4:
            questionList.setLoadingMore(false);
            questionAdapter.clearItems();
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 5:
            // delayed search request posted from afterTextChanged
            loadQuestions(true);
            searchBar.startShakeAnimation();
            break;
        default:
            break;
        }
    }

    private void updateEmptyHint()
    {
        if(!isBlank(keyword))
        {
            emptyText.setText(R.string.search_empty_text);
        }
    }

    void loadQuestions(boolean first)
    {
        // A first load restarts at page 1. Otherwise pageIndex is used as it stands, so paging
        // must advance it before calling.
        if(first)
        {
            pageIndex = 1;
        }
        dataSource.loadFrom(pageIndex, 10, searchRequest,
                new QuestionSearchCallback(getHandler(), first));
    }

    private boolean isBlank(String s)
    {
        return s == null || s.isEmpty();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if(s != null)
        {
            String lastKeyword = keyword;
            keyword = s.toString().trim();
            // Repeats that differ only in case or surrounding spaces are skipped, as in the other
            // search screens.
            if(keyword != null
                    && keyword.equalsIgnoreCase(lastKeyword))
            {
                return;
            }
            emptyText.setText(R.string.search_input_empty);
            // Clearing the input ends any footer loading state and empties the list without a
            // request. The query is updated only for a non-empty keyword.
            if(keyword == null || keyword.isEmpty())
            {
                questionList.setLoadingMore(false);
                questionAdapter.clearItems();
                searchBar.stopShakeAnimation();
                return;
            }
            
            // Removing the pending message 5 first means only the last change within 300 ms
            // triggers loadQuestions(true).
            getHandler().removeMessages(5);
            searchRequest.setQuery(keyword);
            getHandler().sendEmptyMessageDelayed(5, 300);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s,
            int start, int count, int after)
    {

    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        questionList = (PagingListView) findViewById(R.id.question_list);
        questionList.setEmptyView(findViewById(R.id.empty));
        emptyText = (TextView) findViewById(R.id.empty_textview);
        emptyText.setText(R.string.search_input_empty);
        questionList.setLoadMoreListener(new QuestionLoadMoreListener(this));

        searchBar = (SearchBarView) findViewById(R.id.search_bar);
        searchBar.addInputWatcher(this);
        searchBar.setCancelListener(this);
        searchBar.setHintResource(R.string.search_input_question_hint);

        questionAdapter = new QuestionListAdapter(this);
        
        // Before any search, seeds the list from cached entry 10 in the data center. The cast is
        // unchecked, so that entry must hold FeedContent items.
        List<FeedContent> contents = (List<FeedContent>) App.getApp()
                .getDataCenter()
                .get(10);
        if(contents != null && contents.size() > 0)
        {
            questionAdapter.setItems(contents);
        }
        
        questionList.setAdapter(questionAdapter);
        questionList.setOnItemClickListener(this);

        // A missing extra gives a null keyword. The loader is then built with null, and no load
        // starts until the user types.
        keyword = getIntent().getStringExtra(INTENT_EXTRA_KEYWORD);
        dataSource = new DefaultDataLoaderImp<FeedContent>();
        searchRequest = new CountedCmdLoader(keyword);

        if(keyword != null && keyword.length() > 0)
        {
            searchBar.setInputText(keyword);
            searchBar.setInputSelection(keyword.length());
            loadQuestions(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Position 0 never opens a feed, and other positions go unchanged to getQuestion.
        if(position >= 1 && position < questionAdapter.getCount())
        {
            FeedContent content = questionAdapter.getQuestion(position);
            FeedDetailLoader loader =
                    new FeedDetailLoader(this, getProgressTip());
            loader.loadFeed(content.feedId);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
