/*
 * Stacks a full-size GuideMarkView beneath a subclass-supplied content layout and places the
 * mark's square hole over a target view. Subclasses give the layout id and may adjust the inflated
 * content in onContentReady; callers then call show, which records the anchor size and offsets,
 * computes the square in computeMarkPosition and clampMarkSize, and passes bounds, image and
 * listener to the mask view.
 */
package la.jiangzhi.jz.ui.widget.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class GuideView extends FrameLayout {
    private View anchorView;
    private GuideMarkView maskView;
    private View contentView;

    private int markResource;
    private int markLeft;
    private int markTop;
    private int markWidth;
    private int markHeight;

    private int anchorWidth;
    private int anchorHeight;

    private int offsetX = 0;
    private int offsetY = 0;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // initViews runs inside this constructor, so a subclass's getLayoutResId and
        // onContentReady run before that subclass's own fields are assigned.
        initViews();
    }

    private void initViews() {

        //初始化maskview,并添加第一层
        maskView = new GuideMarkView(getContext());
        LayoutParams maskLayoutParams =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(maskLayoutParams);
        addView(maskView, 0);

        //初始化布局view
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        onContentReady(contentView);
        addView(contentView, 1);

    }

    protected abstract int getLayoutResId();

    protected void onContentReady(View contentView) {

    }

    private void computeMarkPosition(View targetView, boolean prefersInside) {
        int markCenterX;
        int markCenterY;
        int radius = 0;

        if (targetView == null) {
            markCenterX = offsetX;
            markCenterY = offsetY;
        } else {
            int[] xy = new int[2];
            // Screen coordinates of the target; with no target, the offsets alone are the center.
            targetView.getLocationOnScreen(xy);

            int targetX = xy[0];
            int targetY = xy[1];

            int targetWidth = targetView.getWidth();
            int targetHeight = targetView.getHeight();

            markCenterX = targetX + targetWidth / 2 + offsetX;
            markCenterY = targetY + targetHeight / 2 + offsetY;

            if (prefersInside) {
                // Inside mode uses half the target's larger side plus 40, capped by the center's
                // distance to each anchor edge with the anchor taken as starting at 0,0. E.g. a
                // 100x60 target at 200,300 on a 1080x1920 anchor: center 250,330, radius 90, cap
                // 250, so the mark is a 180 square at 160,240.
                radius = Math.max(targetWidth, targetHeight) / 2 + 40;

                //防止超出蒙层
                radius = Math.min(radius,
                        Math.min(
                                Math.min(anchorWidth - markCenterX, anchorHeight - markCenterY),
                                Math.min(markCenterX, markCenterY)));

            }
        }

        // In outside mode radius is always still 0 here, so half the image width is used, e.g. a
        // 120-wide bitmap gives a 120 square; inside mode with no target keeps 0 for the clamp.
        if (!prefersInside && radius == 0) {
            Bitmap markBitmap = BitmapFactory.decodeResource(getResources(), markResource);
            radius = markBitmap.getWidth() / 2;
        }

        markLeft = markCenterX - radius;
        markTop = markCenterY - radius;
        markWidth = radius * 2;
        markHeight = radius * 2;

        clampMarkSize();
    }

    private void clampMarkSize() {
        // Zero or negative sizes, e.g. when the anchor was not laid out and its width read as 0,
        // become 40x40, while markLeft and markTop keep their radius-based values.
        if (markWidth <= 0 || markHeight <= 0) {
            markWidth = 40;
            markHeight = 40;
        }
    }

    public void show(View anchorView, View targetView, int offsetX, int offsetY, boolean prefereInside, OnClickListener clickListener, int markResource) {

        this.markResource = markResource;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.anchorView = anchorView;
        this.anchorWidth = anchorView.getWidth();
        this.anchorHeight = anchorView.getHeight();

        computeMarkPosition(targetView, prefereInside);

        maskView.setMarkResource(markResource);
        maskView.setMarkBounds(markLeft, markTop, markWidth, markHeight);
        maskView.setClickListener(clickListener);
    }

    public void showWithoutOffset(View anchorView, View targetView, boolean prefereInside, OnClickListener clickListener, int markResource) {
        show(anchorView, targetView, 0, 0, prefereInside, clickListener, markResource);
    }

    public int getMarkTop() {
        return markTop;
    }

}
