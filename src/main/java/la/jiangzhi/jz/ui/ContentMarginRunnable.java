/*
 * Gives the centered title equal left and right margins, sized to the wider of the two title-bar
 * buttons, so the title stays centered and clear of both.
 */
package la.jiangzhi.jz.ui;

import android.widget.RelativeLayout;

import la.jiangzhi.jz.util.DensityUtil;

class ContentMarginRunnable implements Runnable {
    final BaseActivity activity;
    ContentMarginRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int leftWidth = activity.leftBtn.getWidth();
        int rightWidth = ((BaseActivity)activity).rightBtn.getWidth();
        int titleMargin = Math.max(leftWidth, rightWidth);
        // Widths are 0 before layout, and in that case 60 dp is used. Example: buttons of 120 px
        // and 80 px give both margins 120 px.
        if(titleMargin <= 0)
            titleMargin = DensityUtil.dp2px(activity, 60.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.titleCenterText.getLayoutParams();
        params.leftMargin = titleMargin;
        params.rightMargin = titleMargin;

        activity.titleCenterText.setLayoutParams(params);
    }
}
