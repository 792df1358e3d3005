/*
 * Holds one process-wide mute flag, written directly through muted and read through isMuted.
 */
package com.rentetia.m.group.video

class VolumeState {
    companion object {
        /**
         * 静音
         */
        @JvmField
        var muted = false

        @JvmStatic
        fun isMuted(): Boolean {
            return muted
        }
    }
}
