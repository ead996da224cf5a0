/*
 * Builds the header of the school list in code: a grey row holding a label, the location text, and
 * a choose link that opens the area picker. Building it registers a SchoolLocationCallback with
 * LocationManager and starts a location request. The result then reaches the SchoolSelectListener,
 * not this view. The screen later fills in the place through setLocation.
 */
package la.jiangzhi.jz.ui.user.school;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.util.LocationManager;

/**
 * List header with the place whose schools are listed and a link to pick another province. On
 * creation it asks for the current location and reports the result to its listener.
 */
class SchoolHeaderView extends FrameLayout {
    private final LinearLayout content;
    private final TextView locationView;

    SchoolHeaderView(ChooseSchoolActivity activity, SchoolSelectListener listener) {
        super(activity);
        // Converts 12dp to pixels for the current screen. For example, at density 2.0 this gives
        // 24 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());

        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFF2F2F2);
        // All content sits in one inner LinearLayout, so setVisible can collapse it while the
        // FrameLayout stays in the list.
        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView labelView = new TextView(activity);
        // The label is the area string followed by a full-width colon.
        labelView.setText(activity.getString(R.string.user_area) + "：");
        labelView.setTextColor(0xFF999999);
        content.addView(labelView);

        locationView = new TextView(activity);
        locationView.setTextColor(0xFF333333);
        // A width of 0 with weight 1 lets the location text take all the space left over, which
        // pushes the choose link to the right edge.
        content.addView(locationView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView chooseView = new TextView(activity);
        chooseView.setText(R.string.choose_prov_title);
        chooseView.setTextColor(getResources().getColor(R.color.titlebar_bg));
        // A tap on the link goes through ChooseAreaClickListener, which starts the area picker
        // from the activity.
        chooseView.setOnClickListener(new ChooseAreaClickListener(activity));
        content.addView(chooseView);

        // The listener is set before the request, so the result has somewhere to go.
        // LocationManager holds a single static listener, so a later header replaces an earlier
        // one's callback.
        LocationManager.setListener(new SchoolLocationCallback(listener));
        LocationManager.requestLocation(activity.getApplication());
    }

    public void setLocation(String location) {
        locationView.setText(location);
    }

    /**
     * Hides the content rather than the header itself, so the list keeps no empty header row.
     */
    public void setVisible(boolean visible) {
        content.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
