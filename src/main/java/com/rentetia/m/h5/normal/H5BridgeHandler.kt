/*
 * Bridges JavaScript in a web page to native code. Each JsBridge method can be called from the
 * page through @JavascriptInterface; it packs its arguments into a Message tagged with an MSG_
 * code and sends it to the handler given at construction, and onMessage acts on that message
 * later. onMessage handles some of the codes itself, by calling rootView or the abstract members
 * that subclasses supply, and passes every other code to super.onMessage. The MSG_TO_NATIVE path
 * URL-decodes a JSON payload and routes it by its linkType through JumpRouter. Along that path it
 * may also record activeType and DoubleTaskRepository.currentTaskId as shared state.
 */
package com.rentetia.m.h5.normal

import android.os.Handler
import android.os.Message
import android.webkit.JavascriptInterface
import com.rentetia.model.bean.TopicEventBean
import org.json.JSONObject
import unnamed.BaseHandler
import unnamed.DoubleTaskRepository
import org.greenrobot.eventbus.EventBus
import unnamed.JumpRouter
import unnamed.MergedSource
import unnamed.RootViewController
import java.net.URLDecoder

abstract class H5BridgeHandler(rootView: BaseHandler): RootViewController<BaseHandler>(rootView) {

    /**
     * Written only by the LINK_TYPE_ACTIVITY branch of MSG_TO_NATIVE, and only when the link
     * carries both type and activeId. It keeps its last value until another such link arrives, and
     * stays null until the first one.
     */
    var activeType: String? = null
        private set

    val jsBridge: JsBridge

    init {
        // The bridge posts to mainHandler, so every JS call reaches onMessage through that
        // handler's queue rather than running on the thread the page called from.
        jsBridge = JsBridge(mainHandler)
    }

