/*
 * Adds a protocol tag, version and callback URL to an authorization request. It is valid only if
 * the base request checks pass, the protocol equals the constant exactly, the version is 1, and
 * the URL is non-empty and at most 200 long.
 */
package com.cydarex.android.passport.auth

 class AuthRequestWithCallback(
    nonce: String,
    appId: String,
    appName: String?,
    @JvmField val protocol: String,
    @JvmField val version: Int,
    @JvmField val callbackUrl: String

) : AuthRequest(nonce, appId, appName) {

    companion object {

        const val PROTOCOL = "wtx.wexchain.io"

        const val VERSION_1 = 1

        fun isValidCallbackUrl(callbackUrl: String?): Boolean {
            // Counts UTF-16 characters, not bytes as the base class checks do.
            val length = callbackUrl?.length ?: 0
            return 1 <= length && length <= 200
        }

        fun isValidProtocol(protocol: String?): Boolean {
            return PROTOCOL == protocol
        }

        fun isSupportedVersion(version: Int): Boolean {
            return VERSION_1 == version
        }

        fun isValid(aq: AuthRequestWithCallback): Boolean {
            return AuthRequest.isValid(aq)
                    && isSupportedVersion(aq.version)
                    && isValidProtocol(aq.protocol)
                    && isValidCallbackUrl(aq.callbackUrl)
        }
    }
}
