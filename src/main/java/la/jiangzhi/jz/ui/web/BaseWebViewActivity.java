/*
 * Provides an activity base that owns one WebView, created in onCreate as a ProtectedWebView,
 * configured by relayoutTitleBar and torn down in onDestroy. Subclasses supply getContainer, the
 * ViewGroup from which onDestroy detaches the view, and webView is null after onDestroy. onPause
 * and onResume forward to the WebView, using reflection on platforms older than HONEYCOMB where
 * those methods are not public.
 */
package la.jiangzhi.jz.ui.web;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;

import la.jiangzhi.jz.util.ReflectUtil;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.ui.BaseActivity;

public abstract class BaseWebViewActivity extends BaseActivity {
	
	public WebView webView;

	/**
	 * Applies the shared WebSettings to webView, so it must run after webView is assigned;
	 * onCreate calls it as its last step.
	 */
	protected void relayoutTitleBar() {
		WebSettings set = webView.getSettings();
		set.setUseWideViewPort(true);
		set.setLoadWithOverviewMode(true);
		set.setDomStorageEnabled(true);
		set.setDatabaseEnabled(true);
		set.setAppCacheEnabled(true);
		set.setSupportZoom(false);
		set.setJavaScriptEnabled(true);
		// The condition holds only for API levels 11 through 16, the range in which the named
		// interface is removed.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
          	{
          		webView.removeJavascriptInterface("searchBoxJavaBridge_");
          	}
        	set.setBuiltInZoomControls(true);
        	// Below HONEYCOMB setDisplayZoomControls is unavailable, so the controls are hidden
        	// through hideZoomControls instead.
        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
		    hideZoomControls(webView);
        	} else {
		    set.setDisplayZoomControls(false);
          	}
	}
	/** Hides the zoom controls below HONEYCOMB by replacing the WebView's zoom controller via reflection. */
	private void hideZoomControls(View view) {
	    try {
	        final Field zoomControllerField = ReflectUtil.getField(WebView.class, "mZoomButtonsController");
	        // If the field lookup returns null, the view keeps its own controller and nothing
	        // changes.
	        if (zoomControllerField != null) {
	            final ZoomButtonsController zoomController = new ZoomButtonsController(view);
	            zoomController.getZoomControls().setVisibility(View.GONE);
	            zoomControllerField.setAccessible(true);
	            zoomControllerField.set(view, zoomController);
	        }
	    } catch (IllegalArgumentException e) {
	    	Log.w("BaseWebViewActivity", "", e);
	    } catch (IllegalAccessException e) {
	    	Log.w("BaseWebViewActivity", "", e);
	    } catch (Exception e) {
	    	Log.w("BaseWebViewActivity", "", e);
	    }
	}

	protected abstract ViewGroup getContainer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A view left from an earlier creation is destroyed before a new one replaces it.
		if(webView != null){
    			webView.destroy();
       	}
		webView = new ProtectedWebView(this);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		relayoutTitleBar();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hiding and detaching come before destroy, and the field is nulled last so no later code
		// reaches the destroyed view.
		webView.setVisibility(View.GONE);
      	getContainer().removeView(webView);
      	webView.removeAllViews();
      	webView.destroy();
      	webView = null;
	}
	
  	@Override
  	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		  webView.onPause();
		} else {
		  ReflectUtil.invokeMethod(webView, "onPause");
		}
  	}

  	@Override
  	public void onResume() {
  		super.onResume();
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
  			webView.onResume();
  		} else {
  			ReflectUtil.invokeMethod(webView, "onResume");
  		}
  	}
}
