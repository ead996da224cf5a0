/*
 * Forwards every selection or cursor change to an optional SelectorChangeListener set through
 * setSelectorListener.
 */
package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import la.jiangzhi.jz.ui.editfeed.SelectorChangeListener;

public class GetSelectorEditText extends EditText {

  private SelectorChangeListener selectorListener;

  public GetSelectorEditText(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

  }

  public GetSelectorEditText(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);

  }

  public void setSelectorListener(
      SelectorChangeListener selectorListener) {
    this.selectorListener = selectorListener;
  }

  /**
   * The superclass runs first. The null check also covers calls made while the EditText is still
   * being constructed, before any listener can be set.
   */
  @Override
  protected void onSelectionChanged(int selStart,
                                    int selEnd) {
    super.onSelectionChanged(selStart, selEnd);
    if (selectorListener != null) {
      selectorListener.onSelectorChanged(selStart, selEnd);
    }
  }
}
