package unnamed;

import java.util.regex.Pattern;

/**
 * Checks for the bank card and real-name forms that {@link Validators} does not cover.
 */
public class ValidateUtil {

    /**
     * A bank card number: 12 to 19 digits whose Luhn check sum comes out right.
     */
    public static boolean isBankCardNum(String cardNum) {
        if (cardNum == null || !Pattern.matches("^\\d{12,19}$", cardNum)) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = cardNum.length() - 1; i >= 0; i--) {
            int digit = cardNum.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * A real name: 2 to 20 Chinese characters, a middle dot allowed between them.
     */
    public static boolean isRealName(String name) {
        return name != null && Pattern.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,18}[\\u4e00-\\u9fa5]$", name.trim());
    }
}
