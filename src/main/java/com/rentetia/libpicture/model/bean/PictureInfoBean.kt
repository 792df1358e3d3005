package com.rentetia.libpicture.model.bean

import android.net.Uri
import java.io.Serializable
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 工程图数据
 *
 */
data class PictureInfoBean(
    val localUri: Uri?,
    var localPath: String? = null,
    val type: Int = 0,
    var preuploadBean: FilePreuploadBean? = null // 文件预上传时需要用到
) : MultiItemEntity, Serializable {
    /**
     * Returns the constructor's type unchanged, 0 by default, so a multi-type list adapter can
     * pick each item's layout.
     */
    override fun getItemType(): Int {
        return type
    }
}
