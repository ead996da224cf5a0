/*
 * Clickable text span that forwards taps to an optional listener and draws its text in the topic
 * colour with no underline; a null listener leaves a styled span that does nothing.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;

public class TopicClickSpan extends ClickableSpan {
    private View.OnClickListener l;
    public TopicClickSpan(View.OnClickListener ll){
        this.l = ll;
    }
    
    @Override
    public void onClick(View widget) {
        if(this.l != null){
            l.onClick(widget);
        }
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(App.getApp().getResources().getColor(R.color.feed_topic_color));
    }

}
