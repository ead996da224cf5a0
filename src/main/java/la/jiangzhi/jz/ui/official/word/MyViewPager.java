/*
 * A ViewPager subclass with only the XML-inflation constructor and no behavior of its own.
 */
package la.jiangzhi.jz.ui.official.word;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
