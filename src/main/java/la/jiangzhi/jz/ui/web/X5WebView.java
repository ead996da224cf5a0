/*
 * Adds no behaviour to the tbssdk WebView; the two constructors pass their arguments straight to
 * it, so it can be built from code or inflated from XML.
 */
package la.jiangzhi.jz.ui.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 (tbssdk) web view, under the name the layouts use.
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
	}

	/**
	 * Used by layout inflation, which passes the attributes written in the XML.
	 */
	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
