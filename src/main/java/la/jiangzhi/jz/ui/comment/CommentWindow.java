/*
 * Dialog that lists a feed's comments, with pull-to-refresh, paging and an input box for adding a
 * comment. Loads go through a PageLoader in pages of 10, and CommentListCallback posts the results
 * back to onHandleMessage. A refresh resets pageIndex to 1 and replaces the list, while
 * CommentWindowLoadMoreListener raises pageIndex and asks for a non-refresh load. Sending checks
 * login, network and the trimmed text, then issues an add-comment command whose
 * CommentWindowAddCallback reports the result. A successful send puts the comment first in the
 * feed, raises its count and reloads page 1.
 */
package la.jiangzhi.jz.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.CommandService;
import la.jiangzhi.jz.data.DbTasks;
import la.jiangzhi.jz.data.entity.CommentEntity;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.loader.DataLoaders;
import la.jiangzhi.jz.loader.DataSources;
import la.jiangzhi.jz.loader.DefaultDataLoaderImp;
import la.jiangzhi.jz.loader.PageLoader;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.CommentInfo;
import la.jiangzhi.jz.protocol.comment.AddCommentRequest;
import la.jiangzhi.jz.ui.ActivityTipDelegate;
import la.jiangzhi.jz.ui.user.UserNavigator;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.paging.PagingListView;

