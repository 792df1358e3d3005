package unnamed

import com.rentetia.libshare.ShareParamBean
import com.rentetia.m.group.model.PostInfoBean
import unnamed.ResultCallback2 as ResultCallback

/**
 * 标题: 分享回调
 */
interface ShareCallback {

    /**生成分享参数*/
    fun share(info: PostInfoBean, callback: ResultCallback<ShareParamBean>)

    /**弹窗消失*/
    fun onDismiss()

}
