/*
 * Edits the signed-in user's profile: tapping a row opens SettingsUserInputActivity with a TYPE
 * code, while sex, birthday and avatar are saved from here. onCreate fetches the account and
 * user-info components and binds the rows, and onResume refreshes every shown value from
 * UserInfoManager, so edits made in the input screen show up on return. Sex and birthday changes
 * go to CommandService as key/value commands, and the handler applies them locally on the success
 * codes. An avatar goes through camera or gallery, then a square crop, then PictureUploader, whose
 * callbacks post messages 6 and 7 back to onHandleMessage.
 */
package la.jiangzhi.jz.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Calendar;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.AccountManager;
import account.CommandService;
import account.UserInfoManager;
import la.jiangzhi.jz.f.a.account.KeyValuePair;
import la.jiangzhi.jz.util.ImageBoundsUtils;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.common.ChooseOpDialog;
import la.jiangzhi.jz.ui.editfeed.MediaUtils;
import la.jiangzhi.jz.ui.utils.ImageOptions;
import la.jiangzhi.jz.upload.PictureUploader;
import la.jiangzhi.jz.upload.UploadListener;

/**
 * 个人信息设定页面
 * 
 */
public class SettingsUserInfoActivity extends BaseActivity implements View.OnClickListener, DatePicker.OnDateChangedListener, UploadListener {

    /**
     * These codes go into the TYPE extra of SettingsUserInputActivity; some of them are also
     * reused as message codes in onHandleMessage.
     */
    public static final int  NICK_NAME_SET = 1;
    public static final int  BIRTHDAY_SET  = 2;
    public static final int  LBS_AREA_SET  = 3;
    public static final int  SCHOOL_SET    = 4;
    public static final int  PASS_WORD_SET = 5;
    public static final int  MOBILE_PHONE_SET = 6;
    public static final int  EMAIL_SET = 7;
    public static final int  QQ_SET    = 8;
    public static final int  ADDRESS_SET = 9;
    public static final int  INTRO_SET = 10;
    /**
     * 用户头像修改
     */
    public static final int PICTURE_SET       = 10;

    public static final int  SEX_SET       = 11;
    /**
     * 昵称
     */
    public static final String NICK_NAME  = "NICK_NAME";

    /**
     * 个人介绍
     */
    public static final String INTRO  = "INTRO";

    /**
     * 所在区域
     */
    public static final String LBS_AREA  = "LBS_AREA";

    /**
     * 学校
     */
    public static final String SCHOOL  = "SCHOOL";

    /**
     * 手机号
     */
    public static final String MOBOLE_PHONE  = "MOBOLE_PHONE";

    /**
     * 邮箱
     */
    public static final String EMAIL  = "EMAIL";

    /**
     * QQ
     */
    public static final String QQ  = "QQ";

    /**
     * 地址
     */
    public static final String ADDRESS  = "ADDRESS";

    private View passwordSet;

    private ImageView pictureView;

    private View nicknameSet;

    private TextView nicknameText;

    private AccountManager accountInfo;

    private String nickname;

    private View introSet;

    private TextView introText;

    private String intro;

    private View birthdaySet;

    private TextView birthdayText;

    private View areaSet;

    private TextView areaText;

    private String area;

    private View schoolSet;

    private TextView schoolText;

    private String school;

    private View mobileSet;

    private TextView mobileText;

    private String mobile;

    private View emailSet;

    private TextView emailText;

    private String email;

    private View qqSet;

    private TextView qqText;

    private String qq;

    private View addressSet;

    private RadioButton maleRadio;

    private RadioButton femaleRadio;

    /**
     * 1 stands for female and 2 for male, matching how updateViews and the handler check the radio
     * buttons.
     */
    private int sex = 1;

    /**
     * Path of the photo being picked, cropped or uploaded; it is kept in saved state so a path set
     * before leaving for another activity survives recreation.
     */
    String iconPath;

    String iconUrl;

    /**
     * Birthday in epoch millis as stored in UserInfoManager; 0 means none is set, so no text is
     * shown and the picker opens on its default date.
     */
    private long birthdayMillis;

