// Stand-in for the pull-to-refresh library in.srain.cube.views.ptr: the served ultra-ptr 1.0.11
// lacks members the app calls (destroy, isFrameMoved, release, setHorizontalMoveRect,
// setRefreshListener), so this small version is used instead of it. It reads no custom XML
// attributes and no library resources. Follows the pull for the header's display.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {

    /** The header is hidden again. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The header moved; overThreshold tells whether letting go now starts a refresh. */
    void onUIPositionChange(PtrFrameLayout frame, boolean overThreshold);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
