/*
 * Contract between SavePicDialog and a share target. It says whether a thumbnail must be decoded
 * off the UI thread and how to decode it, and it gives callbacks for a completed, cancelled or
 * failed download.
 */
package la.jiangzhi.jz.ui.feed2;

import android.graphics.Bitmap;

public interface ImageShareCallback {
    public boolean isThumbRequired();
    public Bitmap decodeThumb(String imageUri, Bitmap bitmap);
    public void onComplete(String imageUri, String absPath, Bitmap bitmap);
    public void onCancelled(String imageUri);
    public void onFailed(String imageUri);
}