    /**
     * Codes not listed in this when, such as MSG_CLOSE_PAGE or MSG_DO_SHARE, go to super.onMessage
     * unchanged. A subclass that overrides this method must keep that fallthrough for those codes
     * to be handled.
     */
    override fun onMessage(msg: Message) {
        when(msg.what) {
            MSG_SHOW_TOAST -> rootView.showToast(msg.obj as String)
            MSG_PREVIEW_IMAGE -> rootView.previewImageString(msg.obj as String, msg.arg1)
            MSG_TO_JUMP_PAGE -> jumpPage2(msg.obj.toString())
            MSG_RELOAD_PAGE -> rootView.reloadPage()
            MSG_COUPON_ACTIVATED -> rootView.couponActivated()
            MSG_TO_NATIVE -> {
                try {
                    // The payload arrives URL-encoded, so it is decoded as UTF-8 before JSON
                    // parsing. A non-String obj, a bad escape or malformed JSON throws, and the
                    // catch below only prints it.
                    val json = URLDecoder.decode(msg.obj as String, "utf-8")
                    val obj = JSONObject(json)
                    // linkType is required: getInt throws if the key is absent or not numeric,
                    // which aborts the whole message. linkUrl is optional and defaults to an empty
                    // string.
                    val linkType = obj.getInt(KEY_LINK_TYPE)
                    val url = if (obj.has(KEY_LINK_URL)) obj.getString(KEY_LINK_URL) else ""
                    val params = JumpRouter.parseLinkToMap(url)
                    // Any link of any type that carries signTaskId overwrites
                    // DoubleTaskRepository.currentTaskId before routing, even when a later step
                    // fails.
                    if (params.containsKey(KEY_SIGN_TASK_ID)) {
                        DoubleTaskRepository.currentTaskId = params[KEY_SIGN_TASK_ID]
                    }
                    if (linkType == LINK_TYPE_CATEGORY) {
                        // A rootView that implements MergedSource may consume category links
                        // itself. If handleParams returns true, the jump is skipped.
                        if (rootView is MergedSource) {
                            if (rootView.handleParams(params)) {
                                return
                            }
                        }
                        JumpRouter.jumpByUrl(pageContext, linkType, url, -1)
                    } else if (linkType == LINK_TYPE_H5 || linkType == 20) {
                        // finishPage must be exactly the string "true". For example, {"url":"..."}
                        // as linkUrl then loads that url in the current page instead of jumping.
                        // runCatching is inline, so the return inside it leaves onMessage, and a
                        // linkUrl that is not JSON is swallowed and falls through to the jump.
                        if (params.containsKey(KEY_FINISH) && params[KEY_FINISH] == "true") {
                            runCatching {
                                val json = JSONObject(url)
                                if (json.has("url")) {
                                    rootView.loadUrl(json.getString("url"))
                                    return
                                }
                            }
                        }
                        JumpRouter.jumpByUrl(pageContext, linkType, url, -1)
                    } else if (linkType == LINK_TYPE_ACTIVITY) {
                        // The activity branch passes 4752 as the last argument to jumpByUrl when
                        // both keys are present and 1000 otherwise. Type 131 always gets 4751, and
                        // unlisted types get 1000.
                        val activeParams = JumpRouter.parseLinkToMap(url)
                        if (activeParams.containsKey(KEY_TYPE) && activeParams.containsKey(KEY_ACTIVE_ID)) {
                            activeType = activeParams[KEY_TYPE]
                            JumpRouter.jumpByUrl(pageContext, linkType, url, 4752)
                        } else {
                            JumpRouter.jumpByUrl(pageContext, linkType, url, 1000)
                        }
                    } else if (linkType == 131) {
                        JumpRouter.jumpByUrl(pageContext, linkType, url, 4751)
                    } else if (linkType == 51) {
                        // Types 51 and 52 expect linkUrl to be a JSON object. It is reparsed and
                        // reserialized, and an empty url becomes "{}". For example,
                        // {"linkType":52} with no linkUrl calls share("{}"). A non-JSON linkUrl
                        // throws into the catch below, so no jump or share happens.
                        val urlParse = if (url.isEmpty()) JSONObject().toString() else JSONObject(url).toString()
                        JumpRouter.jumpByUrl(pageContext, linkType, urlParse, -1)
                    } else if (linkType == 52) {
                        val urlParse = if (url.isEmpty()) JSONObject().toString() else JSONObject(url).toString()
                        share(urlParse)
                    } else {
                        JumpRouter.jumpByUrl(pageContext, linkType, url, 1000)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            MSG_REFRESH_TASK_TITLE -> {
                val title = msg.obj
                // Only a String title is applied, and any other obj is ignored.
                if (title != null && title is String) {
                    rootView.setTitle(title)
                }
            }
            MSG_CHECK_VERSION -> rootView.checkVersion()
            MSG_EVENT_BUS -> {
                // Failures to decode the payload or to post it are swallowed. Subscribers receive
                // the decoded string wrapped in TopicEventBean.
                runCatching {
                    val params = URLDecoder.decode(msg.obj as String, "utf-8")
                    EventBus.getDefault().post(TopicEventBean(params))
                }
            }
            else -> super.onMessage(msg)
        }
    }

    /**
     * Passed as the first argument to every JumpRouter.jumpByUrl call in onMessage.
     */
    abstract val pageContext: Any

    abstract fun isNativeUrl(url: String): Boolean

    abstract fun shouldOverrideUrl(url: String): Boolean

    abstract fun openUrl(url: String)

    abstract fun sendParams(params: String)

    /**
     * Receives the reserialized JSON string from linkType 52. It is "{}" when the page sent no
     * linkUrl.
     */
    abstract fun share(shareJson: String)

    abstract fun jumpPage2(params: String)

    /**
     * Every method only enqueues a message and returns immediately, so JS gets no result and no
     * error from the native handling.
     */
    inner class JsBridge(val handler: Handler) {

        @JavascriptInterface
        fun showToast(text: String) {
            handler.sendMessage(Message.obtain().apply {
                what = MSG_SHOW_TOAST
                obj = text

            })
        }

        @JavascriptInterface
        fun setTitle(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_REFRESH_TASK_TITLE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun previewImages(pictureList: String, index: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_PREVIEW_IMAGE
                // index is parsed here on the calling thread. A non-numeric value throws
                // NumberFormatException before any message is sent.
                this.arg1 = Integer.parseInt(index)
                this.obj = pictureList
            })
        }

        @JavascriptInterface
        fun jumpPage(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_TO_JUMP_PAGE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun reloadPage() {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_RELOAD_PAGE
            })
        }

        @JavascriptInterface
        fun checkVersion(params: String) {
            // params is stored on the message, but onMessage here calls rootView.checkVersion()
            // without reading it. couponActivated behaves the same way.
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_CHECK_VERSION
                this.obj = params
            })
        }

