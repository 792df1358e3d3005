/*
 * Turns a CategoryInfoBean filter selection, or loose arguments, into the key-value map sent as
 * request parameters. Each builder reads optional fields and adds a key only when a value is
 * present. Most builders write into the caller's map when one is given and into a new HashMap
 * otherwise, so a key already in that map is replaced only where a builder sets it.
 * buildTimeParams layers time bounds over buildPayParams, and hasFilterParams runs buildPayParams
 * without defaults to test whether anything is selected. Category ids from selected children are
 * serialized into a Gson JsonArray.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPublicType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.baselibrary.model.bean.FilterStatusType
import com.google.gson.Gson

/**
 * Filter 参数转换工具
 * 统一把 CategoryInfoBean -> API 参数 Map
 */
object FilterConverter {

    /**
     * 根据筛选条件构建分类参数 Map
     * 统一 CategoryInfoBean 到 API 参数的转换逻辑
     */
    fun buildFilterParams(data: CategoryInfoBean?, map: HashMap<String, Any?>?, gson: Gson?): HashMap<String, Any?> {
        // A Gson is created per call when none is passed; it is only used to serialize category
        // ids.
        val gsonInstance = gson ?: Gson()
        // When a map is given, that same map is filled and returned.
        val paramsMap = map ?: HashMap<String, Any?>()

        // 处理分类ID
        val selectedCategories = data?.children
            ?.filter { it.isSelected.get() == true }
            ?.toList() ?: listOf()

        // Selected children win over the bean's own categoryId. With two selected children only
        // the plural categoryIds key is set, as a JSON array. With none selected, a non-blank
        // categoryId goes in as a plain string under the singular key.
        if (selectedCategories.isNotEmpty()) {
            val categoryIds = selectedCategories.map { it.categoryId }
            paramsMap["categoryIds"] = gsonInstance.toJsonTree(categoryIds).asJsonArray
        } else if (!data?.categoryId.isNullOrBlank()) {
            paramsMap["categoryId"] = data!!.categoryId // 已安全校验，这里再做非空断言通过
        }

        // 收费状态（data 可能为空，回退到默认全部）
        val isPay = data?.priceSortType?.get() ?: FilterPriceType.ALL
        // isPay and filterType are always written, even for a null bean, using each enum's v
        // value.
        paramsMap["isPay"] = isPay.v
        
        // 排序类型（data 可能为空，回退到默认时间排序）
        val filterType = data?.sortType?.get() ?: FilterSortType.TIME
        paramsMap["filterType"] = filterType.v
        
        // 授权协议
        data?.licenses?.let {
            if (it.isNotEmpty()) {
                paramsMap["licenses"] = it
            }
        }
        
        // end类型 - 添加点号前缀
        data?.end?.let {
            if (it.isNotEmpty()) {
                // Each extension gets a leading dot, e.g. ["stl", "3mf"] becomes [".stl", ".3mf"],
                // sent under fileFormats.
                val formattedEnds = it.map { ".$it" }
                paramsMap["fileFormats"] = formattedEnds
            }
        }
        
        // 模型来源
        data?.modelSources?.let {
            if (it.isNotEmpty()) {
                paramsMap["modelSources"] = it
            }
        }
        
        // 耗材类型
        data?.filamentTypes?.let {
            if (it.isNotEmpty()) {
                paramsMap["filamentTypes"] = it
            }
        }
        
        // 是否挑选模型
        data?.isPickModel?.let {
            paramsMap["isPickModel"] = it
        }
        
        // 是否可商用
        data?.isCommercial?.let {
            paramsMap["isCommercial"] = it
        }
        
        // 价格区间
        if (data != null && data.priceMax != 0) {
            paramsMap["priceMin"] = data?.priceMin
            paramsMap["priceMax"] = data?.priceMax
        }

        // 评分
        paramsMap["avgScore"] = data?.starScore?.toInt() // data 为空时明确传 null

        return paramsMap
    }

