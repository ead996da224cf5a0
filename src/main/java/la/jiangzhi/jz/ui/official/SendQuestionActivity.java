/*
 * Lets the user write a question for a topic and, while typing, browse existing questions that
 * match the text. Each text change is debounced through message 7 into loadQuestions(true), which
 * pages through a CountedCmdLoader holding the query. Send posts the text as a feed of type 5
 * through the command service, and the handler then either finishes (5) or shows an error (6).
 * Tapping a listed question opens that feed's details.
 */
package la.jiangzhi.jz.ui.official;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.CommandService;
import la.jiangzhi.jz.cache.command.CountedCmdLoader;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.loader.PageLoader;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.FeedContent;
import la.jiangzhi.jz.protocol.feed.FeedPublishRequest;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.feed.FeedDetailLoader;
import la.jiangzhi.jz.ui.official.search.QuestionListAdapter;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

public class SendQuestionActivity extends BaseActivity implements TextWatcher,View.OnClickListener,
	AdapterView.OnItemClickListener
{
	/**
	 * Read from saved state as an int, or from the intent's long extra cast to int with a default
	 * of 0; it scopes the CountedCmdLoader built in onCreate.
	 */
	int wordId;
	private String wordName;
	private EditText questionInput;
	private TextView sendButton;
	private PagingListView listView;
	int page = 1;
	private PageLoader<FeedContent> questionLoader;
	private CountedCmdLoader questionRequest;
	private QuestionListAdapter searchAdapter;
	/**
	 * The previous trimmed query, kept so edits that leave the same text, ignoring case, trigger
	 * no search.
	 */
	private String lastText;
	@Override
	protected void onHandleMessage( Message msg )
	{
		boolean hasMore;
		List<FeedContent> questions;
		switch( msg.what )
		{
			// next page loaded
			case 1:
				hasMore = msg.arg1 == 1;
				questions = (List<FeedContent>)msg.obj;
				listView.onFinishLoading( hasMore, questions );
				break;
			// first page reloaded
			case 2:
				questions = (List<FeedContent>)msg.obj;
				hasMore = msg.arg1 == 1;
				// A reload turns load-more off and refreshes the adapter before the new rows
				// arrive, so the first page replaces the old results.
				listView.setHasMore( false );
				searchAdapter.refresh();
				listView.onFinishLoading( hasMore, questions );

				break;
			// Both of these cases leave the list without load-more after an adapter refresh.
			case 3:
			case 4:
				listView.setHasMore( false );
				searchAdapter.refresh();
				break;
			// question posted
			case 5:
				getProgressTip().dismiss();
				finish();
				break;
			// posting failed
			case 6:
				getProgressTip().dismiss();
				getToastTip().show(R.string.error_post_feed);
				break;
			// search text changed
			case 7:
				loadQuestions(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after )
	{

	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count )
	{

	}

	@Override
	public void afterTextChanged( Editable s )
	{
		Log.v("SendQuestionActivity","afterTextChanged: "+s+";");
		if(s!=null)
		{
			String last = lastText;
			lastText = s.toString().trim();
			// Typing "Abc " after "abc" trims and compares case-insensitively, so no new search
			// starts.
			if(lastText!=null && lastText.equalsIgnoreCase(last))
			{
				return;
			}
			questionRequest.setQuery(lastText);
			// Each edit removes the pending search and reposts it 300 ms later, so a burst of
			// typing yields a single search once the user pauses.
			getHandler().removeMessages(7);
			getHandler().sendEmptyMessageDelayed(7,300);
		}
	}

	@Override
	public void onClick( View v )
	{
		sendQuestion();
	}

	private void sendQuestion()
	{
		String questionText = questionInput.getText().toString().trim();
		// Text that is empty after trimming shows a toast and sends nothing.
		if(questionText == null || questionText.isEmpty())
		{
			getToastTip().show(R.string.send_question_empty);
			return;
		}
		getProgressTip().show(getString(R.string.sending_feed));
		FeedPublishRequest feedpub = new FeedPublishRequest();
		feedpub.latitude = 0;
		feedpub.longitude = 0;
		feedpub.picUrls = null;
		// A question mark is added unless the text already ends with an ASCII or full-width one,
		// so "why" is sent as "why?".
		if( !questionText.endsWith( "?" ) && !questionText.endsWith( "？" )){
			questionText = questionText + "?";
		}
		feedpub.text = questionText;
		feedpub.topicName = wordName;
		// A question is posted as feed type 5 with no location and no pictures, under the current
		// topic name.
		feedpub.type = 5;
		CommandService cmdService =
				(CommandService)( (DefaultAppInterface)App.getApp().getAppInterface() ).getComponent(
						"cmd" );
		cmdService.sendCmdSecure( Command.CMD_POST_FEED, feedpub, true, false,
				new SendQuestionCallback( this ) );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_send_question );
		Intent intent = getIntent();
		// Saved state wins over the intent, so a recreated activity keeps its topic.
		if(savedInstanceState!=null)
		{
			wordId = savedInstanceState.getInt("word_id");
			wordName = savedInstanceState.getString( "word_name" );
		}
		else
		{
			wordId = (int)intent.getLongExtra("word_id",0);
			wordName = intent.getStringExtra("word_name");
		}
		setTitleText(R.string.add_question);

		questionInput = (EditText)findViewById(R.id.edit_question);
		questionInput.setHint(getResources().getString(R.string.hint_post_question,wordName));
		questionInput.addTextChangedListener(this);
		sendButton = (TextView)findViewById(R.id.send_question);
		sendButton.setOnClickListener( this );

		listView = (PagingListView)findViewById( R.id.question_list );
		listView.setEmptyView(findViewById(R.id.empty));
		searchAdapter = new QuestionListAdapter( this, getString(R.string.send_question_group) );
		listView.setAdapter( searchAdapter );
		listView.setOnItemClickListener( this );
		listView.setOnLoadMoreListener(	new SendQuestionPagingListener( this ) );

		questionLoader = new DefaultDataLoaderImp<FeedContent>();
		// The loader starts with an empty query for this topic; afterTextChanged replaces the
		// query as the user types.
		questionRequest = new CountedCmdLoader( "",wordId );

		loadQuestions( true );
	}

	void loadQuestions( boolean isRefresh )
	{
		if ( isRefresh)
		{
			page = 1;
		}
		// Pages hold 10 questions; isRefresh resets the page to 1 and is also passed to the
		// callback.
		questionLoader.loadFrom( page, 10, questionRequest,
				new SearchQuestionCallback( getHandler(), isRefresh ) );
	}

	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		outState.putInt("word_id",wordId);
		outState.putString( "word_name", wordName );
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// Only the upper bound is checked, and a tap loads the question's feed by its id.
		if(position < searchAdapter.getCount())
		{
			FeedContent q = searchAdapter.getQuestion( position );
			new FeedDetailLoader(this,getProgressTip(),new SendQuestionFinishListener(this)).loadFeed(q.feedId);
		}
	}
}
