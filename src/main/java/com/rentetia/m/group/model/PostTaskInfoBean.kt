/*
 * Tracks one publish task: the post being edited, its add time, and its step, progress and error.
 * Tasks are identified by addTime alone, and isFinish checks taskStep against the PostState codes.
 */
package com.rentetia.m.group.model

import java.io.Serializable

/**
 * 发布作品任务实体
 */
data class PostTaskInfoBean(
    val postInfoBean: EditPostInfoBean,
    val addTime: Long,
    var taskState: Boolean = false,
    var taskStep: Int = 0,
    var taskProgress: Float = 0f,
    var taskErrorMsg: String = ""
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as PostTaskInfoBean

        return addTime == other.addTime
    }

    override fun hashCode(): Int {
        return addTime.hashCode()
    }

    /**
     * 获取缩略图地址
     */
    fun getThumbnailUrl(): String? {
        postInfoBean.media?.also { videoList ->
            var thumbnailUrl: String? = null
            // With more than two media items the second item's URL is used, otherwise the first;
            // an empty list or a null URL returns an empty string, and three items gives index 1.
            if (videoList.size > 2) thumbnailUrl = videoList[1].url
            else thumbnailUrl = videoList.firstOrNull()?.url
            thumbnailUrl ?: return ""
            return thumbnailUrl
        } ?: return ""
    }

    /**
     * 任务是否完成
     */
    fun isFinish(): Boolean {

        // A task is finished only at the PROGRESS_VIEW step (5) with progress exactly 100f.
        return this.taskStep == PostState.PROGRESS_VIEW.v && taskProgress == 100f
    }
}
