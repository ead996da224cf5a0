/*
 * Search screen that debounces typed keywords and shows one combined result set. Each text change
 * trims the keyword, skips repeats that differ only in case, and updates the ThreadCmdLoader
 * query. It then reschedules message 3 for 300 ms later. Message 3 loads page 1 and starts the
 * icon shake; message 1 or 2 stops it and updates the empty hint. The "more" actions open the
 * question, topic or user lists with the current keyword, and an OK result from the user list
 * posts an adapter refresh.
 */
package la.jiangzhi.jz.ui.official.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.loader.PageLoader;
import la.jiangzhi.jz.cache.command.ThreadCmdLoader;
import la.jiangzhi.jz.f.a.topic.TopicListResponse;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;

public class SearchActivity extends BaseNoTitleActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, MoreActionListener
{
    private ListView resultList;
    private TextView emptyText;

    private String keyword;
    private PageLoader<TopicListResponse> dataSource;

    private ThreadCmdLoader searchRequest;

    private SearchBarView searchBar;

    SearchResultAdapter resultAdapter;

    @Override
    protected void onHandleMessage(Message msg)
    {
        super.onHandleMessage(msg);
        switch(msg.what)
        {
        // Message 1 carries a list of responses. Only the first element feeds the adapter, and a
        // null or empty list clears it.
        case 1:
            @SuppressWarnings("unchecked")
            List<TopicListResponse> responses =
                    (List<TopicListResponse>) msg.obj;
            if(responses != null && responses.size() > 0)
            {
                resultAdapter.setResults(responses.get(0));
                resultAdapter.notifyDataSetChanged();
            }
            else
            {
                resultAdapter.clearItems();
            }
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        // Message 2 leaves the current results in place and only stops the shake and updates the
        // hint.
        case 2:
            searchBar.stopShakeAnimation();
            updateEmptyHint();
            break;
        case 3:
            // delayed search request posted from afterTextChanged
            loadSearchResults();
            searchBar.startShakeAnimation();
            break;
        default:
            break;
        }
    }

    private void loadSearchResults()
    {
        // Always requests page 1 with a page size of 10; paging beyond that is left to the "more"
        // screens.
        dataSource.loadFrom(1, 10, searchRequest,
                new UserSearchCallback(getHandler()));
    }

    /**
     * Blank means null or empty; whitespace is not checked here because callers trim first.
     */
    private boolean isBlank(String s)
    {
        return s == null || s.isEmpty();
    }

    private void updateEmptyHint()
    {
        // The no-results text replaces the input prompt only while a keyword exists; with no
        // keyword the prompt stays.
        if(!isBlank(keyword))
        {
            emptyText.setText(R.string.search_empty_text);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if(s != null)
        {
            // The case-insensitive comparison means that changing "cat" to "Cat" or adding
            // trailing spaces starts no new search. On the first change lastKeyword is null, and
            // equalsIgnoreCase(null) is false.
            String lastKeyword = keyword;
            keyword = s.toString().trim();
            if(keyword != null
                    && keyword.equalsIgnoreCase(lastKeyword))
            {
                return;
            }
            // Resets the empty view to the input prompt before each new search, until results or a
            // failure arrive.
            emptyText.setText(R.string.search_input_empty);
            // The query is updated even for an empty keyword, before the empty check returns.
            searchRequest.setQuery(keyword);
            if(keyword == null || keyword.isEmpty())
            {
                // Empty input clears the results and stops the shake without scheduling a search.
                resultAdapter.clearItems();
                searchBar.stopShakeAnimation();
                return;
            }
            // Removing the pending message 3 before reposting it means only the last change within
            // 300 ms starts a load. For example, three characters typed 100 ms apart fire one
            // search 300 ms after the last one.
            getHandler().removeMessages(3);
            getHandler().sendEmptyMessageDelayed(3, 300);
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
        overridePendingTransition(0, R.anim.activity_alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 matches the one used in onMoreUser, so only a return from the user
        // list refreshes the adapter here.
        if(resultCode == RESULT_OK && requestCode == 10000)
        {
            if(!this.isFinishing() && resultAdapter != null)
            {
                // Posted to the list so the refresh runs on a later pass of the UI thread rather
                // than inside this callback.
                resultList.post(new NotifyAdapterTask(this));
            }
        }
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
        setContentView(R.layout.activity_search);

        searchBar = (SearchBarView) findViewById(R.id.search_bar);
        searchBar.addInputWatcher(this);
        searchBar.setCancelListener(this);
        searchBar.setHintResource(R.string.search_input_hint);

        resultList = (ListView) findViewById(R.id.search_result_list);
        resultList.setEmptyView(findViewById(R.id.empty));
        emptyText = (TextView) findViewById(R.id.empty_textview);
        emptyText.setText(R.string.search_input_empty);

        // Both the loader and the query holder must exist before the first message 3 runs
        // loadSearchResults.
        dataSource = new DefaultDataLoaderImp<TopicListResponse>();
        searchRequest = new ThreadCmdLoader("");

        resultAdapter = new SearchResultAdapter(this, this, this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The bounds check guards against taps on positions outside the adapter's items.
        if(position >= 0 && position < resultAdapter.getCount())
        {
            SectionItem item = resultAdapter.getResultItem(position);
            // Only section items of type 3 that hold FeedContent open a feed; taps on other rows
            // do nothing.
            if(item != null && item.type == 3)
            {
                if(item.data != null && item.data instanceof FeedContent)
                {
                    FeedContent content = (FeedContent) item.data;
                    FeedDetailLoader loader =
                            new FeedDetailLoader(this, getProgressTip());
                    loader.loadFeed(content.feedId);
                }
            }
        }
    }

    @Override
    public void onMoreQuestion()
    {
        Intent intent =
                new Intent(this, SearchQuestionListActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void onMoreTopic()
    {
        Intent intent =
                new Intent(this, SearchTopicListActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void onMoreUser()
    {
        // Started for a result with code 10000, unlike the question and topic lists, so
        // onActivityResult can refresh results after it returns.
        Intent intent =
                new Intent(this, SearchUserListActivity.class);
        intent.putExtra("keyword", keyword);
        startActivityForResult(intent, 10000);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
