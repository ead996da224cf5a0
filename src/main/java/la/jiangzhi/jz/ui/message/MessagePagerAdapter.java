/*
 * Gives MessageActivity's pager two MessageListFragments, each told its tab through the "position"
 * argument. It keeps them in an array so the activity can reach a tab's fragment by index.
 */
package la.jiangzhi.jz.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Page 0 holds the user messages, page 1 the system messages. Both fragments are made up front so
 * the activity can activate one before the pager has laid out.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
	private MessageListFragment[] fragments = new MessageListFragment[2];

	public MessagePagerAdapter(MessageActivity activity, FragmentManager fm) {
		super(fm);
		for (int i = 0; i < fragments.length; i++) {
			MessageListFragment fragment = new MessageListFragment();
			Bundle args = new Bundle();
			args.putInt("position", i);
			fragment.setArguments(args);
			fragments[i] = fragment;
		}
	}

	public MessageListFragment getFragment(int position) {
		return fragments[position];
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super can return a fragment the FragmentManager already holds, for example after the
		// activity is recreated, instead of calling getItem. Storing it keeps getFragment pointing
		// at the fragment that is actually shown.
		Object item = super.instantiateItem(container, position);
		fragments[position] = (MessageListFragment) item;
		return item;
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
