/*
 * Checked exception that WxShareHelper.checkInstalled throws when WeChat is not installed; its
 * message is fixed.
 */
package la.jiangzhi.jz.ui.share;

public class WxNotInstalledException extends Exception{

	public WxNotInstalledException(){
		super("Weixin application is not installed.");
	}
}
