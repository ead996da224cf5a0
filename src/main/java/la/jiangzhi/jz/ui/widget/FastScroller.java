package la.jiangzhi.jz.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Draws a section index strip down the right edge of a ListView and a centred preview bubble for
 * the touched section. Fading is driven by message 0 on FastScrollerHandler, and alpha runs from 0
 * to 1.
 */
public class FastScroller {

	/** Scroller states */
	static final int STATE_HIDDEN = 0;
	static final int STATE_VISIBLE = 1;
	static final int STATE_DRAGGING = 2;
	static final int STATE_EXITING = 3;

	private float density;
	private float scaledDensity;

	int state = STATE_HIDDEN;

	/** Opacity of the scroller */
	float alpha;

	/** Current section */
	private int currentSection = -1;
	/** Request to hide the scroller as soon as possible */
	boolean hideRequested = false;

	/** Width of the section index */
	private float indexWidth;

	/** The left and top padding for the index sections */
	private float padding;
	/** padding for preview bubble */
	private float previewPadding;

	/** ListView this scroller is attached to */
	ListView listView = null;

	/** Data and settings */
	private SectionIndexer sectionIndexer = null;
	private boolean dragging = false;
	private String sections[] = null;
	private RectF rect;
	private int viewWidth, viewHeight;

	private String overlayText;

	private Handler handler;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Context this view is in
	 * @param listView
	 *            ListView to attach the scroller to
	 */
	public FastScroller(Context context, ListView listView) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		setAdapter(this.listView.getAdapter());

		// Convert dimensions from dip to pixels
		indexWidth = 20 * density;
		padding = 10 * density;
		previewPadding = 5 * density;

