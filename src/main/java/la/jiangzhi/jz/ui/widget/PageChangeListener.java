/*
 * Forwards ViewPager page events to the DotStyleNavBar's own pageChangeListener; on page selection
 * it also moves the bar's current dot to the page index modulo the adapter's data size.
 */
package la.jiangzhi.jz.ui.widget;

import android.support.v4.view.ViewPager;

import la.jiangzhi.jz.ui.official.word.WordSliderAdapter;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final DotStyleNavBar navBar;

    PageChangeListener(DotStyleNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        if (navBar.pageChangeListener != null) {
            navBar.pageChangeListener.onPageScrollStateChanged(i);
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        if (navBar.pageChangeListener != null) {
            navBar.pageChangeListener.onPageScrolled(i, v, i2);
        }
    }

    @Override
    public void onPageSelected(int i) {

        // The pager's adapter must be a WordSliderAdapter; with dataSize 4, page 9 selects dot 1,
        // and a size of 0 skips the update instead of dividing by zero.
        int dataSize = ((WordSliderAdapter) navBar.viewPager.getAdapter()).getDataSize();
        if (dataSize > 0) {
            navBar.setCurrentPage(i % dataSize);
        }

        if (navBar.pageChangeListener != null) {
            navBar.pageChangeListener.onPageSelected(i);
        }
    }
}
