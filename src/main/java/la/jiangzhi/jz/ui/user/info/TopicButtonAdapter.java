/*
 * Tag adapter that labels each topic button with its name between the given prefix and suffix
 * texts. It picks each button's background at random from nine selector drawables, so a topic's
 * colour is not tied to the topic itself.
 */
package la.jiangzhi.jz.ui.user.info;

import android.content.Context;
import android.view.View;

import java.util.Random;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.TopicEntity;
import la.jiangzhi.jz.ui.adapter.TagAdapter;

public class TopicButtonAdapter extends TagAdapter<TopicEntity> {
	private int[] backgroundResIds = new int[9];
	private Random random;

	public TopicButtonAdapter(Context context, String primaryText, String secondaryText, View.OnClickListener listener) {
		super(context, primaryText, secondaryText, listener);
		backgroundResIds[0] = R.drawable.topic_btn_bg1_selector;
		backgroundResIds[1] = R.drawable.topic_btn_bg2_selector;
		backgroundResIds[2] = R.drawable.topic_btn_bg3_selector;
		backgroundResIds[3] = R.drawable.topic_btn_bg4_selector;
		backgroundResIds[4] = R.drawable.topic_btn_bg5_selector;
		backgroundResIds[5] = R.drawable.topic_btn_bg6_selector;
		backgroundResIds[6] = R.drawable.topic_btn_bg7_selector;
		backgroundResIds[7] = R.drawable.topic_btn_bg8_selector;
		backgroundResIds[8] = R.drawable.topic_btn_bg9_selector;
		random = new Random();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.listview_item_colorful_topic;
	}

	@Override
	protected String formatText(TopicEntity data) {
		String name = data.getName();
		// A null or empty name yields an empty label rather than the bare prefix and suffix; for
		// example, prefix "#" and suffix "#" with name "abc" give "#abc#".
		return (name == null || name.equals("")) ? "" : primaryText + name + secondaryText;
	}

	@Override
	protected int getBackgroundId() {
		// nextInt(9) returns 0 to 8, matching the array length, so each call may return a
		// different background.
		return backgroundResIds[random.nextInt(9)];
	}
}
