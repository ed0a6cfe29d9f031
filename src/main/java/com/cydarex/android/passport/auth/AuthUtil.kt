package com.cydarex.android.passport.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri

object AuthUtil {

    const val SCHEME = "wexchain"
    const val HOST = "path"

    const val APP_ID = "app_id"
    const val APP_NAME = "app_name"
    const val NONCE = "nonce"

    const val ADDRESS = "address"
    const val SIGNATURE = "signature"


    /**
     * Try to start authorization by giving params.
     */
    fun tryAuth(activity: Activity, requestCode: Int, appId: String, appName: String, nonce: String) {
        val authRequest = AuthRequest(nonce, appId, appName)

        // Invalid input is rejected before any intent is built, so callers must respect the limits
        // or catch the exception.
        if (!AuthRequest.isValid(authRequest)) throw IllegalArgumentException()

        val uri = authRequest.toRequestUri()
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // resolveActivity returns null when no installed app handles the URI; the download intent
        // then starts without a result.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, requestCode)
        }
        else {
            val downLoad = downloadWexChainAuthAppIntent()
            activity.startActivity(downLoad)
        }
    }

    /**
     * Gen Intent to download the auth app
     */
    fun downloadWexChainAuthAppIntent(): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("http://sj.qq.com"))

    }

    fun createRequestUri(appId: String, appName: String?, nonce: String): Uri {
        val builder = Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .appendQueryParameter(APP_ID, appId)

        // Leaving the parameter out, rather than sending it empty, lets parseAuthRequest read it
        // back as null, which isValidAppName accepts.
        if (appName != null) {
            builder.appendQueryParameter(APP_NAME, appName)
        }
        val result = builder
            .appendQueryParameter(NONCE, nonce)
            .build()
        return result
    }

    fun createSignedUri(address: String, sign: ByteArray): Uri {
        val result = Uri.Builder()
            .scheme(SCHEME)
            .authority(HOST)
            .appendQueryParameter(ADDRESS, address)
            .appendQueryParameter(SIGNATURE, toHexString(sign))
            .build()
        return result
    }

    fun createCallbackUri(url: String, address: String, nonce: String, sign: ByteArray): Uri {
        val result = Uri
            .parse(url)
            .buildUpon()
            .appendQueryParameter(ADDRESS, address)
            .appendQueryParameter(NONCE, nonce)
            .appendQueryParameter(SIGNATURE, toHexString(sign))
            .build()
        return result
    }

    fun parseAuthRequest(uri: Uri?): AuthRequest? {
        if (uri == null) return null

        if (uri.scheme != SCHEME || uri.host != HOST) return null

        val appId = uri.getQueryParameter(APP_ID)
        val appName = uri.getQueryParameter(APP_NAME)
        val nonce = uri.getQueryParameter(NONCE)

        // A null app id or nonce fails before any length check, while a missing app name passes.
        return if (appId != null && nonce != null && AuthRequest.isValidNonce(nonce) && AuthRequest.isValidAppId(appId) && AuthRequest.isValidAppName(appName)) {
            AuthRequest(nonce, appId, appName)
        } else {
            null
        }
    }

    /**
     * Convert Bytes to HexString.
     */
    fun toHexString(input: ByteArray,
                    offset: Int = 0,
                    length: Int = input.size,
                    withPrefix: Boolean = false): String {
        val sb = StringBuilder()
        if (withPrefix) sb.append("0x")
        val end = offset + length
        for (i in offset until end) {
            // Masking with 0xff maps signed bytes to 0..255, so byte -1 prints as "ff" rather than
            // a negative value.
            sb.append(String.format("%02x", input[i].toInt() and 0xff))
        }
        return sb.toString()
    }


    /**
     * Convert HexString to Bytes.
     */
    fun hexStringToByteArray(input: String): ByteArray {

        val len = input.length

        if (len == 0) {
            return byteArrayOf()
        }

        val data: ByteArray
        val startIdx: Int
        // Odd-length input gets a leading byte from its first digit alone, so "abc" gives [0x0a,
        // 0xbc].
        if (len % 2 != 0) {
            data = ByteArray(len / 2 + 1)
            data[0] = Character.digit(input[0], 16).toByte()
            startIdx = 1
        } else {
            data = ByteArray(len / 2)
            startIdx = 0
        }

        run {
            var i = startIdx
            while (i < len) {
                // (i + 1) / 2 maps each digit pair to its slot: with startIdx 1, index 1 writes
                // slot 1, and with startIdx 0, index 2 also writes slot 1.
                data[(i + 1) / 2] = ((Character.digit(input[i], 16) shl 4) + Character.digit(input[i + 1], 16)).toByte()
                i += 2
            }
        }
        return data
    }
}
