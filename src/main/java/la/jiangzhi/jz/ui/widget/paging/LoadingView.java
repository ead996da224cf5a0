/*
 * Builds the row shown at the bottom of paging lists in code, without a layout file.
 * PagingListView adds and removes it as its footer.
 */
package la.jiangzhi.jz.ui.widget.paging;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.DensityUtil;

/**
 * The "loading more" footer of the paging lists, a small spinner with a text. Its id is
 * loading_view.
 */
public class LoadingView extends LinearLayout {

	public LoadingView(Context context) {
		super(context);
		setId(R.id.loading_view);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// 12 dp above and below; the text's left padding is half of it, 6 dp.
		int padding = DensityUtil.dipToPx(context, 12);
		setPadding(0, padding, 0, padding);

		// The style attribute picks the platform's small spinner instead of the default large one.
		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);

		TextView textView = new TextView(context);
		textView.setText(R.string.progress_loading);
		// Opaque grey text.
		textView.setTextColor(0xFF999999);
		textView.setPadding(padding / 2, 0, 0, 0);
		addView(textView);
	}
}
