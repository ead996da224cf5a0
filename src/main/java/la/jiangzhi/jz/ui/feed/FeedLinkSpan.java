/*
 * Turns a span of text into a link that opens its feed's topic through the picture display
 * activity, drawn in white with no underline.
 */
package la.jiangzhi.jz.ui.feed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;

class FeedLinkSpan extends ClickableSpan {
	final FeedPicDisplayActivity activity;
	final FeedEntity entity;

	FeedLinkSpan(FeedPicDisplayActivity activity, FeedEntity entity) {
		super();
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onClick(View widget) {
		activity.openTopic(entity);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the default link style first, and then the underline and colour are
		// overridden.
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(activity.getResources().getColor(R.color.white));
	}
}
