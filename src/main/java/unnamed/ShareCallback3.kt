package unnamed

import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.PostInfoBean

/**
 * Builds the share payload of a post, and refreshes the cached share texts it uses.
 */
interface ShareCallback3 {
    fun share(info: PostInfoBean, callback: ResultCallback2<ShareParamBean>)

    fun onDismiss()
}
