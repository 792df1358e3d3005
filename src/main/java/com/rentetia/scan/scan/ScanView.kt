package com.rentetia.scan.scan

import android.content.Context
import unnamed.ScanPresenter

/** The native scan page as its presenter drives it: where each kind of scanned code goes. */
interface ScanView {
    fun getActivityContext(): Context

    fun getPresenter(): ScanPresenter

    fun setPresenter(g: ScanPresenter)

    /** A link the app opens itself; true when it was taken. */
    fun handleScanResultUri(result: String): Boolean

    /** Hands the scanned text back to the page that asked for it. */
    fun returnResult(result: String)

    /** Opens a scanned web address. */
    fun showScanResult(result: String)

    /** A device code: the device-box page checks it. */
    fun showDeviceBox(code: String)

    /** A device share code: the page that joins the share. */
    fun showQrcodeBox(code: String)

    fun rescanCode()

    fun onDeviceCodeScanned(s: String? = null)

    /** A web-login code (its identical key). */
    fun showScanLogin(s: String?)
}
