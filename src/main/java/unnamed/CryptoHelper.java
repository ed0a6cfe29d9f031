package unnamed;

/**
 * The names under which the account, login and trade screens call PasswordEncryptor.
 */
public class CryptoHelper extends PasswordEncryptor {

    public static String encryptPassword(CharSequence password, String salt) {
        return encrypt(password, salt);
    }

    public static String encodePassword(CharSequence password, String salt) {
        return encrypt(password, salt);
    }

    /**
     * The stored form of a member id: the first block of the current value.
     */
    public static String encodeMemberId(String memberId) {
        return encrypt(memberId);
    }

    public static String encryptMemberId(String memberId) {
        return encrypt(memberId);
    }

    public static String encodeId(String memberId) {
        return encrypt(memberId);
    }

    public static String decrypt(String memberId) {
        return encrypt(memberId);
    }

    /**
     * True when the member has a gesture pattern on this device; serverTime is kept as the
     * member's last server time.
     */
    public static boolean isPatternSet(String memberId, String serverTime) {
        UserPrefs.getInstance(com.valnolor.wcf.comm.App.instance()).setServerTime(serverTime);
        return hasPattern(memberId);
    }

    public static boolean hasLockPattern(String memberId, String serverTime) {
        return isPatternSet(memberId, serverTime);
    }

    public static boolean isGestureEnabled() {
        return isLockEnabled();
    }

    public static boolean isPayPasswordSet() {
        return isLockEnabled();
    }

    public static void enableGesture() {
        onGestureLockOpened();
    }

    public static void disableGesture() {
        onGestureLockClosed();
    }
}
