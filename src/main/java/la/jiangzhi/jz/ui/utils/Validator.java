/*
 * Length and format checks for account and profile input; each method returns false for null.
 */
package la.jiangzhi.jz.ui.utils;

public class Validator {

    public static boolean isValidNickname(String nickname) {
        // Rejects any space character, then requires 2 to 20 characters.
        return !(nickname == null || nickname.contains(" ")) && nickname.length() >= 2 && nickname.length() <= 20;
    }

    public static boolean isValidPhone(String phone) {
        // Requires exactly 11 characters starting with "1" and no space; the other characters are
        // not checked to be digits.
        return !(phone == null || phone.contains(" ")) && phone.length() == 11 && phone.startsWith("1");
    }

    public static boolean isSixDigitCode(String vcode) {
        return vcode != null && vcode.length() == 6;
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidQq(String qq) {
        // Requires at least 5 characters and no leading "0".
        return qq != null && qq.length() >= 5 && !qq.startsWith("0");
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.contains("@") && email.length() > 5;
    }
}
