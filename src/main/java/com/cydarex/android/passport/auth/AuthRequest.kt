/*
 * Holds an authorization request (nonce, app id and an optional app name), checks its field limits
 * and turns it into the request URI that AuthUtil builds. Limits count UTF-8 bytes, not
 * characters, so a nonce of 129 "é" characters (258 bytes) fails the 256 limit.
 */
package com.cydarex.android.passport.auth

import android.net.Uri

open class AuthRequest(
    @JvmField val nonce: String,
    @JvmField val appId: String,
    @JvmField val appName: String?
) {


    companion object {

        fun isValidNonce(nonce: String?): Boolean {
            // A null nonce counts as length 0, so it fails the lower bound.
            val length = nonce?.toByteArray()?.size ?: 0
            return 1 <= length && length <= 256
        }

        fun isValidAppId(appId: String?): Boolean {
            val length = appId?.toByteArray()?.size ?: 0
            return 1 <= length && length <= 32
        }

        // The app name is optional, so a missing one is accepted.
        fun isValidAppName(appName: String?): Boolean {
            val length = appName?.toByteArray()?.size ?: return true
            return 1 <= length && length <= 30
        }

        fun isValid(authRequest: AuthRequest): Boolean {
            return isValidNonce(authRequest.nonce)
                    && isValidAppId(authRequest.appId)
                    && isValidAppName(authRequest.appName)
        }
    }

    fun toRequestUri(): Uri {
        return AuthUtil.createRequestUri(appId, appName, nonce)
    }

    fun presentName(): String {
        // Falls back to the app id when no app name was given.
        return appName ?: appId
    }
}
