/*
 * Holds the current user's profile in memory, with synchronized accessors and updates guarded by
 * the instance lock. requestUserInfo sends a get-user-info command for the account's user id, and
 * UserInfoCallback passes the reply to updateFromResponse; LoginCallback also calls it after a
 * successful login. Both routes convert the data to a UserEntity and apply it in updateFromEntity,
 * which ignores entities for other user ids. The alias methods near the end map other names onto
 * the same fields, so differently named getters and setters share one value.
 */
package account;

import java.util.Iterator;
import java.util.Map;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.DefaultAppInterface;
import la.jiangzhi.jz.data.entity.ProfileFieldType;
import la.jiangzhi.jz.data.entity.UserEntity;
import la.jiangzhi.jz.net.Command;
import la.jiangzhi.jz.net.model.UserInfo2;
import la.jiangzhi.jz.f.a.account.UserIdHolder;

/**
 * Resides in the design of the base operations of UserInfo.
 * 1. setter and getter to modify the member states
 * 2. retrieve UserInfo from server
 * 3. update profile info of UserInfo
 *
 */
public class UserInfoManager {
    private String nickname;
    private String name;
    private int gender;
    private String region;
    private String province;
    private int level;
    private int rank;
    private int status;
    @SuppressWarnings("unused")
    private int visibility;
    @SuppressWarnings("unused")
    private int grade;
    @SuppressWarnings("unused")
    private int followers;
    private String signature;
    private long birthday;
    private String school;
    private String telephone;
    private String email;
    private String qq;
    private String contact;
    private String intro;
    @SuppressWarnings("unused")
    private String officialCert;
    @SuppressWarnings("unused")
    private String age;
    
    /**
     * Starts from the same empty state that reset gives: null strings and zero numbers.
     */
    public UserInfoManager() {
        reset();
    }
    
    /**
     * Treats null and the empty string alike, so a blank birthday attribute leaves the stored
     * birthday as it was.
     */
    private boolean isEmptyString(String str) {
        return (null == str || str.equals(""));
    }
    
    public synchronized int getGender() {
        return gender;
    }
    
    public synchronized long getBirthday() {
        return birthday;
    }
    
    public synchronized String getNickname() {
        return nickname;
    }
    
    /**
     * Sets every field back to null or zero. It runs from the constructor and from clearUserInfo.
     */
    public synchronized void reset() {
        nickname = null;
        name = null;
        gender = 0;
        region = null;
        province = null;
        level = 0;
        rank = 0;
        status = 0;
        visibility = 0;
        grade = 0;
        followers = 0;
        signature = null;
        birthday = 0;
        school = null;
        telephone = null;
        email = null;
        qq = null;
        contact = null;
        intro = null;
        officialCert = null;
        age = null;
    }
    
    public synchronized void setGender(int gender) {
        this.gender = gender;
    }
    
    public synchronized void setBirthday(long seconds) {
        this.birthday = seconds;
    }
    
    public synchronized void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public synchronized void updateFromEntity(UserEntity user) {
        // The account component is looked up on each call. An entity whose id differs from the
        // logged-in user id is ignored, so another user's profile never overwrites this one.
        AccountManager account = (AccountManager)((DefaultAppInterface)App.getApp().getAppInterface()).getComponent("account");
        if (account.getUserId() != user.getId()) {
            return;
        }

        // Core fields come from differently named entity getters: avatar into nickname, city into
        // region, school into province, age into level, height into rank and note into signature.
        // These are set even when the attribute map turns out to be null.
        nickname = user.getAvatar();
        gender = user.getGender();
        region = user.getCity();
        province = user.getSchool();
        level = user.getAge();
        rank = user.getHeight();
        signature = user.getNote();
        // A null attribute map ends the update after the core fields. Otherwise only the attribute
        // types present as keys are applied, and a key mapped to null sets that string field to
        // null.
        Map<ProfileFieldType, String> attributes = user.getAttributes();
        if (attributes == null) {
            return;
        }
        Iterator<ProfileFieldType> iterator = attributes.keySet().iterator();
        while (iterator.hasNext()) {
            ProfileFieldType curType = iterator.next();
            switch (curType) {
            case BIRTHDAY:
                if (!isEmptyString(attributes.get(curType))) {
                    // Long.parseLong throws NumberFormatException on a non-numeric value. The
                    // exception leaves the update with the core fields and any earlier attributes
                    // already set.
                    birthday = Long.parseLong(attributes.get(curType));
                }
                break;
            case SCHOOL:
                school = attributes.get(curType);
                break;
            case TELEPHONE:
                telephone = attributes.get(curType);
                break;
            case EMAIL:
                email = attributes.get(curType);
                break;
            case QQ:
                qq = attributes.get(curType);
                break;
            case CONTACT:
                contact = attributes.get(curType);
                break;
            case INTRO:
                intro = attributes.get(curType);
                break;
            case OFFI_CERT:
                officialCert = attributes.get(curType);
                break;
            case AGE:
                age = attributes.get(curType);
                break;
            default:
                break;
            }
        }
    }
    
