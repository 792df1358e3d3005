/*
 * Closes itself in onCreate, so launching it shows nothing.
 */
package com.rentetia.libshare

import android.app.Activity
import android.os.Bundle

class DouYinBackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
