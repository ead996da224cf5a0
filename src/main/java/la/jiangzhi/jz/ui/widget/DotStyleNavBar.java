/*
 * Shows one small dot image per page in a horizontal row, with the current page's dot using the
 * filled drawable. setPageCount rebuilds every dot, while setCurrentPage clamps the index and only
 * swaps the dot images. setViewPager takes the page count from the pager's adapter and installs a
 * PageChangeListener bound to this bar.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.ui.official.word.WordSliderAdapter;

public class DotStyleNavBar extends LinearLayout {

    private int currentPage = 0; // default 0
    private int pageCount;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener pageChangeListener;

    public DotStyleNavBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    private void addDots() {
        // Each dot is 8dp square, with 3dp of margin on both sides, so neighbouring dots sit 6dp
        // apart.
        int width = DensityUtil.dipToPx(getContext(), 8);
        int margin = DensityUtil.dipToPx(getContext(), 3);
        for (int i = 0; i < pageCount; ++i) {
            ImageView iv = new ImageView(getContext());
            if (i == currentPage) {
                iv.setImageResource(R.drawable.ic_shuffling_figure_f);
            } else {
                iv.setImageResource(R.drawable.ic_shuffling_figure);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(iv, lp);
        }
    }

    private void updateDots() {
        for (int i = 0; i < pageCount; ++i) {
            // Assumes child i is dot i, which holds because setPageCount removes all other
            // children before adding the dots.
            ImageView iv = (ImageView) getChildAt(i);
            if (i == currentPage) {
                iv.setImageResource(R.drawable.ic_shuffling_figure_f);
            } else {
                iv.setImageResource(R.drawable.ic_shuffling_figure);
            }
        }
        this.postInvalidate();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        removeAllViews();
        addDots();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager.getAdapter() != null) {
            // The adapter must be a WordSliderAdapter, or this cast throws. When the pager has no
            // adapter yet, the page count is left unchanged.
            setPageCount(((WordSliderAdapter)this.viewPager.getAdapter()).getDataSize());
        }
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void setCurrentPage(int page) {
        // Clamps the index into the range 0 to pageCount-1. With 5 pages, 7 becomes 4 and -2
        // becomes 0. With 0 pages the result is 0, and updateDots then touches no dot.
        if(page+1 > pageCount){
            page = pageCount - 1;
        }
        currentPage = page < 0? 0 : page;
        updateDots();
    }
}
