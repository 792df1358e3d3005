/*
 * Upload states paired with an integer code; only cancellation, coded 1, exists.
 */
package com.rentetia.iofile.aliyunflieserver

enum class UpLoadState(val v : Int)
{
    FILE_UPLOAD_CANCEL(1)
}
