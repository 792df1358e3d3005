/*
 * An activity that, on creation, reads the boolean "needOpenMain" extra from its launching intent
 * and uses true when the extra is absent.
 */
package com.rentetia.sdprinter

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class OuterPullActivity: AppCompatActivity() {
    private val appCode = 10191
    private var needOpenMain =  true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needOpenMain = intent.getBooleanExtra("needOpenMain",true)
    }
}
