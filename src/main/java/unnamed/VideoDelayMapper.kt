/*
 * Converts a VideoDelayInfoBean into an EditPostMediaInfoBean, taking the URL, size and video
 * fields from its media. A null media or null field becomes an empty string or 0.
 */
package unnamed

import com.rentetia.libdb.bean.EditPostMediaInfoBean
import com.rentetia.libdb.bean.EditPostVideoInfoBean
import com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean

fun VideoDelayInfoBean.toEditPostMediaInfo(): EditPostMediaInfoBean {
    val media = this.media
    return EditPostMediaInfoBean(
        media?.url ?: "",
        3,
        EditPostVideoInfoBean(
            media?.video?.id ?: "",
            "",
            media?.width ?: 0,
            media?.height ?: 0,
            media?.video?.defaultUrl ?: ""
        ),
        media?.width ?: 0,
        media?.height ?: 0
    )
}
