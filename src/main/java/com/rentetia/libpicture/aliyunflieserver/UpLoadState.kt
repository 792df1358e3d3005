package com.rentetia.libpicture.aliyunflieserver

/**
 * @Description: 文件上传状态
 */
enum class UpLoadState(val v: Int) {
    // 文件上传取消
    FILE_UPLOAD_CANCEL(1),
}
