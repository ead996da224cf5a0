/*
 * Callback interface through which the adapter reports that an image item was removed.
 */
package la.jiangzhi.jz.ui.editfeed;

/**
 * Told by LongFeedContentAdapter after an image item is removed, with the index it had.
 */
interface ImageDeleteListener {
    void onImageDelete(int itemIndex);
}
