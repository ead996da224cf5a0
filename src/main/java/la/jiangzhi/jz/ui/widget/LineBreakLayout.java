package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.util.DensityUtil;

/**
 * Flow layout: places visible children left to right and wraps to a new row when the width runs
 * out.
 */
public class LineBreakLayout extends ViewGroup {

    /**
     * Computed once, when the class loads, from the application context. Only the measured height
     * uses it.
     */
    private static final int verticalSpacing = DensityUtil.dpToPx(App.getApp(), 13.0F);

    public LineBreakLayout(Context context) {
        super(context);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out the children at their measured size, wrapping to a new row when the width is exceeded.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        int rwidth = r - l; // Layout width
        int rcurr = 0; // Right x-coordinate of the current child
        int num = 0; // Visible children placed so far
        int row = 0; // Current row index

        for (int i = 0; i < count; i++) {

            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                rcurr += width;
                // Row height is taken from the current child, so rows line up only when children
                // share one height.
                int lbottom = row * height + height;
                num++;
                if (rcurr > rwidth) { // New line
                    // num is never reset after a wrap, so only the first visible child can take
                    // the else branch. If it is wider than the layout, it stays on row 0 and runs
                    // past the right edge.
                    if (num > 1) {
                        row++;
                        lbottom = row * height + height;
                        rcurr = width;
                    } else {
                        lbottom = row * height + height;
                        num = 1;
                        rcurr = width;
                    }
                }

                // Each row is shifted down 2px per row index. With height 40 on row 2 the child
                // spans 84 to 124.
                v.layout(rcurr - width, row * 2 + lbottom - height, rcurr, lbottom + row * 2);
            }
        }
    }

    /**
     * Measures each child and computes the height of all rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec); // Display width

        int count = getChildCount();
        int num = 0; // Visible children measured so far
        int row = 0; // Current row index
        int lbottom = 0; // Bottom of the current row
        int rcurr = 0; // Current x-coordinate (right)

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                // Both specs are 0 (UNSPECIFIED), so children measure at their natural size
                // whatever their layout params say.
                view.measure(0, 0);
                int vw = view.getMeasuredWidth();
                int vh = view.getMeasuredHeight();
                rcurr += vw;
                lbottom = row * vh + vh;
                num++;
                if (rcurr > width) { // Next line
                    if (num > 1) {
                        row++;
                        lbottom = row * vh + vh;
                    } else {
                        lbottom = row * vh + vh;
                        num = 1;
                    }
                    rcurr = vw;
                }
            }
        }
        // Three rows of 40px give 2*2 + 120 + verticalSpacing. With no visible children the height
        // is verticalSpacing alone.
        setMeasuredDimension(width, row * 2 + lbottom + verticalSpacing);
    }

}
