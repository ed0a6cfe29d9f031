/*
 * Wraps a service response with its codes, payload, trace and message. isSuccess requires both the
 * system code and the business code to equal SUCCESS, so a null business code counts as failure.
 */
package com.cydarex.android.passport.auth

data class Result<out T>(
    @JvmField val systemCode: String,
    @JvmField val businessCode: String?,
    @JvmField val result: T?,
    @JvmField val trace: String?,
    @JvmField val message: String?
){
    val isSuccess: Boolean get() = systemCode == SUCCESS && businessCode == SUCCESS

    fun asError(): Exception {
        return IllegalStateException()
    }

    companion object {

        const val SUCCESS = "SUCCESS"

    }
}
