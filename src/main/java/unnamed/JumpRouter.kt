/*
 * Turns link descriptions into page navigation. A numeric link type and a map of string parameters
 * select one RouteNavigator call in jump2's large table. Parameters arrive in one of three forms:
 * JSON object text or an http URL (parseLinkToMap), a URI query (parseUriQuery), or a ready map.
 * Every jump, open, navigate and route entry point feeds jump2. jump2 mostly returns 0 when it
 * handled or ignored a type, 1 when required input is missing or the jump is refused, and 2 when
 * it switched a main-screen tab. fromType is forwarded to some targets, picks analytics sources
 * and sensor types, and lets type 34 refuse.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.common.CommunityTabIndex
import com.rentetia.baselibrary.common.FirstTabIndex
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.baselibrary.util.BirthdayHelper
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.ModelFromType
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import org.json.JSONObject
import java.net.URLDecoder

/**
 * 跳转
 */
object JumpRouter {

    /**
     * 解析 key-value 形式的参数
     */
    fun parseQuery(content: String): Map<String, String> {
        // Pieces that do not split into exactly a key and a value are dropped, and a repeated key
        // overwrites the earlier value. An empty content therefore yields an empty map.
        val params = HashMap<String, String>()
        content.split(*charArrayOf()).forEach { tmp ->
            val kv = tmp.split(*charArrayOf())
            if (kv.size == 2) {
                params[kv[0]] = kv[1]
            }
        }
        return params
    }

