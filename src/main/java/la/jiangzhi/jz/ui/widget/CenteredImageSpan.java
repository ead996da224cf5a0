/*
 * Draws an image span centered between the line's top and bottom, then shifted up by a dip offset,
 * and reports font metrics so the line is sized around the drawable.
 */
package la.jiangzhi.jz.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.util.DensityUtil;

public class CenteredImageSpan extends ImageSpan {  
  
    private int verticalOffset = 2;  
  
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);  
    }  
  
    public CenteredImageSpan(Drawable drawable, int verticalAlignment) {  
        super(drawable);
        this.verticalOffset = verticalAlignment;  
    }  
  
    @Override  
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {  
        Drawable b = getDrawable();  
        canvas.save();  

        // Centers the drawable in the line box using integer division; e.g. top 0, bottom 60 and
        // drawable height 40 give (60-0-40)/2+0 = 10.
        float transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        transY -= DensityUtil.dipToPx(App.getApp(), verticalOffset);
        canvas.translate(x, transY);  
        b.draw(canvas);  
        canvas.restore();  
  
    }  
  
    @Override  
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {  
        Drawable b = getDrawable();  
        Rect rect = b.getBounds();  
        if (fm != null) {  
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();  
            // 行距不够则加高行距
            int fontHeight = fmPaint.bottom - fmPaint.top;  
            int drHeight = rect.bottom - rect.top;  
            
  
            // The drawable's half-height plus or minus a quarter of the font height; e.g. height
            // 40 and font 20 give ascent -25 and descent 15.
            int top = drHeight / 2 - fontHeight / 4;  
            int bottom = drHeight / 2 + fontHeight / 4;  
            
  
            fm.ascent = -bottom;  
            fm.top = -bottom;  
            fm.bottom = top;  
            fm.descent = top;  
        }  
        // The advance is bounds.right, which equals the drawable's width only when its bounds
        // start at x 0.
        return rect.right;  
    }    
}
