package com.rentetia.libdb.bean

import androidx.databinding.BaseObservable
import androidx.room.Ignore

/**
 * Download state shared by the downloaded model and G-code rows. fileKey, taskId (the running
 * download task) and speed are not stored.
 */
open class DownInfoBase : BaseObservable() {
    var fileSize: Long = 0
    var downloadUrl: String = ""
    var coverUrl: String = ""

    /** Scaled to 100000. */
    var progress: Int = 0
    var status: Int = 0
    var userId: String = ""

    @Ignore
    var fileKey: String = ""

    @Ignore
    var taskId: Int = 0

    @Ignore
    var speed: Int = 0
}
