/*
 * Checked exception that WxShareHelper throws when a timeline share is requested but the WeChat
 * API level is too low.
 */
package la.jiangzhi.jz.ui.share;

public class WxTimelineUnsupportedException extends Exception{

	public WxTimelineUnsupportedException(){
		super("weixin application is not support timeline.");
	}
}
