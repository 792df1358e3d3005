/*
 * Sends analytics events for model browsing, filtering, creation, upload, payment, cart and
 * AI-recommendation screens through the SensorsDataAPI singleton. Nearly every method builds a
 * fresh JSONObject from its arguments and adds optional keys only when their values are present.
 * It then hands the object to track under a fixed event name; two methods instead delegate to
 * SensorsTracker.trackEvent. Methods keep no state between calls, so they can be called in any
 * order. Failures while building a payload are printed and swallowed rather than passed to the
 * caller. A lazily created shared instance is reached through the companion.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.model.ModelFromType
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * Stateless wrapper: every method reads only its parameters and, in one case, the device clock, so
 * one instance can serve all screens.
 */
class ModelTracker {
    @JvmField
    val modelInfoActivityName =
        "com.rentetia.modulemodel.module.modeldetail.ModelInfoActivity"

    /**
     * 3d模型列表页时长统计
     */
    fun trackTabPageStayTime(classId: String, page: String, time: String) {
        // Template repeated by the track methods below: a new JSONObject per call, one put per
        // property, then track with a fixed event name. Because track sits inside the try, an
        // exception from any put means the event is not sent at all.
        try {
            val data = JSONObject()
            data.put("obj_id", classId)
            data.put("page", page)
            data.put("stay_time", time)
            // Event names are sent exactly as written and differ in case between methods
            // (Model_tab_page_stay_time_statistics against model_tag_add), so renaming one here
            // changes the event that is recorded.
            SensorsDataAPI.sharedInstance().track("Model_tab_page_stay_time_statistics", data)
        } catch (e: JSONException) {
            // The JSONException is only printed and the method returns normally, so callers get no
            // signal that the event was dropped.
            e.printStackTrace()
        }
    }

