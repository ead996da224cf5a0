/*
 * Wraps WebView so that once destroy has run, navigation, loading, reload, visibility changes and
 * back/forward queries become no-ops or return false instead of reaching the destroyed engine.
 * destroy does its work at most once: it sets the destroyed flag, destroys the view, then uses
 * reflection to drop a list-box dialog's pending cancel message and to remove the static
 * configuration callback from framework lists. getFieldValue is the helper for reading private
 * fields, and each reflective step swallows its exceptions, so a missing class or field leaves the
 * view simply destroyed.
 */
package la.jiangzhi.jz.ui.web;

import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.List;

public class ProtectedWebView extends WebView {

	/**
	 * Set once by destroy and never cleared; every overridden method checks it.
	 */
	private boolean destroyed;

	public ProtectedWebView(Context context) {
		super(context);
		init();
	}

	public ProtectedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProtectedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Reads a declared field of the named class from o (null for a static field) and returns null
	 * on any failure, such as an unknown class or field, so callers cannot tell a failed read from
	 * a null value.
	 */
	public static Object getFieldValue(String fieldname, String classname,
			Object o) {
		Object result = null;
		try {
			Class class1 = Class.forName(classname);
			java.lang.reflect.Field field = class1
					.getDeclaredField(fieldname);
			field.setAccessible(true);
			result = field.get(o);
		} catch (Exception e) {
		}

		return result;
	}

    private void init() {
        destroyed = false;
    }

	/** Drops pending cancel messages of the list box dialog so it does not keep a reference after destroy. */
	protected void dismissListBoxDialog() {

		try {
			Class classClass2 = Class.forName("android.webkit.WebViewClassic");
			java.lang.reflect.Method methodFromWebView = classClass2
					.getMethod("fromWebView", WebView.class);
			methodFromWebView.setAccessible(true);
			// fromWebView is static, so it is invoked with a null receiver.
			Object result = methodFromWebView.invoke(null, this);
			if (result != null) {
				Object mListBoxDialog = getFieldValue(
						"mListBoxDialog", "android.webkit.WebViewClassic",
						result);
				if (mListBoxDialog != null) {
					Dialog mListBoxDialog_dialog = (Dialog) mListBoxDialog;
					mListBoxDialog_dialog.setOnCancelListener(null);
					// If CANCEL cannot be read, the null result fails to unbox and the outer catch
					// ends the method.
					int CANCEL = (Integer) ProtectedWebView
							.getFieldValue("CANCEL",
									"android.app.Dialog", mListBoxDialog);
					Handler mListenersHandler = (Handler) ProtectedWebView
							.getFieldValue("mListenersHandler",
									"android.app.Dialog", mListBoxDialog);
					mListenersHandler.removeMessages(CANCEL);
				}
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public boolean canGoBack() {
		return !this.destroyed ? super.canGoBack() : false;
	}

	@Override
	public boolean canGoBackOrForward(int steps) {
		return !this.destroyed ? super.canGoBackOrForward(steps) : false;
	}

	@Override
	public boolean canGoForward() {
		return !this.destroyed ? super.canGoForward() : false;
	}

	@Override
	public void clearView() {
		if (!this.destroyed) {
			super.clearView();
		}
	}

	@Override
	public void destroy() {
		if (!this.destroyed) {
			// The flag is set before super.destroy, so any call back into this view during destroy
			// is already ignored, and a second destroy call does nothing.
			this.destroyed = true;
			super.destroy();
			dismissListBoxDialog();
			// Clear the static config callback so the framework does not keep this view alive.
			try {
				Class classBrowserFrame = Class.forName("android.webkit.BrowserFrame");
				java.lang.reflect.Field sConfigCallback = classBrowserFrame
						.getDeclaredField("sConfigCallback");
				sConfigCallback.setAccessible(true);
				ComponentCallbacks mConfigCallback = (ComponentCallbacks) sConfigCallback
						.get(null);
				if (mConfigCallback != null) {
					// The static is cleared first; the same callback object is then removed from
					// ViewRoot's list while holding that list's lock.
					sConfigCallback.set(null, null);
					Class classViewRoot = Class.forName("android.view.ViewRoot");
					java.lang.reflect.Field sConfigCallbacks = classViewRoot
							.getDeclaredField("sConfigCallbacks");
					sConfigCallbacks.setAccessible(true);
					Object mSConfigCallbackslist = sConfigCallbacks
							.get(null);
					if (mSConfigCallbackslist != null) {
						List lconfigcallbacks = (List) mSConfigCallbackslist;
						synchronized (lconfigcallbacks) {
							lconfigcallbacks.remove(mConfigCallback);
						}
					}
				}
			} catch (Exception e) {
			
			}
		}
	}

	@Override
	public void goBack() {
		if (!this.destroyed) {
			super.goBack();
		}
	}

	@Override
	public void goBackOrForward(int steps) {
		if (!this.destroyed) {
			super.goBackOrForward(steps);
		}
	}

	@Override
	public void loadUrl(String url) {
		if (!this.destroyed) {
			super.loadUrl(url);
		}
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		if (!this.destroyed) {
			super.postUrl(url, postData);
		}
	}

	@Override
	public void reload() {
		if (!this.destroyed) {
			super.reload();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		if (!this.destroyed) {
			super.setVisibility(visibility);
		}
	}

	@Override
	public void stopLoading() {
		if (!this.destroyed) {
			super.stopLoading();
		}
	}
}
