package com.rentetia.m.group.module.publish

import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.LongCircleBean
import unnamed.IndexedItemListener

/**
 * Sends a long article once its pictures are uploaded: the uploaded addresses replace the local
 * ones in the text, the covers (pictures marked 1) become the post media, then the post goes out.
 */
class PublishCallback(
    private val article: LongCircleBean,
    private val pictures: ArrayList<PictureInfoBean>,
    private val activity: LongCircleSendPostActivity
) : IndexedItemListener<Boolean> {

    override fun notifyItemChanged(index: Int) {
    }

    override fun onSuccess(result: Boolean?) {
        LogUtils.e("Post_article_step_2")
        var content = article.content ?: ""
        val covers = ArrayList<EditPostMediaInfoBean>()
        pictures.forEach { picture ->
            val url = picture.preuploadBean?.filePath?.takeIf { it.isNotBlank() } ?: picture.localPath ?: return@forEach
            if (picture.commonValue == 1) {
                covers.add(EditPostMediaInfoBean(url, 2, null, 500, 500))
            } else {
                picture.localUri?.toString()?.let { content = content.replace(it, url) }
            }
        }
        val post = activity.editPostInfo
        post.title = article.title ?: ""
        post.content = content
        post.mediaType = 4
        post.description = article.summary
        post.atUserUsersInfo = article.atUserUsersInfo
        post.atUserIds = article.getAtUserIds()
        if (covers.isNotEmpty()) post.media = covers
        activity.presenter.showPostInfo(post)
    }

    override fun onError(code: Int, errorInfo: String?, throwable: Throwable?) {
        activity.dismissLoading()
        activity.showMessage(errorInfo ?: "")
        activity.enableNextButton()
    }
}
