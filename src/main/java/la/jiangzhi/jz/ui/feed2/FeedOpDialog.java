/*
 * Bottom sheet of actions for one feed. It shows the inherited share row plus a second row of feed
 * operations (delete, save picture, copy text), chosen from the feed and the signed-in account. A
 * tap in the operation row goes through OpItemClickListener, which lets the caller's listener
 * claim the op before onOpSelected logs a stats event and runs it. Share methods send text
 * directly when the feed has no images. Otherwise they route the first image through a
 * SavePicDialog download, and an ImageShareCallback finishes the share. Delete results come back
 * as handler messages, and the close button or a menu-key release closes the sheet.
 */
package la.jiangzhi.jz.ui.feed2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import la.jiangzhi.jz.data.entity.FeedEntity;
import la.jiangzhi.jz.util.ClipboardUtils;
import la.jiangzhi.jz.util.NetworkUtils;
import la.jiangzhi.jz.ui.common.ActionItem;
import la.jiangzhi.jz.ui.common.ActionSheetDialog;
import la.jiangzhi.jz.ui.common.OnOpEventListener;
import la.jiangzhi.jz.ui.common.TwoButtonDialog;
import la.jiangzhi.jz.ui.share.BaseShareDialog;
import la.jiangzhi.jz.ui.share.OpAdapter;
import la.jiangzhi.jz.ui.share.OpComparator;
import la.jiangzhi.jz.ui.share.OpItem;
import la.jiangzhi.jz.ui.share.QqShareListener;
import la.jiangzhi.jz.ui.share.QzoneShareListener;
import la.jiangzhi.jz.ui.share.WeiboShareHelper;
import la.jiangzhi.jz.ui.share.WxNotInstalledException;
import la.jiangzhi.jz.ui.share.WxShareHelper;
import la.jiangzhi.jz.ui.share.WxTimelineUnsupportedException;
import la.jiangzhi.jz.ui.utils.ReportActivity;
import la.jiangzhi.jz.ui.widget.HorizontalListView;

public class FeedOpDialog extends BaseShareDialog implements DialogInterface.OnKeyListener, View.OnClickListener{

    private View closeButton;
    private HorizontalListView opListView;
    /**
     * Adapter for the operation row, set in setupList; it is package-visible so
     * OpItemClickListener can map a tapped position to its op id.
     */
    OpAdapter adapter2;

    public FeedOpDialog(Activity activity, FeedEntity feed, OnOpEventListener<FeedEntity> listener) {
        super(activity, listener, feed);
        getDialog().setOnKeyListener(this);
    }