        @JavascriptInterface
        fun jumpPost(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_JUMP_POST
                this.obj = params
            })
        }

        @JavascriptInterface
        fun jumpNoticeSetting(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_JUMP_NOTICE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun couponActivated(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_COUPON_ACTIVATED
                this.obj = params
            })
        }

        @JavascriptInterface
        fun previewPdf(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_PREVIEW_PDF
                this.obj = params
            })
        }

        @JavascriptInterface
        fun topicUpdate(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_EVENT_BUS
                this.obj = params
            })
        }

        // Only the code is sent and params is not forwarded. goBackNative and needRefreshByVisible
        // do the same.
        @JavascriptInterface
        fun closePage(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_CLOSE_PAGE
            })
        }

        @JavascriptInterface
        fun adEventTap(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_AD_EVENT_TAP
                this.obj = params
            })
        }

        @JavascriptInterface
        fun recordTapEventPar(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_FEED_EVENT_TAP
                this.obj = params
            })
        }

        @JavascriptInterface
        fun statusBarDarkMode(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_STATUS_BAR
                this.obj = params
            })
        }

        @JavascriptInterface
        fun activeChange(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_ACTIVE_CHANGE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun toNative(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_TO_NATIVE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun toBitmapNative(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_TO_BITMAP_NATIVE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun goBackNative(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_GO_BACK_NATIVE
            })
        }

        @JavascriptInterface
        fun doNativeAction(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_DO_NATIVE_ACTION
                this.obj = params
            })
        }

        @JavascriptInterface
        fun doShare(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_DO_SHARE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun onMenu(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.obj = params
                this.what = MSG_WEB_MENU
            })
        }

        @JavascriptInterface
        fun hiddenMenu(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_HIDDEN_MENU
                this.obj = params
            })
        }

        @JavascriptInterface
        fun printService(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_PRINT_SERVICE
                this.obj = params
            })
        }

        @JavascriptInterface
        fun doBadgeAction(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_BADGE_ACTION
                this.obj = params
            })
        }

        @JavascriptInterface
        fun setChooseMaxPic(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_CHOOSE_MAX_PIC
                this.obj = params
            })
        }
        
        @JavascriptInterface
        fun needRefreshByVisible(params: String) {
            handler.sendMessage(Message.obtain().apply {
                this.what = MSG_NEED_REFRESH
            })
        }
    }

    /**
     * MSG_ codes share one what space with whatever super.onMessage handles, so a new code must
     * not collide with the base class's codes or with another code here.
     */
    companion object {
        // 显示文本消息
        const val MSG_SHOW_TOAST = 1

        // 预览图片
        const val MSG_PREVIEW_IMAGE = 4

        const val MSG_TO_JUMP_PAGE = 5

        // 关闭页面
        const val MSG_CLOSE_PAGE = 6

        const val MSG_WEB_MENU = 13

        // 强制重新加载页面
        const val MSG_RELOAD_PAGE = 14

        const val MSG_DO_SHARE = 15

        const val MSG_TO_NATIVE = 16

        const val MSG_TO_BITMAP_NATIVE = 17

        const val MSG_GO_BACK_NATIVE = 18

        //设置页面标题
        const val MSG_REFRESH_TASK_TITLE = 19

        const val MSG_HIDDEN_MENU = 20

        //检查新版本
        const val MSG_CHECK_VERSION = 21

        const val MSG_DO_NATIVE_ACTION = 22

        const val MSG_JUMP_NOTICE = 24

        //上报广告事件
        const val MSG_AD_EVENT_TAP = 25

        const val MSG_COUPON_ACTIVATED = 26

        const val MSG_JUMP_POST = 27

        const val MSG_FEED_EVENT_TAP = 28

        const val MSG_STATUS_BAR = 29

        const val MSG_ACTIVE_CHANGE = 30

        const val MSG_EVENT_BUS = 31

        const val MSG_PRINT_SERVICE = 32

        const val MSG_CHOOSE_MAX_PIC = 33

        const val MSG_BADGE_ACTION = 34

        const val MSG_NEED_REFRESH = 35

        const val MSG_PREVIEW_PDF = 36

        /**
         * linkType values from the page's JSON. Types 20, 51, 52 and 131 are matched as literals
         * in onMessage, and type 20 takes the same path as LINK_TYPE_H5.
         */
        const val LINK_TYPE_CATEGORY = 1

        const val LINK_TYPE_H5 = 3

        const val LINK_TYPE_ACTIVITY = 14

        /**
         * These keys are read from the top-level decoded JSON.
         */
        const val KEY_LINK_TYPE = "linkType"

        const val KEY_LINK_URL = "linkUrl"

        /**
         * This key and the ones below are looked up in the map that JumpRouter.parseLinkToMap
         * builds from linkUrl, not in the outer JSON.
         */
        const val KEY_SIGN_TASK_ID = "signTaskId"

        const val KEY_FINISH = "finishPage"

        const val KEY_TYPE = "type"

        const val KEY_ACTIVE_ID = "activeId"
    }
}
