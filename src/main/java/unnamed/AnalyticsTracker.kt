/*
 * Builds analytics events as org.json objects and passes each one to
 * SensorsDataAPI.sharedInstance().track under a fixed event name. The exception is
 * trackEvent(eventName, map), where the caller supplies both the name and the keys. Callers reach
 * one lazily created instance through the companion. Each sending method fills a fresh JSONObject,
 * adds optional keys only when their argument is non-null or non-blank, and catches JSONException
 * by printing its stack trace, so a failed build drops that event without throwing. The methods
 * after the source and entrance fields never reach the SDK and only write one line to the Android
 * log.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

class AnalyticsTracker {

    companion object {
        /**
         * The getter is renamed because its default JVM name, getInstance, would clash with the
         * explicit getInstance() below. Java code therefore calls the getter as instanceValue().
         */
        @get:JvmName("instanceValue")
        val instance: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalyticsTracker()
        }

        /**
         * getInstance, get and instance() all return the same lazy instance and differ only in the
         * name callers use.
         */
        fun getInstance(): AnalyticsTracker = instance
        fun get(): AnalyticsTracker = instance
        fun instance(): AnalyticsTracker = instance

    }

    fun trackModelTagClick(objType: String?, objId: String) {
        try {
            val properties = JSONObject()
            // A null objType adds no key at all, while obj_id below is always sent.
            if (objType != null) {
                properties.put("obj_type", objType)
            }
            properties.put("obj_id", objId)
            SensorsDataAPI.sharedInstance()
                .track("model_tag_click", properties)
        } catch (e: JSONException) {
            // This method and every sibling catch only JSONException, so the event is not tracked
            // and nothing is thrown back. Any other exception from building or sending still
            // reaches the caller.
            e.printStackTrace()
        }
    }

    fun trackPictureModelSearch(source: String) {
        try {
            val properties = JSONObject()
            properties.put("source", source)
            SensorsDataAPI.sharedInstance()
                .track("picture_model_search", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackPraiseGuideWindowClick(clickType: String) {
        try {
            val properties = JSONObject()
            properties.put("click_type", clickType)
            SensorsDataAPI.sharedInstance()
                .track("praise_guide_window_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackPraiseGuideWindowShow(source: String) {
        try {
            val properties = JSONObject()
            properties.put("source", source)
            SensorsDataAPI.sharedInstance()
                .track("praise_guide_window_show", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackPrintCommentClick(source: String, type: String, id: String) {
        try {
            val properties = JSONObject()
            properties.put("source", source)
            properties.put("click_type", type)
            properties.put("obj_id", id)
            SensorsDataAPI.sharedInstance()
                .track("print_comment_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * source is fixed to member_type whatever the caller passes. obj_id is left out when id is
     * null, which is also the default.
     */
    fun trackPrintListClick(type: String, id: String? = null) {
        try {
            val properties = JSONObject()
            properties.put("source", "member_type")
            properties.put("click_type", type)
            if(id != null)
                properties.put("obj_id", id)
            SensorsDataAPI.sharedInstance()
                .track("print_list_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * The SDK receives the event name exactly as written here, printerentrance_click, with no
     * separator between the two words.
     */
    fun trackPrinterEntranceClick(source: String) {
        try {
            val properties = JSONObject()
            properties.put("source", source)
            SensorsDataAPI.sharedInstance()
                .track("printerentrance_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The optional strings default to empty and are dropped when blank, so only traceId and result
     * are sure to be in the nested object. Example: trackPushJumpResult("t1", "ok", pageType = "
     * ") sends event_info as the string {"push_trace_id":"t1","result":"ok"}, because a
     * whitespace-only pageType counts as blank.
     */
    fun trackPushJumpResult(
        traceId: String,
        result: String,
        targetRoute: String = "",
        pageType: String = "",
        errorCode: String = ""
    ) {
        try {
            // apply runs the puts on the new object and returns it, so event is complete before it
            // is serialized below.
            val event = JSONObject().apply {
                put("push_trace_id", traceId)
                put("result", result)
                if (targetRoute.isNotBlank()) put("target_route", targetRoute)
                if (pageType.isNotBlank()) put("page_type", pageType)
                if (errorCode.isNotBlank()) put("error_code", errorCode)
            }
            val properties = JSONObject().apply {
                // event_info carries the nested object as a JSON string rather than an object, so
                // it has to be parsed a second time to read its keys.
                put("event_info", event.toString())
            }
            SensorsDataAPI.sharedInstance().track("push_jump_result", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Only providerMessageId and messageId are optional and are dropped when blank. linkType and
     * coldStart go into the serialized event_info as a number and a boolean, while objId and
     * msgType sit at the top level as obj_id and obj_type.
     */
    fun trackPushMsgClick(
        objId: String,
        msgType: String,
        providerMessageId: String,
        messageId: String,
        linkType: Int,
        traceId: String,
        coldStart: Boolean
    ) {
        try {
            val event = JSONObject().apply {
                put("push_trace_id", traceId)
                if (providerMessageId.isNotBlank()) put("provider_message_id", providerMessageId)
                if (messageId.isNotBlank()) put("message_id", messageId)
                put("link_type", linkType)
                put("cold_start", coldStart)
            }
            val properties = JSONObject().apply {
                put("obj_id", objId)
                put("obj_type", msgType)
                put("event_info", event.toString())
            }
            SensorsDataAPI.sharedInstance()
                .track("push_msg_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackSearchClick(source: String) {
        try {
            val properties = JSONObject()
            properties.put("source", source)
            SensorsDataAPI.sharedInstance()
                .track("search_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackSliceFunctionPopUp(objType: String) {
        try {
            val properties = JSONObject()
            properties.put("obj_type", objType)
            SensorsDataAPI.sharedInstance()
                .track("slice_function_pop_up", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackTaskCenterPageOpen(source: String) {
        try {
            val properties = JSONObject()
            properties.put("source", source)
            SensorsDataAPI.sharedInstance()
                .track("task_center_page_open", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackHomePageClick(clickType: String, userId: String) {
        try {
            val properties = JSONObject()
            properties.put("click_type", clickType)
            properties.put("user_id", userId)
            SensorsDataAPI.sharedInstance()
                .track("home_page_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackAppSlicePageVersionSwitch(objType: String, source: String) {
        try {
            val properties = JSONObject().apply {
                put("obj_type", objType)
                put("source", source)
            }
            SensorsDataAPI.sharedInstance().track("app_slice_page_version_switch", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * objType is stored as an Int while the other four are strings. Every argument is non-null, so
     * all five keys are always present.
     */
    fun trackAppStart(source: String, isFirstTime: String, permissions: String,objType: Int, preVersion: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("is_first_time", isFirstTime)
                put("permissions", permissions)
                put("obj_type", objType)
                put("pre_version", preVersion)
            }
            SensorsDataAPI.sharedInstance().track("app_start", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackDeviceListPage(source: String, clickType: String, objId: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("click_type", clickType)
                put("obj_id", objId)
            }
            SensorsDataAPI.sharedInstance().track("device_list_page", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackChannelTabClick(clickType: String) {
        try {
            val properties = JSONObject().apply {
                put("click_type", clickType)
            }
            SensorsDataAPI.sharedInstance().track("channel_tab_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * As in the other methods with a nullable objId, null leaves out the obj_id key instead of
     * sending a JSON null.
     */
    fun trackCommunityCircleClick(clickType: String, objId: String?) {
        try {
            val properties = JSONObject().apply {
                if (objId != null) {
                    put("obj_id", objId)
                }
                put("click_type", clickType)
            }
            SensorsDataAPI.sharedInstance().track("community_circle_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * The objType argument is sent under the click_type key, and this event carries no obj_type.
     */
    fun trackCommunityCirclePageClick(objType: String) {
        try {
            val properties = JSONObject().apply {
                put("click_type", objType)
            }
            SensorsDataAPI.sharedInstance().track("community_circle_page_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackCommunityContentPageClick(objType: String, objId: String, clickType: String) {
        try {
            val properties = JSONObject().apply {
                put("obj_type", objType)
                put("obj_id", objId)
                put("click_type", clickType)
            }
            SensorsDataAPI.sharedInstance().track("community_content_page_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackCommunityContentPageOpen(source: String, objType: String?, objId: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                if (objType != null) {
                    put("obj_type", objType)
                }
                put("obj_id", objId)
            }
            SensorsDataAPI.sharedInstance().track("community_content_page_open", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * stayTime is sent exactly as the given string, with no unit or format applied here.
     */
    fun trackCommunityContentPageStay(objId: String, stayTime: String) {
        try {
            val properties = JSONObject().apply {
                put("obj_id", objId)
                put("stay_time", stayTime)
            }
            SensorsDataAPI.sharedInstance().track("community_content_page_stay", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackCommunityTabClick(source: String, clickType: String, objId: String?) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("click_type", clickType)
                if (objId != null) {
                    put("obj_id", objId)
                }
            }
            SensorsDataAPI.sharedInstance().track("community_tab_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackCommunityTabStay(source: String, stayTime: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("stay_time", stayTime)
            }
            SensorsDataAPI.sharedInstance().track("community_tab_stay", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * idList is stored as a single string value, so any list formatting must already be in the
     * string.
     */
    fun trackCommunityTabView(source: String, idList: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("id_list", idList)
            }
            SensorsDataAPI.sharedInstance().track("community_tab_view", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackMyContentListClick(clickType: String) {
        try {
            val properties = JSONObject().apply {
                put("click_type", clickType)
            }
            SensorsDataAPI.sharedInstance().track("my_content_list_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackCreateContent(source: String, objType: String, clickType: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("obj_type", objType)
                put("click_type", clickType)
            }
            SensorsDataAPI.sharedInstance().track("create_content", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackCreativeTools(source: String, objId: String?, clickType: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                if (objId != null) {
                    put("obj_id", objId)
                }
                put("click_type", clickType)
            }
            SensorsDataAPI.sharedInstance().track("creative_tools", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * Copies every map entry as a top-level property. HashMap<String, Any> is invariant, so a
     * HashMap<String, Any?> or a plain Map does not match this overload; such a call resolves to
     * the vararg trackEvent below, which only logs. When the argument does match, Kotlin prefers
     * this non-vararg overload.
     */
    fun trackEvent(eventName:String,map : HashMap<String,Any>){
        try {
            val properties = JSONObject().apply {
               map.forEach {
                   put(it.key, it.value)
               }
            }
            SensorsDataAPI.sharedInstance().track(eventName, properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun trackPersonalCenterClick(type: String){
        try {
            val properties = JSONObject()
            properties.put("click_type", type)
            SensorsDataAPI.sharedInstance().track("personalcenter_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * clickType is sent as its decimal string (3 becomes "3"), and source is fixed to app_start.
     * Its event name homepage_click is distinct from home_page_click used by trackHomePageClick.
     */
    fun trackHomepageclick(clickType: Int) {
        try {
            val properties = JSONObject()
            properties.put("source", "app_start")
            properties.put("click_type", clickType.toString())
            SensorsDataAPI.sharedInstance().track("homepage_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * The Int arguments are turned into strings, so pos 0 and firClick 1 arrive as "0" and "1".
     * name is sent as pos_content and type as obj_type.
     */
    fun trackHomeRecommendClick(pos : Int,name: String,type: String,firClick: Int) {
        try {
            val properties = JSONObject().apply {
                put("source", "app_start")
                put("pos", pos.toString())
                put("obj_type", type)
                put("pos_content", name)
                put("first_click", firClick.toString())
            }
            SensorsDataAPI.sharedInstance().track("home_recommend_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun trackMemberType(source: String) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
            }
            SensorsDataAPI.sharedInstance().track("member_type", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    //勿改event_key和event_info
    fun trackCxyModelRecommendedClick(modelId: String, reqId: String) {
        // is_ai is 0 for an empty reqId and 1 otherwise, including a whitespace-only reqId,
        // because isNotEmpty does not trim the way isNotBlank does.
        try {
            val eventInfo = JSONObject().apply {
                put("req_id", reqId)
                put("is_ai", if(reqId.isNotEmpty()) 1 else 0)
            }
            // The SDK event name is the shared cxy_event, and the specific event is named in
            // event_key next to model_id.
            val properties = JSONObject().apply {
                put("event_key", "model_recommended_click")
                put("model_id", modelId)
                put("event_info", eventInfo.toString())
            }
            SensorsDataAPI.sharedInstance().track("cxy_event", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 模型tab中标签的点击
     */
    fun trackModelTabTagClick(
        source: String,
        modelGroupId: String,
        clickType: String
    ) {
        try {
            val properties = JSONObject().apply {
                put("source", source)
                put("click_type", clickType)
                put("model_group_id", modelGroupId)
            }
            SensorsDataAPI.sharedInstance().track("model_tab_tag_click", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /** Where the current page was opened from, and the entrance into it; sent with no event of their own. */
    var source: String? = null
    var entrance: String? = null

    // The events below have no SensorsDataAPI body: they are written to the local log.
    private fun log(event: String, vararg values: Any?) = Log.i("AnalyticsTracker", "$event ${values.joinToString()}")

    /**
     * None of these methods builds a JSONObject or calls SensorsDataAPI, so their data reaches
     * only the log. Several share a label; for example, trackClick and reportClick both log as
     * click.
     */
    fun trackEvent(vararg values: Any?) = log("event", *values)
    fun trackEvent(context: Context, eventName: String, params: Map<String, Any?>) = log(eventName, params)
    fun onEvent(context: Context, eventName: String, params: Map<String, Any?>) = log(eventName, params)
    fun track(vararg values: Any?) = log("track", *values)
    fun track(eventName: String, params: Map<String, Any?>) = log(eventName, params)
    fun track(context: Context, eventName: String, params: Map<String, Any?>) = log(eventName, params)
    fun trackClick(clickType: String) = log("click", clickType)
    fun reportClick(vararg values: Any?) = log("click", *values)
    /**
     * type is logged as a number under the generic event label, which is the same label the vararg
     * trackEvent uses.
     */
    fun reportEvent(type: Int) = log("event", type)
    fun reportPostClick(vararg values: Any?) = log("post_click", *values)
    fun trackRatingEvent(vararg values: Any?) = log("rating", *values)
    fun trackPrintRecordClick(vararg values: Any?) = log("print_record_click", *values)
    fun reportNewCutGuide(clickType: String) = log("new_cut_guide", clickType)
    fun trackRankClick(vararg values: Any?) = log("rank_click", *values)
    fun trackBadgeClick(vararg values: Any?) = log("badge_click", *values)
    fun trackModelClick(vararg values: Any?) = log("model_click", *values)
    fun trackFollow(vararg values: Any?) = log("follow", *values)
    fun setWriteInToPost(type: String) = log("write_in_to_post", type)
    /** A page of a channel's post list was requested (the channel id as relation). */
    fun recordRelation(page: Int, relationId: String) = log("channel_post_page", page, relationId)
    /**
     * Shares the channel_post_page label with recordRelation, so a line with one value after that
     * label comes from here.
     */
    fun recordPage(page: Int) = log("channel_post_page", page)
}