    /**
     * 构建带起止时间（秒级）的参数，
     * 并注入 isPay、shareStatus、status（缺省为全部）
     */
    fun buildTimeParams(startTime: Long, endTime: Long, data: CategoryInfoBean?, map: HashMap<String, Any?>?, gson: Gson?): HashMap<String, Any?> {
        // -1 marks an unset bound, and timestamps are divided from milliseconds to seconds. The
        // end bound is moved forward by 86,400 - 1 seconds, e.g. endTime 5,000 ms gives 5 + 86,399
        // = 86,404. Keys from buildPayParams are applied last with putAll, so they replace any
        // isPay, categoryIds or similar keys already in the passed map.
        val paramsMap = map ?: HashMap<String, Any?>()

        // 时间过滤
        startTime.takeIf { it != -1L }?.let { paramsMap["begin"] = it / 1000 }
        // 结束时间取当天最后一秒
        endTime.takeIf { it != -1L }?.let { paramsMap["end"] = (it / 1000) + 86400 - 1 }

        // 强制注入 isPay、shareStatus、status（缺省为全部）
        paramsMap.putAll(buildPayParams(data, gson ?: Gson(), hasDefault = true))
        return paramsMap
    }

    /**
     * 从CategoryInfoBean构建筛选参数
     * 包括分类、收费、公开与状态等筛选
     */
    fun buildPayParams(data: CategoryInfoBean?, newGson: Gson = Gson(), hasDefault: Boolean): HashMap<String, Any?> {
        // Always starts from a fresh map and never touches a caller's map; callers merge the
        // result themselves.
        val paramsMap = HashMap<String, Any?>()
        
        // 处理分类ID
        val selectedCategories = data?.children
            ?.filter { it.isSelected.get() == true }
            ?.toList() ?: listOf()
            
        // Same precedence as buildFilterParams: selected children give categoryIds, otherwise a
        // non-blank categoryId gives categoryId.
        if (selectedCategories.isNotEmpty()) {
            val categoryIds = selectedCategories.map { it.categoryId }
            paramsMap["categoryIds"] = newGson.toJsonTree(categoryIds).asJsonArray
        } else if (!data?.categoryId.isNullOrBlank()) {
            paramsMap["categoryId"] = data!!.categoryId // 已安全
        }
        
        // 从枚举属性提取筛选参数
        val priceSortType = data?.priceSortType?.get()
        // Each enum is read from its holder with get(); a null bean, holder or content leaves the
        // value null.
        val publicType = data?.publicType?.get()
        val statusType = data?.statusType?.get()

        // hasDefault 时始终注入，缺省为“全部”；否则仅注入非“全部”的值
        if (hasDefault) {
            // With defaults, all three keys are present and an unset enum becomes ALL's v.
            paramsMap["isPay"] = (priceSortType ?: FilterPriceType.ALL).v
            paramsMap["shareStatus"] = (publicType ?: FilterPublicType.ALL).v
            paramsMap["status"] = (statusType ?: FilterStatusType.ALL).v
        } else {
            // Without defaults, ALL counts as no filter. For example, publicType ALL with
            // statusType set adds status but no shareStatus. So a bean with all three at ALL
            // contributes none of these keys to hasFilterParams.
            if (priceSortType != null && priceSortType != FilterPriceType.ALL) {
                paramsMap["isPay"] = priceSortType.v
            }
            if (publicType != null && publicType != FilterPublicType.ALL) {
                paramsMap["shareStatus"] = publicType.v
            }
            if (statusType != null && statusType != FilterStatusType.ALL) {
                paramsMap["status"] = statusType.v
            }
        }
        
        // 模型来源
        data?.modelSources?.let {
            // Like filamentTypes, an empty list adds no key.
            if (it.isNotEmpty()) {
                paramsMap["modelSources"] = it
            }
        }
        
        // 耗材类型
        data?.filamentTypes?.let {
            if (it.isNotEmpty()) {
                paramsMap["filamentTypes"] = it
            }
        }
        
        // 是否挑选模型
        data?.isPickModel?.let {
            paramsMap["isPickModel"] = it
        }
        
        // 是否可商用
        data?.isCommercial?.let {
            paramsMap["isCommercial"] = it
        }
        
        // 价格区间
        if (priceSortType == FilterPriceType.PAY && data?.priceMax != 0) {
            paramsMap["priceMin"] = data?.priceMin
            paramsMap["priceMax"] = data?.priceMax
        }
        
        return paramsMap
    }