		handler = new FastScrollerHandler(this);

	}

	/**
	 * @param y
	 *            between top and bottom of track
	 * @return the section corresponding to row with top side at y coordinate
	 */
	private int getSectionForY(float y) {

		// Without sections every y maps to 0, which is still passed to the section indexer on
		// touch.
		if (sections == null || sections.length == 0) {
			return 0;
		}

		// Touches in the top padding band pick the first section, and those in the bottom band
		// pick the last. This keeps the result below sections.length.
		if (y < (rect.top + padding))
			return 0;
		if (y >= (rect.top + rect.height() - padding)) {
			return sections.length - 1;
		} else {
			// The usable height is split into equal slices. Example: top 10, padding 10, height
			// 280 and 26 sections give slices of 10 px, so y 75 gives (75-10-10)/10 = 5.
			int index = (int) (((y - rect.top) - padding) / ((rect.height() - 2 * padding) / sections.length));
			return index;
		}
	}

	/**
	 * Sets the state of the scroller.
	 * 
	 * @param state
	 *            New state of the scroller
	 */
	void setState(int state) {
		// Values outside 0..3 are ignored, and the state is left unchanged.
		if (state < STATE_HIDDEN || state > STATE_EXITING) {
			return;
		}

		this.state = state;

		switch (this.state) {
		case STATE_HIDDEN:
			handler.removeMessages(0);
			break;

		case STATE_VISIBLE:
			alpha = 0;
			// Fading in starts from alpha 0 at once, while exiting holds full opacity for 3000 ms
			// before fading.
			scheduleStep(0);
			break;
		case STATE_DRAGGING:
			handler.removeMessages(0);
			break;
		case STATE_EXITING:
			alpha = 1;
			scheduleStep(3000);
			break;
		}
	}

	/**
	 * Only one step is ever pending, so rescheduling postpones it instead of stacking messages.
	 */
	void scheduleStep(long waitTime) {
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + waitTime);
	}

	/**
	 * @param x
	 *            X touch coordinate
	 * @param y
	 *            Y touch coordinate
	 * @return True if x and y are inside the scroller, or false otherwise
	 */
	private boolean isInside(float x, float y) {
		// The right edge is not checked, so any x from the strip's left edge rightwards counts.
		return x >= rect.left && y >= rect.top && y <= (rect.top + rect.height());
	}

	/** Makes the scroller show up */
	public void show() {
		// Show and stay?
		if (state == STATE_HIDDEN) {
			setState(STATE_VISIBLE);
		}
		// Just stay
		else if (state == STATE_EXITING) {
			// Re-entering EXITING resets alpha to 1 and restarts the 3000 ms delay, so the
			// scroller stays visible longer.
			setState(STATE_EXITING);
		}
	}

	
	/**
	 * Called when the size of the view changes
	 * 
	 * @param width
	 *            Current width of the view
	 * @param height
	 *            Current height of the view
	 * @param oldw
	 *            Previous width of the view
	 * @param oldh
	 *            Previous height of the view
	 */
	public void onSizeChanged(int width, int height, int oldw, int oldh) {
		viewWidth = width;
		viewHeight = height;
		// rect is null until this runs, and draw, isInside and getSectionForY all read it.
		rect = new RectF(width - padding - indexWidth, padding, width - padding, height - padding);
	}

	public void draw(Canvas canvas) {
		if (state == STATE_HIDDEN) {
			return;
		}

		// Draw the background
		Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.BLACK);
		// The background alpha is at most 64 of 255, scaled by the fade.
		backgroundPaint.setAlpha((int) (64 * alpha));
		backgroundPaint.setAntiAlias(true);
		canvas.drawRoundRect(rect, 5 * density, 5 * density, backgroundPaint);

		if (sections != null && sections.length > 0) {

			if (currentSection >= 0 || !TextUtils.isEmpty(overlayText)) { // Preview
																			// the
																			// current
																			// section
				Paint previewPaint = new Paint();
				previewPaint.setColor(Color.BLACK);
				previewPaint.setAlpha(96);
				previewPaint.setAntiAlias(true);
				previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				Paint previewTextPaint = new Paint();
				previewTextPaint.setColor(Color.WHITE);
				previewTextPaint.setAntiAlias(true);
				previewTextPaint.setTextSize(50 * scaledDensity);

				String text = "";
				if (currentSection >= 0) {
					text = sections[currentSection];
				} else if (!TextUtils.isEmpty(overlayText)) {
					text = overlayText;
				}

				float previewTextWidth = previewTextPaint.measureText(text);
				// The bubble is a square sized from the text line height plus padding on both
				// sides. Text width does not enlarge it.
				float previewSize = 2 * previewPadding + previewTextPaint.descent() - previewTextPaint.ascent();
				RectF previewRect = new RectF((viewWidth - previewSize) / 2, (viewHeight - previewSize) / 2,
						(viewWidth - previewSize) / 2 + previewSize, (viewHeight - previewSize) / 2 + previewSize);

				canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
				canvas.drawText(text, previewRect.left + (previewSize - previewTextWidth) / 2 - 1, previewRect.top
						+ previewPadding - previewTextPaint.ascent() + 1, previewTextPaint);
			}

			// Draw the index
			Paint indexPaint = new Paint();
			indexPaint.setColor(Color.WHITE);
			indexPaint.setAlpha((int) (255 * alpha));
			indexPaint.setAntiAlias(true);
			indexPaint.setTextSize(12 * scaledDensity);

			// Each label is centred horizontally in indexWidth and vertically in its slice.
			float sectionHeight = (rect.height() - 2 * padding) / sections.length;
			float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
			for (int i = 0; i < sections.length; i++) {
				float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
				canvas.drawText(sections[i], rect.left + paddingLeft, rect.top + padding + i * sectionHeight
						+ paddingTop - indexPaint.ascent(), indexPaint);
			}

		}
	}


	/**
	 * Sets the adapter for the scroller
	 * 
	 * @param adapter
	 *            New adapter
	 */
	public void setAdapter(Adapter adapter) {
		// Set the data
		if (adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer) adapter;
			// This cast needs getSections to return a String[] at runtime. A non-indexing adapter
			// leaves earlier sections in place.
			sections = (String[]) sectionIndexer.getSections();
		}
	}

	
	/**
	 * Handles the touch dispatch event
	 * 
	 * @param event
	 *            Dispatched motion event
	 * @return True if the event was handled, or false otherwise
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Depending on the action...
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// If we're hidden, it doesn't matter
			if (state == STATE_HIDDEN) {
				break;
			}

			// If the user pressed on the index, then we start dragging
			if (isInside(event.getX(), event.getY())) {
				setState(STATE_DRAGGING);
				dragging = true;
				// Calculate the current section and scroll to it
				currentSection = getSectionForY(event.getY());
				listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// Only follow the finger while it stays inside the index
				if (isInside(event.getX(), event.getY())) {
					// Calculate the current section and scroll to it
					currentSection = getSectionForY(event.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(currentSection));
				}
				// Moves are consumed for the whole drag, even outside the strip, so the list does
				// not scroll under the finger.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// The user released the index, so we stop dragging
				dragging = false;
				currentSection = -1;
			}
			// Also hide the scroller?
			if (hideRequested && state == STATE_DRAGGING) {
				setState(STATE_EXITING);
			}
			break;
		}

		// Touches not taken by the index are left for the ListView.
		return false;
	}

	/** Makes the scroller hide */
	public void hide() {
		// Only start fading out from the dragging state
		if (state == STATE_DRAGGING) {
			setState(STATE_EXITING);
		}
	}

}
