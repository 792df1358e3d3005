/*
 * Loads the native library "PPCSCall" once, when the companion initializes, and declares native
 * calls to start, stop and query a proxy.
 */
package com.rennebex.ppcs

class PpcsCall {
    companion object {
        init {
            System.loadLibrary("PPCSCall")
        }
    }

    external fun startProxy(
        port: Int,
        pDIDString: String,
        pAPILicense: String,
        pInitString: String,
        pCRCKey: String
    ): Int


    external fun stopProxy(): Int

    external fun isRunningProxy(): Int


    external fun getErrorCode(): Int


}