    /**
     * Prompt shown when a WeChat share reports the app is missing; its left button opens a store
     * or web page through WxLaunchClickListener.
     */
    final void showDownloadWxDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setMessage(activity.getString(R.string.download_wx))
                .setLeftButton(activity.getString(R.string.download), new WxLaunchClickListener(this))
                .setRightButton(activity.getString(R.string.cancel), new CancelClickListener(this));
        dialog.apply();
    }

    
    // helper
    
    private boolean isOwnFeed() {
        // True only when the feed and its user are present and the user id equals the signed-in
        // account's id; a missing feed or user yields false rather than throwing.
        return getData() != null && ((FeedEntity) getData()).getUser() != null ? ((FeedEntity) getData()).getUser().getId() == getAccount().getUserId() : false;
    }

    private boolean hasImages() {
        // True when the feed has at least one image, with a null list counting as none; unlike
        // isOwnFeed this assumes getData() is not null.
        return ((FeedEntity) getData()).getImages() != null && ((FeedEntity) getData()).getImages().size() > 0 ? true : false;
    }

    private void copyFeedText(FeedEntity feed) {
        // The clipboard text is the topic name in corner brackets followed by the content, the
        // same format shareWeibo posts.
        ClipboardUtils.copy(activity, "「" + feed.getTopic().getName() + "」" + feed.getContent());
        getToastTip().show(R.string.suc_copy_feed);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.listview_item_op;
    }

    @Override
    protected View createContentView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // adapterView is the inherited share row and opListView the operation row; setupList uses
        // opListView, so this method must have run first.
        View view = inflater.inflate(R.layout.window_feed_op_lists, null);
        adapterView = (HorizontalListView) view.findViewById(R.id.listview_share);
        opListView = (HorizontalListView) view.findViewById(R.id.listview_op);
        closeButton = view.findViewById(R.id.btn_cancel);
        closeButton.setOnClickListener(this);

        return view;
    }

    protected List<OpItem> buildOpItems() {
        List<OpItem> localItems = new ArrayList<OpItem>();
        // Copying into a fresh list means the sort in setupList never reorders the static list
        // ShareOptions hands out.
        localItems.addAll(ShareOptions.getEmptyItems());

        // Delete is offered only on the user's own feed, and not on a question (feed type 5).
        if (isOwnFeed() && ((FeedEntity) data).getFeedType() != 5) {
            // The second OpItem argument is the op id that onOpSelected matches: 102 delete here,
            // 100 save picture and 104 copy text below.
            localItems.add(new OpItem(2, 102, R.drawable.ic_delete, R.string.feed_op_delete, 7));
        }
        
        if(hasImages()) {
            // Saving is offered only when an image exists, which saveImage relies on when it reads
            // the first image without a check.
            localItems.add(new OpItem(2, 100, R.drawable.ic_save, R.string.feed_op_save_pic, 5));
        }

        localItems.add(new OpItem(2, 104, R.drawable.ic_copy, R.string.feed_op_copy_text, 9));
        return localItems;
    }

    @Override
    public AccountManager getAccount() {
        // Looks up the account component by name on the app interface; the casts assume that
        // component is an AccountManager.
        return (AccountManager) ((DefaultAppInterface) App.getApp().getAppInterface()).getComponent("account");
    }

    protected void onOpSelected(int op) {
        // The base class sees every op first; ids not listed below, such as the share ids, get no
        // further handling here.
        super.dispatchOp(op);
        switch (op) {
            case 101:
                StatService.trackCustomKVEvent(activity, "onClickFeedOpShareLink", null);
                shareLink((FeedEntity) getData());
                break;
            case 102:
                StatService.trackCustomKVEvent(activity, "onClickFeedOpDeleteFeed", null);
                confirmDelete((FeedEntity) getData());
                break;
            case 103:
                StatService.trackCustomKVEvent(activity, "onClickFeedOpReportFeed", null);
                report((FeedEntity) getData());
                break;
            case 100:
                StatService.trackCustomKVEvent(activity, "onClickFeedOpSavePic", null);
                saveImage((FeedEntity)getData());
                break;
            case 104:
                StatService.trackCustomKVEvent(activity, "onClickFeedOpCopyText", null);
                copyFeedText((FeedEntity) getData());
                break;
        }
    }

    @Override
    protected void setupList(Activity activity) {
        super.setupList(activity);
        
        List<OpItem> localItems = buildOpItems();
        // After this sort the displayed order depends on OpComparator, not on the order in which
        // buildOpItems added items.
        Collections.sort(localItems, new OpComparator());

        // adapter2 must be set before the click listener is attached, because OpItemClickListener
        // reads it on every tap.
        adapter2 =  new OpAdapter(activity, localItems, getItemLayoutRes());
        opListView.setListAdapter(adapter2);
        opListView.setOnItemClickListener(new OpItemClickListener(this));
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Delete results: what 1 is success and 2 is failure. Both first close the progress tip,
        // and other codes are ignored.
        switch (msg.what) {
            case 1:
                getProgressTip().dismiss();
                getToastTip().show(R.string.suc_delete_feed);
                break;
            case 2:
                getProgressTip().dismiss();
                getToastTip().show(R.string.error_delete_feed);
                break;
        }
    }

    protected void shareLink(FeedEntity data) {
    }

    
    
    @Override
    protected void sendQq(QqShareListener qqShare, Object feed) {
        shareQq(qqShare, (FeedEntity) feed);
    }

    /**
     * Without images, this shares a link titled with the bracketed topic name and passes the feed
     * content and app name along. With images only the first is used. A copy already in the image
     * loader's disk cache is sent at once; otherwise SavePicDialog downloads it and
     * QqShareCallback sends the saved file.
     */
    protected void shareQq(QqShareListener qqShare, FeedEntity feed) {
        StatService.trackCustomKVEvent(activity, "onClickFeedShareQQ", null);
        String appName = activity.getString(R.string.app_name);
        if (feed.getImages() == null || feed.getImages().size() <= 0) {
            String url = feed.getContent();
            String title = "「" + feed.getTopic().getName() + "」";
            qqShare.shareLinkToQq(getAccount().getQqAccount().getTencent(), activity, title,
                    "http://www.feedsite.example", null, url, appName, 0);
        } else {
            // The image list holds URLs as plain objects, hence the cast; the disk-cache lookup
            // avoids downloading an image that is already cached.
            String imageUrl = (String) feed.getImages().get(0);
            File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (file != null && file.exists()) {
                qqShare.shareImageToQq(getAccount().getQqAccount().getTencent(), activity, file.getAbsolutePath(), appName, 0);
            } else {
                new SavePicDialog(activity, imageUrl, new QqShareCallback(this, qqShare, appName)).showAtPosition(Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    protected void sendQzone(QzoneShareListener qzoneShare, Object feed) {
        shareQzone(qzoneShare, (FeedEntity) feed);
    }

    /**
     * Qzone always gets the topic, content and site address; imageUrls carries at most the first
     * feed image and is empty when there is none.
     */
    protected void shareQzone(QzoneShareListener qzoneShare, FeedEntity feed) {
        StatService.trackCustomKVEvent(activity, "onClickFeedShareQzone", null);
        String title = "「" + feed.getTopic().getName() + "」";
        String summary = feed.getContent();
        String siteUrl = "http://www.feedsite.example";
        String imageUrl = null;
        if (feed.getImages() != null && feed.getImages().size() > 0) {
            imageUrl = (String) feed.getImages().get(0);
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (imageUrl != null) {
            imageUrls.add(imageUrl);
        }
        qzoneShare.shareToQzone(getAccount().getQqAccount().getTencent(), activity, title, summary, imageUrls, siteUrl);
    }

    @Override
    protected void sendWxTimeline(WxShareHelper wxShare, Object feed) {
        shareWxTimeline(wxShare, (FeedEntity) feed);
    }

    /**
     * Session share. With no images it sends a web page whose description is the bracketed topic
     * and whose title is the content, with 1 as the last argument. With images there is no
     * disk-cache shortcut: SavePicDialog always downloads first, because WxShareCallback asks for
     * a thumbnail decoded in the background.
     */
    protected void shareWx(WxShareHelper wxShare, FeedEntity feed) {
        StatService.trackCustomKVEvent(activity, "onClickFeedShareWX", null);
        if (feed.getImages() == null || feed.getImages().size() <= 0) {
            String desc = "「" + feed.getTopic().getName() + "」";
            String title = feed.getContent();
            String siteUrl = "http://www.feedsite.example";
            try {
                wxShare.sendWebpage(getAccount().getAuthAccount().getApi(), siteUrl, desc, title, null, 1);
            } catch (WxNotInstalledException e) {
                // A missing WeChat app turns into a download prompt instead of an error.
                showDownloadWxDialog();
            } catch (WxTimelineUnsupportedException e) {
            }
        } else {
            String imageUrl = (String) feed.getImages().get(0);
            new SavePicDialog(activity, imageUrl, new WxShareCallback(this, wxShare)).showAtPosition(Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void sendWxSession(WxShareHelper wxShare, Object feed) {
        shareWx(wxShare, (FeedEntity)feed);
    }

    /**
     * Same flow as shareWx, but it passes 2 instead of 1 and finishes image shares in
     * WxTimelineShareCallback.
     */
    protected void shareWxTimeline(WxShareHelper wxShare, FeedEntity feed) {
        StatService.trackCustomKVEvent(activity, "onClickFeedShareWXT", null);
        if (feed.getImages() == null || feed.getImages().size() <= 0) {
            String desc = "「" + feed.getTopic().getName() + "」";
            String title = feed.getContent();
            String siteUrl = "http://www.feedsite.example";
            try {
                wxShare.sendWebpage(getAccount().getAuthAccount().getApi(), siteUrl, desc, title, null, 2);
            } catch (WxNotInstalledException e) {
                showDownloadWxDialog();
            } catch (WxTimelineUnsupportedException e) {
            }
        } else {
            String imageUrl = (String) feed.getImages().get(0);
            new SavePicDialog(activity, imageUrl, new WxTimelineShareCallback(this, wxShare)).showAtPosition(Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void sendWeibo(WeiboShareHelper weiboShare, Object feed) {
        shareWeibo(weiboShare, (FeedEntity) feed);
    }

    /**
     * Text-only feeds post the bracketed topic plus content; with an image, WeiboShareCallback
     * posts that same text together with the downloaded bitmap.
     */
    protected void shareWeibo(WeiboShareHelper weiboShare, FeedEntity feed) {
        StatService.trackCustomKVEvent(activity, "onClickFeedShareWeibo", null);
        if (feed.getImages() == null || feed.getImages().size() <= 0) {
            String text = "「" + feed.getTopic().getName() + "」" + feed.getContent();
            weiboShare.shareText(text);
        } else {
            String imageUrl = (String) feed.getImages().get(0);
            new SavePicDialog(activity, imageUrl, new WeiboShareCallback(this, weiboShare, feed)).showAtPosition(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Copies the first image into the album, straight from the disk cache when it is cached and
     * otherwise after a download. When offline, the download is skipped with a network toast. Both
     * routes report back through the same ImageResultCallback.
     */
    protected void saveImage(FeedEntity data) {
        String imageUrl = (String) data.getImages().get(0);
        ImageResultCallback callback = new ImageResultCallback(this);
        File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (file != null && file.exists()) {
            ImageFileSaver.copyToAlbum(activity, file, callback);
        } else {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                getToastTip().show(R.string.network_invalid);
            } else {
                new SavePicDialog(activity, imageUrl, new ImageSaveCallback(this, callback)).showAtPosition(Gravity.CENTER, 0, 0);
            }
        }
    }

    protected void report(FeedEntity data) {
        Intent intent = new Intent();
        intent.putExtra("TYPE", 1);
        // Builds the extras ReportActivity reads; FEEDIMG is added only when the feed has images,
        // so the receiver must cope with its absence.
        intent.putExtra("TOPICNAME", data.getTopic().getName());
        // The int cast keeps only the low 32 bits of getId.
        intent.putExtra("FEEDID", (int)data.getId());
        intent.putExtra("FEEDCONTENT", data.getContent());
        if (data.getImages().size() > 0) {
            intent.putExtra("FEEDIMG", (String) data.getImages().get(0));
        }
        intent.putExtra("FEEDOWNNER", data.getUser().getName());
        intent.setClass(activity, ReportActivity.class);
        activity.startActivity(intent);
    }

    protected void confirmDelete(FeedEntity data) {
        // Nothing is deleted here; the feed and a FeedDeleteCallback go to ConfirmActionListener,
        // which receives the user's pick from a sheet holding the single delete action with id 1.
        FeedDeleteCallback callback = new FeedDeleteCallback(this, data);
        List<ActionItem> items = new ArrayList<ActionItem>();
        items.add(new ActionItem(1, activity.getString(R.string.feed_op_delete), R.color.action_delete_color));
        ActionSheetDialog actionDialog = new ActionSheetDialog(activity, items, new ConfirmActionListener(this, data, callback));
        actionDialog.setEnterAnimation(R.anim.push_up_bottom);
        actionDialog.setExitAnimation(R.anim.push_down_bottom);
        actionDialog.showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismissDialog();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of the menu key while the sheet is showing cancels it and is consumed;
        // the press and all other keys return false as unhandled.
        if (keyCode == KeyEvent.KEYCODE_MENU && isShowing() && event.getAction() == KeyEvent.ACTION_UP) {
            cancelDialog();
            return true;
        }
        return false;
    }
}
