/*
 * Full-screen picture preview. It reads an image URI from its intent extra, loads it with
 * Universal Image Loader into a RegionImageView fitted to the screen, and closes on a single tap
 * with a fade-out animation. A placeholder background stays until a bitmap arrives. On decoding or
 * out-of-memory failures, it passes the disk-cached file path to the view's own loadImagePath
 * instead.
 */
package la.jiangzhi.jz.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import la.jiangzhi.jz.R;
import la.jiangzhi.jz.ui.BaseNoTitleActivity;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.widget.RegionImageView;
import la.jiangzhi.jz.ui.widget.imageviewtouch.DisplayType;
import la.jiangzhi.jz.ui.widget.imageviewtouch.ImageTouchListener;

public class PreviewPicActivity extends BaseNoTitleActivity implements ImageLoadingListener,
        ImageTouchListener {
    /**
     * Intent extra key holding the image URI to preview.
     */
    public static final String INTENT_EXTRA_DATA_PIC_URL = "preview_pic_url";
    private String picUrl;
    private RegionImageView picView;
    private DisplayImageOptions displayOptions;

    @Override
    public void finish() {
        super.finish();
        // This is called after super.finish(), so the exit uses no enter animation and the alpha
        // fade-out for the leaving activity.
        overridePendingTransition(0, R.anim.activity_alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_pic);
        picUrl = getIntent().getStringExtra(INTENT_EXTRA_DATA_PIC_URL);
        picView = (RegionImageView) findViewById(R.id.img_pic);
        picView.setImageTouchListener(this);
        picView.setDisplayType(DisplayType.FIT_TO_SCREEN);
        if (picUrl != null && picUrl.startsWith("file://")) {
            displayOptions = new DisplayImageOptions.Builder().build();
        } else {
            displayOptions = ImageOptions.feedImageOptions();
        }
        picView.setBackgroundResource(R.drawable.bg_default_l_transparent);
        ImageLoader.getInstance().displayImage(picUrl, picView, displayOptions, this);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The placeholder background is cleared only when a bitmap actually arrived.
        if (loadedImage != null) {
            picView.setBackgroundResource(0);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only decoding and out-of-memory failures fall back to loading the disk-cached file by
        // path. Every other failure type leaves the placeholder background in place.
        if (failReason.getType() == FailReason.FailType.DECODING_ERROR
                || failReason.getType() == FailReason.FailType.OUT_OF_MEMORY) {
            File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
            picView.loadImagePath(file.getAbsolutePath());
            picView.setBackgroundResource(0);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onSingleTapConfirmed() {
        finish();
    }
}