    public synchronized void updateFromResponse(UserInfo2 response) {
        // Converts the network object with UserEntity.fromDto and applies it through the same id
        // check. The nested synchronized call works because Java locks are reentrant.
        updateFromEntity(UserEntity.fromDto(response));
    }
    
    public synchronized String getName() {
        return name;
    }
    
    /**
     * Reads no fields, so it needs no lock. The command is skipped when the cmd component is
     * absent, and the request carries the account's current user id.
     */
    public void requestUserInfo() {
        DefaultAppInterface appInterface = (DefaultAppInterface)App.getApp().getAppInterface();
        AccountManager account = (AccountManager)appInterface.getComponent("account");
        CommandService cmd = (CommandService)appInterface.getComponent("cmd");
        if (null != cmd) {
            UserIdHolder validator = new UserIdHolder();
            validator.userId = account.getUserId();
            cmd.sendCmdSecure(Command.CMD_GET_USER_INFO, validator, true, false, new UserInfoCallback(this));
        }
    }
    
    public synchronized void setName(String name) {
        this.name = name;
    }
    
    public synchronized String getRegion() {
        return region;
    }
    
    public synchronized void setRegion(String region) {
        this.region = region;
    }
    
    public synchronized String getSignature() {
        return signature;
    }
    
    public synchronized void setSignature(String signature) {
        this.signature = signature;
    }
    
    public synchronized String getSchool() {
        return school;
    }
    
    public synchronized void setSchool(String school) {
        this.school = school;
    }
    
    public synchronized String getTelephone() {
        return telephone;
    }
    
    public synchronized void setTelephone(String telephone) {
        this.telephone = telephone;
    }
    
    public synchronized String getEmail() {
        return email;
    }
    
    public synchronized void setEmail(String email) {
        this.email = email;
    }
    
    public synchronized String getQq() {
        return qq;
    }
    
    public synchronized void setQq(String qq) {
        this.qq = qq;
    }
    
    public synchronized String getContact() {
        return contact;
    }
    
    public synchronized void setContact(String contact) {
        this.contact = contact;
    }
    
    public synchronized String getIntro() {
        return intro;
    }
    
    public synchronized void setIntro(String intro) {
        this.intro = intro;
    }

    // The head picture URL is kept in region and the location text in signature, the fields
    // updateFromEntity fills from UserEntity's city and note.
    public String getIconUrl() {
        return getRegion();
    }

    public String getHeadPicUrl() {
        return getRegion();
    }

    public String getImageUrl() {
        return getRegion();
    }

    public void setImageUrl(String url) {
        setRegion(url);
    }

    public void setAvatarUrl(String url) {
        setRegion(url);
    }

    public String getArea() {
        return getSignature();
    }

    public String getLocation() {
        return getSignature();
    }

    public void setLocation(String location) {
        setSignature(location);
    }

    /**
     * getNickName, getAuthNickname and setNickName all use the nickname field, which
     * updateFromEntity fills from the entity's avatar.
     */
    public String getNickName() {
        return getNickname();
    }

    public String getAuthNickname() {
        return getNickname();
    }

    public void setNickName(String nickname) {
        setNickname(nickname);
    }

    /**
     * Sex is the gender field under another name, stored as given with no range check.
     */
    public int getSex() {
        return getGender();
    }

    public void setSex(int sex) {
        setGender(sex);
    }

    /**
     * Mobile reads telephone, which setTelephone or a TELEPHONE attribute fills.
     */
    public String getMobile() {
        return getTelephone();
    }

    /**
     * loadUserInfo, saveUser and clearUserInfo forward to requestUserInfo, updateFromEntity and
     * reset. So saveUser also ignores entities for other user ids, and clearUserInfo empties every
     * field.
     */
    public void loadUserInfo() {
        requestUserInfo();
    }

    public void saveUser(UserEntity user) {
        updateFromEntity(user);
    }

    public void clearUserInfo() {
        reset();
    }
}
