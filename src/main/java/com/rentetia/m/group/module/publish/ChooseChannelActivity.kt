/*
 * Hosts the channel-choosing screen by inflating its layout when the activity is created, with no
 * other logic.
 */
package com.rentetia.m.group.module.publish

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rentetia.m.group.R

class ChooseChannelActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_group_activity_choose_channel)
    }
}
