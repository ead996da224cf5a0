/*
 * Shows one day cell with a state image and a "+N" point label, both loaded from an inflated
 * layout. setPoint writes the label, and setLastDay only stores a flag. setState reads that flag
 * to pick the background and the text colours, so setLastDay must come before setState to take
 * effect. When the chosen background is an animation, setState also starts it.
 */
package la.jiangzhi.jz.ui.user.sign;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import la.jiangzhi.jz.R;

public class SignView extends FrameLayout {

	private int state = 3;
	private int point = 0;
	private boolean isLastDay;

	/**
	 * The default matches state 3 on a day that is not the last, but it reaches the image only
	 * when setState runs.
	 */
	private int backgroundRes = R.drawable.bg_sign_not;

	private ImageView stateImage;
	private TextView pointView;
	private TextView pointTextView;

	public SignView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the layout's children to this FrameLayout, which the
		// findViewById lookups below depend on.
		LayoutInflater.from(getContext()).inflate(R.layout.widget_sign_view, this);
		stateImage = (ImageView) findViewById(R.id.img_sign_state);
		pointView = (TextView) findViewById(R.id.tv_sign_point);
		pointTextView = (TextView) findViewById(R.id.tv_point_text);
	}

	public void setPoint(int point) {
		this.point = point;
		// For example, a point of 5 shows as "+5".
		pointView.setText("+"+point);
	}

	public void setLastDay(boolean isLastDay) {
		this.isLastDay = isLastDay;
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		case 1:
			// The flag is read only here, so a later setLastDay call changes nothing until
			// setState is called again.
			if (isLastDay) {
				backgroundRes = R.drawable.bg_sign_last_3;
			} else {
				backgroundRes = R.drawable.bg_sign_yes;
			}
			pointTextView.setTextColor(getResources().getColor(R.color.sign_point_signed_color));
			pointView.setTextColor(getResources().getColor(R.color.sign_point_signed_color));
			break;

		case 2:
			// animated background
			if (isLastDay) {
				backgroundRes = R.drawable.anima_sign_last_gif;
			} else {
				backgroundRes = R.drawable.anima_sign_gif;
			}
			pointTextView.setTextColor(getResources().getColor(R.color.sign_point_signed_color));
			pointView.setTextColor(getResources().getColor(R.color.sign_point_signed_color));
			break;
		case 3:
			if (isLastDay) {
				backgroundRes = R.drawable.bg_sign_not_last;
			} else {
				backgroundRes = R.drawable.bg_sign_not;
			}
			pointTextView.setTextColor(getResources().getColor(R.color.sign_point_unsigned_color));
			pointView.setTextColor(getResources().getColor(R.color.sign_point_unsigned_color));
			break;
		// Any other state falls back to the plain background and leaves the text colours as they
		// were.
		default:
			backgroundRes = R.drawable.bg_sign_not;
			break;
		}
		stateImage.setImageResource(backgroundRes);

		// An animation-list resource comes back as an AnimationDrawable, which does not play until
		// start is called; the isRunning check avoids restarting one that is already playing.
		Drawable d = stateImage.getDrawable();
		if (d != null && d instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = ((AnimationDrawable) d);
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		}
	}
}
