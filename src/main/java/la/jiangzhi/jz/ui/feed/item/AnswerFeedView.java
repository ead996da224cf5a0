/*
 * Base for feed rows whose text ends in an answer-count badge. When the entity has answers, a
 * placeholder is appended to the text and covered by an image span showing a rounded-rectangle
 * bitmap drawn on a canvas. Badge bitmaps live in one static cache keyed by answer count and
 * shared by every instance. Subclasses must set the entity field before the span methods run,
 * because those methods read its answer count.
 */
package la.jiangzhi.jz.ui.feed.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import la.jiangzhi.jz.BitmapCache;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.ui.feed.adapter.FeedViewHolder;
import la.jiangzhi.jz.ui.widget.CenteredImageSpan;
import la.jiangzhi.jz.ui.widget.ClickableLinkMovementMethod;
import la.jiangzhi.jz.ui.widget.EllipsizeText;
import la.jiangzhi.jz.ui.widget.HtmlTextView;

public class AnswerFeedView extends BaseFeedItemView {
	protected FeedEntity entity;
	protected FeedViewHolder holder;
	protected int commentNumColor;
	private static int cachedTextSize = 0;
	/**
	 * Shared by all instances and keyed only by answer count, so a badge drawn once is reused by
	 * every row with the same count until clearBitmapCache runs.
	 */
	private static BitmapCache bitmapCache = new BitmapCache(1024*1024);

	public AnswerFeedView(Activity activity) {
		super(activity);
		commentNumColor = activity.getResources().getColor(
				R.color.feed_comment_num_color);
	}

	/**
	 * Scales 20 by scaledDensity and by the smaller of the width and height ratios against
	 * 720x1280. For example, 1080x1920 at scaledDensity 3 gives 20*3*1.5 = 90. The first positive
	 * result is kept for the process, so later contexts with other metrics get the same size.
	 */
	private static int computeTextSize(Context context) {
		if (cachedTextSize > 0)
			return cachedTextSize;
		final DisplayMetrics metrics = context.getResources()
				.getDisplayMetrics();
		cachedTextSize = Math.round(20
				* metrics.scaledDensity
				* Math.min(metrics.widthPixels / 720f, metrics.heightPixels
						/ 1280f));
		return cachedTextSize;
	}

	public static void clearBitmapCache() {
		bitmapCache.evictAll();
	}

