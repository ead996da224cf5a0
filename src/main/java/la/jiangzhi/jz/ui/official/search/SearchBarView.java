/*
 * Search input bar built from an inflated layout, exposing its text field, cancel button and a
 * search icon that can shake. The shake animator is built on the first start and reused after
 * that. It moves the icon in X and Y together on a one-second cycle that repeats without end.
 * Stopping posts a CancelSearchTask one second later instead of ending the animation at once.
 */
package la.jiangzhi.jz.ui.official.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import la.jiangzhi.jz.R;

public class SearchBarView extends FrameLayout
{
    private EditText inputField;
    private View cancelButton;
    private ImageView searchIcon;
    
    public SearchBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    public SearchBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }
    
    private void initViews()
    {
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // findViewById below can find them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_search_bar, this);
        inputField = (EditText) findViewById(R.id.search_input);
        cancelButton = findViewById(R.id.search_cancel);
        searchIcon = (ImageView) findViewById(R.id.img_search);
    }

    AnimatorSet animatorSet;
    
    private void createShakeAnimator()
    {
        AnimatorSet animators = new AnimatorSet();
        
        // X and Y run a quarter cycle apart, giving (4,0), (0,4), (-4,0) and (0,-4) at every other
        // step. The icon therefore circles a small diamond around its resting place.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(searchIcon,
                "translationX", 4, 2, 0, -2, -4, -2, 0, 2);
        translationX.setRepeatCount(-1);
        translationX.setRepeatMode(ValueAnimator.RESTART);
        
        ObjectAnimator translationY = ObjectAnimator.ofFloat(searchIcon,
                "translationY", 0, 2, 4, 2, 0, -2, -4, -2);
        translationY.setRepeatCount(-1);
        translationY.setRepeatMode(ValueAnimator.RESTART);
        
        animators.playTogether(translationX, translationY);
        // The duration set on the AnimatorSet applies to each child, so each pass through the
        // eight values takes 1000 ms.
        animators.setDuration(1000);
        animatorSet = animators;
    }
    
    public void startShakeAnimation()
    {
        if(animatorSet == null)
        {
            createShakeAnimator();
        }
        // The running check keeps repeated start calls from restarting the cycle midway.
        if(!animatorSet.isRunning())
        {
            animatorSet.start();
        }
    }
    
    public void setHintResource(int string)
    {
        inputField.setHint(string);
    }
    
    public void addInputWatcher(TextWatcher watcher)
    {
        inputField.addTextChangedListener(watcher);
    }

    public void setCancelListener(OnClickListener l)
    {
        cancelButton.setOnClickListener(l);
    }

    public void setInputText(String string)
    {
        inputField.setText(string);
    }

    public void stopShakeAnimation()
    {
        // the running animation is stopped after a one second delay
        if(animatorSet != null && animatorSet.isRunning())
        {
            // With no running animation nothing is posted; otherwise CancelSearchTask receives
            // this view and runs one second later.
            getHandler().postDelayed(new CancelSearchTask(SearchBarView.this), 1000);
        }
    }

    public void setInputSelection(int length)
    {
        inputField.setSelection(length);

    }
}
