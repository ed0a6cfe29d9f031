/*
 * Stand-in for the payment SDK's native encryptor (not served by any registry), done with the
 * JDK: a(data) signs data one way (SHA-256, hex); encrypt(password, salt) hashes the password with
 * the salt that the server handed out (SHA-256 of salt + password, hex), so the server, knowing
 * both, checks it without the password travelling; b(password, key) encrypts the password with the
 * key (AES under the first 16 bytes of SHA-256 of the key, in URL-safe Base64 with no padding, which
 * the requests that send it unencoded deliver as it is), so the server can read it back.
 */
package com.weibopay.android.app.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JniEncryptI {
    private static final JniEncryptI INSTANCE = new JniEncryptI();

    public static JniEncryptI a() {
        return INSTANCE;
    }

    public static JniEncryptI getInstance() {
        return INSTANCE;
    }

    public String a(String data) {
        return hex(sha256(data));
    }

    public String encrypt(String password, String salt) {
        return hex(sha256(salt + password));
    }

    public String b(String password, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256(key), 16), "AES"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