	private void applyAnswerSpan(Context context,
			View.OnClickListener topicClickListener, TextView textView,
			String topic, int start, int end) {
		// The leading space stays as text and the image span covers only the placeholder
		// characters after it. With a 6-character topic and this 9-character name, the badge span
		// runs from 7 to 15.
		String name = "<anwser>";
		name = " " + name;
		ClickableSpan topicClickSpan;
		SpannableString content;
		topicClickSpan = new TopicClickSpan(topicClickListener);
		if (entity.getAnswerCount() > 0) {
			content = new SpannableString(topic + name);
		} else {
			content = new SpannableString(topic);
		}
		// Despite its name, topic holds the whole text here; only start to end becomes clickable,
		// and the listener decides what a tap does.
		content.setSpan(topicClickSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (entity.getAnswerCount() > 0) {
			String text = activity.getString(R.string.feed_question_anwser,
					entity.getAnswerCount());
			// A miss draws the badge and stores it, so later rows with the same count skip the
			// drawing.
			Bitmap bitmap = (Bitmap) bitmapCache.get(entity.getAnswerCount());
			bitmapCache.logStats();
			if (bitmap == null) {
				bitmap = createAnswerBadge(text,
						computeTextSize(activity));
				bitmapCache.put(entity.getAnswerCount(), bitmap);
			}
			BitmapDrawable dra = new BitmapDrawable(bitmap);
			dra.setBounds(0, 0, dra.getIntrinsicWidth(),
					dra.getIntrinsicHeight());
			CenteredImageSpan span = new CenteredImageSpan(dra);
			content.setSpan(span, topic.length() + " ".length(), topic.length()
					+ name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// Set before setText, since the auto-link mask is applied when text is set.
		textView.setAutoLinkMask(Linkify.WEB_URLS);
		textView.setText(content);
		if (textView instanceof HtmlTextView) {
			((HtmlTextView) textView)
					.setMovementMethod(ClickableLinkMovementMethod
							.getInstance());
		} else {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// setMovementMethod turns focusable and clickable on, so these reset them and keep the
		// text view from claiming focus or clicks itself.
		textView.setFocusable(false);
		textView.setClickable(false);
		textView.setLongClickable(false);
		int clickColor = context.getResources().getColor(
				R.color.feed_topic_color);
		textView.setLinkTextColor(clickColor);
	}

	public Bitmap createAnswerBadge(String text, int textsize) {
		Paint textPaint = new Paint();
		textPaint.setTextSize(textsize);
		textPaint.setColor(commentNumColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Align.LEFT);
		Rect dest = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), dest);
		int padding_w = DensityUtil.dpToPx(activity, 25);
		int padding_h = DensityUtil.dpToPx(activity, 14);
		int border_w = DensityUtil.dpToPx(activity, 20);
		// The box is the text bounds plus 25dp across and 14dp down. The bitmap adds 20dp more
		// each way and the canvas shifts by half of that, leaving a 10dp margin around the stroked
		// outline.
		int w = (int) (dest.right - dest.left + padding_w);
		int h = (int) (dest.bottom - dest.top + padding_h);
		RectF rect = new RectF(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w + border_w, h + border_w,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint rectPaint = new Paint();
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeWidth(3);
		rectPaint.setColor(commentNumColor);
		canvas.save();
		canvas.translate(border_w / 2, border_w / 2);
		int r = DensityUtil.dpToPx(activity, 5);
		canvas.drawRoundRect(rect, r, r, rectPaint);
		// Worked baseline: with a 60px box, top -40 and bottom 10, the expression gives (60 - 10 -
		// 40)/2 + 40 = 45.
		FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		// vertically centre the text inside the rounded rectangle
		int baseline = (int) ((rect.bottom - fontMetrics.bottom + fontMetrics.top)
				/ 2f - fontMetrics.top);
		canvas.drawText(
				text,
				(rect.right / 2 - dest.width() / 2 - DensityUtil.dpToPx(
						activity, 1)), baseline, textPaint);
		canvas.restore();
		return bitmap;
	}

	@Override
	public Handler getHandler2() {
		return null;
	}

	@Override
	public View bindItem(Object o) {
		return bindFeed((FeedEntity) o);
	}

	/**
	 * Returns null here; the subclasses shown override it and return themselves after binding.
	 */
	public View bindFeed(FeedEntity entity) {
		return null;
	}

	public FeedEntity getEntity() {
		return null;
	}

	/** 设置带有话题的文本 */
	@Override
	protected void setTextWithConditionalTopic(FeedEntity entity,
			TextView tv_content, String topic, int topicStart, int topicEnd,
			boolean isHasTopic) {
		// isHasTopic becomes the listener's enable flag, so when it is false a tap on the topic
		// range does nothing.
		applyAnswerSpan(activity, new OpClickListener(this, isHasTopic),
				tv_content, topic, topicStart, topicEnd);
	}

	/** 设置答案文本 */
	protected void setAnswerText(TextView tv_content, String content) {
		// An EllipsizeText gets the bare content with no badge, links or movement method.
		if (tv_content instanceof EllipsizeText) {
			tv_content.setText(content);
		} else {
			// Same placeholder and badge steps as applyAnswerSpan, but with no clickable range;
			// the badge span starts one character past the content.
			String name = "<anwser>";
			name = " " + name;
			SpannableString spannableContent;
			if (entity.getAnswerCount() > 0) {
				spannableContent = new SpannableString(content + name);
			} else {
				spannableContent = new SpannableString(content);
			}
			if (entity.getAnswerCount() > 0) {
				String text = activity.getString(R.string.feed_question_anwser,
						entity.getAnswerCount());
				Bitmap bitmap = (Bitmap) bitmapCache.get(entity.getAnswerCount());
				bitmapCache.logStats();
				if (bitmap == null) {
					bitmap = createAnswerBadge(text,
							computeTextSize(activity));
					bitmapCache.put(entity.getAnswerCount(), bitmap);
				}
				BitmapDrawable dra = new BitmapDrawable(bitmap);
				dra.setBounds(0, 0, dra.getIntrinsicWidth(),
						dra.getIntrinsicHeight());
				CenteredImageSpan span = new CenteredImageSpan(dra);
				spannableContent.setSpan(span, content.length()
						+ " ".length(), content.length() + name.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			tv_content.setAutoLinkMask(Linkify.WEB_URLS);
			tv_content.setText(spannableContent);
			if (tv_content instanceof HtmlTextView) {
				((HtmlTextView) tv_content)
						.setMovementMethod(ClickableLinkMovementMethod
								.getInstance());
			} else {
				tv_content
						.setMovementMethod(LinkMovementMethod.getInstance());
			}
			tv_content.setFocusable(false);
			tv_content.setClickable(false);
			tv_content.setLongClickable(false);
			int clickColor = tv_content.getContext().getResources()
					.getColor(R.color.feed_topic_color);
			tv_content.setLinkTextColor(clickColor);
		}
	}
}
