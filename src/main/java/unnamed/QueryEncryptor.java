/*
 * Builds a query value from originalJson: the result of JniEncryptI.a(originalJson) with key
 * appended is turned into bytes, passed to RsaEncryptor.encrypt with key bytes from one of two
 * embedded strings picked by NetworkClient's test mode, then Base64-encoded and URL-encoded. Any
 * exception in the encrypt and encode steps is printed and an empty string is returned.
 */
package unnamed;

import com.weibopay.android.app.encrypt.JniEncryptI;

import java.net.URLEncoder;

/**
 * 设置查询参数
 */
public class QueryEncryptor {

    public static String buildEncryptedQuery(String originalJson, String key) {
        String query = "";
        JniEncryptI jniEncryptI = JniEncryptI.a();
        String encrypted = jniEncryptI.a(originalJson);
        originalJson = encrypted + key;
        try {
            // 获取RSA公钥
            byte[] bcodeKey = RsaEncryptor.getPublicKey(NetworkClient.getInstance().isTestMode()
                    ? "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnYYz9/WDsu0aQqrcQXHK/dY3WwpO8Xzzk1OQ9leofhFzC+PSDOfxvBsCotA0NNUT6IoJE7/aWDhtx5IPjIe/xmf6RRaFWeibvqLfDXynp1Fjlh6SO4A+/qirfGeFrRrdLO2w3LXO8tlZxkJJXxs+xNUhDi0Gl8LMWJinqCqS6yiwvMSAQCd9qgMzqn4JFVET1m9Ht/YgyNty6IZWkleKJZ752ulN9Ab+gTcLr/7mhStqK/m0xPtI4k5mUlv7lb3cOAacNcBcSl/0i7gCsrEjE5j8IrGg8/rlox0etbPAI4H60caTwpK0z9cR5mzGTaGP2h1WyFBXlF40yosy/NRLUQIDAQAB"
                    : "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzQ2sQ6fDgTj0cen74KP8sEdSZ0khND1hE0CVwHvfxITZHJ8Nu7iGUjwNUYwVWhuv85RqDdsvqycWnlaC4aCV6ONxfauGebzT8Gih4cr7HZyhqbj2Bo8fzN5jHNeGivHO6540eKL5+POngMNrchiQGSUhJEOgI7jYqnV8azmndYwIDAQAB");

            // RSA加密
            byte[] encode = RsaEncryptor.encrypt(bcodeKey, originalJson.getBytes());
            // base64编码
            query = Base64Codec.encode(encode);

            // URLEncoder.encode(String) uses the platform default charset and escapes characters
            // such as + / = that Base64 output can contain.
            query = URLEncoder.encode(query);

        } catch (Exception e) {
            e.printStackTrace();
            query = "";
        }

        return query;
    }
}
