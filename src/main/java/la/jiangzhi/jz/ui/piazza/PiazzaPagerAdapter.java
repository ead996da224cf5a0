/*
 * Supplies three piazza tabs to a ViewPager: the question feed at 0, the hot feed at 1, and at 2
 * either the follow fragment or the unlogin fragment, depending on useAlternateTab. getItem first
 * reuses a fragment the manager holds under the tag piazza:tag:<position>, and replaces the tab 2
 * one when its type no longer matches the flag. getItemPosition reports both tab 2 types as
 * POSITION_NONE, so after the flag changes, a notifyDataSetChanged call makes the pager rebuild
 * that tab.
 */
package la.jiangzhi.jz.ui.piazza;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;

public class PiazzaPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
    private boolean useAlternateTab = false;
	private List<String> titles;
	private FragmentManager fragmentManager;

	public PiazzaPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
		titles = new ArrayList<String>();
		// The title order must match the positions used in getItem.
		titles.add(this.context.getString(R.string.sub_nav_qa));
		titles.add(this.context.getString(R.string.sub_nav_hot));
		titles.add(this.context.getString(R.string.sub_nav_follow));
	}

	public void refresh() {
	}
	
	public void setUseAlternateTab(boolean use) {
		useAlternateTab = use;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		String TAG = "piazza:tag:" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(TAG);
		// For example, with the flag true, a stored PiazzaUnloginFragment under tag 2 is discarded
		// and a new PiazzaFollowFragment is made.
		if (fragment == null || //check if the fragment is instance of the getItem expected, discard if not
                (position == 2 && ((useAlternateTab && !(fragment instanceof PiazzaFollowFragment))||(!useAlternateTab && !(fragment instanceof PiazzaUnloginFragment))))) {
			switch (position) {
			case 0:
				fragment = new PiazzaNewsFragment();
				break;
			case 1:
				fragment = new PiazzaHotFragment();
				break;
			case 2:
				if (useAlternateTab) {
                    fragment = new PiazzaFollowFragment();
                } else {
                    fragment = new PiazzaUnloginFragment();
                }
				break;
			}
		}
		return fragment;
	}

	@Override
    public int getItemPosition(Object object) {
        if ( object instanceof PiazzaFollowFragment || object instanceof PiazzaUnloginFragment) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

}
