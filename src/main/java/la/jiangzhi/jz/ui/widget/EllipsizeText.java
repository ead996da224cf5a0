/*
 * Truncates its text to a maximum number of lines and ends it with "...", falling back to 3 lines
 * when setMaxLines was never called. Text changes and max-line changes only set needsEllipsize,
 * and the work happens in the next onDraw, once the view width is known. originalText keeps the
 * full text. settingText stops the truncated text that ellipsize writes back from replacing it.
 * Listeners are told only when the truncated or not state flips.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.R;

public class EllipsizeText extends HtmlTextView {
    private String originalText;
    private int maxLines;
    private boolean maxLinesSet;
    private float spacingMultiplier = 1;
    private float spacingExtra = 0f;
    private boolean needsEllipsize;
    private boolean settingText;
    private boolean ellipsized;
    private final List<OnStateChangeListener> listeners = new ArrayList<OnStateChangeListener>();


    public EllipsizeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures with the current view width minus horizontal padding and the stored line spacing.
     * The result only matches the on-screen wrapping after layout.
     */
    private Layout createLayout(String text) {
        TextPaint textPaint = getPaint();
        int textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingExtra, false);
    }

    // 日本語はスペースを無視して行の折り返しが行われるため正確に行数を
    // 判定することはできないが、それらしく「...」の挿入位置を
    // 見つけることができる
    private void ellipsize() {
        final int maxLines = getMaxLines();
        String text = originalText;
        boolean changed = false;
        // 行数制限が設定されている場合のみ
        if (maxLines != -1) {
            Layout layout = createLayout(text);
            // テキストの行数が制限を超えている場合、行削る
            if (layout.getLineCount() > maxLines) {
                // Keeps everything up to the end of the last allowed line, minus one character,
                // then trims. The loop below then removes whole trailing words until the text plus
                // "..." fits in maxLines lines.
                text = originalText.substring(0, layout.getLineEnd(maxLines - 1) - 1).trim();
                while (createLayout(text + "...").getLineCount() > maxLines) {
                    int lastSpace = text.lastIndexOf(' ');
                    // With no space left, the loop stops and "..." is appended even if the text
                    // still overflows.
                    if (lastSpace == -1) {
                        break;
                    }
                    text = text.substring(0, lastSpace);
                }
                text += "...";
                changed = true;
            } else {
                changed = false;
            }
        }
        if (!text.equals(getText())) {
            try {
                // The flag is reset in finally, so an exception inside setText cannot leave later
                // text changes ignored.
                settingText = true;
                setEllipsizedText(text);
            } finally {
                settingText = false;
            }
        }
        needsEllipsize = false;
        if (changed != ellipsized) {
            ellipsized = changed;
            for (OnStateChangeListener listener : listeners) {
                listener.onStateChanged(changed);
            }
        }
    }

    private void setEllipsizedText(String text){
        // Besides setting the text, this installs the link movement method and link colour. It
        // also turns off focus, click and long click on the view.
        SpannableString s = new SpannableString(text);
        setText(s);
        setMovementMethod(ClickableLinkMovementMethod.getInstance());
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
        setLinkTextColor(getContext().getResources().getColor(R.color.feed_topic_color));
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            // Turns off the platform ellipsizing directly on the superclass, since this class's
            // own setEllipsize ignores every call.
            super.setEllipsize(null);
            ellipsize();
        }
        super.onDraw(canvas);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // DON'T SUPPORT
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so that createLayout measures lines with the same spacing the view draws with.
        this.spacingExtra = add;
        this.spacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        maxLinesSet = true;
        needsEllipsize = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            originalText = text.toString();
            needsEllipsize = true;
        }
    }
}
