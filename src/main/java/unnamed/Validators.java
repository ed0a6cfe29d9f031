/*
 * Static checks on user-entered text. Regex matches cover email, phone number, six-digit code and
 * ID number, and two methods check name length. The payment password check returns either the
 * string "true" or a message for the first rule the password breaks. It relies on isAllSameChar
 * and isSequentialDigits, which are also public.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validators {
    public static Boolean isEmail(String email){
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /*
    * 简单判断手机号：1开头的11位数字
    *
    * */
    public static boolean isPhoneNumber(String phone){
        if(phone==null ||"".equals(phone)){
            return false;
        }

        String str="^([1])([0-9]{10})$";
        Pattern pattern=Pattern.compile(str);
        Matcher matcher=pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 6位数字验证码校验
     *
     * @param code 验证码
     */
    public static boolean isSixDigitCode(String code) {
        if (code == null || "".equals(code)) {
            return false;
        }

        String str = "^([0-9]{6})$";

        Pattern pattern = Pattern.compile(str);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    /**
     * 支付密码合法验证
     *
     * @param payPwd 密码
     * @return 密码校验結果メッセージ
     */
    public static String checkPayPassword(String payPwd) {
        // Success is the literal string "true", so callers compare against that string. The checks
        // run in order: empty, shorter than 8, longer than 16, non-single-byte characters, all
        // characters the same, then sequential digits. The first check that fails decides the
        // message.
        String result = "true";

        if (payPwd == null || "".equals(payPwd)) {
            result = "请填写支付密码";
        } else if (payPwd.length() < 8) {
            result = "密码只能是8-16位字母、数字和字符，请检查并重新输入";
        } else if (payPwd.length() > 16) {
            result = "密码只能是8-16位字母、数字和字符，请检查并重新输入";
        } else {
            try {
                // The UTF-8 byte count equals the char count only when every character is ASCII.
                // For example, "密码abcdefgh" has 10 chars but 14 bytes and is rejected.
                if (payPwd.getBytes("UTF-8").length != payPwd.length()) {//只允许单字节字符
                    return "密码只能是8-16位字母、数字和字符，请检查并重新输入";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (isAllSameChar(payPwd)) {
                result = Character.isDigit(payPwd.charAt(0)) ? "为了您的账户安全，支付密码请勿设置相同字符" : "为了您的账户安全，支付密码请勿设置相同字符";
            } else if (isSequentialDigits(payPwd)) {
                result = "为了您的账户安全，支付密码请勿设置连续的数字";
            }
        }

        return result;
    }

    /**
     * 判断是否全部为相同字符
     */
    public static boolean isAllSameChar(String pwd) {
        // The string must be non-empty, because charAt(0) throws on an empty one; checkPayPassword
        // only passes strings of 8 or more characters. The result stays true only while every
        // character equals the first.
        boolean result = false;
        char firstChar = pwd.charAt(0);
        for (int i = 0; i < pwd.length(); i++) {
            if (firstChar != pwd.charAt(i)) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断是否是顺序连续的数字（递增或递减）
     */
    public static boolean isSequentialDigits(String pwd) {
        boolean result = false;
        boolean isAllDigit = true;

        for (int i = 0; i < pwd.length(); i++) {
            if (!Character.isDigit(pwd.charAt(i))) {
                isAllDigit = false;
                break;
            }
        }

        // The first two digits fix the direction, and every later step must move by exactly one in
        // that direction. "12345678" passes ascending, "87654321" passes descending, and "13579"
        // fails at the first step. A single digit has no steps, so it returns true.
        if (isAllDigit) {
            boolean bigToSmall = false;
            result = true;
            for (int i = 0; i < pwd.length(); i++) {
                if (i > 0) {
                    int currentNum = Integer.parseInt(pwd.charAt(i) + "");
                    int preNum = Integer.parseInt(pwd.charAt(i - 1) + "");
                    if (i == 1) {
                        if (currentNum < preNum) {
                            bigToSmall = true;
                        }
                    }

                    if (bigToSmall) {
                        if (currentNum == preNum - 1) {
                            result = true;
                        } else {
                            result = false;
                            break;
                        }
                    } else {
                        if (currentNum == preNum + 1) {
                            result = true;
                        } else {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * 身份证验证
     */
    public static boolean isIdCard(String username) {

        // Accepts 18 digits, or 17 digits followed by a digit, X or x. Only the shape of the
        // string is checked.
        String str = "^(\\d{18}$|^\\d{17}(\\d|X|x))$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(username);
        return m.matches();
    }

    /**
     * 长度至少为2
     */
    public static boolean isAtLeastTwoChars(String name) {
        if (name == null || name.length() < 2) {
            return false;
        }
        return true;
    }

    /**
     * 长度在14 ~ 31之间
     */
    public static boolean isLengthInRange(String name) {
        // Both bounds are inclusive: lengths 14 and 31 pass, while 13, 32 and null fail.
        if (name == null || name.length() < 14 || name.length() > 31) {
            return false;
        }
        return true;
    }
}
