/*
 * Holds a signed authorization answer and renders it, through AuthUtil, as a scheme URI or onto a
 * callback URL.
 */
package com.cydarex.android.passport.auth

import android.net.Uri

 class AuthSign(
    @JvmField val nonce: String,
    @JvmField val address: String,
    @JvmField val sign: ByteArray
) {

     fun toSignedUri(): Uri {
         return AuthUtil.createSignedUri(address, sign)
     }

     fun toCallbackUri(url: String): Uri {
         return AuthUtil.createCallbackUri(url, address, nonce, sign)
     }

}
