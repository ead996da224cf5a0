/*
 * Prepares images and links for sharing to WeChat. extractThumbnail decodes a file at reduced
 * resolution and scales it to fit or fill a requested size. compressThumbBytes turns a bitmap into
 * JPEG bytes small enough for a thumbnail, first calling flattenOnWhite so transparency becomes
 * white. The two open methods start view intents for the market listing and the official site,
 * each with FLAG_ACTIVITY_NEW_TASK so a non-activity context can launch them.
 */
package la.jiangzhi.jz.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

import junit.framework.Assert;

import la.jiangzhi.jz.log.Log;

/**
 * 微信相关帮助类
 */
public class WeChatUtil {

    /**
     * Draws the bitmap onto an opaque white ARGB_8888 canvas of the same size, so transparent
     * areas become white before JPEG encoding, which has no alpha channel.
     */
    public static Bitmap flattenOnWhite(Bitmap srcBitmap) {

        Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(resultBitmap);
        c.drawColor(0xffffffff);
        c.drawBitmap(srcBitmap, 0, 0, new Paint());
        return resultBitmap;
    }

    /**
     * 压缩并缩放图片
     */
    public static Bitmap extractThumbnail(String path, int height, int width,
            boolean crop) {
        // A null or empty path, or a size that is not positive, throws AssertionFailedError.
        Assert.assertTrue(path != null && !path.equals("") && width > 0
                && height > 0);

        BitmapFactory.Options options = null;
        options = new BitmapFactory.Options();
        Bitmap resultBitmap = null;
        resultBitmap = null;
        Bitmap scaledBitmap = null;
        try {
            // This first pass reads only the image bounds into outWidth and outHeight; no pixels
            // are decoded.
            options.inJustDecodeBounds = true;
            Bitmap beforeBitmap = BitmapFactory.decodeFile(path, options);
            if (beforeBitmap != null)
                beforeBitmap.recycle();
            beforeBitmap = null;

            Log.d("WXUtil", "extractThumbNail: round=" + width + "x"
                    + height + ", crop=" + crop);

            double beY = options.outHeight * 1.0 / height;
            double beX = options.outWidth * 1.0 / width;
            Log.d("WXUtil", "extractThumbNail: extract beX = " + beX
                    + ", beY = " + beY);
            // Cropping takes the smaller ratio so the decoded image still covers the target, while
            // fitting takes the larger so it fits inside. For example, a 1000x800 file with a
            // 100x100 request gives beX 10 and beY 8, so the sample is 8 when cropping and 10
            // otherwise. The int cast truncates, and values below 1 become 1.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY)
                    : (beY < beX ? beX : beY));
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }

            while ((options.outHeight * options.outWidth / options.inSampleSize) > 2764800) {
                options.inSampleSize++;
            }

            // Keeps the source aspect ratio: one side stays at the requested size and the other is
            // derived from it. In the 1000x800 example, cropping gives 125x100 and fitting gives
            // 100x80.
            int newHeight = height;
            int newWidth = width;
            if (crop) {
                if (beY > beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    newHeight = (int) (newWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    newWidth = (int) (newHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            options.inJustDecodeBounds = false;

            Log.i("WXUtil", "bitmap required size=" + newWidth + "x"
                    + newHeight + ", orig=" + options.outWidth + "x"
                    + options.outHeight + ", sample=" + options.inSampleSize);
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // A file that cannot be decoded leaves the result null.
            if (bitmap == null) {

                Log.e("WXUtil", "bitmap decode failed");

            } else {
                Log.i("WXUtil", "bitmap decoded size=" + bitmap.getWidth()
                        + "x" + bitmap.getHeight());
                // Scaling may return the same bitmap, so the decoded one is recycled only when a
                // new one was made.
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
                        newHeight, true);
                if (scaledBitmap != null) {
                    if (bitmap != scaledBitmap) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                } else {
                    scaledBitmap = bitmap;
                }
                if (!crop) {
                    resultBitmap = scaledBitmap;
                } else {
                    // Centres the crop window. A 125x100 scaled image gives offsets (125-100)>>1 =
                    // 12 horizontally and 0 vertically for a 100x100 result.
                    resultBitmap = Bitmap.createBitmap(scaledBitmap,
                            (scaledBitmap.getWidth() - width) >> 1,
                            (scaledBitmap.getHeight() - height) >> 1, width,
                            height);
                    if (resultBitmap == null) {
                        resultBitmap = scaledBitmap;
                    } else {
                        if (scaledBitmap != resultBitmap) {
                            scaledBitmap.recycle();
                            scaledBitmap = null;
                        }
                        Log.i("WXUtil", "bitmap croped size="
                                + resultBitmap.getWidth() + "x"
                                + resultBitmap.getHeight());
                    }
                }
            }
        } catch (OutOfMemoryError ex) {
            // The out-of-memory error is logged instead of thrown, and resultBitmap is returned as
            // it stood, which is null unless the error came after it was assigned.
            Log.e("WXUtil", "decode bitmap failed: " + ex.getMessage());
        }
        return resultBitmap;
    }

    // 跳转到应用市场
    public static void openMarketPage(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Points the store at WeChat's package id so its listing opens.
        intent.setData(Uri.parse("market://details?id="
                + "com.tencent.mm"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 将缩略图压缩为 JPEG 字节，逐步降低质量直到不超过 19KB
    public static byte[] compressThumbBytes(Bitmap thumb,
            boolean bFree) {
        Bitmap flatBitmap = flattenOnWhite(thumb);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] bytes = null;
        // Quality drops by 2 from 100, and the first output within 64*304 bytes is kept. If none
        // fits, bytes keeps the output from the quality-2 attempt.
        for (int i = 100; i > 0; i -= 2) {
            flatBitmap.compress(Bitmap.CompressFormat.JPEG, i, bao);
            bytes = bao.toByteArray();
            Log.d("WXUtil", "create bitmap bytes for weixin:"
                    + (bytes.length / 1024) + "KB" + " quality:" + i);
            if (bytes.length <= 64 * 304)
                break;
            // Without a reset, the next compress call would append to the previous output.
            bao.reset();
        }
        // With bFree true, the caller's bitmap is recycled and must not be used afterwards; the
        // flattened copy is recycled either way.
        if (bFree) {
            thumb.recycle();
            thumb = null;
        }
        flatBitmap.recycle();
        flatBitmap = null;
        try {
            bao.close();
            bao = null;
        } catch (Exception e) {
            Log.w("WXUtil", e);
        }
        return bytes;
    }

    /**
     * 跳转到官方页面
     */
    public static void openWeixinSite(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("http://weixin.qq.com"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
