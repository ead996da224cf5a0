/*
 * Modal progress popup that downloads one image through the image loader into its disk cache and
 * hands the cached file to an ImageShareCallback. Loading starts in showAtPosition, and progress
 * updates rewrite a percentage label. On completion the callback either finishes at once or first
 * gets a thumbnail decoded on a pool thread. Cancellation and failure notify the callback and
 * close the popup straight away, while success closes it half a second after onComplete.
 */
package la.jiangzhi.jz.ui.feed2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.ActivityTipDelegate;

public class SavePicDialog extends ActivityTipDelegate implements ImageLoadingListener, ImageLoadingProgressListener {
    private String imageUrl;
    private DisplayImageOptions displayOptions;
    private TextView progressView;
    ImageShareCallback callback;

    public SavePicDialog(Activity activity, String imageUrl, ImageShareCallback callback) {
        super(activity);
        this.callback = callback;
        this.imageUrl = imageUrl;
        // Disk caching is required, because onLoadingComplete and the share callbacks look the
        // file up in the disk cache afterwards.
        this.displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.window_save_pic, null);
        progressView = (TextView) view.findViewById(R.id.tv_progress);
        createDialog(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        progressView.setText(this.activity.getString(R.string.feed_save_pic, 0));
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Tapping outside does not close the popup while the download runs.
        return false;
    }

    void saveAndNotify(String imageUri, String absolutePath, Bitmap bitmap) {
        // onComplete runs first; DismissTask then closes the popup 500 ms later.
        callback.onComplete(imageUri, absolutePath, bitmap);

        Handler handler = getHandler();
        handler.postDelayed(new DismissTask(this), 500);
    }

    @Override
    public void showAtPosition(int gravity, int x, int y) {
        super.showAtPosition(gravity, x, y);
        // The load begins only after the popup is shown; passing this as both listeners routes
        // progress and results to the methods below.
        ImageLoader.getInstance().loadImage(imageUrl, null, displayOptions, this, this);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (callback != null) {
            callback.onCancelled(imageUri);
        }
        dismissDialog();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        progressView.setText(activity.getString(R.string.feed_save_pic, 100));
        if (callback != null) {
            File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
            // Callbacks that need a thumbnail decode it on the pool through SaveBitmapTask; the
            // others complete right here with the loader's bitmap.
            if (!callback.isThumbRequired()) {
                saveAndNotify(imageUri, file.getAbsolutePath(), bitmap);
            } else {
                App.getApp().getThreadPoolExecutor().execute(new SaveBitmapTask(this, file, bitmap, imageUri));
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (callback != null) {
            callback.onFailed(imageUri);
        }
        dismissDialog();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Integer percentage: current 512 of total 2048 gives 512 * 100 / 2048 = 25.
        int progress = (current * 100 / total);
        progressView.setText(activity.getString(R.string.feed_save_pic, progress));
    }
}
