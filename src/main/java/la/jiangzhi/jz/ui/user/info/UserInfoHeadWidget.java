/*
 * Builds the header of a profile page: avatar, nickname, sex and age badge, location, school,
 * honor, intro, content and follow counters, a follow button and a daily-sign button. Mode 1 shows
 * the signed-in account, reading the nickname from the user info manager and offering signing and
 * avatar upload; any other mode shows someone else and offers follow or unfollow. The host calls
 * setUser before refreshLayout, forwards onActivityResult and finally calls release. Loads, follow
 * actions, sign requests and uploads report back as numbered messages to the holder's handler, and
 * handleUiMessage applies them to the views.
 */
package la.jiangzhi.jz.ui.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.io.File;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.ImageUrls;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.CommandService;
import account.UserInfoManager;
import la.jiangzhi.jz.data.entity.ProfileFieldType;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.loader.ApiRequests;
import la.jiangzhi.jz.cache.db.PagedDataSource;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.f.a.account.SignTypeRequest;
import la.jiangzhi.jz.ui.ProgressTip;
import la.jiangzhi.jz.ui.SafeHandlerHolder;
import la.jiangzhi.jz.ui.TipProvider;
import la.jiangzhi.jz.ui.common.PreviewPicActivity;
import la.jiangzhi.jz.ui.editfeed.MediaUtils;
import la.jiangzhi.jz.ui.social.FollowActions;
import la.jiangzhi.jz.ui.user.SettingsUserInfoActivity;
import la.jiangzhi.jz.ui.user.info.feed.UserAFeedListActivity;
import la.jiangzhi.jz.ui.user.info.feed.UserNDFeedListActivity;
import la.jiangzhi.jz.ui.user.info.feed.UserQFeedListActivity;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.ui.utils.LoginNavigator;
import la.jiangzhi.jz.ui.widget.CircleImageButton;
import la.jiangzhi.jz.upload.PictureUploader;
import la.jiangzhi.jz.upload.UploadListener;
import la.jiangzhi.jz.util.DensityUtil;
import la.jiangzhi.jz.util.ImageBoundsUtils;
import la.jiangzhi.jz.util.NetworkUtils;

