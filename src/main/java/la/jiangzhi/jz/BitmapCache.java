/*
 * LRU cache of bitmaps keyed by integer. Because entries are sized in bytes, maxSize is a byte
 * budget. sizeOf and entryRemoved delegate to overridable hooks.
 */
package la.jiangzhi.jz;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import la.jiangzhi.jz.log.Log;

public class BitmapCache extends LruCache<Integer, Bitmap> {

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Integer key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Uses the best byte measure the running API level offers: the allocation size from API 19
     * (which can exceed the visible pixels of a reused bitmap), the pixel byte count from API 12,
     * and otherwise row bytes times height. Example: a 100×100 ARGB_8888 bitmap gives 400 × 100 =
     * 40000.
     */
    protected int sizeOfBitmap(Integer key, Bitmap bp) {
        if (Build.VERSION.SDK_INT >= 19) {
            return bp.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= 12) {
            return bp.getByteCount();
        } else {
            return bp.getRowBytes() * bp.getHeight();
        }
    }

    /**
     * Logs the hit rate as an integer percent, with zero lookups shown as 0; for example, 3 hits
     * and 1 miss log 75%.
     */
    public void logStats() {
        if (AppConfig.DEBUG)
            Log.i(this.getClass().getSimpleName(), "hit:" + (hitCount() + missCount() == 0 ? 0 : hitCount() * 100 / (hitCount() + missCount())) + "%,size=" + size());
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        onEntryRemoved(evicted, key, oldValue, newValue);
    }

    protected void onEntryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
