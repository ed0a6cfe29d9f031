/*
 * Robolectric tests of the passport auth types. They cover building and parsing the request URI,
 * the byte-length limits on nonce, app id and app name, the checks on the callback request, and
 * the hex form of signatures. Each test builds its values directly and compares them with fixed
 * strings, so no state or call order links the tests.
 */
package com.cydarex.android.passport.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies a working android.net.Uri, which these types build and parse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthRequestTest {

    @Test
    public void requestUriCarriesTheRequestAndParsesBack() {
        Uri uri = new AuthRequest("n-1", "app42", "理财").toRequestUri();
        // The expected string fixes the parameter order (app_id, app_name, nonce) and the
        // percent-encoding of the name's UTF-8 bytes.
        assertEquals("wexchain://path?app_id=app42&app_name=%E7%90%86%E8%B4%A2&nonce=n-1", uri.toString());

        AuthRequest parsed = AuthUtil.INSTANCE.parseAuthRequest(uri);
        assertEquals("app42", parsed.appId);
        assertEquals("理财", parsed.presentName());
        assertEquals("n-1", parsed.nonce);
        // Parsing gives null for another scheme and for a URI with no nonce.
        assertNull(AuthUtil.INSTANCE.parseAuthRequest(Uri.parse("other://path?app_id=a&nonce=n")));
        assertNull(AuthUtil.INSTANCE.parseAuthRequest(Uri.parse("wexchain://path?app_id=a")));
    }

    @Test
    public void lengthsAreCountedInBytesAndTheAppNameIsOptional() {
        assertTrue(AuthRequest.Companion.isValid(new AuthRequest("n", "a", null)));
        // With no app name, presentName falls back to the app id.
        assertEquals("a", new AuthRequest("n", "a", null).presentName());
        assertFalse(AuthRequest.Companion.isValidNonce(""));
        // App ids are capped at 32 bytes: 32 ASCII letters pass and 33 fail.
        assertTrue(AuthRequest.Companion.isValidAppId("a".repeat(32)));
        assertFalse(AuthRequest.Companion.isValidAppId("a".repeat(33)));
        // ten Chinese characters are thirty bytes, eleven are too many
        assertTrue(AuthRequest.Companion.isValidAppName("理".repeat(10)));
        assertFalse(AuthRequest.Companion.isValidAppName("理".repeat(11)));
    }

    @Test
    public void callbackRequestNeedsProtocolVersionAndUrl() {
        String p = AuthRequestWithCallback.PROTOCOL;
        // The first case passes with PROTOCOL, version 1 and a URL. Each later case changes one of
        // these and fails.
        assertTrue(AuthRequestWithCallback.Companion.isValid(new AuthRequestWithCallback("n", "a", null, p, 1, "https://cb")));
        assertFalse(AuthRequestWithCallback.Companion.isValid(new AuthRequestWithCallback("n", "a", null, p, 2, "https://cb")));
        assertFalse(AuthRequestWithCallback.Companion.isValid(new AuthRequestWithCallback("n", "a", null, "x", 1, "https://cb")));
        assertFalse(AuthRequestWithCallback.Companion.isValid(new AuthRequestWithCallback("n", "a", null, p, 1, "")));
    }

    @Test
    public void signatureIsHexInTheSignedAndCallbackUris() {
        AuthSign sign = new AuthSign("n", "addr", new byte[] {0x0f, (byte) 0xa0});
        // The bytes 0x0f and 0xa0 become lowercase hex 0fa0, keeping the leading zero. The
        // callback URI keeps its own query and appends address, nonce and signature after it.
        assertEquals("wexchain://path?address=addr&signature=0fa0", sign.toSignedUri().toString());
        assertEquals("https://cb/x?k=v&address=addr&nonce=n&signature=0fa0",
                sign.toCallbackUri("https://cb/x?k=v").toString());
        assertArrayEquals(new byte[] {0x0f, (byte) 0xa0}, AuthUtil.INSTANCE.hexStringToByteArray("0fa0"));
        // An odd-length string parses to the same bytes, so "fa0" reads as "0fa0".
        assertArrayEquals(new byte[] {0x0f, (byte) 0xa0}, AuthUtil.INSTANCE.hexStringToByteArray("fa0"));
    }
}