public class UserInfoHeadWidget extends FrameLayout implements
        Handler.Callback, View.OnClickListener, UploadListener {
	
	/**
	 * Host activity taken from the fragment. It is also cast to TipProvider for toasts, so the
	 * host activity must implement that interface. Cleared by release.
	 */
	private Activity activity;
	private Fragment fragment;
    /**
     * Supplies the handler returned by getHandler; the constructor registers this widget as its
     * callback, so posted messages reach handleMessage.
     */
    private SafeHandlerHolder handlerHolder = new SafeHandlerHolder(this);
    private ProgressTip baseUi;
    private NickNameListener nickNameListener;
    /**
     * 1 means the signed-in account's own profile; every other value is treated as another user's
     * profile. Package-visible so UserLoadCallback can read it.
     */
    int mode = 1;
    /**
     * Package-visible so UserLoadCallback can save a freshly loaded own profile.
     */
    UserInfoManager userInfoManager;
    private DisplayImageOptions imageOptions;
    private PictureUploader headPicUploader;
    private AccountManager accountManager;
    private CircleImageButton pictureButton;
    private TextView nickNameView;
    private TextView ageView;
    private TextView topicNumView;
    private TextView questionNumView;
    private TextView answerNumView;
    private TextView naodongNumView;
    private TextView ifollowView;
    private TextView fansView;
    private TextView addFollowView;
    private ViewGroup infoContainer;
    private TextView locationView;
    private TextView schoolView;
    private TextView honorView;
    private TextView introView;
    private TextView dailySignView;
    private View locationContainer;
    /**
     * Copied from the user in setUser; it identifies the user for loading, for the list screens
     * and, cast to int, for the follow actions. Replacing user after a load does not update it.
     */
    private long userId;
    /**
     * Shown user. setUser makes it non-null; UserLoadCallback replaces it after a load, and
     * message 2 updates its follow flag and fan count.
     */
    UserEntity user;

    /**
     * Path of the avatar image being prepared: it must already name the camera photo when request
     * 1 returns, is set to the gallery path for request 2, then to the compressed file in
     * uploadHeadPic, and finally to whatever onUploadTo7Niu reports.
     */
    private String localIconPath;
    /**
     * Own avatar URL, read from the user info manager on every refreshInfo and replaced by the
     * uploaded URL in onUploadSucc; message 8 displays it.
     */
    private String headPicUrl;
    /**
     * Set once a missing nickname has triggered a load and never cleared, so repeated refreshes
     * start at most one such load per widget.
     */
    private boolean nickLoadRequested;
    
    /**
     * The fragment must already be attached, because its activity becomes the view's context. The
     * handler callback is set first and services before views; setUser still has to be called
     * before any refresh.
     */
    public UserInfoHeadWidget(Fragment fragment,
                              NickNameListener nickNameListener, ProgressTip baseUi, int mode) {
        super(fragment.getActivity());
        this.activity = fragment.getActivity();
        handlerHolder.setCallback(this);
        this.fragment = fragment;
        this.baseUi = baseUi;
        this.nickNameListener = nickNameListener;
        this.mode = mode;
        initServices();
        initViews();
    }
    
    /**
     * Launches the system crop action on the image with a 1:1 aspect ratio and no inline bitmap,
     * started through the fragment, so the result returns as request 3 to the host and then to
     * onActivityResult.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false);
        intent.putExtra("noFaceDetection", true);
        fragment.startActivityForResult(intent, 3);
    }
    
    /**
     * Shows a progress tip, compresses the image, remembers the compressed path and uploads it;
     * the tip is dismissed when onUploadSucc or onUploadFail posts message 8 or 9.
     */
    private void uploadHeadPic(String path) {
        getBaseUi().show(getResources().getString(R.string.progress_upload_image));
        localIconPath = ImageBoundsUtils.compressImage(path);
        headPicUploader.upload(localIconPath);
    }
    
    /**
     * Gives the avatar a 30 dp bottom margin in the logged-out layout, where the nickname and info
     * rows are hidden, and no margin otherwise. It edits the existing layout params in place.
     */
    private void setPictureBottomMargin(boolean bShowHeadIcon) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pictureButton.getLayoutParams();
        if(bShowHeadIcon) {
            lp.bottomMargin = DensityUtil.dpToPx(activity, 30.0F);
        }
        else {
            lp.bottomMargin = 0;
        }
    }

    private boolean isEmptyString(String str) {
        return str==null || str.isEmpty();
    }


    /**
     * Sends the daily-sign command: kind 2 asks for the current status and kind 1 signs.
     * DailySignCallback reports the signed flag back as message 10 for kind 2, or as message 11
     * otherwise.
     */
    private void dailySign(int kind) {
        SignTypeRequest request = new SignTypeRequest();
        request.signType = kind;
        CommandService commandService = (CommandService) ((DefaultAppInterface) App.getApp()
                .getAppInterface()).getComponent("cmd");
        commandService.sendCmdSecure(Command.CMD_DAILY_SIGN, request, true, false,
                new DailySignCallback(getHandler(), kind));
    }

    /**
     * Looks up the account and user info components by name. The picture uploader is given the
     * user info manager and this widget as its listener, so upload results come back through
     * onUploadSucc, onUploadFail and onUploadTo7Niu.
     */
    private void initServices() {
        DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp().getAppInterface();
        accountManager = (AccountManager) appInterface.getComponent("account");
        userInfoManager = (UserInfoManager) appInterface.getComponent("user_info");
        imageOptions = ImageOptions.avatarOptions();
        headPicUploader = new PictureUploader(userInfoManager, this, "sHeadPic");
    }
    
    /**
     * Inflates the layout into this frame and routes clicks on the avatar, the six counter
     * containers, the follow button and the sign button to onClick, which dispatches by view id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_head, this);
        pictureButton = (CircleImageButton) findViewById(R.id.user_info_picture);
        pictureButton.setOnClickListener(this);
        
        nickNameView = (TextView) findViewById(R.id.user_nick_name);
        ageView = (TextView)findViewById(R.id.user_info_age);
        topicNumView = (TextView)findViewById(R.id.user_info_topic_num);
        findViewById(R.id.container_topic_num).setOnClickListener(this);
        questionNumView = (TextView)findViewById(R.id.user_info_question_num);
        findViewById(R.id.container_question_num).setOnClickListener(this);
        answerNumView = (TextView)findViewById(R.id.user_info_answer_num);
        findViewById(R.id.container_answer_num).setOnClickListener(this);
        naodongNumView = (TextView)findViewById(R.id.user_info_naodong_num);
        findViewById(R.id.container_naodong_num).setOnClickListener(this);
        ifollowView = (TextView)findViewById(R.id.user_info_ifollow);
        findViewById(R.id.container_ifollow_num).setOnClickListener(this);
        fansView = (TextView)findViewById(R.id.user_info_fans);
        findViewById(R.id.container_fans_num).setOnClickListener(this);
        addFollowView = (TextView)findViewById(R.id.user_info_add_follow);
        addFollowView.setOnClickListener(this);


        infoContainer = (ViewGroup) findViewById(R.id.container_info);
        locationView = (TextView)findViewById(R.id.user_location);
        schoolView = (TextView)findViewById(R.id.user_school);
        honorView = (TextView)findViewById(R.id.user_honor_name);
        introView = (TextView)findViewById(R.id.user_intro);

        dailySignView = (TextView)findViewById(R.id.user_daiy_sign);
        dailySignView.setOnClickListener(this);
        dailySignView.setVisibility(INVISIBLE); // 仅占宽度

        locationContainer = findViewById(R.id.container_location);


    }
    
    /**
     * Copies the current user into every view. user must be non-null, so setUser has to run first.
     * In mode 1 the nickname comes from the user info manager; otherwise it comes from the user
     * entity.
     */
    private void refreshInfo() {
        
        if(mode == 1) {
            String name = userInfoManager.getNickname();
            if(name != null && !name.isEmpty()) {
                nickNameView.setText(name);
            }
            else {
                nickNameView.setText(R.string.user_unkown);
                // A missing local name starts one load when the user type is non-zero. That load
                // posts message 1, which runs this method again without starting another load.
                if(accountManager.getUserType() != 0 && !nickLoadRequested) {
                    nickLoadRequested = true;
                    loadUser();
                }
            }
        }
        else {
            nickNameView.setText(user.getNickName());
        }

        // Sex 2 selects the boy icon and background; any other value, including an unset one,
        // falls to the girl resources.
        ageView.setCompoundDrawablesWithIntrinsicBounds(
                user.getSex()==2?
                        R.drawable.ic_boy_white_s :
                        R.drawable.ic_girl_white_s, 0, 0, 0);

        ageView.setBackgroundResource(user.getSex()==2?
                R.drawable.bg_sexage_boy_selector :
                R.drawable.bg_sexage_girl_selector);

        String age = user.getProfileField(ProfileFieldType.AGE);
        // An empty or "0" age counts as unknown and leaves the badge text blank; for example "18"
        // is formatted through the user_age string.
        if(isEmptyString(age) || age.equals("0")) {
            ageView.setText("");
        }
        else {
            ageView.setText(activity.getString(R.string.user_age, age));
        }

        //===== 地理位置，学校，称号
        boolean bEmptyContainer = true;

        String location = user.getLocation();
        String school = user.getProfileField(ProfileFieldType.SCHOOL);

        //地理位置
        if (!isEmptyString(location)) {
            locationView.setText(location);
            locationView.setVisibility(View.VISIBLE);
            bEmptyContainer &= false;
        }
        else {
            locationView.setVisibility(View.GONE);
            bEmptyContainer &= true;
        }

        //学校
        if (!isEmptyString(school)) {
            schoolView.setText(school);
            schoolView.setVisibility(View.VISIBLE);
            bEmptyContainer &= false;
        }
        else {
            schoolView.setVisibility(View.GONE);
            bEmptyContainer &= true;
        }

        // The flag starts true and is cleared when location or school is shown, since &= true
        // leaves it unchanged. For example, a set location with an empty school gives false, so
        // the container stays visible, while both empty hides it.
        if (bEmptyContainer) {
            locationContainer.setVisibility(View.GONE);
        }
        else {
            locationContainer.setVisibility(View.VISIBLE);
        }


        //称号
        if(isEmptyString(user.getHonorName())) {
            // A missing honor or intro falls back to a default string rather than hiding its view.
            honorView.setText(R.string.default_honor_name);
        }
        else {
            honorView.setText(user.getHonorName());
        }


        //简介
        String intro = user.getProfileField(ProfileFieldType.INTRO);
        if (isEmptyString(intro)) {
            introView.setText(R.string.default_intro);
        }
        else {
            introView.setText(intro);
        }



        // Counters are printed as plain integers, so zero shows as 0.
        topicNumView.setText(String.valueOf(user.getTopicCount()));
        questionNumView.setText(String.valueOf(user.getQuestionCount()));
        answerNumView.setText(String.valueOf(user.getAnswerCount()));
        naodongNumView.setText(String.valueOf(user.getNaodongCount()));

        // Refreshed from the manager on every pass, so message 8 shows either this value or the
        // newest upload URL.
        headPicUrl = userInfoManager.getHeadPicUrl();
        // Avatar choice: the user's own URL with a 120x120 image parameter; failing that, a plain
        // color placeholder for a logged-out own profile; otherwise the default head icon.
        if(user.getHeadPicUrl()!=null&&user.getHeadPicUrl().length()>0){
            pictureButton.updateShader();
            ImageLoader.getInstance().displayImage(user.getHeadPicUrl()+ "?imageView2/1/w/120/h/120", pictureButton, imageOptions);
        }
        else if((mode == 1) &&
                (accountManager.isGuest() || !accountManager.isLoggedIn())){
            pictureButton.setup();
            pictureButton.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.bg_default_user_icon_color)));
        }
        else{
            pictureButton.updateShader();
            pictureButton.setImageResource(R.drawable.ic_head);
        }

        // Follow counters and the button live in their own methods because message 2 refreshes
        // them alone, without a full refreshInfo.
        refreshFollowCounts();
        refreshFollowButton();
    }

    private void refreshFollowCounts() {
        ifollowView.setText(String.valueOf(user.getFollowCount()));
        fansView.setText(String.valueOf(user.getFansCount()));
    }

    /**
     * The button offers the opposite action: unfollow while followed, follow otherwise.
     * onFollowClick chooses its request from the same flag.
     */
    private void refreshFollowButton() {
        if(user.isFollowed()) {
            addFollowView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_followed, 0, 0);
            addFollowView.setText(R.string.user_unfollow);
        }
        else {
            addFollowView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_follow, 0, 0);
            addFollowView.setText(R.string.user_follow);
        }
    }

    /**
     * Own profile: logged-out users go to login, others to the user info settings screen. Other
     * profiles: the full-size avatar preview opens only when the user has an avatar URL.
     */
    private void onPictureClick() {
        if(mode == 1) {
            if(accountManager.isGuest() || !accountManager.isLoggedIn()) {
                LoginNavigator.startLogin(activity);
            }
            else {
                //start setting activity
                Intent goSettingsUserInfo = new Intent().setClass(activity, SettingsUserInfoActivity.class);
                fragment.startActivity(goSettingsUserInfo);
            }
		}
		else{
            if(user.getHeadPicUrl()!=null&&user.getHeadPicUrl().length()>0){
                Intent goPreviewHeadPic = new Intent(activity, PreviewPicActivity.class);
                goPreviewHeadPic.putExtra("preview_pic_url", user.getHeadPicUrl() + ImageUrls.AVATAR_SIZE_PARAM);
                fragment.startActivity(goPreviewHeadPic);
                StatService.trackCustomKVEvent(activity, "onClickUserBigIcon", null);
            }
		}
	}

    /**
     * Each list opener passes the user id through PagedDataSource.encodeId and a title resource
     * picked by mode: the first title for one's own lists, the second for someone else's.
     */
    private void openFollowList() {
        Intent goFollowList = new Intent(activity, FollowUserListActivity.class);
        goFollowList.putExtra("user_id", PagedDataSource.encodeId(userId));
        goFollowList.putExtra("title_res",
                mode == 1 ?
                        R.string.user_my_follows_title :
                        R.string.user_ta_follows_title);
        fragment.startActivity(goFollowList);
    }

    /**
     * Fans list for userId, with the same id encoding and mode-based title as the other openers.
     */
    private void openFansList() {
        Intent goFansList = new Intent(activity, FansUserListActivity.class);
        goFansList.putExtra("user_id", PagedDataSource.encodeId(userId));
        goFansList.putExtra("title_res",
                mode == 1 ?
                        R.string.user_my_fans_title :
                        R.string.user_ta_fans_title);
        fragment.startActivity(goFansList);
    }

    private void openTopicList() {
        Intent goTopicList = new Intent(activity, UserTopicListActivity.class);
        goTopicList.putExtra("user_id", PagedDataSource.encodeId(userId));
        goTopicList.putExtra("title_res",
                mode == 1 ?
                        R.string.user_my_topic_title :
                        R.string.user_ta_topic_title);
        fragment.startActivity(goTopicList);
    }

    private void openQuestionList() {
        Intent goQuestionList = new Intent(activity, UserQFeedListActivity.class);
        goQuestionList.putExtra("user_id", PagedDataSource.encodeId(userId));
        goQuestionList.putExtra("title_res",
                mode == 1 ?
                        R.string.user_my_question_title :
                        R.string.user_ta_question_title);
        fragment.startActivity(goQuestionList);
    }

    private void openAnswerList() {
        Intent goAnswerList = new Intent(activity, UserAFeedListActivity.class);
        goAnswerList.putExtra("user_id", PagedDataSource.encodeId(userId));
        goAnswerList.putExtra("title_res",
                mode == 1 ?
                        R.string.user_my_answer_title :
                        R.string.user_ta_answer_title);
        fragment.startActivity(goAnswerList);
    }

    private void openNdList() {
        Intent goNdList = new Intent(activity, UserNDFeedListActivity.class);
        goNdList.putExtra("user_id", PagedDataSource.encodeId(userId));
        goNdList.putExtra("title_res",
                mode == 1 ?
                        R.string.user_my_nd_title :
                        R.string.user_ta_nd_title);
        fragment.startActivity(goNdList);
    }

    /**
     * Guests go to login with request code 13000. Without network a toast is shown and nothing is
     * sent. Otherwise the button is disabled and a progress tip is shown until message 2, 6 or 7
     * re-enables it, which blocks a second request while one is pending.
     */
    private void onFollowClick() {
        if(accountManager.isGuest()) {
            LoginNavigator.startLoginForResult(fragment, 13000);
        }
        else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                ((TipProvider) activity).getToastTip().show(R.string.network_invalid);
            } else {
                addFollowView.setEnabled(false);
                getBaseUi().show(getContext().getString(R.string.progress_op_text), 500L);
                // The request is chosen by the current follow flag; the flag itself changes only
                // when message 2 reports success.
                if (user.isFollowed()) {
                    StatService.trackCustomKVEvent(activity, "onClickUserUnFollow", null);
                    // UnfollowCallback answers with message 2 (arg1 0) or message 7;
                    // FollowCallback below answers with message 2 (arg1 1) or message 6.
                    FollowActions.delFollowUser((int) userId,
                            new UnfollowCallback(UserInfoHeadWidget.this));
                } else {
                    StatService.trackCustomKVEvent(activity, "onClickUserFollow", null);
                    FollowActions.addFollowUser((int) userId,
                            new FollowCallback(UserInfoHeadWidget.this));
                }
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public long getUserId() {
        return userId;
    }

    public UserEntity getUser() {
        return user;
    }

    public ProgressTip getBaseUi() {
        return baseUi;
    }
    /**
     * Same as refreshLayout: reapplies the layout for the current login state and starts a new
     * load.
     */
    public void reload() {
        refreshLayout();
    }
    
    /**
     * Only forwards the state to the account manager; no views are refreshed here.
     */
    public void setAccountState(int loginState) {
        this.accountManager.setLoginState(loginState);
    }
    
    /**
     * The host must forward results for requests 1 (camera), 2 (gallery) and 3 (crop). The first
     * two lead to startCrop, and the crop result leads to uploadHeadPic; other request codes are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if ( resultCode == Activity.RESULT_OK) {
                // localIconPath must already name the captured photo; when it is null or empty the
                // result is only logged. Otherwise the file is media-scanned and then cropped.
                if (localIconPath != null && localIconPath.length()!=0) {
                    String[] files={localIconPath};
                    MediaUtils.scanMediaFiles(activity, files);
                    Log.i("UserInfoHeadWidget","拍摄的照片： " + localIconPath);
                    Uri uri = Uri.fromFile(new File(localIconPath));
                    startCrop(uri);
                }
                else {
                    Log.i("UserInfoHeadWidget","usericonPath is null.");
                }
            } else {
                Log.i("UserInfoHeadWidget","拍照出错了");
            }
            break;
        case 2:
            if (resultCode == Activity.RESULT_OK) {
                // The picked image's URI is cropped directly, and its resolved path is kept in
                // localIconPath as the fallback for the crop result.
                Uri uri = data.getData();
                String path = MediaUtils.getPathFromUri(activity, uri);
                Log.i("UserInfoHeadWidget","选择的照片： " + path);
                if (path!=null) {
                    localIconPath= path;
                    startCrop(uri);
                    return;
                }
                Log.i("UserInfoHeadWidget","选择照片出错了"+", path is null");
            } else {
                Log.i("UserInfoHeadWidget","选择照片出错了");
            }
            break;
        case 3:
            if (resultCode == Activity.RESULT_OK) {
                String cropPath = null;
                // With return-data false the crop result carries no bitmap, so the path is
                // resolved from the returned URI when there is one.
                if (data != null && data.getData() != null) {
                    cropPath = MediaUtils.getPathFromUri(activity, data.getData());
                }
                if (cropPath != null) {
                    uploadHeadPic(cropPath);
                }
                else {
                    Log.i("UserInfoHeadWidget","crop image error,crop result is null.");
                    // Without a crop output the uncropped source in localIconPath is uploaded
                    // instead. A cancelled crop uploads nothing.
                    uploadHeadPic(localIconPath);
                }
            }
            break;
        }
    }
    
    /**
     * Runs on the holder's handler. Message codes: 1 user loaded; 2 follow state changed (arg1 1
     * followed, 0 not); 6 and 7 follow or unfollow failed; 8 and 9 upload succeeded or failed; 10
     * and 11 sign status, with arg1 as the signed flag.
     */
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                refreshInfo();
                // The listener gets the text actually shown, which may be the unknown-user
                // placeholder when no nickname is known.
                if(nickNameListener != null) {
                    nickNameListener.onNickChanged(nickNameView.getText()!=null ?
                            nickNameView.getText().toString() : "");
                }
                break;
            case 2:
                getBaseUi().dismiss();
                addFollowView.setEnabled(true);
                // The fan count is adjusted locally instead of reloaded: following adds one, and
                // unfollowing subtracts one but never goes below zero. For example, 0 fans and an
                // unfollow stays 0.
                user.setFollowed((msg.arg1 == 1));
                if(msg.arg1 ==1 ){
                    user.setFansCount(user.getFansCount()+1);
                }
                else{
                    int fans = user.getFansCount() -1;
                    fans = fans >= 0 ? fans : 0;
                    user.setFansCount(fans);
                }
                refreshFollowButton();
                refreshFollowCounts();
                break;
            // Failures only restore the button and dismiss the progress tip; the follow flag is
            // left unchanged, and the error code in arg1 is not shown here.
            case 6:
            case 7:
                getBaseUi().dismiss();
                addFollowView.setEnabled(true);
                break;
            case 8:
                getBaseUi().dismiss();
                // onUploadSucc stores the upload URL in headPicUrl, so the new avatar is shown
                // with the same 120x120 parameter as in refreshInfo.
                if (headPicUrl != null && !headPicUrl.isEmpty()) {
                    ImageLoader.getInstance().displayImage(headPicUrl+ "?imageView2/1/w/120/h/120", pictureButton, imageOptions);
                }
                ((TipProvider)activity).getToastTip().show(R.string.suc_userinfo_change);
                break;
            case 9:
                getBaseUi().dismiss();
                ((TipProvider)activity).getToastTip().show(R.string.error_userinfo_change);
                break;
            case 10: // sign status
            case 11: // daily sign
                // arg1 carries the signed flag from DailySignCallback. Only 1 counts as signed;
                // any other value leaves the button enabled for signing.
                int signed = msg.arg1;
                // 未登录时不显示签到按钮
                if (! accountManager.isGuest() && accountManager.isLoggedIn()) {
                    dailySignView.setVisibility(View.VISIBLE);
                    // 已签到
                    if (signed == 1) {
                        dailySignView.setEnabled(false);
                        dailySignView.setText(R.string.daily_signed);
                        dailySignView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_signed, 0, 0);
                    }
                    else { // 未签到
                        dailySignView.setText(R.string.daily_sign);
                        dailySignView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sign, 0, 0);
                        dailySignView.setEnabled(true);
                    }
                }
                else { // 未登录不可见，显示占位，保持布局居中
                    dailySignView.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null user is replaced by an empty entity carrying the signed-in account id, so the own
     * profile can be shown before its data arrives. userId is taken from whichever entity results.
     */
    public void setUser(UserEntity user) {
        this.user = user;
        if (this.user == null) {
            this.user = new UserEntity();
            this.user.setUserId(accountManager.getUserId());
        }
        userId = this.user.getUserId();
    }

    public boolean isGuest() {
        return accountManager.isGuest();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public boolean isLoggedIn() {
        return accountManager.isLoggedIn();
    }

    /**
     * Releases the handler holder and drops the activity, fragment and listener references; the
     * widget is not meant for further use after this call.
     */
    public void release(){
        handlerHolder.release();
        fragment = null;
        activity = null;
        nickNameListener = null;
    }

    /**
     * Loads user info for userId; UserLoadCallback may replace user, and it always posts message
     * 1. The own profile also queries the sign status, which is answered as message 10.
     */
    public void loadUser() {
        UserLoadCallback userCallback = new UserLoadCallback(this);
        ApiRequests.loadUserInfo(userId, userCallback);
        // 用户页面，加载签到状态
        if (mode == 1) {
            dailySign(2);
        }
    }

    /**
     * Every branch starts loadUser and then calls refreshInfo at once, so the views first show the
     * current data and are filled again when message 1 arrives.
     */
    public void refreshLayout() {
        if(mode == 1) {
            addFollowView.setVisibility(View.GONE);
            // Logged-out own profile: nickname, age, info block and sign button are hidden, and
            // the avatar gets the 30 dp margin.
            if(accountManager.isGuest()|| !accountManager.isLoggedIn()){
                setPictureBottomMargin(true);
                nickNameView.setVisibility(GONE);
                ageView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
                infoContainer.setVisibility(GONE);
                ageView.setVisibility(GONE);
                dailySignView.setVisibility(GONE);
                loadUser();
                refreshInfo();
            }
            else{
                nickNameView.setVisibility(View.VISIBLE);
                ageView.setCompoundDrawablesWithIntrinsicBounds(user.getSex() == 2 ?
                                R.drawable.ic_boy : R.drawable.ic_girl, 0, 0,
                        0);
                ageView.setVisibility(VISIBLE);
                infoContainer.setVisibility(VISIBLE);
                dailySignView.setVisibility(View.VISIBLE);
                setPictureBottomMargin(false);
                loadUser();
                refreshInfo();
            }
        }
        else {
            // Another user's profile: the follow button is shown in place of the sign button.
            setPictureBottomMargin(false);
            dailySignView.setVisibility(View.GONE); //隐藏签到按钮
            addFollowView.setVisibility(View.VISIBLE);
            loadUser();
            refreshInfo();
        }
    }

    /**
     * Overrides View.getHandler, so callbacks that call widget.getHandler() post to the holder's
     * handler instead of the view's attached handler.
     */
    @Override
    public Handler getHandler(){
        return handlerHolder.getHandler();
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        handleUiMessage(msg);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.user_info_picture:
            onPictureClick();
            break;
        case R.id.container_fans_num:
            openFansList();
            break;
        case R.id.container_ifollow_num:
            openFollowList();
            break;
        case R.id.container_topic_num:
            openTopicList();
            break;
        case R.id.container_question_num:
            openQuestionList();
            break;
        case R.id.container_answer_num:
            openAnswerList();
            break;
        case R.id.container_naodong_num:
            openNdList();
            break;
        // Signing sends kind 1; message 11 then disables the button once the server reports the
        // account as signed.
        case R.id.user_daiy_sign:
            dailySign(1);
            break;
        case R.id.user_info_add_follow:
            onFollowClick();
            break;
        default:
            break;
        }
    }

    /**
     * Upload callbacks only post messages, leaving the view work to handleUiMessage on the
     * handler's thread.
     */
    @Override
    public void onUploadFail(int statusCode) {
        getHandler().sendEmptyMessage(9);
    }

    @Override
    public void onUploadSucc(String url) {
        headPicUrl = url;
        getHandler().sendEmptyMessage(8);
    }

    /**
     * Records the path reported by the uploader as localIconPath.
     */
    @Override
    public void onUploadTo7Niu(String path) {
        localIconPath = path;
    }
}
