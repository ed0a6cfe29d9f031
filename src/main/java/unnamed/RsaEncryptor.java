/*
 * Both methods are static and keep no state; getPublicKey turns the Base64 key text into the bytes
 * encrypt expects, and encrypt builds a new key and cipher on each call.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（X.509 公钥，PKCS#1 填充）；明文超过一个分组时按分组依次加密后拼接。
 */
public class RsaEncryptor {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Base64 编码的公钥字符串转为公钥字节
     */
    public static byte[] getPublicKey(String base64Key) {
        return Base64.decode(base64Key, Base64.DEFAULT);
    }

    /**
     * 用公钥字节加密数据
     */
    public static byte[] encrypt(byte[] publicKey, byte[] data) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding takes 11 bytes of each block: a 1024-bit key gives 128 - 11 = 117 bytes,
        // so 300 bytes of data go in chunks of 117, 117 and 66 and yield 3 × 128 = 384 bytes.
        int blockSize = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data skips the loop and returns an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
