/*
 * Empty clickable span used only for styling.
 */
package la.jiangzhi.jz.ui.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Marks the user name and the topic in the report text, so they take the text view's link color.
 * Tapping them does nothing.
 */
class ReportLinkSpan extends ClickableSpan {
    ReportLinkSpan(ReportActivity activity) {
    }

    @Override
    public void onClick(View widget) {
    }
}
