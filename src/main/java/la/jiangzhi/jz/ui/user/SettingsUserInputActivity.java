/*
 * Edits one user-profile field per launch: the SET_TYPE extra picks a mode that sets the title,
 * save button, hints and current value and shows one input layout. Each validateX method reads its
 * field and checks it. On success, it writes a protocol key and value into the shared
 * userInfoRequest and returns true. Outcomes arrive as handler messages: 1 saves into
 * UserInfoManager by type and closes, 2 shows an error, 3 and 4 report the location lookup, 5 and
 * 6 report the password change, and 7 just closes. Location mode also depends on the locationReady
 * flag set by the location callback.
 */
package la.jiangzhi.jz.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.map.geolocation.TencentLocation;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.R;
import account.UserInfoManager;
import la.jiangzhi.jz.f.a.account.KeyValuePair;
import la.jiangzhi.jz.ui.BaseActivity;
import la.jiangzhi.jz.ui.utils.Validator;
import la.jiangzhi.jz.util.LocationManager;

public class SettingsUserInputActivity extends BaseActivity
{
    /**
     * Intent extra key for the mode number. A missing extra reads as 0, which matches no mode, so
     * nothing is set up.
     */
    public static final String SET_TYPE = "TYPE";

    // util
    private UserInfoManager userInfoManager;

    // input mode
    private EditText inputEdit;

    private String inputText;

    // location choose mode
    private View areaLocationChooseView;

    /**
     * Shows the detected place: message 3 fills it, message 4 shows a failure text, and
     * LocationSubmitClickListener sends its text as the new location.
     */
    TextView areaLocationText;

    private EditText areaLocationInput;

    /**
     * Value that saveToManager stores for mode 3. validateLocation sets it from the manual input;
     * UserInfoSaveCallback sets it from areaLocationText before posting message 1.
     */
    String locationText;

    /**
     * True only after the most recent location request succeeded; while it is false, a tap on the
     * location row starts a new request instead of saving.
     */
    boolean locationReady;

    // password change mode
    EditText oldPasswordInput;

    String oldPasswordText;

    EditText newPasswordInput;

    String newPasswordText;

    EditText repeatPasswordInput;

    String repeatPasswordText;

    /**
     * One request object shared by every mode; whichever validator or listener wrote to it last
     * decides the key and value that are sent.
     */
    KeyValuePair userInfoRequest;

    // 通讯地址
    private EditText addressInput;

    private String contactText;

    private EditText nameInput;

    private String nameText;

    /**
     * Mode number read from SET_TYPE. Both setupByType and saveToManager switch on it, so a new
     * mode needs a case in each.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_input);

        // Source of the current values used for prefilling, and the target that saveToManager
        // writes to after a successful save.
        userInfoManager = (UserInfoManager) ((DefaultAppInterface) App.getApp()
            .getAppInterface()).getComponent("user_info");

        relayoutTitleBar();

        type = getIntent().getIntExtra(SET_TYPE, 0);
        setupByType();

        // Created after the mode setup; no setup method reads it, and only validators or the
        // location listener fill it later.
        userInfoRequest = new KeyValuePair();
    }

    /**
     * Looks up the views of every mode, whatever the type, so later code can reach any field. Only
     * the area input gets a listener here, and it enables the save button on focus change.
     */
    private void relayoutTitleBar()
    {
        inputEdit = (EditText) findViewById(R.id.user_info_input);

        areaLocationChooseView = findViewById(R.id.user_area_location_choose);
        areaLocationText = (TextView) findViewById(R.id.user_area_location_content);
        areaLocationInput = (EditText) findViewById(R.id.user_area_location_input);
        areaLocationInput.setOnFocusChangeListener(new LocationFocusListener(this));

        oldPasswordInput = (EditText) findViewById(R.id.user_old_password_input);
        newPasswordInput = (EditText) findViewById(R.id.user_new_password_input);
        repeatPasswordInput = (EditText) findViewById(R.id.user_repeat_password_input);

        addressInput = (EditText) findViewById(R.id.user_address_input);
        nameInput = (EditText) findViewById(R.id.user_name_input);
    }