    /**
     * 判断是否存在有效筛选项
     * 以是否能构建出非空参数为准
     */
    fun hasFilterParams(data: CategoryInfoBean?): Boolean {
        // A non-empty map means at least one of these: a selected child or a categoryId, a non-ALL
        // price, public or status type, non-empty model sources or filament types, a non-null
        // isPickModel or isCommercial, or a PAY price range. Licenses, file formats and score are
        // not considered.
        val params = buildPayParams(data, hasDefault = false)
        return params.isNotEmpty()
    }

    /**
     * 构建完整的API参数Map（统一入口）
     * 整合分类参数和其他必要参数
     */
    fun buildParams(
        categoryId: String?,
        tags: ArrayList<String>?,
        categoryList: List<CategoryInfoBean>?,
        isPay: Int,
        filterType: Int,
        trendType: Int,
        licenses: List<String>?,
        end: List<String>?,
        modelSources: List<Int>?,
        priceMin: Int = 0,
        priceMax: Int = 0,
        avgScore: Int = 4,
        realPhotoType: Int? = null,
        map: HashMap<String, Any?>? = null,
        printers: List<String>? = null,
        hasCfgFile: Int? = null,
        gson: Gson? = null,
        categoryData: CategoryInfoBean? = null
    ): HashMap<String, Any?> {
        // categoryList, then categoryId, then tags decide the category keys, and only one branch
        // runs. With no list and a blank categoryId, tagNames is always written, as an empty array
        // when tags is null.
        val gsonInstance = gson ?: Gson()
        val paramsMap = map ?: HashMap()

        // 分类
        if (!categoryList.isNullOrEmpty()) {
            val ids = categoryList
                .filter { it.categoryId.isNotBlank() }
                .map { it.categoryId }
            // A non-empty list whose ids are all blank adds neither categoryIds nor tagNames.
            if (ids.isNotEmpty()) {
                paramsMap["categoryIds"] = gsonInstance.toJsonTree(ids).asJsonArray
            }
        } else if (!categoryId.isNullOrBlank()) {
            // 单个分类ID时，也转换为categoryIds
            val ids = arrayListOf(categoryId)
            // A single id is still sent as a one-element categoryIds array, never under
            // categoryId.
            paramsMap["categoryIds"] = gsonInstance.toJsonTree(ids).asJsonArray
        } else {
            // categoryId和categoryList均为空时，使用tags
            paramsMap["tagNames"] = gsonInstance.toJsonTree(tags ?: arrayListOf<String>()).asJsonArray
        }

        // These three ints are written unconditionally with whatever the caller passes.
        paramsMap["isPay"] = isPay
        paramsMap["filterType"] = filterType
        paramsMap["trendType"] = trendType

        // 真实照片筛选
        realPhotoType?.let {
            paramsMap["realPhotoType"] = it
        }

        // 授权协议
        licenses?.let { paramsMap["licenses"] = it }

        // hasCfgFile
        hasCfgFile?.let { paramsMap["hasCfgFile"] = it }

        // end类型 - 添加点号前缀
        end?.let { 
            // licenses and modelSources are added even when empty, but an empty end list adds no
            // fileFormats.
            if (it.isNotEmpty()) {
                val formattedEnds = it.map { ".$it" }
                paramsMap["fileFormats"] = formattedEnds
            }
        }

        // 模型来源
        modelSources?.let { paramsMap["modelSources"] = it }
        
        // 耗材类型 - 从CategoryInfoBean获取
        categoryData?.let { data ->
            data.filamentTypes?.let {
                // Filament types come only from categoryData; a null categoryData leaves them out.
                if (it.isNotEmpty()) {
                    paramsMap["filamentTypes"] = it
                }
            }
        }
        
        // 是否挑选模型 - 从CategoryInfoBean获取，除非已经在map中设置了
        if (!paramsMap.containsKey("isPickModel") && categoryData != null) {
            // The containsKey check lets a value already in the passed map take precedence over
            // categoryData.
            categoryData.isPickModel?.let {
                paramsMap["isPickModel"] = it
            }
        }
        
        // 是否可商用 - 从CategoryInfoBean获取，除非已经在map中设置了
        if (!paramsMap.containsKey("isCommercial") && categoryData != null) {
            categoryData.isCommercial?.let {
                paramsMap["isCommercial"] = it
            }
        }

        // 价格区间
        if (priceMax != 0) {
            // priceMax 0 means no range, matching the bean-based builders.
            paramsMap["priceMin"] = priceMin
            paramsMap["priceMax"] = priceMax
        }

        // 评分
        paramsMap["avgScore"] = avgScore
        // 打印机
        printers?.let {
            paramsMap["printers"] = it
        }

        // avgScore is always set and defaults to 4, whereas the bean-based builders send a null
        // score as null.
        return paramsMap
    }