    /**
     * 分类页tab顶部添加tag的点击
     *
     * @param source 0 自己添加 1 AI添加
     */
    fun trackTagAdd(source: String) {
        try {
            val data = JSONObject()
            data.put("source", source)
            SensorsDataAPI.sharedInstance().track("model_tag_add", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 数字产品加入购物车弹框点击
     */
    fun trackShoppingCartEdit(clickType: String) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            SensorsDataAPI.sharedInstance().track("model_shopping_cart_edit", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 数字产品列表打开收藏夹tab
     *
     * @param source 1模型主页 2分类页
     */
    fun trackCollectFolderOpen(source: String) {
        try {
            val data = JSONObject()
            data.put("source", source)
            SensorsDataAPI.sharedInstance().track("model_collect_folder_open", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 添加子模型页点击
     * @param modelGroupId 模型组id
     * @param clickType 1返回 2添加文件 3提交
     */
    fun trackAddChild(modelGroupId: String, clickType: String) {
        try {
            val data = JSONObject()
            data.put("model_group_id", modelGroupId)
            data.put("click_type", clickType)
            SensorsDataAPI.sharedInstance().track("Add_child_model_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 再发布一个款（编辑模型）
     * @param modelGroupId 模型组id
     * @param modelPriceType 模型价格类型（1点数2金额）
     */
    fun trackUploadOtherModelAgain(modelGroupId: String, modelPriceType: String) {
        try {
            val data = JSONObject()
            // source is fixed to "1" here rather than taken from a parameter; the same constant is
            // sent by trackModifyModelPrice, trackHomepageModelTabClick and trackModelRecommended.
            data.put("source", "1")
            data.put("model_group_id", modelGroupId)
            data.put("model_price_type", modelPriceType)
            SensorsDataAPI.sharedInstance().track("Upload_other_model_again", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * （发布模型页）点击提交
     * @param model_id 模型id
     * @param model_group_id 模型组id
     * @param model_type 模型类型（传固定值：0：3d 1：2d 255：3静态渲染文件【最多允许255个模型】，其余预留）
     * @param model_view_scope 可见范围(1:所有人 2：仅自己可见 3：尊享会员可见)
     * @param model_price_type 选择文件后是否免费或收费（1：免费 2：付费）
     * @param model_source 资产分类（模型资产分类 默认1：工作资产）
     * @param active_id 活动id
     */
    fun trackUpload3dModel(
        model_id: String,
        model_group_id: String,
        model_type: String,
        model_view_scope: Int,
        model_price_type: Int,
        model_source: Int,
        active_id: String
    ) {
        try {
            val data = JSONObject()
            data.put("model_id", model_id)
            data.put("model_group_id", model_group_id)
            data.put("model_type", model_type)
            // Scope, price type and source are put as Int while the ids and model_type stay
            // String, so the payload mixes JSON numbers and strings; changing a parameter type
            // changes what is sent.
            data.put("model_view_scope", model_view_scope)
            data.put("model_price_type", model_price_type)
            data.put("model_source", model_source)
            data.put("active_id", active_id)
            // upload_time is the device wall clock in epoch milliseconds at the moment of the
            // call.
            data.put("upload_time", System.currentTimeMillis())
            SensorsDataAPI.sharedInstance().track("upload3dModel", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 模型点击
     *
     * @param from         1-分类页面  2-搜索页面  3-收藏页面  4-加售页面 5-其他用户主页 6、首页
     * @param type         0 模型详情图片/图册点击  1 模型详情视频点击   2 3D预览  3 点开个人详情  4 点开参数说明 5 个人主页产品布局切换到
     *                     列表布局
     * @param objId        模型查看信息里面的id
     * @param modelGroupId 模型点击对应的模型id（单个模型点击）
     */
    fun trackModelClick(
        modelGroupId: String,
        objId: String,
        from: Int,
        type: Int,
        modelSource: String
    ) {
        try {
            val data = JSONObject()
            data.put("model_group_id", modelGroupId)
            // source and click_type go out as JSON numbers here, whereas the same keys are strings
            // in most other events.
            data.put("source", from)
            data.put("click_type", type)
            data.put("obj_id", objId)
            data.put("model_source", modelSource)
            SensorsDataAPI.sharedInstance().track("model_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 模型浏览page
     *
     * @param from         1-分类页面  2-搜索页面  3-收藏页面  4-加售页面
     * @param classId      分类页id
     * @param modelGroupId 浏览model id
     */
    fun trackBrowseModelView(
        modelGroupId: String,
        classId: String,
        from: Int,
        modelSource: String
    ) {
        try {
            val data = JSONObject()
            data.put("model_group_id", modelGroupId)
            data.put("source", from)
            data.put("model_source", modelSource)
            // obj_id is only added for a non-empty classId: with classId "" the payload carries
            // just model_group_id, source and model_source.
            if (classId.length > 0) {
                data.put("obj_id", classId)
            }
            SensorsDataAPI.sharedInstance().track("browse_model_view", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 分类页工具栏的AI功能
     */
    fun trackAiFunctionWindowClick(clickType: String) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            SensorsDataAPI.sharedInstance().track("ai_function_window_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * AI加速弹窗
     *
     * @param from      1-模型上传加售页面
     * @param click_type 1：一键提速 2:跳过
     */
    fun trackBoostClick(from: String, click_type: String) {
        try {
            // No JSONObject is built here; the event name and both arguments are passed straight
            // to SensorsTracker.trackEvent, and only a JSONException from that call is caught.
            SensorsTracker.trackEvent("boost_click", from, click_type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 收藏夹页面-模型多选页面-添加按钮
     *
     * @param source        1-收藏模型  2-自定义收藏夹
     * @param model_group_id 添加模型 模型group id
     */
    fun trackCollectFolderAddModel(source: String, model_group_id: String) {
        try {
            val data = JSONObject()
            data.put("source", source)
            data.put("model_group_id", model_group_id)
            SensorsDataAPI.sharedInstance().track("model_collect_folder_add_model", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 第一步：创建模型组page
     *
     * @param clickType     1-上一个 2-下一个
     * @param source        1:正常流程，2:编辑二期免审模型
     * @param modelGroupId 模型组id，首先判断是新建还是编辑模型。 如果是新建模型，则无id
     */
    fun trackCreateModelGroupFunnel1(
        clickType: String,
        source: String,
        modelGroupId: String?
    ) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            data.put("source", source)
            // A null modelGroupId, the new-model case, omits obj_id entirely instead of sending an
            // empty or null value.
            modelGroupId?.let { data.put("obj_id", it) }
            SensorsDataAPI.sharedInstance().track("Create_model_group_funnel_1", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 当前流程放弃发布模型
     *
     * @param source  1:正常流程，2:编辑二期免审模型
     */
    fun trackCreateModelAbandon(source: String) {
        try {
            val data = JSONObject()
            data.put("source", source)
            SensorsDataAPI.sharedInstance().track("create_model_abandon", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 创建流程中关闭或者取消
     *
     * @param clickType 1-关闭  2取消
     */
    fun trackCreateModelButtonClick(clickType: String) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            SensorsDataAPI.sharedInstance().track("create_model_button_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 创建模型流程开始
     *
     * @param source  1:正常流程，2:编辑二期免审模型
     */
    fun trackCreateModelStart(source: String) {
        try {
            val data = JSONObject()
            data.put("source", source)
            SensorsDataAPI.sharedInstance().track("create_model_start", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 第二步:检测模型
     *
     * @param clickType 1-上一个 2-下一个
     * @param source    1:正常流程，2:编辑二期免审模型
     */
    fun trackCreateModelGroupFunnel2(clickType: String, source: String) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            data.put("source", source)
            SensorsDataAPI.sharedInstance().track("Create_model_group_funnel_2", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 修改模型价格
     *
     * @param model_group_id 模型group id
     * @param modelPriceType 选择文件后是否免费或收费（1：免费 2：付费）
     */
    fun trackModifyModelPrice(model_group_id: String, modelPriceType: String) {
        try {
            val data = JSONObject()
            data.put("source", "1")
            data.put("model_group_id", model_group_id)
            data.put("model_price_type", modelPriceType)
            SensorsDataAPI.sharedInstance().track("Modify_model_price", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 编辑模型初始化结束
     *
     * @param source        1:正常流程，2:编辑二期免审模型
     * @param model_group_id 模型组id
     */
    fun trackEditModelStart(source: String, model_group_id: String) {
        try {
            val data = JSONObject()
            data.put("source", source)
            data.put("model_group_id", model_group_id)
            SensorsDataAPI.sharedInstance().track("edit_model_start", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 筛选分类
     *
     * @param source      1-列表页面  2-搜索页面  3.首页头部分类切换
     * @param categoryId 分类id
     */
    fun trackAppModelScreeningCategory(source: ModelFromType, categoryId: String) {
        try {
            val data = JSONObject()
            // source is sent as the v property of the ModelFromType argument.
            data.put("source", source.v)
            data.put("obj_id", categoryId)
            // click_type is the literal string "categoryId", not the id itself, and
            // filter_condition repeats the category id.
            data.put("click_type", "categoryId")
            data.put("filter_condition", categoryId)
            SensorsDataAPI.sharedInstance().track("app_model_screening_click", data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 多维度筛选
     *
     * @param source      1-列表页面  2-搜索页面  3.首页头部分类切换
     * @param categoryId 分类id
     * @param filterData  筛选条件
     */
    fun trackAppModelScreeningMultiFilter(
        source: ModelFromType,
        categoryId: String,
        filterData: CategoryInfoBean
    ) {
        try {
            // A new Gson is created on every call; it turns mapData into the filter_condition
            // string below.
            val gson = Gson()
            // Only filters that are set become keys: nullable fields are added through let when
            // non-null, while promoType and printType are always added.
            val mapData = HashMap<String, Any>().apply {
                filterData.isVip?.let {
                    put("isVip", it)
                }
                put("promoType", filterData.promoType)
                filterData.isExclusive?.let {
                    put("isExclusive", it)
                }
                filterData.multiMark?.let {
                    put("multiMark", it)
                }
                filterData.realPhotoType?.let {
                    put("realPhotoType", it)
                }
                filterData.hasCfgFile?.let {
                    put("hasCfgFile", it)
                }
                put("printType", filterData.printType)
                filterData.licenses?.let {
                    put("licenses", it)
                }
                // File formats get a leading dot: end = ["stl", "obj"] becomes fileFormats
                // [".stl", ".obj"]. A null or empty end adds no key, whereas values added via let
                // are sent even when they are empty.
                if (!filterData.end.isNullOrEmpty()) {
                    val fileFormatList = arrayListOf<String>()
                    filterData.end?.forEach { fileFormatList.add(".$it") }
                    put("fileFormats", fileFormatList)
                }
                filterData.modelSources?.let {
                    put("modelSources", it)
                }
                // Copied into a local so the isNullOrEmpty check smart-casts the same value that
                // is then put; as with fileFormats, an empty list adds no key.
                val filamentTypes = filterData.filamentTypes
                if (!filamentTypes.isNullOrEmpty()) {
                    put("filamentTypes", filamentTypes)
                }
                filterData.isPickModel?.let {
                    put("isPickModel", it)
                }
                filterData.isCommercial?.let {
                    put("isCommercial", it)
                }
                filterData.printers?.let {
                    put("printers", it)
                }
            }

            val data = JSONObject()
            data.put("source", source.v)
            // obj_id is sent only for these four sources; any other ModelFromType produces a
            // payload without the category id.
            if (source == ModelFromType.F_CATEGORY_ALL || source == ModelFromType.F_CATEGORY || source == ModelFromType.F_SEARCH || source == ModelFromType.F_HOME_TOP) {
                data.put("obj_id", categoryId)
            }
            data.put("click_type", "mul_screen")
            // filter_condition is the whole map as one JSON string; since mapData is a HashMap,
            // the key order inside that string is not fixed.
            data.put("filter_condition", gson.toJson(mapData).toString())
            SensorsDataAPI.sharedInstance().track("app_model_screening_click", data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 免费付费
     *
     * @param source      1-列表页面  2-搜索页面  3.首页头部分类切换
     * @param categoryId 分类id
     * @param isPay      0全部，1免费，2付费
     */
    fun trackAppModelScreeningPay(source: ModelFromType, categoryId: String, isPay: Int) {
        try {
            val data = JSONObject()
            data.put("source", source.v)
            if (source == ModelFromType.F_CATEGORY_ALL || source == ModelFromType.F_CATEGORY || source == ModelFromType.F_SEARCH || source == ModelFromType.F_HOME_TOP) {
                data.put("obj_id", categoryId)
            }
            // Unlike the other screening events, filter_condition here is the raw isPay number
            // rather than a JSON string.
            data.put("filter_condition", isPay)
            data.put("click_type", "isPay")
            SensorsDataAPI.sharedInstance().track("app_model_screening_click", data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 排序
     *
     * @param source      1-列表页面  2-搜索页面  3.首页头部分类切换
     * @param categoryId 分类id
     * @param sort       0智能排序，1最近上传，2使用最多，3下载量，4销量，5库存量
     */
    fun trackAppModelScreeningSort(
        source: ModelFromType,
        categoryId: String,
        sort: Int,
        dataSource: Int
    ) {
        try {
            val data = JSONObject()
            data.put("source", source.v)
            if (source == ModelFromType.F_CATEGORY_ALL || source == ModelFromType.F_CATEGORY || source == ModelFromType.F_SEARCH || source == ModelFromType.F_HOME_TOP) {
                data.put("obj_id", categoryId)
            }
            val jsonObject = JSONObject()
            // putOpt with a non-null Int behaves like put, so filterType is always present.
            jsonObject.putOpt("filterType", sort)
            // trendType is added for every source except search.
            if (source != ModelFromType.F_SEARCH) jsonObject.putOpt("trendType", dataSource)
            data.put("filter_condition", jsonObject.toString())
            // click_type follows the same split. F_SEARCH with sort 1 sends filter_condition
            // {"filterType":1} and click_type "filterType". A category source with sort 1 and
            // dataSource 2 sends {"filterType":1,"trendType":2} and "trendType".
            data.put(
                "click_type",
                if (source == ModelFromType.F_SEARCH) "filterType" else "trendType"
            )
            SensorsDataAPI.sharedInstance().track("app_model_screening_click", data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * AI编辑图片完成
     *
     * @param result     1 是成功，0是失败
     * @param from       1-模型下面的图册预览编辑
     */
    fun trackModelCreateAiEdit(result: String, from: String) {
        try {
            val data = JSONObject()
            data.put("op_result", result)
            data.put("source", from)
            SensorsDataAPI.sharedInstance().track("model_create_ai_edit", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 模型主页tab点击
     *
     * @param classId 分类id
     */
    fun trackHomepageModelTabClick(classId: String, page: String) {
        try {
            val data = JSONObject()
            data.put("source", "1")
            // The class id goes out as model_class_id here, not as obj_id as in the other
            // class-related events.
            data.put("model_class_id", classId)
            data.put("page", page)
            SensorsDataAPI.sharedInstance().track("homepage_model_tab_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 模型支付第一步
     *
     * @param clickType     1-去结算 2取消购买
     * @param positionType   1:模型下单支付，2:AI对话支付
     * @param modelGroupJson 存在多个模型传递json数组格式，{modelId:1111,modelGroupId:2222}
     */
    fun trackModelPayStep1(clickType: String, positionType: String?, modelGroupJson: String) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            // In the payment and cart events obj_id carries the position type, and it is omitted
            // when positionType is null.
            positionType?.let { data.put("obj_id", it) }
            // model_id_list is the caller's string as given; no JSON array is built or checked
            // here.
            data.put("model_id_list", modelGroupJson)
            SensorsDataAPI.sharedInstance().track("model_pay_step1", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 模型支付第二步
     *
     * @param clickType     1-确认支付 2返回修改
     * @param positionType   1:模型下单支付，2:AI对话支付
     * @param modelCouponFlag 0 无可用优惠卷 1有可用优惠卷
     * @param modelGroupJson 存在多个模型传递json数组格式，{modelId:1111,modelGroupId:2222}
     */
    fun trackModelPayStep2(
        clickType: String,
        positionType: String?,
        modelCouponFlag: String,
        modelGroupJson: String
    ) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            positionType?.let { data.put("obj_id", it) }
            data.put("model_coupon_flag", modelCouponFlag)
            data.put("model_id_list", modelGroupJson)
            SensorsDataAPI.sharedInstance().track("model_pay_step2", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 数字产品ai推荐模型点击
     *
     * @param modelRequestId 模型推荐id
     * @param isPay          是否免费
     */
    fun trackModelRecommended(modelRequestId: String, isPay: String) {
        try {
            val data = JSONObject()
            data.put("source", "1")
            // The recommendation request id is sent under model_id_list, the same key the payment
            // events use for their model JSON string.
            data.put("model_id_list", modelRequestId)
            data.put("is_pay", isPay)
            SensorsDataAPI.sharedInstance().track("model_recommended", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 数字产品ai推荐模型曝光
     *
     * @param modelIds （modelId_modelGroupId）
     * @param isPay      是否免费
     */
    fun trackModelRecommendedExposure(modelIds: String, isPay: String) {
        try {
            val data = JSONObject()
            // This exposure event is sent under the shared event name cxy_event, with its own name
            // in event_key and the ids in str_param1.
            data.put("event_key", "model_recommended_exposure")
            data.put("str_param1", modelIds)
            data.put("is_pay", isPay)
            SensorsDataAPI.sharedInstance().track("cxy_event", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 数字产品ai列表页签点击
     *
     * @param isPay 是否免费
     */
    fun trackModelRecommendedTypeClick(isPay: String) {
        try {
            val data = JSONObject()
            data.put("is_pay", isPay)
            SensorsDataAPI.sharedInstance().track("model_recommended_type_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 数字产品加入购物车/购买购物车
     *
     * @param clickType     1-本来就在列表页面购物车服务入口添加或购买
     *                      2-在购物车列表页面，进行再次添加购物车或购买
     *                      3-在商品详情页，服务入口添加或购买
     *                      4-一键购买
     *                      5-确定创换
     * @param positionType   1:模型下单，2:AI对话列表下单，3:AI对话下边框下单
     * @param modelGroupJson 存在多个模型传递json数组格式，{modelId:1111,modelGroupId:2222}
     */
    fun trackModelShoppingCartClick(
        clickType: String,
        modelGroupJson: String? = null,
        positionType: String? = null
    ) {
        try {
            val data = JSONObject()
            data.put("click_type", clickType)
            // Both extras default to null and are only added when given, so
            // trackModelShoppingCartClick("4") sends click_type alone.
            modelGroupJson?.let { data.put("model_id_list", it) }
            positionType?.let { data.put("obj_id", it) }
            SensorsDataAPI.sharedInstance().track("model_shopping_cart_click", data)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A search on a model pick page (the boost pick list sends "3", "301").
     */
    fun trackEvent(source: String, clickType: String) {
        // Unlike the other methods this call has no try/catch, so anything thrown by
        // SensorsTracker.trackEvent reaches the caller; the event name is always search_click.
        SensorsTracker.trackEvent("search_click", source, clickType)
    }

    companion object {
        /**
         * Built once on first access; SYNCHRONIZED makes concurrent first calls from several
         * threads still receive one object.
         */
        private val instanceLazy =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { create() }

        /**
         * Each read returns that same lazily built object.
         */
        val instance: ModelTracker
            get() = instanceLazy.value

        /**
         * Returns a new, separate tracker on each call; only instance hands out the shared one.
         */
        fun create() = ModelTracker()
    }
}
