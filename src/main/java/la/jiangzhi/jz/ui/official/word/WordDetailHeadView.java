/*
 * Header view for a topic page that inflates a layout holding two tabs, a follow button and a
 * cover image. A tab click updates the tabs' checked state and cursors, records an analytics event
 * and tells the TabClickListener. The follow button toggles following based on topic.isHot().
 * Guests are sent to login with request codes 12100 or 12101, and onActivityResult retries after
 * login. Results of the follow and topic-detail requests are posted as message codes to this
 * view's own handler, and handleResult applies them to the UI. setTopic has to be called before
 * the follow button is used, because each follow path reads topic.
 */
package la.jiangzhi.jz.ui.official.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.loader.ApiRequests;
import la.jiangzhi.jz.loader.LoadCallback;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.protocol.MsgResponse;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.social.FeedActionListener;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.util.NetworkUtils;

public class WordDetailHeadView extends FrameLayout implements Handler.Callback, View.OnClickListener {
	/**
	 * The constructor registers this view as the callback, so messages sent through this handler
	 * arrive in handleMessage.
	 */
	SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);

	private BaseActivity activity;
	private TextView followButton;
	ImageView coverImage;

	private View[] navCursors;
    private CheckedTextView[] navTabs;
    private int selectedTab = 0;
    private TabClickListener listener;
    private DisplayImageOptions imageOptions;
    /**
     * Set by setTopic, then replaced by the server copy in loadTopicDetails; every follow action
     * reads and mutates it.
     */
    TopicEntity topic;


	private AccountManager getAccount() {
		DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp()
				.getAppInterface();
		return (AccountManager) appInterface.getComponent("account");
	}
	
    /**
     * Only the given index gets the checked state and a visible cursor. The others become
     * INVISIBLE, so they keep their layout space. Each call also reports analytics through
     * trackTab, including the initial selectTab(0) made in initViews.
     */
    private void selectTab(int tab) {
        for (int i = 0; i < navTabs.length; i++) {
            CheckedTextView navTab = navTabs[i];
            if (i == tab) {
                navCursors[i].setVisibility(View.VISIBLE);
                navTab.setChecked(true);
                continue;
            }
            navTab.setChecked(false);
            navCursors[i].setVisibility(View.INVISIBLE);
        }
        trackTab(tab);
    }

	@Override
	public boolean handleMessage(Message msg) {
		handleResult(msg);
		return true;
	}

	/**
	 * Codes: 1 means follow or unfollow succeeded, 2 means follow failed, 3 means unfollow failed,
	 * and 4 means topic details were reloaded. Code 4 only restyles the button and leaves the
	 * progress tip alone.
	 */
	private void handleResult(Message msg) {
		switch (msg.what) {
		case 1:
			activity.getProgressTip().dismiss();
			updateFollowButton(topic);
			break;
		case 2:
			activity.getProgressTip().dismiss();
			activity.getToastTip().show(R.string.error_follow);
			break;
		case 3:
			activity.getProgressTip().dismiss();
			activity.getToastTip().show(R.string.error_unfollow);
			break;
		case 4:
			updateFollowButton(topic);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.word_nav_qa:
		case R.id.word_nav_all:
			onTabViewClick(v);
			break;
		case R.id.btn_follow:
            onFollowClick();
			break;
		}
	}
    /**
     * The tag is the tab index assigned in initViews, so a view without an Integer tag is ignored.
     * The tag is parsed back via toString, and the stored selectedTab changes only after selectTab
     * has updated the views.
     */
    private void onTabViewClick(View v) {
         Object tagObj = v.getTag();
         if (tagObj == null || !(tagObj instanceof Integer)) {
             return;
         }
         int tab = Integer.valueOf(tagObj.toString());
         selectTab(tab);
         selectedTab = tab;
 		if (listener != null) {
 			listener.onTabClick(tab);
 		}
       }

	/**
	 * Routes the button refresh through handler code 1, then posts app event 9 with the updated
	 * topic so other screens can react to the new follow state.
	 */
	private void notifyFollowChanged(boolean follow) {
		Message message = Message.obtain(handlerHolder.getHandler());
		message.what = 1;
		message.obj = follow;
		message.sendToTarget();
		App.getApp().getEventNotifyCenter()
		.postEvent(9, (Object)topic);
	}

	public WordDetailHeadView(BaseActivity context, TabClickListener listener) {
		super(context);
		// The callback is set before initViews so any message posted from then on has a receiver.
		handlerHolder.setCallback(this);
		activity = context;
		this.listener = listener;
		initViews();
	}

	private void initViews() {
		imageOptions = ImageOptions.imageOptions();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.widget_word_head, this);

        // Each tab's tag equals its array index, which lets onTabViewClick map a click back to a
        // position.
        navTabs = new CheckedTextView[2];
        navTabs[0] = (CheckedTextView) findViewById(R.id.word_nav_qa);
        navTabs[1] = (CheckedTextView) findViewById(R.id.word_nav_all);
        for (int i = 0; i < navTabs.length; i++) {
            CheckedTextView navTab = navTabs[i];
            navTab.setOnClickListener(this);
            navTab.setTag(i);
        }
        
        navCursors = new View[3];
        navCursors[0] = findViewById(R.id.word_nav_cursor_qa);
        navCursors[1] = findViewById(R.id.word_nav_cursor_all);   
        // This must run after both cursors are looked up, because selectTab indexes navCursors for
        // every tab.
        selectTab(0);     
        
        followButton = (TextView)findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.img_pic);
	}

    /**
     * Tab 0 maps to onClickWordQA and tab 1 to onClickWordDynamic; any other index sends no event.
     */
    private void trackTab(int tab) {
        String event = null;
        switch (tab) {
            case 0:
                event = "onClickWordQA";
                break;
            case 1:
                event = "onClickWordDynamic";
                break;
        }
        if (event != null) {
            StatService.trackCustomKVEvent(activity, event, null);
        }
    }

	/**
	 * Requests the current topic by id, narrowed to int. The first non-null element of a non-empty
	 * result replaces topic, and code 4 then restyles the button. An empty result changes nothing,
	 * and onLoadTime only logs.
	 */
	private void loadTopicDetails() {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add((int)topic.getId());
		ApiRequests.loadTopics(ids , new LoadCallback<TopicEntity>() {
			@Override
			public void onLoadTime(long timeMills) {
				Log.i("WordDetailHeadView", "get topic details error: " + timeMills);
			}
			
			@Override
			public void onLoaded(List<TopicEntity> items, boolean hasNext) {
				if (items != null && items.size() > 0) {
					TopicEntity entity = items.get(0);
					if (entity != null) {
						topic = entity;
						handlerHolder.getHandler().sendEmptyMessage(4);
					}
				}
			}
		});
	}

    /**
     * isHot() is treated as "already followed": follow success sets it true and unfollow success
     * sets it false, so a click toggles the state.
     */
    private void onFollowClick() {
        if (topic.isHot()) {
            unfollowTopic();
        } else {
            followTopic();
        }
    }

    /**
     * Three outcomes. A guest is sent to login with code 12100. Without a network a toast is
     * shown. Otherwise a progress tip and an analytics event (name wrapped in #) precede the
     * request. On success the local member count goes up by one and hot is set before notifying,
     * so the button shows the new count without a reload. On failure, code 2 is sent and topic is
     * left unchanged.
     */
    private void followTopic() {
		AccountManager account = getAccount();
		if (account.isGuest()) {
			LoginNavigator.startLoginForResult(activity, 12100);
		} else if (!NetworkUtils.isNetworkAvailable(activity)) {
			activity.getToastTip().show(R.string.network_invalid);
		} else {
			activity.getProgressTip().show(getContext().getString(R.string.progress_op_text), 300L);
			Properties properties = new Properties();
			properties.put("topicName", "#"+topic.getName()+"#");
			StatService.trackCustomKVEvent(activity, "onClickTopicFollow", properties);
			FollowActions.addFollowTopic((int)topic.getId(), new FeedActionListener() {
				@Override
				public void onFail(long errorCode) {
					Log.i("WordDetailHeadView", "follow topic error");
					handlerHolder.getHandler().sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(MsgResponse retEntity) {
					Log.i("WordDetailHeadView", "follow topic success");
					topic.setMemberCount(topic.getMemberCount()+1);
					topic.setHot(true);
					notifyFollowChanged(true);
				}
			});
		}
	}

	/**
	 * Mirror of followTopic using login code 12101. Success decrements the member count and clears
	 * hot, for example 42 becomes 41, and failure sends code 3.
	 */
	private void unfollowTopic() {
		AccountManager account = getAccount();
		if (account.isGuest()) {
			LoginNavigator.startLoginForResult(activity, 12101);
		} else if (!NetworkUtils.isNetworkAvailable(activity)) {
			activity.getToastTip().show(R.string.network_invalid);
		} else {
			activity.getProgressTip().show(getContext().getString(R.string.progress_op_text), 300L);
			Properties properties = new Properties();
			properties.put("topicName", "#"+topic.getName()+"#");
			StatService.trackCustomKVEvent(activity, "onClickTopicUnFollow", properties);
			FollowActions.delFollowTopic((int)topic.getId(), new FeedActionListener() {
				@Override
				public void onFail(long errorCode) {
					Log.i("WordDetailHeadView", "delete follow topic error");
					handlerHolder.getHandler().sendEmptyMessage(3);
				}

				@Override
				public void onSuccess(MsgResponse retEntity) {
					topic.setMemberCount(topic.getMemberCount()-1);
					topic.setHot(false);
					notifyFollowChanged(false);
					Log.i("WordDetailHeadView", "delete follow topic success");
				}
			});
		}
	}

	/**
	 * The style follows isHot(), and the text formats the member count into word_follow_text.
	 * After a successful follow taking the count from 41 to 42, the button shows 42.
	 */
	private void updateFollowButton(TopicEntity topic) {
		if (topic.isHot()) {
			followButton.setBackgroundResource(R.drawable.btn_word_followed_bg_selector);
			followButton.setTextColor(activity.getResources().getColor(R.color.word_followed_text_color));
		} else {
			followButton.setBackgroundResource(R.drawable.btn_word_unfollowed_bg_selector);
			followButton.setTextColor(activity.getResources().getColor(R.color.word_unfollowed_text_color));
		}
		followButton.setText(getContext().getString(R.string.word_follow_text, topic.getMemberCount()));
	}

    public int getSelectedTab() {
        return selectedTab;
    }

	/**
	 * Drops only the displayed bitmap; the background drawable set in setTopic stays.
	 */
	public void clearCover() {
		if (coverImage != null) {
			coverImage.setImageBitmap(null);
		}
	}

	// Retries the follow action after the login screen requested by a guest returns
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK triggers a retry. A cancelled login, or a request code other than 12100
		// or 12101, does nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 12100:
				followTopic();
				break;
			case 12101:
				unfollowTopic();
				break;
			}
		}
	}

	/**
	 * The description is used as the cover image URL with a size parameter appended, and the
	 * default background shows while it loads. A null or empty description leaves only that
	 * background. A null topic also hides the follow button. Afterwards the button is restyled and
	 * a fresh copy of the topic is requested from the server.
	 */
	public void setTopic(TopicEntity topic) {
		this.topic = topic;
		if (topic != null) {
			if (topic.getDescription() != null
					&& topic.getDescription().length() > 0) {
				coverImage.setBackgroundResource(R.drawable.bg_default_m);
				ImageLoader.getInstance().displayImage(
						topic.getDescription() + ImageUrls.AVATAR_SIZE_PARAM_2, coverImage, imageOptions,
						new CoverLoadListener(this));
			} else {
				coverImage.setImageBitmap(null);
				coverImage.setBackgroundResource(R.drawable.bg_default_m);
			}
		} else {
			followButton.setVisibility(View.GONE);
			coverImage.setImageBitmap(null);
			coverImage.setBackgroundResource(R.drawable.bg_default_m);
		}
		updateFollowButton(topic);
		loadTopicDetails();
	}
}
