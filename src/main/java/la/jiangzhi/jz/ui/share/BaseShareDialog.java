/*
 * Base for share dialogs that show a sorted list of share operations in an AdapterView and route a
 * tapped item either to a caller-supplied listener or to a built-in share path. The constructor
 * runs in a fixed order: the subclass builds the content view and must assign adapterView there,
 * then setupList fills the list, then the dialog is created. A tap looks up the OpItem and offers
 * its op id to listener. If the listener doesn't handle it, dispatchOp runs, and the dialog is
 * dismissed in both cases. Each share path builds a platform helper, registers it with the
 * activity when that activity is an ActivityCallbackRegistry, and passes it with data to an
 * abstract send method.
 */
package la.jiangzhi.jz.ui.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.jiangzhi.jz.ActivityCallbackRegistry;
import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import account.AccountManager;
import la.jiangzhi.jz.auth.AuthCallback;
import la.jiangzhi.jz.auth.weibo.WeiboLoginHandler;
import la.jiangzhi.jz.ui.ActivityTipDelegate;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.feed2.ShareOptions;
import la.jiangzhi.jz.wxapi.AppRegister;

public abstract class BaseShareDialog<T,W extends AdapterView<ListAdapter>> extends ActivityTipDelegate 
		implements AdapterView.OnItemClickListener{
	/**
	 * Item being shared; dispatchOp reads this field, so every built-in share path uses it.
	 */
	public T data;
	/**
	 * Assigned by the subclass in createContentView; setupList dereferences it, so it must be
	 * non-null before the constructor reaches setupList.
	 */
	protected W adapterView;
	protected OpAdapter adapter;
	public OnOpEventListener<T> listener ;
	
	protected abstract View createContentView(Activity activity);
	
	public BaseShareDialog(Activity activity,OnOpEventListener<T> listener, T data){
		super(activity);
		this.data = data;
		this.activity = activity;
		this.listener = listener;
		// Must run before setupList, because this call is where adapterView gets set.
		View contentView = createContentView(activity);
		setupList(activity);
		createDialog(contentView,
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean isCanceledOnTouchOutside() {
		return true;
	}
	
	
	/**
	 * 返回列数
	 */
	protected int getColumnCount(){
		return 4;
	}

	protected List<OpItem> getOperations(){
		List<OpItem> items = new ArrayList<OpItem>();
		items.addAll(ShareOptions.getShareItems());
		return items;
	}

	protected void setupList(Activity activity) {
		List<OpItem> ops = getOperations();
		// Sorts ascending by OpItem order, so list position follows that value rather than the
		// order ShareOptions returned.
		Collections.sort(ops,new OpComparator());
		adapter = new OpAdapter(activity,ops,getItemLayoutRes());
		adapterView.setAdapter(adapter);
		adapterView.setOnItemClickListener(this); 
	}

	protected abstract int getItemLayoutRes();

	protected T getData(){
		return data;
	}

	/**
	 * Fetches the "account" component from the app interface; the WeChat paths use it to get the
	 * API object they register.
	 */
	public AccountManager getAccount() {
		App app = App.getApp();
		DefaultAppInterface appInterface = 
				(DefaultAppInterface)app.getAppInterface();
		AccountManager account = (AccountManager)appInterface
				.getComponent("account");
		return account;
	}
	
	private void shareQq(T data) {
		QqShareListener qqListener = new QqShareListener();
		// Only an activity that is a registry receives the listener; with any other activity the
		// share is still sent.
		if( activity instanceof ActivityCallbackRegistry){
			((ActivityCallbackRegistry)activity).addObject(qqListener);
		}
		sendQq(qqListener,data);
	}
	
	private void shareQzone(T data) {
		QzoneShareListener listener = 
				new QzoneShareListener();
		if( activity instanceof ActivityCallbackRegistry){
			((ActivityCallbackRegistry)activity).addObject(listener);
		}
		sendQzone(listener,data);
	}
	
	private void shareWxSession(T data){
		//注册微信
		AppRegister.registerWeixin(App.getApp(),
				getAccount().getAuthAccount().getWxApi());
		sendWxSession(new WxShareHelper(),data);
	}
	
	private void shareWxTimeline(T data){
		//注册微信
		AppRegister.registerWeixin(App.getApp(),
				getAccount().getAuthAccount().getWxApi());
		sendWxTimeline(new WxShareHelper(),data);
	}
	
	void shareWeibo(T data){
		WeiboShareHelper helper = new WeiboShareHelper(activity);
		if( activity instanceof ActivityCallbackRegistry){
			((ActivityCallbackRegistry)activity).addObject(helper);
		}
		sendWeibo(helper,data);
	}
	
	private void shareWeiboWithAuth(T data){
		WeiboShareHelper helper = new WeiboShareHelper(activity);
		// Each guard returns without sharing: Weibo not installed (a download listener is
		// registered instead), the environment check failing or throwing, or the client reporting
		// NO_SUPPORT.
		if( !helper.ensureWeiboInstalled() ){
			return ;
		}
		if( !helper.tryRegisterApp() ){
			return ;
		}
		int supportLevel = helper.getWeiboSupportLevel();
		if( supportLevel == WeiboShareHelper.NO_SUPPORT ){
			return ;
		}
		// After a successful login, this callback calls shareWeibo again with the same data.
		AuthCallback authCallback = new WeiboAuthCallback(this,data);
		if( activity instanceof ActivityCallbackRegistry){
			((ActivityCallbackRegistry)activity).addObject(helper);
		}
		WeiboLoginHandler authHandler = new WeiboLoginHandler(activity
				,authCallback);
		if( activity instanceof ActivityCallbackRegistry){
			((ActivityCallbackRegistry)activity).addObject(authHandler);
		}
		// shareWeibo builds and registers its own WeiboShareHelper rather than reusing the one
		// checked above.
		shareWeibo(data);
	}
	
	protected  abstract void sendQq(
			QqShareListener listener ,T data);
	
	protected abstract void sendQzone(
			QzoneShareListener listener,T data);

	protected abstract void sendWxSession(
			WxShareHelper helper ,T data);
	
	protected abstract void sendWxTimeline(
			WxShareHelper helper ,T data);

	protected abstract void sendWeibo(WeiboShareHelper helper, T data);

	protected void dispatchOp(int opId){
		// Op ids map as 1 Qzone, 2 QQ, 3 Weibo with checks, 4 WeChat session, 5 WeChat timeline;
		// any other id does nothing.
		switch(opId){
		case 1:
			shareQzone(data);
			break;
		case 2:
			shareQq(data);
			break;
		case 3:
			shareWeiboWithAuth(data);
			break;
		case 4:
			shareWxSession(data);
			break;
		case 5:
			shareWxTimeline(data);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, 
			int position, long row) {
		OpItem item = adapter.getItemAt(position);
		int opId = item.getOpId();
		boolean handled = false;
		// A listener that returns true suppresses the built-in share. With a null listener every
		// op goes to dispatchOp; for example, op id 2 with no listener reaches shareQq.
		if( listener != null ){
			handled = listener.onOpEvent(opId,data);
		}
		if( !handled ){
			dispatchOp(opId);
		}
		// Runs whether or not the op was handled.
		dismissDialog();
	}
	
}
