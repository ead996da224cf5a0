/*
 * Shows the app version and a clickable Weibo entry handled by WeiboClickListener.
 */
package la.jiangzhi.jz.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import la.jiangzhi.jz.AppConfig;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.util.AppVersionUtils;

public class SettingsAboutUsActivity extends BaseActivity {

	private TextView versionView;
	private TextView weiboView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		setTitleText(R.string.about_us);
		
		versionView = (TextView) findViewById(R.id.tv_appVersion);
		weiboView = (TextView) findViewById(R.id.about_us_weibo);
		weiboView.setOnClickListener(new WeiboClickListener(this));

		String version = AppVersionUtils.getVersionName();

		// Release builds show V plus the version name. Debug builds add a suffix picked by
		// comparing fixed address strings and keep the layout's text if neither comparison
		// matches.
		if (AppConfig.DEBUG) {
			if ("http://api.example"
					.equalsIgnoreCase("http://api.example")) {
				versionView.setText("V" + version + "现网测试");
			}
			if ("http://api.example"
					.equalsIgnoreCase("http://203.0.113.10:11000/")) {
				versionView.setText("V" + version + "测试网");
			}
		} else {
			versionView.setText("V" + version);
		}

	}

}
