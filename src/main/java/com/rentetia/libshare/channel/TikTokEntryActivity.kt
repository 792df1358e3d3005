/*
 * Receives the share result intent, maps it to a success, cancel or error state, posts that on the
 * default EventBus and closes at once.
 */
package com.rentetia.libshare.channel

import android.app.Activity
import android.os.Bundle

import com.rentetia.libthirty.bean.State
import com.rentetia.libthirty.bean.DouYinShareEvent

import org.greenrobot.eventbus.EventBus
import unnamed.DouYinShareHandler

class TikTokEntryActivity : Activity() {

    /**
     * Lazy, so the handler is built only when onCreate first parses the intent.
     */
    private val helper by lazy {
        DouYinShareHandler(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If parsing gives null, nothing is posted, but the activity still finishes below.
        val response = helper.parseResponse(intent)
        if (response != null) {
            // an error code of -2 means the user cancelled the share
            val state =
                when {
                    response.isSuccess() -> {
                        State.SUCCESS
                    }
                    response.errorCode == -2 -> {
                        State.CANCEL
                    }
                    else -> {
                        State.ERROR
                    }
                }
            // A null errorMsg is sent as an empty string.
            EventBus.getDefault().post(DouYinShareEvent(state, response.errorMsg ?: ""))
        }

        // Runs whether or not a response was parsed, so the screen does not stay open.
        finish()
    }
}
