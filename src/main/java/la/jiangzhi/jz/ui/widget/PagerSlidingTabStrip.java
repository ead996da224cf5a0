/*
 * Builds a row of equal-width text tabs from the pager adapter's titles, colours the selected tab,
 * and paints an indicator bar that runs from the current tab towards the next one as
 * currentPosition and positionOffset change. setViewPager must run after the pager has its
 * adapter; it installs the strip's own page-change listener and rebuilds every tab. The
 * package-private fields are shared with the listener classes of this package, which reach the
 * pager through them.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.DensityUtil;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles, and an indicator line
 * under the current tab that slides along while the pager scrolls. Tapping a tab turns the pager
 * to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Read by TabClickListener to turn pages; null until setViewPager has run.
	 */
	ViewPager pager;

	/**
	 * Told of the pager's changes after the strip, set with setOnPageChangeListener.
	 */
	ViewPager.OnPageChangeListener delegate;

	/**
	 * The page the pager is scrolled from, and how far towards the next one (0 to 1).
	 */
	int currentPosition = 0;
	float positionOffset = 0f;

	/**
	 * The only child of the scroll view; its children are the tabs, in page order.
	 */
	private LinearLayout tabsContainer;
	private Paint indicatorPaint;
	/**
	 * 2 dp in pixels, the thickness of the bar drawn at the bottom edge.
	 */
	private int indicatorHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the container stretch to the strip's width, so the weighted tabs share the whole
		// width when they would otherwise fit.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the indicator would never be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorHeight = DensityUtil.dipToPx(context, 2);
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(getResources().getColor(R.color.titlebar_bg));
	}

	/**
	 * The pager must already have its adapter, since getAdapter() is dereferenced straight away.
	 * Calling this again clears the old tabs first, so no duplicates build up.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new PagerTabPageChangeListener(this));
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			// The index is read back by TabClickListener to choose the page.
			tab.setTag(Integer.valueOf(i));
			tab.setOnClickListener(new TabClickListener(this));
			// Zero width and weight 1 give every tab the same share: with 4 tabs in a 1080 px
			// strip each is 270 px wide.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Starts the indicator under the pager's current page, so it matches a pager that is not
		// on page 0.
		currentPosition = pager.getCurrentItem();
		setCurrentTab(currentPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegate = listener;
	}

	/**
	 * Marks the tab of this page as the selected one.
	 */
	void setCurrentTab(int position) {
		// Every tab is visited, so exactly one tab ends up selected when position is a valid index
		// and none when it is out of range.
		int count = tabsContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.titlebar_bg : R.color.action_normal_color));
		}
	}

	/**
	 * Scrolls the strip so that the tab of this page, moved on by offset pixels, is at its left.
	 */
	void setCurrentTab(int position, int offset) {
		// position must be an existing tab index, since getChildAt returns null otherwise and
		// getLeft would throw.
		scrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// currentPosition must be below the tab count; the empty case has already returned.
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Between two pages the line is drawn between the two tabs, in proportion to the offset.
		if (positionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			// Worked case: tab 1 spans 360 to 720, tab 2 spans 720 to 1080, offset 0.25 gives a
			// bar from 450 to 810. On the last tab there is no next one, so the bar stays put.
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left = left + positionOffset * (next.getLeft() - left);
			right = right + positionOffset * (next.getRight() - right);
		}
		int height = getHeight();
		// Drawn in the strip's scrolled content coordinates, so the bar moves together with the
		// tabs when the strip scrolls.
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
