// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr: the served ultra-ptr 1.0.11
// lacks members the app calls (destroy, isFrameMoved, release, setHorizontalMoveRect,
// setRefreshListener), so this small version is used instead of it. It reads no custom XML
// attributes and no library resources. The header shown above the content: a status text (下拉刷新 /
// 松开刷新 / 正在刷新... / 刷新完成, with the time of the last refresh of the page given to
// setLastUpdateTimeRelateObject), or a layout of the app's own, shown as it is.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {

    /** Time of the last finished refresh, per page (the class name of the related object). */
    private static final Map<String, Long> LAST_UPDATES = new HashMap<String, Long>();

    private TextView titleView;
    private String lastUpdateKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("下拉刷新");
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(0, padding, 0, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PtrClassicDefaultHeader(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showTitle("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showTitle("下拉刷新");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean overThreshold) {
        showTitle(overThreshold ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showTitle("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (lastUpdateKey != null) {
            LAST_UPDATES.put(lastUpdateKey, System.currentTimeMillis());
        }
        showTitle("刷新完成");
    }

    private void showTitle(String title) {
        if (titleView == null) {
            return;
        }
        Long last = lastUpdateKey != null ? LAST_UPDATES.get(lastUpdateKey) : null;
        if (last != null) {
            title = title + "\n上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(last));
        }
        titleView.setText(title);
    }
}
