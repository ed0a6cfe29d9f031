package unnamed;

import java.util.regex.Pattern;

/**
 * Checks of the card holder form that {@link Validators} does not cover.
 */
public class FormatValidator {

    /**
     * The holder's name: 2 to 20 Chinese characters, a middle dot allowed between them.
     */
    public static boolean isValidName(String name) {
        return ValidateUtil.isRealName(name);
    }

    /**
     * A credit card's expiry date as picked on the form: MMYY, month 01 to 12.
     */
    public static boolean isValidExpiryDate(String date) {
        if (date == null || !Pattern.matches("^\\d{4}$", date)) {
            return false;
        }
        int month = Integer.parseInt(date.substring(0, 2));
        return month >= 1 && month <= 12;
    }

    /**
     * The three digits on the back of a credit card.
     */
    public static boolean isValidCvv2(String cvv2) {
        return cvv2 != null && Pattern.matches("^\\d{3}$", cvv2);
    }
}
