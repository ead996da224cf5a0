/*
 * Shows two message tabs in a ViewPager: user messages on page 0 and system messages on page 1.
 * Each tab's title, click area, cursor and new-message dot are held in parallel arrays indexed by
 * page. The Boolean intent extras keyed USER_MSG and SYS_MSG set the starting dot visibility and
 * pick the page that opens first. Every page change goes through onPageSelected, which syncs the
 * nav highlight, activates and refreshes only the selected fragment, and shows the clear button
 * only on page 0. The fragments call back through MessageDotListener to clear dots and to enable
 * the clear button.
 */
package la.jiangzhi.jz.ui.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckedTextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.BaseActivity;

public class MessageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, MessageDotListener {

	public static final String USER_MSG = "user";
	public static final String SYS_MSG = "sys";

	private ViewPager viewPager;
	private CheckedTextView navTitleViews[];
	private View navClickViews[];
	private View navCursorViews[];
	private View dotViews[];

	MessagePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgs);
		setTitleText(R.string.msg_activity_title);
		setLeftBtnBg(R.drawable.ic_back_selector);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// With only two pages, a limit of 2 keeps both fragments alive, so getFragment can return
		// either one after switching.
		viewPager.setOffscreenPageLimit(2);
		// Top Navigator
		navTitleViews = new CheckedTextView[2];
		navTitleViews[0] = (CheckedTextView) findViewById(R.id.msg_nav_user);
		navTitleViews[1] = (CheckedTextView) findViewById(R.id.msg_nav_sys);
		navClickViews = new View[2];
		navClickViews[0] = findViewById(R.id.msg_nav_click_user);
		navClickViews[1] = findViewById(R.id.msg_nav_click_sys);
		navCursorViews = new View[2];
		navCursorViews[0] = findViewById(R.id.msg_nav_user_cusor);
		navCursorViews[1] = findViewById(R.id.msg_nav_sys_cursor);
		// NewMessage dot
		dotViews = new View[2];
		dotViews[0] = findViewById(R.id.msg_dot_user);
		dotViews[1] = findViewById(R.id.msg_dot_sys);
		boolean hasUserMsg = getIntent().getBooleanExtra(USER_MSG, false);
		if(hasUserMsg){
			dotViews[0].setVisibility(View.VISIBLE);
		}else{
			dotViews[0].setVisibility(View.INVISIBLE);
		}
		boolean hasSysMsg = getIntent().getBooleanExtra(SYS_MSG, false);
		if(hasSysMsg){
			dotViews[1].setVisibility(View.VISIBLE);
		}else{
			dotViews[1].setVisibility(View.INVISIBLE);
		}
		// Each click area is tagged with its page index, which onClick reads back to choose the
		// page.
		for (int i = 0; i < navClickViews.length; i++) {
			View view = navClickViews[i];
			view.setOnClickListener(this);
			view.setTag(i);
		}
		// Bottom Page
		pagerAdapter = new MessagePagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// Page 0 stays open only for a logged-out user who has user messages or no system
		// messages. For example, logged out with only system messages gives page 1, and any
		// logged-in user gets page 1. The initial page 0 raises no page change, so its fragment is
		// activated directly, while setCurrentItem(1) runs onPageSelected.
		if (!getAccountService().isLogin() && (hasUserMsg || !hasSysMsg)) {
			pagerAdapter.getFragment(0).setActive(true);
		} else {
			viewPager.setCurrentItem(1, true);
		}
		// right button
		setRightTextBtn(R.string.msg_clear, new ClearMessageListener(this));
	}

	@Override
	public void hasUserMsg(boolean has) {
		// The clear button's enabled state follows whether the user message list reports any
		// messages.
		setRightTextBtnEnable(has);
	}

	public void hasSysMsg(boolean has) {
	}

	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		// Only the Integer tags set in onCreate lead to a page switch; other views' tags are
		// ignored.
		if (obj != null && obj instanceof Integer) {
			int val = Integer.valueOf(obj.toString());
			viewPager.setCurrentItem(val, true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		updateNavSelection(position);
		updatePagerSelection(position);
		if (position == 0) {
			showRightBtn();
		} else {
			hideRightBtn();
		}
	}

	@Override
	public void clearRetDot(int position) {
		// Positions outside the two dots are ignored rather than raising an array index error.
		if (position < 0 || position >= dotViews.length)
			return;
		dotViews[position].setVisibility(View.INVISIBLE);
	}

	private void updatePagerSelection(int position) {
		// Fragments the adapter returns as null are skipped, so only existing pages are switched
		// on or off.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			MessageListFragment frag = pagerAdapter.getFragment(i);
			if (frag != null) {
				if (i == position) {
					frag.setActive(true);
					frag.refresh();
				} else {
					frag.setActive(false);
				}
			}
		}
	}

	private void updateNavSelection(int position) {
		for (int i = 0; i < navTitleViews.length; i++) {
			CheckedTextView textView = navTitleViews[i];
			View cursor = navCursorViews[i];
			if (i == position) {
				textView.setChecked(true);
				cursor.setVisibility(View.VISIBLE);
			} else {
				textView.setChecked(false);
				cursor.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit animation with a fade-out of this screen.
		overridePendingTransition(0, R.anim.fade_out);
	}

}