    /**
     * Type 2 and any value outside 1 and 3 to 10 match no case, so no title, save button or input
     * layout is set up for them.
     */
    private void setupByType()
    {
        switch (type) {
            case 1:
                setupNickNameMode();
                break;
            case 3:
                setupAreaMode();
                break;
            case 4:
                setupSchoolMode();
                break;
            case 5:
                setupPasswordMode();
                break;
            case 6:
                setupPhoneMode();
                break;
            case 7:
                setupEmailMode();
                break;
            case 8:
                setupQqMode();
                break;
            case 9:
                setupAddressMode();
                break;
            case 10:
                setupIntroMode();
                break;
        }
    }

    private void setupNickNameMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_nick_name);

        inputText = userInfoManager.getNickName();
        inputEdit.setHint(R.string.error_nick_name_length);
        showInputField();
    }

    /**
     * Starts a location lookup right away and prefills the manual input with the stored location,
     * cursor at the end. Save stays disabled until the area input changes focus.
     */
    private void setupAreaMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_area);

        requestLocation();

        findViewById(R.id.layout_area).setVisibility(View.VISIBLE);
        areaLocationChooseView.setOnClickListener(new LocationSubmitClickListener(this));

        areaLocationInput.setHint(R.string.user_loaction_area_hint);

        locationText = userInfoManager.getLocation();
        if (locationText != null && !locationText.isEmpty()) {
            areaLocationInput.setText(locationText);
            areaLocationInput.setSelection(areaLocationInput.length());
        }

        setRightTextBtnEnable(false);
    }

    /**
     * Installs a fresh LocationCallback before asking LocationManager, because each callback
     * clears the listener after one result. LocationSubmitClickListener calls this again when no
     * location is ready.
     */
    final void requestLocation()
    {
        LocationManager.setListener(new LocationCallback(this));
        LocationManager.requestLocation(getApplication());
    }

    private void setupSchoolMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_school);

        inputText = userInfoManager.getSchool();
        inputEdit.setHint(R.string.user_school_name_input);
        // Caps school text at 30 characters while typing, the same limit that validateSchool
        // checks.
        InputFilter[] filters = { new InputFilter.LengthFilter(30) };
        inputEdit.setFilters(filters);
        showInputField();
    }

    /**
     * Password mode uses its own confirm listener and never sets inputText. saveToManager has no
     * case for it; the handler's cases 5 and 6 show the password outcome.
     */
    private void setupPasswordMode()
    {
        setRightTextBtn(R.string.confirm, new ChangePasswordClickListener(this));
        setTitleText(R.string.user_change_password);

        findViewById(R.id.layout_password).setVisibility(View.VISIBLE);
        oldPasswordInput.setHint(R.string.verify_old_password_hint);
        newPasswordInput.setHint(R.string.input_new_password_hint);

        repeatPasswordInput.setHint(R.string.repeat_new_password_hint);
        // Checks the new password as soon as focus moves on to the repeat field.
        repeatPasswordInput.setOnFocusChangeListener(new RepeatPasswordFocusListener(this));

        oldPasswordInput.requestFocus();
    }

    private void setupPhoneMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_mobile_phone);

        inputText = userInfoManager.getTelephone();
        inputEdit.setHint(R.string.user_mobile_phone_hint);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numeric keyboard plus an 11-character cap on the phone number.
        InputFilter[] filters = { new InputFilter.LengthFilter(11) };
        inputEdit.setFilters(filters);
        showInputField();
    }

    private void setupEmailMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_email);

        inputText = userInfoManager.getEmail();
        inputEdit.setHint(R.string.user_email_hint);
        showInputField();
    }

    private void setupQqMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_qq);

        inputText = userInfoManager.getQq();
        inputEdit.setHint(R.string.user_qq_hint);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        showInputField();
    }

    private void setupAddressMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_address);

        findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
        addressInput.setHint(R.string.user_contact_hint);
        nameInput.setHint(R.string.user_name_hint);

        // stored as "<contact>@<name>"
        String content = userInfoManager.getContact();
        if (content != null && content.length() > 0) {
            // The split is on the last '@', so a contact that contains '@' stays whole: "a@b@c"
            // gives contact "a@b" and name "c".
            contactText = content.substring(0, content.lastIndexOf("@"));
            if (contactText != null && contactText.length() > 0) {
                addressInput.setText(contactText);
                addressInput.setSelection(addressInput.length());
            }

            nameText = content.substring(content.lastIndexOf("@") + 1);
            if (nameText != null && nameText.length() > 0)
                nameInput.setText(nameText);
        }
        addressInput.requestFocus();
    }

    private void setupIntroMode()
    {
        setRightTextBtn(R.string.save, new SetUserInfoClickListener(this));
        setTitleText(R.string.user_intro);

        inputText = userInfoManager.getIntro();
        inputEdit.setHint(R.string.user_intro_hint);
        InputFilter[] filters = { new InputFilter.LengthFilter(20) };
        inputEdit.setFilters(filters);
        showInputField();
    }

    /**
     * Shared by the single-field modes. Shows the input layout, prefills the current value with
     * the cursor at its end, and focuses the field. A null or empty value leaves the hint visible.
     */
    private void showInputField()
    {
        findViewById(R.id.layout_input).setVisibility(View.VISIBLE);
        if (inputText != null && inputText.length() > 0) {
            inputEdit.setText(inputText);
            inputEdit.setSelection(inputEdit.length());
        }
        inputEdit.requestFocus();
    }

    @Override
    protected void onHandleMessage(Message msg)
    {
        switch (msg.what) {
            // Save succeeded. saveToManager runs before finish so that UserInfoManager holds the
            // value that was just sent.
            case 1:
                getProgressTip().dismiss();
                getToastTip().show(R.string.suc_userinfo_change);
                saveToManager();
                finish();
                break;
            // Save failed. arg1 picks the text: -5 shows the nickname error, 40007 the
            // duplicate-nickname error, and any other value the generic failure.
            case 2:
                getProgressTip().dismiss();
                if (msg.arg1 == -5)
                    getToastTip().show(R.string.error_nick_name);
                else if (msg.arg1 == 40007)
                    getToastTip().show(R.string.error_nick_name_duplicate);
                else
                    getToastTip().show(R.string.error_userinfo_change);
                break;
            // Location found: shows the province and city built from LocationManager's current
            // location.
            case 3:
                getToastTip().show(R.string.suc_lbs);
                String content = buildLocationText();
                areaLocationText.setText(content);
                break;
            // Location lookup failed: a toast appears and the detected-place text shows the
            // failure message.
            case 4:
                getToastTip().show(R.string.error_lbs);
                areaLocationText.setText(R.string.error_lbs_fail);
                break;
            case 5:
                getProgressTip().dismiss();
                getToastTip().show(R.string.suc_password_change);
                finish();
                break;
            case 6:
                getProgressTip().dismiss();
                getToastTip().show(R.string.error_password_change_set);
                break;
            // Posted by validateNickName when the nickname is unchanged; closes with no request
            // and no toast.
            case 7:
                finish();
                break;
        }

    }

    /**
     * Builds "<province> <city>". The province is shortened, and every occurrence of the city
     * suffix character is removed, not only a trailing one. For example, a four-character province
     * not in the list keeps its first two characters. A null province or city passes through
     * unchanged and is concatenated as the text "null".
     */
    private String buildLocationText()
    {
        TencentLocation location = LocationManager.getLocation();
        String state = location.getProvince();
        String stateStr = state;
        // three-character province names keep three characters, the rest two
        if (state != null && !state.isEmpty()) {
            if (state.startsWith("黑龙江") || state.startsWith("内蒙古"))
                stateStr = state.substring(0, 3);
            else
                stateStr = state.substring(0, 2);
        }
        String city = location.getCity();
        String cityStr = city;
        if (city != null && !city.isEmpty())
            cityStr = city.replace("市", "");
        String s = stateStr + " " + cityStr;
        return s;
    }

    /**
     * Empty input passes and is sent as an empty telephone value; any other text must pass
     * isValidPhone. Returns true only when userInfoRequest was filled; otherwise a toast explains
     * the error.
     */
    final boolean validatePhone()
    {
        inputText = inputEdit.getText().toString();

        boolean finish = false;

        if (inputText.isEmpty() || Validator.isValidPhone(inputText)) {
            userInfoRequest.key = "stUserMoreInfo.TELEPHONE";
            userInfoRequest.value = inputText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_telephone_number);
        }

        return finish;
    }

    /**
     * Same rule as validatePhone: empty input passes, and anything else must pass isValidEmail
     * before the EMAIL key is written.
     */
    final boolean validateEmail()
    {
        inputText = inputEdit.getText().toString();

        boolean finish = false;

        if (inputText.isEmpty() || Validator.isValidEmail(inputText)) {
            userInfoRequest.key = "stUserMoreInfo.EMAIL";
            userInfoRequest.value = inputText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_input_email);
        }

        return finish;
    }

    /**
     * Same rule as validatePhone: empty input passes, and anything else must pass isValidQq before
     * the QQ key is written.
     */
    final boolean validateQq()
    {
        inputText = inputEdit.getText().toString();

        boolean finish = false;

        if (inputText.isEmpty() || Validator.isValidQq(inputText)) {
            userInfoRequest.key = "stUserMoreInfo.QQ";
            userInfoRequest.value = inputText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_input_qq);
        }

        return finish;
    }

    /**
     * Never rejects input and joins the two fields as contact@name: "A" and "B" give "A@B", and
     * two empty fields give "@".
     */
    final boolean validateContact()
    {
        contactText = addressInput.getText().toString();
        nameText = nameInput.getText().toString();

        userInfoRequest.key = "stUserMoreInfo.CONTACT";
        userInfoRequest.value = contactText + "@" + nameText;
        return true;
    }

    /**
     * Accepts 0 to 20 characters, the same cap that setupIntroMode's filter applies while typing,
     * so an empty intro is allowed.
     */
    final boolean validateIntro()
    {
        inputText = inputEdit.getText().toString();

        boolean finish = false;

        if (inputText != null && inputText.length() <= 20) {
            userInfoRequest.key = "stUserMoreInfo.INTRO";
            userInfoRequest.value = inputText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_input_length_20);
        }

        return finish;
    }

    /**
     * Reads the manual area input, not the detected text, and accepts up to 20 characters, empty
     * included.
     */
    final boolean validateLocation()
    {
        locationText = areaLocationInput.getText().toString();
        boolean finish = false;
        if (locationText != null && locationText.length() <= 20) {
            userInfoRequest.key = "sLocation";
            userInfoRequest.value = locationText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_input_length_20);
        }

        return finish;
    }

    /**
     * Accepts up to 30 characters, empty included; longer text shows the 30-character error and
     * leaves userInfoRequest unchanged.
     */
    final boolean validateSchool()
    {
        inputText = inputEdit.getText().toString();

        boolean finish = false;

        if (inputText != null && inputText.length() <= 30) {
            userInfoRequest.key = "stUserMoreInfo.SCHOOL";
            userInfoRequest.value = inputText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_input_length_30);
        }

        return finish;
    }

    /**
     * Also returns false when the nickname is unchanged, so userInfoRequest is left alone while
     * message 7 closes the screen. A changed name must pass isValidNickname.
     */
    final boolean validateNickName()
    {
        inputText = inputEdit.getText().toString();

        boolean finish = false;

        // unchanged nickname: just close
        if (inputText != null && inputText.contentEquals(userInfoManager.getNickName()))
            sendMessage(7, null);
        else if (Validator.isValidNickname(inputText)) {
            userInfoRequest.key = "sNickName";
            userInfoRequest.value = inputText;
            finish = true;
        }
        else {
            getToastTip().show(R.string.error_nick_name_length);
        }

        return finish;
    }

    /**
     * Copies the saved value into UserInfoManager by mode, using the fields set by the validator
     * or callback that ran before message 1. Mode 5 and unknown types store nothing.
     */
    private void saveToManager()
    {
        switch (type) {
            case 3:
                userInfoManager.setLocation(locationText);
                break;
            case 6:
                userInfoManager.setTelephone(inputText);
                break;
            case 7:
                userInfoManager.setEmail(inputText);
                break;
            case 4:
                userInfoManager.setSchool(inputText);
                break;
            case 9:
                // Rebuilt in the same contact@name form that validateContact sent.
                userInfoManager.setContact(contactText + "@" + nameText);
                break;
            case 8:
                userInfoManager.setQq(inputText);
                break;
            case 1:
                userInfoManager.setNickName(inputText);
                break;
            case 10:
                userInfoManager.setIntro(inputText);
                break;
        }
    }
}