    /**
     * 根据 CategoryInfoBean 的直接字段（isPay、filterType 等）构建参数。
     */
    fun buildCategoryParams(data: CategoryInfoBean?, map: HashMap<String, Any?>?, gson: Gson?): HashMap<String, Any?> {
        // Reads the bean's raw isPay and filterType fields instead of the enum holders, writing 0
        // for each when the bean or field is null. Category, format, filament and price handling
        // match buildFilterParams, except that licenses and modelSources are sent even when empty.
        val paramsMap = map ?: HashMap<String, Any?>()

        // 处理分类ID
        val selectedCategories = data?.children
            ?.filter { it.isSelected.get() == true }
            ?.toList() ?: listOf()

        if (selectedCategories.isNotEmpty()) {
            val categoryIds = selectedCategories.map { it.categoryId }
            // The Gson is created only when children are selected and none was passed.
            paramsMap["categoryIds"] = (gson ?: Gson()).toJsonTree(categoryIds).asJsonArray
        } else if (!data?.categoryId.isNullOrBlank()) {
            paramsMap["categoryId"] = data!!.categoryId // 已安全
        }

        // 直接字段
        paramsMap["isPay"] = data?.isPay ?: 0
        paramsMap["filterType"] = data?.filterType ?: 0

        // 授权协议
        data?.licenses?.let { paramsMap["licenses"] = it }

        // end类型 - 添加点号前缀
        data?.end?.let {
            if (it.isNotEmpty()) {
                val formattedEnds = it.map { ".$it" }
                paramsMap["fileFormats"] = formattedEnds
            }
        }

        // 模型来源
        data?.modelSources?.let { paramsMap["modelSources"] = it }
        
        // 耗材类型
        data?.filamentTypes?.let {
            if (it.isNotEmpty()) {
                paramsMap["filamentTypes"] = it
            }
        }
        
        // 是否挑选模型
        data?.isPickModel?.let {
            paramsMap["isPickModel"] = it
        }
        
        // 是否可商用
        data?.isCommercial?.let {
            paramsMap["isCommercial"] = it
        }

        // 价格区间
        if (data != null && data.priceMax != 0) {
            paramsMap["priceMin"] = data?.priceMin
            paramsMap["priceMax"] = data?.priceMax
        }

        // 评分
        paramsMap["avgScore"] = data?.starScore?.toInt() // null 合法传递

        return paramsMap
    }
}
