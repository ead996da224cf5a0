// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr: the served ultra-ptr 1.0.11
// lacks members the app calls (destroy, isFrameMoved, release, setHorizontalMoveRect,
// setRefreshListener), so this small version is used instead of it. It reads no custom XML
// attributes and no library resources. Tells PtrFrameLayout whether a pull may start and that a
// refresh has begun.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