@Deprecated
public class CommentWindow extends ActivityTipDelegate implements View.OnClickListener,
        PtrHandler, OnUserClickListener {
    /**
     * The hosting activity, used for login, user navigation and string lookups.
     */
    private Activity activity2;

    private EditText inputEditText;
    private Button sendButton;
    private TextView titleView;
    private PtrClassicFrameLayout refreshLayout;
    private PagingListView listView;
    private CommentAdapter adapter;

    private PageLoader<CommentEntity> loader;
    private FeedEntity feed;

    /**
     * A 1-based page number shared with CommentWindowLoadMoreListener, which raises it before each
     * load-more.
     */
    int pageIndex = 1;

    public CommentWindow(Activity activity, FeedEntity feed) {
        super(activity);
        this.activity2 = activity;
        this.feed = feed;
        View v = LayoutInflater.from(activity).inflate(R.layout.window_all_comments, null);
        createDialog(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        inputEditText = (EditText) v.findViewById(R.id.input_comment);
        sendButton = (Button) v.findViewById(R.id.btn_commit);
        sendButton.setOnClickListener(this);
        v.findViewById(R.id.container_root).setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        titleView.setText(activity.getString(R.string.comment_title, feed.getCommentCount()));

        refreshLayout = (PtrClassicFrameLayout) v.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        listView = (PagingListView) v.findViewById(R.id.listview_comments);
        listView.setOnLoadMoreListener(new CommentWindowLoadMoreListener(CommentWindow.this));
        adapter = new CommentAdapter(activity);
        adapter.setListener(this);
        // The list starts with the comments already cached on the feed until the first load
        // returns.
        adapter.setItems(feed.getComments());
        listView.setAdapter(adapter);
        loader = new DefaultDataLoaderImp<>();

        // A refresh load starts right away, while the cached comments are on screen.
        loadComments(true);
    }

    private AccountManager getAccount() {
        return (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
    }

    private void sendComment(Context content) {
        // Guests are sent to login, and neither the network nor the text is checked in that case.
        if (getAccount().isGuest()) {
            //通知登陆对话框
            LoginNavigator.startLogin(activity2);
        } else if (!NetworkUtils.isNetworkAvailable(content)) {
            getToastTip().showToast(R.string.network_invalid);
        } else {
            String comment = inputEditText.getText() != null ? inputEditText.getText().toString() : null;
            if (comment != null) {
                comment = comment.trim();
            }
            if (comment.equals("")) {
                getToastTip().showToast(R.string.comment_empty_tip);
            } else {
                AddCommentRequest request = new AddCommentRequest();
                request.feedId = (int) feed.getId();
                request.content = comment;
                CommandService commandService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
                        .getComponent("cmd");
                commandService.sendCmdSecure(Command.CMD_ADD_COMMENT, request, true, false, new CommentWindowAddCallback(getHandler()));
            }
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input.isActive()) {
            input.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    void loadComments(boolean isRefresh) {
        if (isRefresh) {
            // A refresh always starts again from page 1; otherwise the current pageIndex is used,
            // with 10 comments per page, and the flag also tells the callback which message codes
            // to post.
            pageIndex = 1;
        }
        loader.loadFrom(pageIndex,
                10,
                DataSources.commentSource(feed.getId()),
                DataLoaders.commentLoader(feed.getId()),
                new CommentListCallback(getHandler(), isRefresh));
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only when the list content can be pulled down at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                sendComment(v.getContext());
                break;
            case R.id.container_root:
                // A tap on the root container closes the dialog without saving the typed text.
                dismissDialog();
                break;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The load-more state is cleared so that it does not overlap the refresh.
        listView.setLoadingMore(false);
        loadComments(true);
        // Any earlier 500 message is removed before a new one is scheduled 5000 ms ahead, so the
        // refresh indicator is closed at most 5 seconds after this pull even if no load-time
        // message arrives.
        getHandler().removeMessages(500);
        getHandler().sendEmptyMessageDelayed(500, 5000);
    }

    @Override
    public void onUserClick(CommentEntity entity) {
        UserNavigator.openUserInfo(activity2, entity.getUser());
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case CommentListCallback.ON_LOAD_CACHED_DATA: {
                List<CommentEntity> data = (List<CommentEntity>) msg.obj;
                boolean hasMore = msg.arg1 == 1;
                // Non-refresh results go to the list without clearing the adapter first.
                listView.updateData(hasMore, data);

                int oldSize = adapter.getItems() != null ? adapter.getItems().size() : 0;
                // When the adapter is not empty, a leading slice of its items becomes the feed's
                // comments: four items when it holds more than four, otherwise data.size() items.
                // Event 8 is then broadcast.
                if (oldSize > 0) {
                    feed.setComments(adapter.getItems().subList(0, oldSize > 4 ?
                            4 : data.size()));
                    App.getApp().getEventNotifyCenter().notifyEvent(8);
                }
                titleView.setText(activity2.getString(R.string.comment_title, feed.getCommentCount()));
                break;

            }
            case CommentListCallback.ON_LOAD_REQUEST_DATA: {
                List<CommentEntity> data = (List<CommentEntity>) msg.obj;
                boolean hasMore = msg.arg1 == 1;
                // Refresh results replace the list: the adapter is cleared before the new page
                // goes in.
                adapter.clear();
                listView.updateData(hasMore, data);
                refreshLayout.refreshComplete();
                if (data != null && data.size() > 0) {
                    // The feed keeps at most the first four comments of the new page; for example,
                    // 7 loaded comments give 4, and 2 give 2.
                    feed.setComments(data.subList(0, data.size() > 4 ?
                            4 : data.size()));
                    App.getApp().getEventNotifyCenter().notifyEvent(8);
                }
                titleView.setText(activity2.getString(R.string.comment_title, feed.getCommentCount()));
                break;
            }
            // Either load-time message ends the refresh animation.
            case CommentListCallback.ON_LOAD_CACHED_TIME:
                refreshLayout.refreshComplete();
                break;
            case CommentListCallback.ON_LOAD_REQUEST_TIME:
                refreshLayout.refreshComplete();
                break;
            // This is the fallback that onRefreshBegin schedules.
            case 500:
                refreshLayout.refreshComplete();
                break;

            case CommentWindowAddCallback.SEND_SUCCESS: {
                getToastTip().showToast(R.string.add_comment_succ);
                CommentInfo comment = (CommentInfo) msg.obj;
                List<CommentEntity> cachedComment = feed.getComments();
                // As in CommentInputActivity, the new comment is put in front of the feed's cached
                // list, or alone in a new list.
                if (cachedComment == null) {
                    cachedComment = new ArrayList<>();
                    cachedComment.add(CommentEntity.fromRemote(comment));
                } else {
                    cachedComment.add(0, CommentEntity.fromRemote(comment));
                }
                //更新数据中心的Feed数据
                feed.setComments(cachedComment);
                feed.setCommentCount(feed.getCommentCount() + 1);
                DbTasks.queryFeedsByTypeAndTopic(feed.getId(), feed.getCommentCount(), null);
                // After the feed is updated locally, page 1 is reloaded, the input is cleared and
                // the title shows the new count.
                loadComments(true);
                inputEditText.setText("");
                hideKeyboard(inputEditText);
                titleView.setText(activity2.getString(R.string.comment_title, feed.getCommentCount()));
                break;
            }
            case CommentWindowAddCallback.SEND_FAILED: {
                getToastTip().showToast(R.string.add_comment_fail);
                break;
            }

        }
    }
}
