/*
 * Grid version of the share dialog. It inflates a layout with a title, a GridView of share
 * operations and a cancel button, and forwards each send step to a matching abstract shareTo
 * method for the concrete content type. The dialog closes on the cancel button, or when the menu
 * key is released while it is showing. It can also show a two-button prompt offering to download
 * WeChat.
 */
package la.jiangzhi.jz.ui.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.common.TwoButtonDialog;
import la.jiangzhi.jz.ui.feed2.ShareOptions;

public abstract class ShareGridDialog<T> 
	extends BaseShareDialog<T,GridView>
	implements DialogInterface.OnKeyListener , View.OnClickListener{

	/**
	 * Neither this field nor cancelButton has an initializer; an initializer would run after
	 * super() and wipe what createContentView stored.
	 */
	private TextView titleView;
	private View cancelButton ;
	
	/**
	 * Works only after construction, because titleView is assigned inside createContentView.
	 */
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public ShareGridDialog(Activity activity,T data ,
			OnOpEventListener<T> listener) {
		// The superclass constructor has already called createContentView and created the dialog,
		// so getDialog is available here.
		super(activity,listener,data);
		getDialog().setOnKeyListener(this);
	}

	@Override
	protected int getItemLayoutRes(){
		return R.layout.gridview_item_op;
	}

	@Override
	public AccountManager getAccount() {
		App app = App.getApp();
		DefaultAppInterface appInterface = (DefaultAppInterface)app.getAppInterface();
		AccountManager account = (AccountManager)appInterface
				.getComponent("account");
		return account;
	}
	
	@Override
	protected View createContentView(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.window_share_grid, null);
		// Sets the superclass field that setupList needs right after this method returns.
		adapterView = (GridView) contentView
				.findViewById(R.id.gridView);
		titleView = (TextView)contentView.findViewById(R.id.tv_title);
		cancelButton = contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		GridView v = (GridView)adapterView;
		// Four columns, taken from getColumnCount.
		v.setNumColumns(getColumnCount());
		return contentView;
	}
	
	@Override
	protected int getColumnCount() {
		return 4;
	}

	@Override
	protected List<OpItem> getOperations(){
		List<OpItem> items = new ArrayList<OpItem>();
		items.addAll(ShareOptions.getShareItems());
		return items;
	}

	protected void showDownloadPrompt() {
		// The left button tries to open the WeChat download page and the right one is the cancel
		// listener; apply is called after the message and both buttons are set.
		TwoButtonDialog dlg = new TwoButtonDialog(activity);
		dlg.setMessage(activity.getString(R.string.download_wx))
			.setLeftButton(activity.getString(R.string.download), new DownloadOkListener(this))
			.setRightButton(activity.getString(R.string.cancel), new DownloadCancelListener(this));
		dlg.apply();
	}

	@Override
	protected void sendQq(QqShareListener listener, T data) {
		shareToQq(listener, data);
	}

	@Override
	protected void sendQzone(QzoneShareListener listener, T data) {
		shareToQzone(listener, data);
	}

	@Override
	protected void sendWxSession(WxShareHelper helper, T data) {
		shareToWeixin(helper, data);
	}

	@Override
	protected void sendWxTimeline(WxShareHelper helper, T data) {
		shareToWeixinMoments(helper, data);
	}

	@Override
	protected void sendWeibo(WeiboShareHelper helper, T data) {
		shareToWeibo(helper, data);
	}

	protected abstract void shareToQq(QqShareListener listener, T data);

	protected abstract void shareToQzone(QzoneShareListener listener, T data);

	protected abstract void shareToWeixin(WxShareHelper helper, T data);

	protected abstract void shareToWeixinMoments(WxShareHelper helper, T data);

	protected abstract void shareToWeibo(WeiboShareHelper helper, T data);

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the cancel button is given this click listener.
		if(id == R.id.btn_cancel){
			dismissDialog();
		}
	}

	@Override
	public boolean onKey(DialogInterface dlg, int key, KeyEvent e) {
		boolean handled = true;
		// Cancels only when the menu key is released while the dialog shows. The press event and
		// every other key return false, so default handling continues; KEYCODE_BACK, for example,
		// returns false.
		if(key == KeyEvent.KEYCODE_MENU && isShowing()
				&& e.getAction() == KeyEvent.ACTION_UP){
			cancelDialog();
		}else{
			handled = false;
		}
		return handled ;
	}
}
