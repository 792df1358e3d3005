/*
 * Presenter for publishing a long post and for looking up the channel it goes to. Each call goes
 * through a CircleRepository, and the repository's callback reports the result to the View2 given
 * at construction. Successful and failed publishes are also sent as analytics events. Channel
 * loading only tells the view the id of the first channel. No state is kept between calls apart
 * from the view and the repository.
 */
package com.rentetia.m.group.module.publish.mvpcontract

import com.rentetia.baselibrary.common.ChannelLocationEum
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.m.group.model.ChannelAndSortListBean
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.PostDetailInfo
import unnamed.AccountManager
import unnamed.Analytics
import unnamed.CircleRepository
import unnamed.DateFormatter
import unnamed.LongCircleContract.Presenter
import unnamed.LongCircleContract.View2
import unnamed.ResultCallback2 as ResultCallback

class LongCirclePresenter(rootView: View2):Presenter {
    val rootView : View2 = rootView
    private var model: CircleRepository = CircleRepository()

    override fun publish(postInfo: EditPostInfoBean) {
        // Success only reaches the view when data is non-null. A null result produces no view
        // callback and no analytics event.
        model.publishPost(postInfo, object : ResultCallback<PostDetailInfo> {
            override fun onSuccess(data: PostDetailInfo?) {
                data?.let {
                    rootView.onPublishSuccess(it)
                    trackPublish(data)
                }
            }

            // On failure the loading indicator is dismissed, the message is shown (empty if null),
            // the view is told the request failed, and the error is reported.
            override fun onError(result: Int, msg: String?, t: Throwable?) {
                rootView.dismissLoading()
                rootView.showErrorMessage(msg ?: "")
                rootView.onRequestFailed()
                trackPublishError(result, msg)
            }

        })
    }

    override fun loadChannelList() {
        // Channels are requested for the PRINT location, not the location SendTypePresenter uses.
        val location = ChannelLocationEum.PRINT.location
        model.requestChannelList(object : ResultCallback<ChannelAndSortListBean> {
            override fun onSuccess(data: ChannelAndSortListBean?) {
                rootView.dismissLoading()
                // Only the first channel is used. A null or empty list gives an empty id rather
                // than an error.
                rootView.onChannelIdLoaded(data?.list?.firstOrNull()?.id ?: "")
            }

            override fun onError(result: Int, msg: String?, t: Throwable?) {
                rootView.dismissLoading()
                rootView.showErrorMessage(msg ?: "")
                rootView.onRequestFailed()
            }
        }, location)
    }

    /**
     * 发布成功上报
     */
    private fun trackPublish(postDetailInfo: PostDetailInfo?) {
        // The "type" value 2 is shared with the error event, so both events carry the same tag.
        val paramsMap: MutableMap<String, Any> = hashMapOf()
        paramsMap["type"] = 2
        // Joins the user id and the current time with "#". With no login info, the template
        // inserts the text "null" as the id.
        paramsMap["release_id"] = "${AccountManager.UserSession.getLoginInfo()?.userId}#${System.currentTimeMillis()}"
        val postBean = postDetailInfo?.post
        // The next four keys are added only when the post and that field are non-null, so a null
        // post yields just type and release_id.
        postBean?.groupId?.let{
            paramsMap["groupId"] = it
        }
        postBean?.channelId?.let{
            paramsMap["channel_id"] = it
        }
        postBean?.widgetId?.let{
            paramsMap["tool_id"] = it
        }

        postBean?.id?.let{
            paramsMap["ugc_id"] = it
        }
        Analytics.getInstance().trackEvent("publish", paramsMap)
    }

    /**
     * 发布失败上报
     */
    private fun trackPublishError(
        errorCode: Int,
        reason: String?
    ) {
        val paramsMap: MutableMap<String, Any> = hashMapOf()
        paramsMap["type"] = 2
        // Maps the numeric error code to a category: UNKNOWN gives 5, NETWORK, SERVER or CONNECT
        // give 2, and any other code, such as a server business error, gives 3.
        paramsMap["error_type"] = when {
            errorCode == RetrofitThrowableCode.UNKNOWN.v ->5
            errorCode == RetrofitThrowableCode.NETWORK.v ||
                    errorCode == RetrofitThrowableCode.SERVER.v ||
                    errorCode == RetrofitThrowableCode.NETWORK.v ||
                    errorCode == RetrofitThrowableCode.CONNECT.v ->2
            else ->3
        }
        paramsMap["release_id"] = "${AccountManager.UserSession.getLoginInfo()?.userId}#${System.currentTimeMillis()}"
        paramsMap["err_description"] = reason ?: ""
        // Records the failure time as text, for example 2024.01.05 09:30:00.
        paramsMap["error_time"] = DateFormatter.format(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss")

        Analytics.getInstance().trackEvent("publish_error", paramsMap)
    }

    /**
     * Nothing is loaded on start; work begins only when publish or loadChannelList is called.
     */
    override fun start() = Unit
}
