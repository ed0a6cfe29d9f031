package unnamed;

import android.text.TextUtils;

import com.valnolor.comm.sqlite.UserBaseInfo;
import com.valnolor.wcf.comm.App;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the payment password with the server's salt, and keeps the signed-in member's record:
 * the current value of UserPrefs is three blocks of BLOCK characters, the encoded member id, the
 * encoded gesture pattern ("-1" when none) and the encoded lock flag ("1" on, "0" off). Each
 * member's last record is also kept in UserBaseInfo, so a member who signs in again keeps the
 * pattern. The blocks are encrypted with this app's key, so decode reads a member id back.
 */
public class PasswordEncryptor {

    /** Length of one encoded block of the current value. */
    public static final int BLOCK = 160;

    /** Bytes of a value in a block: AES pads them by a block of its own, to BLOCK / 2 bytes. */
    private static final int VALUE_BYTES = 64;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** What the blocks' AES key is made from (SHA-256, first 16 bytes). */
    private static final String KEY = "com.valnolor.wcf";

    private static final String NO_PATTERN = "-1";
    private static final String LOCK_ON = "1";
    private static final String LOCK_OFF = "0";

    /**
     * The password encrypted with the salt from getSalt, as the server expects it in payPwd/pwd.
     */
    public static String encrypt(CharSequence password, String salt) {
        return JniEncryptI.getInstance().encrypt(password == null ? "" : password.toString(), salt);
    }

    public static String encryptWithSalt(CharSequence password, String salt) {
        return encrypt(password, salt);
    }

    /**
     * The BLOCK-character encoding of value (at most VALUE_BYTES bytes): the value padded with
     * zeros, AES-encrypted with the app's key, in hex. A value always gives the same block.
     */
    public static String encrypt(String value) {
        return hex(crypt(Cipher.ENCRYPT_MODE, Arrays.copyOf((value == null ? "" : value).getBytes(UTF_8), VALUE_BYTES)));
    }

    /**
     * The value that encrypt turned into block.
     */
    public static String decode(String block) {
        byte[] bytes = new byte[block.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(block.substring(2 * i, 2 * i + 2), 16);
        }
        String value = new String(crypt(Cipher.DECRYPT_MODE, bytes), UTF_8);
        return value.indexOf('\0') < 0 ? value : value.substring(0, value.indexOf('\0'));
    }

    private static byte[] crypt(int mode, byte[] bytes) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Signs the member in on this device: the stored record of the member (with its pattern) is
     * taken when there is one, else a new one from pattern and lockFlag.
     */
    public static void saveUserInfo(String memberId, String mobile, String realName, String pattern,
                                    String lockFlag, String serverTime) {
        UserPrefs.getInstance(App.instance()).setServerTime(serverTime);
        holdMember(memberId, mobile, realName, pattern, lockFlag);
    }

    /**
     * saveUserInfo without the server's time, for the screens that save the member through
     * UserInfoSaver.
     */
    public static void holdMember(String memberId, String mobile, String realName, String pattern, String lockFlag) {
        String key = encrypt(memberId);
        String current = UserBaseInfo.instance(App.instance()).getInfo(key);
        if (TextUtils.isEmpty(current) || current.length() < BLOCK * 3) {
            current = key + encrypt(pattern) + encrypt(lockFlag);
        }
        UserPrefs prefs = UserPrefs.getInstance(App.instance());
        prefs.setMemberId(memberId);
        prefs.setMobile(mobile);
        prefs.setRealName(realName);
        store(current);
    }

    public static void saveRegisterInfo(String memberId, String mobile, String realName, String pattern,
                                        String lockFlag, String serverTime) {
        saveUserInfo(memberId, mobile, realName, pattern, lockFlag, serverTime);
    }

    public static void saveLoginInfo(String memberId, String mobile, String realName, String pattern,
                                     String lockFlag, String serverTime) {
        saveUserInfo(memberId, mobile, realName, pattern, lockFlag, serverTime);
    }

    /**
     * True when the member has a gesture pattern stored on this device.
     */
    public static boolean hasPattern(String memberId) {
        String current = UserBaseInfo.instance(App.instance()).getInfo(encrypt(memberId));
        return current.length() >= BLOCK * 3
                && !encrypt(NO_PATTERN).equals(current.substring(BLOCK, BLOCK * 2));
    }

    /**
     * Stores the pattern and the lock flag for the signed-in member.
     */
    public static void setLockEnabled(String pattern, String lockFlag) {
        String current = current();
        if (current.length() < BLOCK) {
            return;
        }
        store(current.substring(0, BLOCK) + encrypt(pattern) + encrypt(lockFlag));
    }

    public static void savePattern(String pattern, String lockFlag) {
        setLockEnabled(pattern, lockFlag);
    }

    /**
     * Stores a new pattern and keeps the lock flag.
     */
    public static void savePattern(String pattern) {
        String current = current();
        if (current.length() < BLOCK * 3) {
            return;
        }
        store(current.substring(0, BLOCK) + encrypt(pattern) + current.substring(BLOCK * 2, BLOCK * 3));
    }

    /**
     * True when ids is the stored pattern of the signed-in member.
     */
    public static boolean matchPattern(String ids) {
        String current = current();
        return current.length() >= BLOCK * 2 && encrypt(ids).equals(current.substring(BLOCK, BLOCK * 2));
    }

    public static void onGestureLockOpened() {
        setLockFlag(LOCK_ON);
    }

    public static void onGestureLockClosed() {
        setLockFlag(LOCK_OFF);
    }

    private static void setLockFlag(String lockFlag) {
        String current = current();
        if (current.length() < BLOCK * 2) {
            return;
        }
        store(current.substring(0, BLOCK * 2) + encrypt(lockFlag));
    }

    /**
     * True when a member is signed in and the gesture lock is on.
     */
    public static boolean isLockEnabled() {
        return current().length() >= BLOCK * 3 && UserPrefs.getInstance(App.instance()).getOpenLock();
    }

    private static String current() {
        return UserPrefs.getInstance(App.instance()).getCurrent();
    }

    /**
     * Writes the record as the current value (which sets the lock flag of UserPrefs) and keeps it
     * for the member.
     */
    private static void store(String current) {
        UserPrefs prefs = UserPrefs.getInstance(App.instance());
        prefs.setCurrent(current);
        prefs.commit2();
        UserBaseInfo.instance(App.instance()).saveInfo(current, String.valueOf(System.currentTimeMillis()));
    }
}
