/*
 * Pull-to-refresh frame layout that installs a classic header inflated from a custom layout. The
 * header is set both as the header view and as a UI handler, so it follows the pull and refresh
 * states.
 */
package la.jiangzhi.jz.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import la.jiangzhi.jz.R;

public class PtrCustomerFrameLayout extends PtrFrameLayout {
	private PtrClassicDefaultHeader header;

	public PtrCustomerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PtrCustomerFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

	/**
	 * Called from both constructors, so the header exists once construction finishes.
	 */
	private void initHeader() {
		header = new PtrClassicDefaultHeader(getContext(),
				R.layout.ptr_customer_head);
		this.setHeaderView(header);
		addPtrUIHandler(header);
	}
	
	public void clearViews() {
		this.removeAllViews();
	}

	public void setLastUpdateTime(Object relateObject) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(relateObject);
		}
	}
}
