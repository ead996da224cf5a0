/*
 * Paged topic search screen. Message 1 clears the list and shows a page only while a keyword
 * remains, 2 passes a page without clearing, 3 clears the list, and 4 is the debounced search
 * trigger. It seeds the list from data-center entry 9, reads the keyword extra, and when one is
 * given loads page 1 of 10 through a ReplyCmdLoader. Tapping a topic loads it by id through
 * TopicLoader.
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
import la.jiangzhi.jz.cache.command.ReplyCmdLoader;
import la.jiangzhi.jz.net.model.TopicSummary;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.official.word.TopicLoader;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class SearchTopicListActivity extends BaseNoTitleActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final String INTENT_EXTRA_KEYWORD = "keyword";
    private PagingListView topicList;
    private TopicListAdapter topicAdapter;
    private TextView emptyText;

    private String keyword;
    private PageLoader<TopicSummary> dataSource;

    private ReplyCmdLoader searchRequest;

    private SearchBarView searchBar;

    /**
     * Current page, starting at 1. It is reset by refreshing loads and is package-visible so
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
            List<TopicSummary> list = (List<TopicSummary>) msg.obj;
            boolean more = msg.arg1 == 1 ? true : false;
            // Ends the footer loading state and clears the list before showing the page. If the
            // keyword was cleared meanwhile, the list stays empty.
            topicList.setLoadingMore(false);
            topicAdapter.clearItems();
            if(keyword != null && !keyword.isEmpty())
            {
                topicList.setData(more, list);
            }
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 2:
            // Reuses the variables declared in case 1; a page is passed without clearing.
            list = (List<TopicSummary>) msg.obj;
            more = msg.arg1 == 1 ? true : false;
            topicList.setData(more, list);
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 3:
            topicList.setLoadingMore(false);
            topicAdapter.clearItems();
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 4:
            // delayed search request posted from afterTextChanged
            loadTopics(true);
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

    void loadTopics(boolean refresh)
    {
        // A refresh restarts at page 1; otherwise the current pageIndex is requested as it stands.
        if(refresh)
        {
            pageIndex = 1;
        }
        dataSource.loadFrom(pageIndex, 10, searchRequest,
                new TopicSearchCallback(getHandler(), refresh));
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
            // The case-insensitive match means edits that only change case or surrounding spaces
            // start no search.
            if(keyword != null && keyword.equalsIgnoreCase(lastKeyword))
            {
                return;
            }
            emptyText.setText(R.string.search_input_empty);
            // Clearing the input empties the list and stops the shake without a request or a query
            // change.
            if(keyword == null || keyword.isEmpty())
            {
                topicList.setLoadingMore(false);
                topicAdapter.clearItems();
                searchBar.stopShakeAnimation();
                return;
            }
            
            searchRequest.setQuery(keyword);
            // Resetting pageIndex here, as well as in loadTopics(true), keeps it at 1 during the
            // 300 ms wait.
            pageIndex = 1;
            // Removing the pending message 4 before reposting it debounces typing, so only the
            // last change within 300 ms loads.
            getHandler().removeMessages(4);
            getHandler().sendEmptyMessageDelayed(4, 300);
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
        setContentView(R.layout.activity_search_more_topics);

        searchBar = (SearchBarView) findViewById(R.id.search_bar);
        searchBar.setCancelListener(this);
        searchBar.addInputWatcher(this);
        searchBar.setHintResource(R.string.search_input_topic_hint);

        topicList = (PagingListView) findViewById(R.id.listview);
        topicList.setEmptyView(findViewById(R.id.empty));
        emptyText = (TextView) findViewById(R.id.empty_textview);
        emptyText.setText(R.string.search_input_empty);

        topicAdapter = new TopicListAdapter(this);

        // Seeds the list from cached entry 9 in the data center. The cast is unchecked, so that
        // entry must hold TopicSummary items.
        List<TopicSummary> topics = (List<TopicSummary>) App.getApp()
                .getDataCenter()
                .get(9);
        if(topics != null && topics.size() > 0)
        {
            topicAdapter.setItems(topics);
        }

        topicList.setAdapter(topicAdapter);
        topicList.setOnItemClickListener(this);
        topicList.setLoadMoreListener(new TopicLoadMoreListener(this));

        // The keyword extra must be present, because trim() is called on it directly.
        keyword = getIntent().getStringExtra(INTENT_EXTRA_KEYWORD).trim();
        dataSource = new DefaultDataLoaderImp<TopicSummary>();
        searchRequest = new ReplyCmdLoader(keyword);

        if(keyword != null && keyword.length() > 0)
        {
            searchBar.setInputText(keyword);
            searchBar.setInputSelection(keyword.length());
            loadTopics(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // Position 0 never opens a topic, and other positions go unchanged to getTopic.
        if(position >= 1 && position < topicAdapter.getCount())
        {
            TopicSummary summary = topicAdapter.getTopic(position);
            TopicLoader loader = new TopicLoader(this, getProgressTip());
            loader.loadTopic(summary.topicId);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