    private UserInfoManager userInfo;

    /**
     * Date being edited in the picker; it only becomes birthdayMillis after the save has
     * succeeded.
     */
    private Calendar birthdayCalendar;



    /**
     * The input screen saves the value itself, and onResume's updateViews shows it once the user
     * comes back.
     */
    private void startInputActivity(int type) {
        Intent intent = new Intent();
        intent.putExtra("TYPE", type);
        intent.setClass(this, SettingsUserInputActivity.class);
        startActivity(intent);
    }
    /**
     * 开始裁剪图片
     */
    private void startCrop(Uri uri) {
        // Launched with request code 3, which onActivityResult treats as the finished crop.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data off, the cropped image is read from the result's data URI in the
        // request-3 branch instead of from an extra.
        intent.putExtra("return-data", false);
        intent.putExtra("scale", false);
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, 3);
    }

    /**
     * The resolved path is kept in the iconPath field, and the result comes back through
     * onUploadSucc or onUploadFail.
     */
    private void uploadIcon(String path) {
        getProgressTip().show(getResources().getString(R.string.progress_upload_image));
        // upload
        iconPath = ImageBoundsUtils.resolvePath(path);
        imageUploader.upload(iconPath);
    }

    /**
     * Must run after accountInfo is assigned in onCreate, because the password row depends on the
     * account's user type.
     */
    private void relayoutTitleBar() {
        // header
        pictureView = (ImageView) findViewById(R.id.set_user_info_picture);
        pictureView.setOnClickListener(this);
        pictureView.setImageResource(R.drawable.ic_head);
        // nickname
        nicknameSet = findViewById(R.id.user_nickname_set);
        nicknameSet.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.user_nickname_show);
        // birthday
        birthdaySet = findViewById(R.id.user_birthday_set);
        birthdaySet.setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.user_birthday_show);
        // location
        areaSet = findViewById(R.id.user_area_set);
        areaSet.setOnClickListener(this);
        areaText = (TextView) findViewById(R.id.user_area_show);
        // school
        schoolSet = findViewById(R.id.user_school_set);
        schoolSet.setOnClickListener(this);
        schoolText = (TextView) findViewById(R.id.user_school_show);
        // intro
        introSet = findViewById(R.id.user_intro_set);
        introSet.setOnClickListener(this);
        introText = (TextView) findViewById(R.id.user_intro_show);
        // password
        passwordSet = findViewById(R.id.user_password_set);
        // The password row is clickable only when getUserType() returns 4; for any other type it
        // is hidden.
        if(accountInfo.getUserType()==4) {
            passwordSet.setOnClickListener(this);
        } else {
            passwordSet.setVisibility(View.GONE);
        }
        // mobile phone
        mobileSet = findViewById(R.id.user_mobile_set);
        mobileSet.setOnClickListener(this);
        mobileText = (TextView) findViewById(R.id.user_mobile_show);
        // email
        emailSet = findViewById(R.id.user_email_set);
        emailSet.setOnClickListener(this);
        emailText = (TextView) findViewById(R.id.user_email_show);
        // qq
        qqSet = findViewById(R.id.user_qq_set);
        qqSet.setOnClickListener(this);
        qqText = (TextView) findViewById(R.id.user_qq_show);
        // address
        addressSet = findViewById(R.id.user_address_set);
        addressSet.setOnClickListener(this);
        // sex
        maleRadio = (RadioButton) findViewById(R.id.set_user_info_male);
        femaleRadio = (RadioButton) findViewById(R.id.set_user_info_female);
        femaleRadio.setOnClickListener(this);
        maleRadio.setOnClickListener(this);
    }

    /**
     * Needs the views bound by relayoutTitleBar and userInfo from onCreate, and reloads every
     * field each time it runs.
     */
    private void updateViews() {
        nickname = userInfo.getNickName();
        nicknameText.setText(nickname);
        // location
        area = userInfo.getArea();
        areaText.setText(area);
        // sex
        sex = userInfo.getSex();
        // Any value other than 2, including an unset 0, checks the female button.
        if(sex == 2) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
        // icon
        iconUrl = userInfo.getIconUrl();
        if(iconUrl!=null && iconUrl.length()>0) {
            // The icon is only requested when a non-empty URL exists, with a size suffix appended
            // to the URL.
            ImageLoader.getInstance().displayImage(iconUrl + "?imageView2/1/w/120/h/120", pictureView);
        }
        // birthday
        birthdayMillis = userInfo.getBirthday();
        Calendar c = Calendar.getInstance();
        if (birthdayMillis != 0) {
            c.setTimeInMillis(birthdayMillis);
            // Calendar months count from 0, hence the +1; for example a stored date in month index
            // 5 on day 15 shows as 6月15日.
            birthdayText.setText(c.get(Calendar.YEAR)
            + "年" + (c.get(Calendar.MONTH) + 1)
            + "月" + c.get(Calendar.DATE) + "日");
        }
        // description
        school =userInfo.getSchool();
        schoolText.setText(school);
        intro = userInfo.getIntro();
        introText.setText(intro);
        // mobile
        mobile = userInfo.getMobile();
        mobileText.setText(mobile);
        // email
        email =userInfo.getEmail();
        emailText.setText(email);
        // qq
        qq = userInfo.getQq();
        qqText.setText(qq);
    }

    /**
     * Seeds both the picker and birthdayCalendar with the same date, so confirming without
     * scrolling saves the date that is shown.
     */
    private void showBirthdayPicker() {
        Calendar c = Calendar.getInstance();
        if (birthdayMillis != 0) {
            c.setTimeInMillis(birthdayMillis);
        } else {
            // Month index 5 is June in Calendar, so the default date is 15 June 1995.
            c.set(1995, 5, 15);
        }
        birthdayCalendar.setTimeInMillis(c.getTimeInMillis());
        birthdayDialog = new BirthdayPickerPopup(this, c, this, this);
        birthdayDialog.setEnterAnimation(R.anim.push_up_bottom);
        birthdayDialog.setExitAnimation(R.anim.push_down_bottom);
        birthdayDialog.showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the pending birthdayCalendar value as epoch millis in string form, and birthdayMillis
     * is left untouched until the success message arrives.
     */
    private void saveBirthday() {
        getProgressTip().show("");
        CommandService cmdService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
        .getComponent("cmd");
        KeyValuePair kv = new KeyValuePair();
        kv.key = "stUserMoreInfo.BIRTHDAY";
        kv.value = String.valueOf(birthdayCalendar.getTimeInMillis());
        cmdService.sendCmdSecure(Command.CMD_SET_USER_INFO, kv, true, false, new BirthdaySaveCallback(SettingsUserInfoActivity.this));
    }

    /**
     * Sends the sex code already computed in onClick; the radio buttons are re-checked from it
     * only on success.
     */
    private void saveSex() {
        CommandService cmdService = (CommandService) ((DefaultAppInterface) App.getApp().getAppInterface())
        .getComponent("cmd");
        KeyValuePair kv = new KeyValuePair();
        kv.key = "iSex";
        kv.value = String.valueOf(sex);
        cmdService.sendCmdSecure(Command.CMD_SET_USER_INFO, kv, true, false, new SexSaveCallback(SettingsUserInfoActivity.this));
    }

    private BirthdayPickerPopup birthdayDialog;

    @Override
    protected void onHandleMessage(Message msg) {

        // Besides the named cases, codes 3, 4 and 5 report birthday failure, sex success and sex
        // failure, and 6 and 7 are the upload results posted by onUploadSucc and onUploadFail.
        switch (msg.what) {
            // 生日修改成功
            case BIRTHDAY_SET:
                getProgressTip().dismiss();
                if(birthdayDialog!=null){
                    birthdayDialog.dismissDialog();

                }
                // The birthday is committed locally only here, which keeps the saved value and the
                // shown text in step with a successful save.
                birthdayMillis = birthdayCalendar.getTimeInMillis();
                userInfo.setBirthday(birthdayMillis);
                birthdayText.setText(birthdayCalendar.get(Calendar.YEAR)
                + "年" + (birthdayCalendar.get(Calendar.MONTH) + 1)
                + "月" + birthdayCalendar.get(Calendar.DATE) + "日");
                getToastTip().show(R.string.suc_userinfo_change);
                break;
            // 生日修改失败
            case 3:
                getProgressTip().dismiss();
                getToastTip().show(R.string.error_userinfo_change);
                break;
            // 性别修改成功
            case 4:
                getToastTip().show(R.string.suc_userinfo_change);
                userInfo.setSex(sex);
                if(sex==2) {
                    maleRadio.setChecked(true);
                } else {
                    femaleRadio.setChecked(true);
                }
                break;
            // 性别修改失败
            case 5:
                getToastTip().show(R.string.error_userinfo_change);
                break;
            // 头像上传成功
            case MOBILE_PHONE_SET:
                getProgressTip().dismiss();
                if(iconUrl!=null && iconUrl.length()>0) {
                    ImageLoader.getInstance().displayImage(iconUrl + "?imageView2/1/w/120/h/120", pictureView,
                                    ImageOptions.avatarOptions());
                }
                getToastTip().show(R.string.suc_userinfo_change);
                break;
            // 头像上传失败
            case EMAIL_SET:
                getProgressTip().dismiss();
                getToastTip().show(R.string.error_userinfo_change);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.activity_push_right_in, R.anim.activity_push_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local variable shadows the field; this.iconPath still holds the earlier path, which
        // the crop branch falls back on.
        String iconPath = null;

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 返回照片
                if (resultCode == RESULT_OK) {
                    // The camera branch assumes the output path was stored in this.iconPath before
                    // the camera started; without it there is nothing to crop.
                    if (this.iconPath == null || this.iconPath.length() == 0) {
                        Log.i("SettingsUserInfoActivity", "usericonPath is null.");
                        return;
                    }
                    // Media scanning makes the new photo known to the system before it is handed
                    // to the crop activity.
                    MediaUtils.scanMediaFiles(this, new String[] { this.iconPath });
                    Log.i("SettingsUserInfoActivity", "拍摄的照片： " + this.iconPath);
                    startCrop(Uri.fromFile(new File(this.iconPath)));
                } else {
                    Log.i("SettingsUserInfoActivity", "拍照出错了");
                }
                break;
            case 2:
                // 本地相册
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // The resolved path is stored in the field only when it is non-null, so a
                    // failed lookup keeps the previous path.
                    iconPath = MediaUtils.getPathFromUri(this, uri);
                    Log.i("SettingsUserInfoActivity", "选择的照片： " + iconPath);
                    if (iconPath == null) {
                        Log.i("SettingsUserInfoActivity", "选择照片出错了, path is null");
                    } else {
                        this.iconPath = iconPath;
                        startCrop(uri);
                    }
                } else {
                    Log.i("SettingsUserInfoActivity", "选择照片出错了");
                }
                break;
            case 3:
                // 照片裁剪完毕
                if (resultCode == RESULT_OK) {
                    // The crop result URI is optional; when it is missing or unresolvable, the
                    // pre-crop path in this.iconPath is uploaded instead.
                    if (data != null && data.getData() != null) {
                        iconPath = MediaUtils.getPathFromUri(this, data.getData());
                    }
                    if (iconPath == null) {
                        Log.i("SettingsUserInfoActivity", "crop image error,crop result is null.");
                        uploadIcon(this.iconPath);
                        return;
                    }
                    uploadIcon(iconPath);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_user_info_picture:
                setUserPicture();
                break;
            case R.id.set_user_info_female:
                // Both radio buttons derive sex from the male button's checked state: checked
                // gives 2, otherwise 1.
                sex = maleRadio.isChecked() ? 2 : 1;
                saveSex();
                break;
            case R.id.set_user_info_male:
                sex = maleRadio.isChecked() ? 2 : 1;
                saveSex();
                break;
            case R.id.user_nickname_set:
                startInputActivity(NICK_NAME_SET);
                break;
            case R.id.user_birthday_set:
                showBirthdayPicker();
                break;
            case R.id.user_area_set:
                startInputActivity(LBS_AREA_SET);
                break;
            case R.id.user_school_set:
                startInputActivity(SCHOOL_SET);
                break;
            case R.id.user_intro_set:
                startInputActivity(INTRO_SET);
                break;
            case R.id.user_password_set:
                startInputActivity(PASS_WORD_SET);
                break;
            case R.id.user_mobile_set:
                startInputActivity(MOBILE_PHONE_SET);
                break;
            case R.id.user_email_set:
                startInputActivity(EMAIL_SET);
                break;
            case R.id.user_qq_set:
                startInputActivity(QQ_SET);
                break;
            case R.id.user_address_set:
                startInputActivity(ADDRESS_SET);
                break;
            // This id is not bound in relayoutTitleBar; it comes from a view that has this
            // activity as its click listener, such as the birthday popup built with it.
            case R.id.user_set_birthday:
                saveBirthday();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path saved by onSaveInstanceState so a camera or crop result can
        // still find it after recreation.
        if (savedInstanceState != null) {
            iconPath = savedInstanceState.getString("iconPath");
        }
        setContentView(R.layout.activity_settings_user_info);
        hideRightBtn();
        setTitleText(R.string.edit_user_info);
        DefaultAppInterface appInterface = (DefaultAppInterface) App.getApp().getAppInterface();
        accountInfo = (AccountManager) appInterface.getComponent("account");
        userInfo = (UserInfoManager) appInterface.getComponent("user_info");
        // The uploader reports back to this activity through the UploadListener methods below.
        imageUploader = new PictureUploader(userInfo,this,"sHeadPic");
        // Gives birthdayCalendar the same default date the picker uses until showBirthdayPicker
        // reseeds it.
        birthdayCalendar=Calendar.getInstance();
        birthdayCalendar.set(1995, 5, 15);
        relayoutTitleBar();

    }

    private PictureUploader imageUploader;

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only the pending calendar changes while scrolling; nothing is sent until saveBirthday
        // runs.
        birthdayCalendar.set(year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so values edited in SettingsUserInputActivity appear
        // without explicit result handling.
        updateViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty or null path is not saved, so after restore the field stays null and the camera
        // branch logs and returns.
        if (iconPath != null && iconPath.length() > 0) {
            outState.putString("iconPath", iconPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUploadFail(int code) {
        // Code 7 reaches the EMAIL_SET case, which hides the progress tip and shows the error
        // toast.
        getHandler().sendEmptyMessage(7);
    }

    @Override
    public void onUploadSucc(String url) {
        this.iconUrl = url;
        // The URL is stored before posting so the handler's code-6 case can display the new
        // avatar.
        getHandler().sendEmptyMessage(6);

    }

    @Override
    public void onUploadTo7Niu(String url) {
        // Replaces the local path with the given URL; the avatar shown on screen changes only
        // through onUploadSucc.
        this.iconPath = url;

    }

    /**
     * Options 0 and 1 are always set, while option 2 and the alternate labels appear only when the
     * user already has an avatar URL.
     */
    public void setUserPicture() {
        ChooseOpDialog dialog = new ChooseOpDialog(this);
        int takeResid = R.string.send_take_picture;
        int chooseResid = R.string.send_choose_picture;
        Log.d("SettingsUserInfoActivity", "send feed step: choose type");
        if(iconUrl!=null && iconUrl.length()!=0) {
            takeResid=R.string.user_take_picture;
            chooseResid=R.string.user_choose_picture;
            dialog.setOption(2, R.drawable.ic_look_at_picture, R.string.user_check_picture, new AvatarPreviewClickListener(SettingsUserInfoActivity.this, dialog));
        }
        dialog.setOption(0, R.drawable.ic_camera, takeResid, new TakePhotoClickListener(SettingsUserInfoActivity.this, dialog));
        dialog.setOption(1, R.drawable.ic_photo, chooseResid, new PickPhotoClickListener(SettingsUserInfoActivity.this, dialog));
    }
}