    /**
     * 跳转页面
     * @return 0: 正常跳转
     * @return 1: 常规的错误
     * @return 2: 跳转主页Tab
     */
    fun jump2(activity: Any, type: Int, params: Map<String, String>, requestCode: Int, elseMain: Boolean = false, fromType: String? = null): Int {
        // Types above 300, plus type 156, skip the table. The whole params map is handed over as
        // JSON object text, e.g. {"id":"7"}, and these types always return 0.
        if (type > 300 || type == 156) {
            RouteNavigator.instance.openCrealityAppWithFlags(type, JSONObject(params).toString())
            return 0
        }
        // Each branch reads its own keys, with empty-string or numeric defaults. A branch that
        // falls through returns 0 at the end. Explicit returns give 1 for missing ids or refused
        // jumps and 2 for main-tab switches.
        when (type) {
            1 -> {
                val channel = params["lotteryChannel"] ?: ""
                // lotteryChannel defaults to empty, and the full params map is passed along as
                // well.
                RouteNavigator.instance.openLottery(activity, requestCode, channel, params)
            }
            2 -> {
                val userId = params["userId"] ?: ""
                val tab = params["tab"] ?: ""
                // A missing or empty userId aborts with 1 before any page is opened.
                if(userId.isEmpty()) return 1
                RouteNavigator.instance.openHomePage(activity, userId, tab, requestCode)
            }
            3, 20 -> {
                val url = params["url"]
                val title = params["title"]
                val map = HashMap<String, Any>()
                // All params are copied into a String-to-Any map for the web page opener, whose
                // title argument is left empty.
                map.putAll(params)
                RouteNavigator.instance.openWebPage(activity, "", map, requestCode)
            }
            4 -> {
                val tab = params["tab"] ?: ""
                val keyword = params["keyword"] ?: ""
                val targetId = params["targetId"] ?: ""
                RouteNavigator.instance.openSearchTab(activity, tab, keyword, targetId, requestCode)
            }
            5 -> {
                // 优先使用editId打开编辑页
                val editId = params["editId"] ?: ""
                // A non-empty editId wins over every other key and opens the existing item
                // directly. It returns 0 before source or sensorType are worked out.
                if (editId.isNotEmpty()) {
                    RouteNavigator.instance.openGroupFeedById(activity, editId, requestCode)
                    return 0
                }

                var tagId = params["circleId"] ?: ""
                val tagName = params["name"] ?: ""
                val fromDetail = params["from"]
                val ptype = params["source"]?.toIntOrNull() ?: 0
                val pathId = params[""] ?: ""
                val activityId = params["activityId"]
                val workStint = params["workStint"]

                // A blank or whitespace-only modelId becomes null, so it is not forwarded.
                val entryModelTypes = params["modelId"]?.takeIf { it.isNotBlank() }

                var source = ptype
                // source becomes 5 only when no parseable source was given and circleId is
                // present. In every other case tagId is replaced by the pathId value. For example,
                // source=2 with circleId=a keeps source 2, and tagId comes from pathId.
                if (source == 0 && tagId.isNotEmpty()) {
                    source = 5
                } else {
                    tagId = pathId
                }
                // fromType "5" overrides whatever source was derived, so the mapping below sees 6.
                if (fromType == "5") {
                    source = 6
                }

                // Swaps 1 with 3 and 2 with 4 and passes every other value through. Source 2
                // becomes 4, while 5 and 6 stay unchanged.
                val groupLastChoseonType = when (source) {
                    1 -> 3
                    2 -> 4
                    3 -> 1
                    4 -> 2
                    else -> source
                }

                // 没有传递sensorType时使用默认值
                val senosrType = params["sensorType"] ?: if (fromType == "5") "6" else "12"

                RouteNavigator.instance.openCircleEdit(activity, tagId, tagName, groupLastChoseonType, requestCode, activityId, sensorType = senosrType, modelId = entryModelTypes, workStint = workStint)
            }
            9 -> {
                RouteNavigator.instance.openImageShare(activity, requestCode)
            }
            10 -> {
                val id = params[""] ?: ""
                // The id is required; when it is empty the result is 1 and nothing opens.
                if(id.isEmpty()) return 1
                RouteNavigator.instance.openGroupIndex(activity, id, requestCode)
            }
            11 -> {
                // Switches the main screen to the community tab with its group sub-tab preselected
                // through the subTabIndex extra. It returns 2 so callers know a tab changed rather
                // than a page opening.
                RouteNavigator.instance.openHomeTab(activity, HomeTabIndex.TAB_COMMUNITY.index, Bundle().apply {
                    putInt("subTabIndex", CommunityTabIndex.TAB_GROUP.index)
                })
                return 2
            }
            12 -> {
                val postId = params[""] ?: ""
                // Only the exact string "1" marks the post as deleted; the default "0" and any
                // other value count as present.
                val isDelete = (params["isDelete"] ?: "0") == "1"
                val commentType = params["commentType"] ?: "0"
                // Without a parseable source, the detail page gets 13.
                val ptype = params["source"]?.toIntOrNull() ?: 13
                var senosrType = params["sensorType"]
                // An empty post id returns 1, and a deleted post shows a toast and also returns 1.
                // The detail page therefore opens only for a present, non-deleted post.
                if (postId.isNotEmpty()) {
                    if (isDelete) {
                        // 当前贴子被删除
                        ToastUtils.showMessage(R.string.m_msg_comment_blog_been_deleted)
                        return 1
                    } else {
                        // A missing sensorType is derived from fromType: "pull" gives "13", "5"
                        // gives "17" and "type_ad" gives "18". Any other value, or null, gives
                        // "99".
                        if(senosrType == null) {
                            senosrType = when(fromType) {
                                "pull" -> "13"
                                "5" -> "17"
                                "type_ad" -> "18"
                                else -> "99"
                            }
                        }

                        // commentType "1" asks the detail page to open on its comments.
                        RouteNavigator.instance.openGroupDetail(activity, SimplePostInfo(postId), requestCode, ptype, commentType == "1", senosrType)
                    }
                } else {
                    return 1
                }
            }
            13 -> {
                val userId = params[""] ?: ""
                if(userId.isEmpty()) return 1
                RouteNavigator.instance.openGroupInfo(activity, userId, requestCode)
            }
            14 -> {
                val id = params[""] ?: ""
                val isShowComment = params["withComment"] ?: "0"
                val commentType = params["commentType"] ?: "0"
                // 带有source参数时直接使用source

                val source = if (params.containsKey("source")) {
                    // A present source key always wins, even when its value is not a number; in
                    // that case F_DEFAULT is used.
                    params["source"]?.toIntOrNull() ?: ModelFromType.F_DEFAULT.v
                } else if ("type_ad".equals(fromType, true)) {
                    // Without a source key, fromType is matched ignoring case, so "PULL" maps to
                    // F_PUSH. Null falls through to F_DEFAULT.
                    ModelFromType.F_OPEN_AD.v
                } else if ("pull".equals(fromType, true)) {
                    ModelFromType.F_PUSH.v
                } else {
                    ModelFromType.F_DEFAULT.v
                }
                val postJsonString = params["objId"]

                // The id check comes after source is computed. An empty id still returns 1 with
                // nothing opened.
                if(id.isEmpty()) return 1
                // Comments are shown when either withComment or commentType equals "1".
                RouteNavigator.instance.openPostDetail(activity, id, (isShowComment == "1" || commentType == "1"), requestCode, source, objId = postJsonString)
            }
            15 -> {
                val missionID = params[""] ?: ""
                // The id is not checked here, so an empty value is passed on as is.
                RouteNavigator.instance.openContentDetail(activity, missionID, requestCode = requestCode)
            }
            16, 17, 18 -> {
                // Types 16, 17 and 18 all land on the home tab with the model sub-tab and return
                // 2.
                RouteNavigator.instance.openHomeTab(activity, HomeTabIndex.TAB_HOME.index, Bundle().apply {
                    putInt("subTabIndex", FirstTabIndex.TAB_MODEL.index)
                })
                return 2
            }
            21 ->{
                RouteNavigator.instance.openGroupFind(activity, requestCode)
            }
            27 ->{
                // Only "1" sets the first-time flag; a missing key gives false.
                val isFirst = params["setBirthDay"] == "1"
                RouteNavigator.instance.openUserEdit(activity, isFirst, requestCode)
            }
            29 -> {
                val workStint = params["workStint"]
                val activeId = params["activeId"] ?: ""
                // isModeler is true only for the exact lowercase string "true".
                val isModeler = (params["isModeler"] ?: "") == "true"
                val activityId = params["activityId"] ?: ""
                val entryModelTypes = params["entryModelTypes"]
                RouteNavigator.instance.openActivityModel(activity, requestCode, activeId, fromType, isModeler = isModeler, activityId = activityId, workStint = workStint, entryModelTypes = entryModelTypes)
            }
            30 -> {
                val thingId = params[""] ?: ""
                RouteNavigator.instance.openToolImagePrint(activity, thingId, requestCode, fromType)
            }
            31 -> {
                RouteNavigator.instance.openGroupCreate(activity, requestCode)
            }
            32 -> {
                RouteNavigator.instance.openHomeDefault(activity, requestCode)
            }
            33 -> {
                val recordId = params[""] ?: ""
                if(recordId.isEmpty()) return 1
                val type = params[""] ?: ""
                RouteNavigator.instance.openPrintRecordDetail(activity, recordId, 1, requestCode, type)
            }
            34 -> {
                // 来自系统消息时不处理
                if (fromType == "SystemMsg") {
                    return 1
                }
                RouteNavigator.instance.openSystemMessages(activity, requestCode)
            }
            35 -> {
                RouteNavigator.instance.openCommentList(activity, requestCode)
            }
            36 -> {
                RouteNavigator.instance.openFansList(activity, requestCode)
            }
            37 -> {
                val keyword = params[""] ?: ""
                if(keyword.isEmpty()) return 1
                RouteNavigator.instance.openGroupSearch(activity, keyword, requestCode)
            }
            39 -> {
                // Switches to the print tab with an empty bundle and returns 2.
                RouteNavigator.instance.openHomeTab(activity, HomeTabIndex.TAB_PRINT.index, Bundle())
                return 2
            }
            40 -> {
                val tab = params["tab"] ?: ""
                // fromType "type_ad", and any value not starting with "homeHead_", both log a mall
                // entrance event and give source "9". The two event names differ. A "homeHead_"
                // prefix logs nothing and gives "1".
                val source = when {
                    fromType == "type_ad" -> {
                        Analytics.get().trackEvent(Utils.getApp(), "mallentrance_homepage_click_3", hashMapOf<String, Any>())
                        "9"
                    }
                    fromType?.startsWith("homeHead_") == true -> {
                        "1"
                    }
                    else -> {
                        Analytics.get().trackEvent(Utils.getApp(), "mallentrance_homepage_click_4", hashMapOf<String, Any>())
                        "9"
                    }
                }
                // The source is stored on the shared AnalyticsTracker only when tab is "1". Other
                // tabs leave any earlier value in place.
                if (tab == "1") {
                    AnalyticsTracker.get().source = source
                }
                RouteNavigator.instance.openLinkWithTab(activity, tab, requestCode)
            }
            41 -> {
                val knotId = params[""] ?: ""
                RouteNavigator.instance.openMoonIndex(activity, knotId, requestCode, fromType)
            }
            42 -> {
                RouteNavigator.instance.openToolsPage(activity, fromType)
            }
            43 -> {
                val activeId = params[""] ?: ""
                RouteNavigator.instance.openCloudClass(activity, activeId, requestCode)
            }
            44 -> {
                val id = params[""] ?: ""
                RouteNavigator.instance.openCloudClassHome(activity, id)
                // Counts as a main-screen switch and returns 2, even though it goes through
                // openCloudClassHome.
                return 2
            }
            45 -> {
                // 优先使用editId打开编辑页
                val editId = params["editId"] ?: ""
                // As in type 5, a non-empty editId skips everything else and opens the existing
                // item, returning 0.
                if (editId.isNotEmpty()) {
                    RouteNavigator.instance.openWorkEditById(activity, editId, requestCode)
                    return 0
                }

                val tagName = params["name"] ?: ""
                // Unlike type 5, there is no circleId or fromType override here. The parsed source
                // goes straight into the same 1↔3, 2↔4 swap, e.g. 3 becomes 1 and a missing source
                // stays 0.
                val ptype = params["source"]?.toIntOrNull() ?: 0
                val tagId = params[""] ?: ""
                val activityId = params["activityId"] ?: ""
                val entryModelTypes = params["modelId"]?.takeIf { it.isNotBlank() }

                val groupLastChoseonType = when (ptype) {
                    1 -> 3
                    2 -> 4
                    3 -> 1
                    4 -> 2
                    else -> ptype
                }

                // Same sensorType rule as type 5: the param comes first, then "6" for fromType
                // "5", else "12".
                val senosrType = params["sensorType"] ?: if (fromType == "5") "6" else "12"

                RouteNavigator.instance.openWorkEdit(activity, tagId, tagName, groupLastChoseonType, requestCode, activityId, senosrType, entryModelTypes)
            }
            46 ->{
                val bundle = Bundle()
                bundle.putString("", params[""] ?: "")
                // Opens the print tab with a bundle that carries one value copied from params, and
                // returns 2.
                RouteNavigator.instance.openHomeTab(activity, HomeTabIndex.TAB_PRINT.index, bundle)
                return 2
            }
            47 -> {
                val printType = params[""]?.toIntOrNull() ?: 0
                // Print type 3 opens the full privilege page. Every other value, including 0 from
                // a missing or non-numeric entry, shows the privilege dialog with that type.
                if (printType == 3) {
                    RouteNavigator.instance.openPrivilegePage(activity, requestCode)
                } else {
                    RouteNavigator.instance.showPrivilegeDialog(activity, printType, requestCode)
                }
            }
            48 -> {
                val position = params[""]?.toIntOrNull() ?: 0
                val pageType = params["pageType"]?.toIntOrNull() ?: 0
                // pageFrom is 48 only when pageType is 1; otherwise null is passed.
                val pageFrom = if (pageType == 1) 48 else null
                RouteNavigator.instance.openVideoList(activity, position, pageFrom, requestCode)
            }
            49 -> {
                val position = params[""]?.toIntOrNull() ?: 0
                RouteNavigator.instance.openCourseList(activity, position, requestCode)
            }
            50 -> {
                RouteNavigator.instance.openScanMain(activity, 0, requestCode)
            }
            51 -> {
                // A missing or non-numeric billType or contentType falls back to 0. The fourth
                // argument is fixed at "2".
                val billType = params["billType"]?.toIntOrNull() ?: 0
                val contentType = params["contentType"]?.toIntOrNull() ?: 0
                RouteNavigator.instance.openBillList(activity, requestCode, billType, "2", contentType)
            }
            53 -> {
                val map = HashMap<String, Any>()
                map.putAll(params)
                RouteNavigator.instance.openExchangeRecord(activity, map, requestCode)
            }
            54 -> {
                // A missing or non-numeric tab opens the message centre on tab 0.
                val messageTab = params["tab"]?.toIntOrNull() ?: 0
                //打开消息中心
                RouteNavigator.instance.openMessagePage(activity, messageTab, requestCode)
            }
            55 -> {
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.feedbackUrl, requestCode)
                // The entrance is written to the shared tracker after the open call: "3" when
                // fromType is "SystemMsg", "2" otherwise.
                if (fromType == "SystemMsg") {
                    AnalyticsTracker.get().entrance = "3"
                } else {
                    AnalyticsTracker.get().entrance = "2"
                }
            }
            56 -> {
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.getRewardUrlv3(3), requestCode)
                // Same pattern as type 55, with entrance "7" when fromType is "SystemMsg" and "6"
                // otherwise.
                if (fromType == "SystemMsg") {
                    AnalyticsTracker.get().entrance = "7"
                } else {
                    AnalyticsTracker.get().entrance = "6"
                }
            }
            57 -> {
                // fromType "2" is put first and params are added after it, so a fromType key
                // inside params replaces the "2". This local params shadows the function parameter
                // within the branch.
                val params = HashMap<String, Any>().apply {
                    put("fromType", "2")
                    putAll(params)
                }
                RouteNavigator.instance.openCloudLinkParams(activity, params, requestCode)
            }
            59 -> {
                // Always opens the bill page on tab 3 and ignores params.
                RouteNavigator.instance.openBillDefault(activity, hashMapOf<String, Any>("tab" to 3), requestCode)
            }
            60 -> {
                // isProvider is true only when its value equals "true" ignoring case; a missing
                // key gives false.
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.getProviderUrl(params[""] ?: "", params["isProvider"].toBoolean()), requestCode)
            }
            61 -> {
                // Switches to the my tab with no extras and returns 2.
                RouteNavigator.instance.openHomeTab(activity, HomeTabIndex.TAB_MY.index)
                return 2
            }
            62 -> {
                val id = params[""] ?: ""
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.getPageUrl(id), requestCode)
            }
            // Resolves the PageOpener service through DRouter and calls it with the activity only.
            // params and requestCode are not used.
            63 -> {
                (DRouter.build(PageOpener::class.java).getService() as PageOpener).open(activity)
            }
            64 -> {
                RouteNavigator.instance.openUserOrder(activity, requestCode)
            }
            65 -> {
                RouteNavigator.instance.openAccountSetting(activity, requestCode)
            }
            66 -> {
                val bean = params[""] ?: ""
                RouteNavigator.instance.openVideoDelay(activity, bean, false, requestCode)
            }
            67 -> {
                val topicId = params["activeId"] ?: ""
                RouteNavigator.instance.openTopicPick(activity, requestCode, topicId)
            }
            68 -> {
                val id = params[""] ?: ""
                // The id is appended directly to the collection share base URL, which depends on
                // the debug flag. An empty id leaves the bare base URL.
                RouteNavigator.instance.openWebLink(activity, "", ApiUrlConfig.instance.getCollectionShareUrl(AppConfig2.isDebug) + id, requestCode)
            }
            69 -> {
                // The page title is read from a string resource through the given activity.
                RouteNavigator.instance.openWebLink(activity, FormatUtils.getStringRes(activity, R.string.text_model_title), ApiUrlConfig.instance.getModelCollectionsUrl(AppConfig2.isDebug), requestCode)
            }
            70 -> {
                val name = params["name"] ?: ""
                //tags 为json数组
                val tagListJsonStr = params["tags"] ?: ""
                // Parsing and the cast to ArrayList run inside runCatching. Malformed tags JSON or
                // a failing cast is logged, and the branch returns 0 without opening anything.
                // Blank tags likewise open nothing.
                runCatching {
                    if (tagListJsonStr.isNotBlank()) {
                        val tagList = Gson().fromJson<List<String>>(
                            tagListJsonStr,
                            object : TypeToken<List<String>>() {}.type
                        )
                        // A fromType starting with "homeHead", in any case, gives F_HOME_TOP.
                        // "type_ad" and "pull" are matched ignoring case, and anything else gives
                        // F_DEFAULT.
                        val modelFromType = if (fromType?.startsWith("homeHead", true) == true) {
                            ModelFromType.F_HOME_TOP.v
                        } else if ("type_ad".equals(fromType, true)) {
                            ModelFromType.F_OPEN_AD.v
                        } else if ("pull".equals(fromType, true)) {
                            ModelFromType.F_PUSH.v
                        } else {
                            ModelFromType.F_DEFAULT.v
                        }
                        // sensorType is set only for the home-top source and is the text after
                        // "homeHead_", e.g. "homeHead_3" gives "3".
                        val sensorType = if (modelFromType == ModelFromType.F_HOME_TOP.v) {
                            fromType?.substringAfter("homeHead_")
                        } else {
                            null
                        }

                        RouteNavigator.instance.openTagModelList(activity, name, tagList as ArrayList<String>, modelFromType = modelFromType, sensorType = sensorType, requestCode = requestCode)
                    }
                }.onFailure { ex ->
                    LogUtils.e("JumpParseUtils jump() JumpPageType.PAGE_MODEL_LCD params:$params error:${ex.message}")
                }
            }
            72 -> {
                RouteNavigator.instance.openMembershipPage(activity, requestCode)
            }
            73 -> {
                // fromType defaults to "jumpUtil" when null.
                RouteNavigator.instance.canOpenFeedback(activity, fromType ?: "jumpUtil")
            }
            74 -> {
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.shopUrl, requestCode)
            }
            75 -> {
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.activityUrl, requestCode)
            }
            76 -> {
                val requestId = params[""] ?: ""
                RouteNavigator.instance.openAiCheckDetail(activity, requestId, requestCode)
            }
            77 -> {
                val orderId = params[""] ?: ""
                RouteNavigator.instance.openOrderDetail(activity, orderId, requestCode)
            }
            78 -> {
                val tagId = params[""] ?: ""
                val tagName = params["name"] ?: ""
                // tagId and name are wrapped in a CommonBundleBean whose third value is -1.
                // Another -1 is passed just before requestCode.
                RouteNavigator.instance.openTagDetail(activity, CommonBundleBean(tagId, tagName, -1), -1, requestCode)
            }
            79 -> {
                val vipParams = HashMap<String, Any>()
                vipParams.putAll(params)
                // Gives "3" for fromType "type_ad" and "8" for everything else, including null.
                // All params are copied into the VIP page map.
                val vipFromType = if (fromType == "type_ad") "3" else "8"
                RouteNavigator.instance.openVipHome(activity, vipParams, requestCode, vipFromType)
            }
            80 -> {
                RouteNavigator.instance.openCloudLinkWithMap(activity, null, requestCode)
            }
            81 -> {
                RouteNavigator.instance.openCloudLinkSource(activity, "3", requestCode)
            }
            82 -> {
                // A missing or non-numeric tab opens bill page tab 1, whereas type 59 fixes tab 3.
                val tab = params["tab"]?.toIntOrNull() ?: 1
                RouteNavigator.instance.openBillDefault(activity, hashMapOf<String, Any>("tab" to tab), requestCode)
            }
            83 -> {
                val uuid = params[""] ?: ""
                RouteNavigator.instance.openParkingSign(activity, uuid, requestCode)
            }
            84 -> {
                val tab = params["tab"] ?: ""
                // A non-numeric or missing tab becomes 0.
                RouteNavigator.instance.openSearchNewTab(activity, tab.toIntOrNull() ?: 0, requestCode)
            }
            85 -> {
                RouteNavigator.instance.openModelChange(activity, 8, requestCode)
            }
            86 -> {
                RouteNavigator.instance.openShareMessage(activity, requestCode)
            }
            87 -> {
                RouteNavigator.instance.openAtMessages(activity, requestCode)
            }
            88 -> {
                RouteNavigator.instance.openDtcHome(activity, requestCode)
            }
            89 -> {
                RouteNavigator.instance.openImageList(activity, requestCode)
            }
            90 -> {
                RouteNavigator.instance.openImageTake(activity, requestCode)
            }
            91 -> {
                val user_id = params["userId"] ?: ""
                RouteNavigator.instance.openCompilationList(activity, requestCode, user_id)
            }
            92 -> {
                val compilationId = params["compilationId"] ?: ""
                RouteNavigator.instance.openAnthologyDetail(activity, requestCode, compilationId)
            }
            93 -> {
                val task_id = params["taskRuleId"] ?: ""
                RouteNavigator.instance.openFollowTask(activity, requestCode, task_id)
            }
            94 -> {
                val level_id = params["tabId"] ?: ""
                // tabId, empty when missing, is packed as JSON object text into pageParams, e.g.
                // tabId=2 gives {"tabId":"2"}. pagePath is fixed at /model/works.
                val param = hashMapOf("tabId" to level_id)
                val paramsBundle = Bundle().apply {
                    putString("pagePath", "/model/works")
                    putString("pageParams", JSONObject(param as Map<*, *>).toString())
                }
                val n = DRouter.build("/main/crealityCloud").putExtras(paramsBundle)
                RouteNavigator.instance.routeWithLogin(activity, n!!, requestCode, true)
            }
            95 -> {
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.activityUrl, requestCode)
            }
            96 -> {
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.getMallUrl(true), requestCode)
            }
            97 -> {
                val redirect_detail_id = params[""] ?: ""
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.getDetailUrl(redirect_detail_id), requestCode)
            }
            98 -> {
                RouteNavigator.instance.openVipList(activity, requestCode)
            }
            99 -> {
                val redirect_path = params[""] ?: ""
                RouteNavigator.instance.openWebLink(activity, "", AppConfig3.getMallPageUrl(redirect_path), requestCode)
            }
            100 ->{
                // pageType defaults to 1. Values outside 1 to 4 match no branch and return 0 with
                // nothing opened.
                val linkType = params["pageType"]?.toIntOrNull() ?: 1

                when (linkType) {
                    1 -> {
                        val objType = params["objType"]
                        val source = params["source"]
                        // pageType 1 needs no id. objType falls back to 0, and source is passed as
                        // depositParamData even when it is null.
                        RouteNavigator.instance.openDeviceLinkWithType(activity, requestCode, 1, objType?.toIntOrNull() ?: 0, depositParamData = source)
                    }
                    2 -> {
                        val objType = params["objType"]
                        val source = params["source"]
                        val deviceName = params["boxId"]
                        // pageType 2 opens only when boxId is non-empty, sending it as
                        // {"deviceName": boxId}. Otherwise nothing happens and 0 is still
                        // returned.
                        if (!deviceName.isNullOrEmpty()){
                            val stringBuilder = JSONObject().apply {
                                put("deviceName", deviceName)
                            }
                            RouteNavigator.instance.openDeviceLinkWithType(activity, requestCode, 2, objType?.toIntOrNull() ?: 0, stringBuilder.toString(), source)
                        }
                    }
                    3 -> {
                        val questionId = params["questionId"]
                        // pageType 3 needs a non-empty questionId and passes an empty box id.
                        if (!questionId.isNullOrEmpty()){
                            RouteNavigator.instance.showFeedbackSheet(activity, requestCode, 2, "", questionId)
                        }
                    }
                    4 -> {
                        val boxId = params["boxId"]
                        val questionId = params["questionId"]
                        // pageType 4 needs both boxId and questionId to be non-empty; if either is
                        // missing, nothing opens.
                        if (!boxId.isNullOrEmpty() && !questionId.isNullOrEmpty()){
                            RouteNavigator.instance.showFeedbackSheet(activity, requestCode, 2, boxId, questionId)
                        }
                    }
                }
            }
            101 ->{
                RouteNavigator.instance.openCloudLinkDefault(activity, requestCode)
            }
            102 -> {
                // This link passes -1 instead of requestCode.
                RouteNavigator.instance.openWebLink(activity, "", ApiUrlConfig.instance.getLeaderboardUserUrl(AppConfig2.isDebug), -1)
            }
            103 -> {
                RouteNavigator.instance.openWebLink(activity, "", ApiUrlConfig.instance.getLeaderboardModelUrl(AppConfig2.isDebug), requestCode)
            }
            104 -> {
                // The gift detail is fetched against the current top activity, not the activity
                // argument, and only when that is a FragmentActivity. Otherwise nothing runs and 0
                // is returned.
                val activeId = params[""] ?: ""
                (Utils.getTopActivity() as? FragmentActivity)?.let {
                    BirthdayHelper().fetchGiftDetail(it, activeId)
                }
            }
            105 -> {
                RouteNavigator.instance.openBindAccount(activity, requestCode)
            }
            106 -> {
                val modelId = params[""] ?: ""
                RouteNavigator.instance.openCloudLinkModel(activity, modelId, requestCode)
            }
            107 -> {
                val modelId = params[""] ?: ""
                val type = params["type"] ?: ""
                val gcodeType = params["gcodeType"] ?: ""
                // gcodeType wins over type. A blank gcodeType passes type through, "1" becomes
                // "0", and any other non-blank value becomes "1". For example, type=5 with
                // gcodeType=2 gives "1".
                val t = if (gcodeType.isBlank()) type else (if (gcodeType == "1") "0" else "1")
                val formFrom = params["pageFrom"] ?: ""
                RouteNavigator.instance.openDevicePrint(activity, modelId, t, formFrom, requestCode)
            }
            108 -> {
                RouteNavigator.instance.openCloudMain(activity, requestCode = requestCode)
            }
            109 -> {
                RouteNavigator.instance.openCloudCenter(activity, requestCode = requestCode)
            }
            110 -> {
                // Ignores activity, params and requestCode.
                RouteNavigator.instance.showActivityDialog()
            }
            119 -> {
                val id = params[""] ?: ""
                RouteNavigator.instance.openModelLink(activity, id, requestCode)
            }
            120 -> {
                RouteNavigator.instance.openCloudLinkSeven(activity, requestCode)
            }
            121 -> {
                // This and types 139 to 143 differ only in the fixed negative category id string
                // they pass.
                RouteNavigator.instance.openCategoryPage(activity, "-4", requestCode)
            }
            122 -> {
                val tab = params["tab"]?.toIntOrNull() ?: 0
                // A missing or non-numeric tab gives 0. The first argument is empty and the
                // boolean flag is fixed to true.
                RouteNavigator.instance.openMyCircle(activity, "", tab, true, requestCode)
            }
            124 -> {
                RouteNavigator.instance.openDiscountManager(activity, requestCode)
            }
            126 -> {
                RouteNavigator.instance.openCloudLinkFrom(activity, fromType, requestCode)
            }
            127, 135 -> {
                // Types 127 and 135 share the coupon list, fed with the raw jsonData string or an
                // empty one.
                RouteNavigator.instance.openCouponList(activity, params["jsonData"]?:"", requestCode)
            }
            128 -> {
                RouteNavigator.instance.openSelfModel(activity, fromType, requestCode = requestCode)
            }
            129 -> {
                // source is fixed at "6"; params are not used.
                RouteNavigator.instance.openWalletCoupons(activity, HashMap<String, Any>().apply { put("source", "6") }, requestCode)
            }
            131 -> {
                val activeId = params["activeId"] ?: ""
                val type = params["type"] ?: ""
                RouteNavigator.instance.openActivePick(activity, requestCode, activeId, type)
            }
            132 -> {
                val questionId = params["questionId"] ?: ""
                val searchId = params["searchId"] ?: ""
                RouteNavigator.instance.openQaDetail(activity, questionId, searchId, fromType, requestCode)
            }
            133 -> {
                RouteNavigator.instance.openCloudLinkEighty(activity, null, requestCode)
            }
            134 -> {
                // Same page as type 133, but with from=1 instead of a null map.
                RouteNavigator.instance.openCloudLinkEighty(activity, hashMapOf<String, Any>("from" to 1), requestCode)
            }
            136 -> {
                // A non-numeric or missing taskRuleId gives 0, and a missing sourceType gives an
                // empty scene. requestCode is not passed.
                val taskId = params["taskRuleId"]?.toIntOrNull() ?: 0
                val scene = params["sourceType"]?:""
                RouteNavigator.instance.showTaskDialog(activity, scene, taskId)
            }
            137 -> {
                RouteNavigator.instance.openTypeList(activity, requestCode)
            }
            138 -> {
                RouteNavigator.instance.openDeviceManager(activity, requestCode)
            }
            139 -> {
                RouteNavigator.instance.openCategoryPage(activity, "-10", requestCode)
            }
            140 -> {
                RouteNavigator.instance.openCategoryPage(activity, "-11", requestCode)
            }
            141 -> {
                RouteNavigator.instance.openCategoryPage(activity, "-5", requestCode)
            }
            142 -> {
                RouteNavigator.instance.openCategoryPage(activity, "-9", requestCode)
            }
            143 -> {
                RouteNavigator.instance.openCategoryPage(activity, "-13", requestCode)
            }
            144 -> {
                RouteNavigator.instance.openDiscoverPage(activity, requestCode)
            }
            145 -> {
                val modelId = params["modelId"] ?: ""
                RouteNavigator.instance.openModelPage(activity, modelId, requestCode)
            }
            146 -> {
                val pageParams = HashMap<String, Any>()
                // Copies every param into a String-to-Any map because the opener takes Any values.
                for ((key, value) in params) {
                    pageParams[key] = value
                }
                RouteNavigator.instance.openCloudLinkRewards(activity, pageParams, requestCode)
            }
            147 -> {
                // Opens only when activity is a FragmentActivity; any other caller gets 0 with
                // nothing opened.
                val bean = params["bean"] ?: ""
                (activity as? FragmentActivity)?.let { RouteNavigator.instance.openModelOrderDetail(it, bean) }
            }
            152 -> {
                RouteNavigator.instance.openMineCollect(activity, requestCode)
                return 1
            }
            155 -> {
                val pageParams = HashMap<String, Any>()
                for ((key, value) in params) {
                    pageParams[key] = value
                }
                // Passes -1 instead of requestCode, and an empty string when fromType is null.
                RouteNavigator.instance.openMembership(activity, pageParams, -1, fromType ?: "")
            }
            157 -> {
                RouteNavigator.instance.openGuidePage(activity, requestCode)
            }
            else -> {
                // Unknown types open home tab 0 and return 2 only when elseMain is true. This
                // includes -1 from a missing or non-numeric linkType. Otherwise nothing happens
                // and 0 is returned.
                if (elseMain) {
                    RouteNavigator.instance.openHomeTab(activity, 0, null)
                    return 2
                }
            }
        }
        return 0
    }


    fun jumpElseMain(activity: Any, type: Int, params: Map<String, String>, requestCode: Int): Int {
        // Same as jump2 with elseMain on, so unknown types fall back to home tab 0. fromType stays
        // null.
        return jump2(activity, type, params, requestCode, true)
    }

    fun parseLinkToMap(data: String): HashMap<String, String> {
        // Data starting with lowercase "http" is treated as a plain URL. It is returned as a
        // single url entry without any JSON parsing.
        if (data.startsWith("http")) {
            return hashMapOf<String, String>().apply {
                put("url", data)
            }
        }
        if (data.isEmpty()) {
            return HashMap()
        }

        val map = HashMap<String, String>()
        // Other data is read as URL-encoded JSON object text, and a decode that throws falls back
        // to the raw text. For example, %7B%22id%22%3A%227%22%7D and {"id":"7"} both give id=7.
        // Any '+' in raw JSON is decoded to a space.
        kotlin.runCatching {
            val decode = kotlin.runCatching {
                URLDecoder.decode(data, "utf-8")
            }.getOrNull() ?: data
            val jsonObject = JSONObject(decode)
            jsonObject.keys().forEach {
                // Every value, whether a string, number or nested object, is stored as its
                // toString text, so a nested object arrives as JSON text.
                val value = jsonObject.get(it)
                map[it] = (value as? JsonObject)?.toString() ?: value.toString()
            }
        }.onFailure {
            it.printStackTrace()
            LogUtils.e("parseStringToMap", it)
        }
        return map
    }

    /**
     * 解析url中?之后的参数
     */
    fun parseUriQuery(uriString: String): Map<String, String> {
        // Only text after the first '?' is parsed, and a URI with no '?' gives an empty map.
        val start = uriString.indexOf('?')
        if (start == -1) {
            return HashMap()
        }
        val params = HashMap<String, String>()
        val query = uriString.substring(start + 1, uriString.length)
        // Each part is URL-decoded separately, keeping the raw part when decoding throws. A piece
        // is kept only when it yields exactly two parts, and later duplicate keys overwrite
        // earlier ones.
        query.split(*charArrayOf()).forEach { tmp ->
            val kv =
                tmp.split(*charArrayOf()).map { kotlin.runCatching { URLDecoder.decode(it, "utf-8")  }.getOrNull() ?: it }
            if (kv.size == 2) {
                params[kv[0]] = kv[1]
            }
        }
        return params
    }

    fun jumpByUrl(activity: Any, linkType: Int, linkUrl: String, requestCode: Int, elseMain: Boolean = false, fromType: String? = null): Int {
        // linkUrl goes through parseLinkToMap, so it may be an http URL or URL-encoded JSON.
        val params = parseLinkToMap(linkUrl)
        return jump2(activity, linkType, params, requestCode, elseMain, fromType)
    }


    fun jumpByUri(activity: Any, uri: Uri, requestCode: Int): Int {
        val uriString = uri.toString()
        // The link type comes from the query's own type key. A missing or non-numeric value gives
        // -1, which jumpElseMain turns into home tab 0 with result 2.
        val map = parseUriQuery(uriString)
        val toIntOrNull = map["type"]?.toIntOrNull()
        return jumpElseMain(activity, toIntOrNull ?: -1, map, requestCode)
    }

    fun jumpByContent(activity: Any, content: Map<String, String>, requestCode: Int, elseMain: Boolean = false, fromType: String? = null): Int {
        // Reads linkType and linkUrl from the map. A missing linkUrl becomes an empty string and
        // therefore empty params.
        val linkType = content["linkType"]?.toIntOrNull() ?: -1
        val params = parseLinkToMap(content["linkUrl"] ?: "")
        return jump2(activity, linkType, params, requestCode, elseMain, fromType )
    }


    fun jumpByLink(activity: Any, linkType: Int, linkUrl: Map<String, String>, requestCode: Int, elseMain: Boolean = false, fromType: String? = null): Int {
        // Skips all parsing and uses the given map directly as jump2's params.
        return jump2(activity, linkType, linkUrl, requestCode, elseMain, fromType)
    }

    /**
     * Converts any value through its text, e.g. 12 or "12" gives 12. 12.0 gives "12.0", which does
     * not parse, so it falls back to -1, as null does.
     */
    private fun linkTypeOf(linkType: Any?): Int = linkType?.toString()?.toIntOrNull() ?: -1

    /**
     * A null linkUrl becomes empty params. elseMain stays false, so unknown types do nothing and
     * return 0.
     */
    fun openLink(activity: Any, linkType: Any?, linkUrl: String?, requestCode: Int): Int =
        jumpByUrl(activity, linkTypeOf(linkType), linkUrl ?: "", requestCode)

    /**
     * The fragment is passed on in the activity position unchanged.
     */
    fun openLinkFromFragment(fragment: Any, linkType: Any?, linkUrl: String?, requestCode: Int): Int =
        openLink(fragment, linkType, linkUrl, requestCode)

    /**
     * Alias of openLink, as are jump and the linkType/linkUrl overload of route.
     */
    fun open(activity: Any, linkType: Any?, linkUrl: String?, requestCode: Int): Int =
        openLink(activity, linkType, linkUrl, requestCode)

    fun jump(activity: Any, linkType: Any?, linkUrl: String?, requestCode: Int): Int =
        openLink(activity, linkType, linkUrl, requestCode)

    fun route(activity: Any, linkType: Any?, linkUrl: String?, requestCode: Int): Int =
        openLink(activity, linkType, linkUrl, requestCode)

    /**
     * category is forwarded as fromType, which picks sources, sensor types or refusals in jump2
     * for some targets.
     */
    fun navigate(activity: Any, linkType: Any?, linkUrl: String?, requestCode: Int, category: String? = null): Int =
        jumpByUrl(activity, linkTypeOf(linkType), linkUrl ?: "", requestCode, fromType = category)

    /**
     * trackType fills the same fromType role that category fills in navigate.
     */
    fun handleLink(activity: Any, linkType: Any?, linkUrl: String?, requestCode: Int, trackType: String? = null): Int =
        jumpByUrl(activity, linkTypeOf(linkType), linkUrl ?: "", requestCode, fromType = trackType)

    /** A link with a query (`...?linkType=..&linkUrl=..`) gives its query; a linkUrl gives its parameters. */
    fun parseParams(link: String): Map<String, String> =
        if (link.contains('?') && !link.startsWith("http", true)) parseUriQuery(link) else parseLinkToMap(link)

    /**
     * Alias of parseParams, with the same '?' and http rule.
     */
    fun parseUrlParams(url: String): Map<String, String> = parseParams(url)

    /** Opens the page that the linkType/linkUrl parameters name. */
    fun route(activity: Any, params: Map<String, String>, requestCode: Int): Int =
        jumpByContent(activity, params, requestCode)
}
