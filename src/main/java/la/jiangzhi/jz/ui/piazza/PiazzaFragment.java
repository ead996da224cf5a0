/*
 * Hosts the piazza pages in a ViewPager linked to a tab strip and acts as their PageViewHost.
 * Pages get the strip to slide, read the current index and call refreshPage to show the strip
 * again. Login and logout events switch the third page between the guest page and the follow page
 * through the adapter's setUseAlternateTab, and followShown remembers which one is in place.
 */
package la.jiangzhi.jz.ui.piazza;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.BaseFragment;
import la.jiangzhi.jz.ui.PageViewHost;
import la.jiangzhi.jz.ui.widget.PagerSlidingTabStrip;

/**
 * Discovery tab of MainActivity: a pager of the Q&A page, the hot page and the follow page (the
 * guest page until the user logs in), under a strip of their tabs. The strip is the header the
 * pages slide away while their lists scroll.
 */
public class PiazzaFragment extends BaseFragment implements PageViewHost, ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private PiazzaPagerAdapter pagerAdapter;
	/**
	 * Whether the follow page (not the guest page) is the third page.
	 */
	private boolean followShown;

	/**
	 * Guests count as logged out.
	 */
	private boolean isLoggedIn() {
		return !getAccountService().isGuest();
	}

	@Override
	public View getPageView() {
		return tabStrip;
	}

	/**
	 * Brings the tab strip back into view.
	 */
	@Override
	public void refreshPage() {
		// Undoes any slide by putting the strip back at its laid-out position.
		tabStrip.setTranslationY(0);
	}

	@Override
	public int getPageIndex() {
		// The index is 0-based, so the follow page reports 2.
		return viewPager.getCurrentItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Events 4 (logout) and 5 (login) swap the follow page; removed in onDestroyView.
		App.getApp().getEventNotifyCenter().addListener(4, this);
		App.getApp().getEventNotifyCenter().addListener(5, this);

		View contentView = inflater.inflate(R.layout.fragment_piazza, null);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.piazza_tabs);

		// The pages are child fragments, so each finds this fragment as its PageViewHost.
		pagerAdapter = new PiazzaPagerAdapter(getActivity(), getChildFragmentManager());
		// Records the state the adapter was built with, so onEvent can tell whether the login
		// state really changed.
		followShown = isLoggedIn();
		pagerAdapter.setUseAlternateTab(followShown);
		// All three pages stay alive while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		// The listener is set on the strip, which passes the pager's page changes on to it.
		tabStrip.setOnPageChangeListener(this);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so a recreated view never registers twice.
		App.getApp().getEventNotifyCenter().removeListener(4, this);
		App.getApp().getEventNotifyCenter().removeListener(5, this);
		super.onDestroyView();
	}

	@Override
	public void onEvent(int id, Object obj) {
		super.onEvent(id, obj);
		switch (id) {
			case 4:
			case 5:
				// The follow page is rebuilt only when the login state really changed. An event
				// queued before onDestroyView may still arrive, hence the isAdded check.
				if (isAdded() && followShown != isLoggedIn()) {
					followShown = isLoggedIn();
					pagerAdapter.setUseAlternateTab(followShown);
					// notifyDataSetChanged makes the pager ask the adapter again for its pages, so
					// the swapped third page appears.
					pagerAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The new page may have been left scrolled to its top, so the strip is shown again.
		refreshPage();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
