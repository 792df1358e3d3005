/*
 * Evaluates parameter link formulas and traces dependencies between the parameters stored in the
 * controller's paramRanges map. valuePatterns locate each reference fragment in a formula,
 * keyPatterns pull the quoted key out of it, and extractLinkMap pairs each key with its fragment.
 * evaluateLinkValue replaces those fragments with current values and runs the result on a lazily
 * built JSEngine. findBeansReferencing and collectRelatedBeans use the same extraction in reverse
 * to gather every affected parameter. Missing map entries are filled from PrintParamRules defaults
 * on first access.
 */
package unnamed

import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.libutils.JSEngine
import com.rentetia.libutils.LogUtils
import java.util.regex.Pattern

/// <summary>
    /// 联动值解析引擎
    /// 负责：
    ///   1. 从 JS 公式中提取引用的参数名（[extractLinkMap]）
    ///   2. 把公式中的参数引用替换为实际值并执行（[evaluateLinkValue]）
    ///   3. 找到「哪些参数的公式引用了 key」（[findBeansReferencing]）
    ///   4. 递归收集受影响的参数列表（[collectRelatedBeans]）
    /// 依赖：
    ///   [JSEngine] 执行 JS 表达式
    /// 模板占位符格式：
    ///   eval(jsonMaps[\"key\"].getValue())   ← 获取参数值
    ///   getEnumValue(...)                   ← 获取枚举值
    /// </summary>
class ParamsResolver(
    @JvmField val controller: ModelSliceSettingViewModel
) {

    /**
     * Built once per resolver on the first use of jsEngine; Kotlin's default lazy initialization
     * is synchronized.
     */
    @JvmField
    val jsEngineLazy: Lazy<JSEngine> = lazy {
        createJsEngine()
    }

    /// <summary>
    /// key 正则：提取 jsonMaps["key"] 或 getEnumValue 中引号内的参数 key
    /// </summary>
    @JvmField
    val keyPatternsLazy: Lazy<ArrayList<Pair<String, Pattern>>> = lazy {
        createKeyPatterns()
    }

    /// <summary>
    /// 完整匹配正则：匹配整个联动公式占位符
    /// </summary>
    @JvmField
    val valuePatternsLazy = lazy {
        createValuePatterns()
    }

    /**
     * Scans the enum values in order, comparing each v with key, and returns null when key names
     * no ParamsFDMKey; findLcdKey works the same way.
     */
    fun findFdmKey(key: String): ParamsFDMKey? {
        ParamsFDMKey.values().forEach {
            if (it.v == key) {
                return it
            }
        }
        return null
    }

    /**
     * Stores the PrintParamRules default on the first request, so later lookups through the map
     * return that same bean; getLcdBean does the same for LCD keys.
     */
    fun getFdmBean(key: ParamsFDMKey): ParamsRangeBean? {
        if (!controller.paramRanges.containsKey(key.v)) {
            controller.paramRanges[key.v] = PrintParamRules.instance.fdmRange(key)
        }
        return controller.paramRanges[key.v]
    }


    val valuePatterns: ArrayList<Pattern> get() = valuePatternsLazy.value
    val keyPatterns: ArrayList<Pair<String, Pattern>> get() = keyPatternsLazy.value
    val jsEngine: JSEngine get() = jsEngineLazy.value
    /// <summary>
    /// 找到 JS 公式字符串中的第一个参数 Key
    /// 优先级：jsonMaps["key"] > getEnumValue
    /// </summary>
    fun findFirstMatch(js: String): String {
        // Both key patterns take the shortest text between two double quotes, so
        // eval(jsonMaps["a"].getValue()) gives a. Without quoted text every pattern fails and the
        // empty string is returned.
        for (item in keyPatterns) {
            val match = item.second.matcher(js)
            if (match.find())
                return match.group()
        }
        return ""
    }

    fun findLcdKey(key: String): ParamsLcdKey? {
        ParamsLcdKey.values().forEach {
            if (it.v == key) {
                return it
            }
        }
        return null
    }

    fun getLcdBean(key: ParamsLcdKey): ParamsRangeBean? {
        if (!controller.paramRanges.containsKey(key.v)) {
            controller.paramRanges[key.v] = PrintParamRules.instance.lcdRange(key)
        }
        return controller.paramRanges[key.v]
    }

    /// <summary>
    /// 根据 linkValue 公式重新计算参数值
    /// 替换逻辑：
    ///   公式中引用参数的片段 → 替换为 key 对应的实际值（字符串、枚举类型加单引号）
    ///   引用的参数不存在时返回 null
    /// 替换完成后交给 JS 引擎执行，返回字符串结果
    /// </summary>
    fun evaluateLinkValue(linkValue: String, isFdm: Boolean): String? {
        // Blank formulas return null without running the engine.
        if (linkValue.isNullOrBlank()) return null

        val keys = extractLinkMap(linkValue)
        var js = linkValue

        for ((key, pattern) in keys) {
            // One unresolvable reference makes the whole result null, so a partly substituted
            // script is never run.
            val bean = getBean(key, isFdm) ?: return null

            val value = ParamsDataHelper.getValueOrRange(key, controller, bean)
            var replacement = value
            // String and enum values are quoted so the script sees a literal: an enum value x
            // becomes 'x', while values of other types go in bare, such as 0.2.
            if (bean.type == ParamsType.STRING.v || bean.type == ParamsType.ENUM.v)
                replacement = "'$replacement'"

            // String.replace swaps every literal occurrence, so a repeated identical reference is
            // handled in one pass.
            js = js.replace(pattern, replacement)
        }
        LogUtils.e("JSEngine  runScript linkValue:$linkValue  jsScript:$js")
        return jsEngine.runScript(js)
    }

    /// <summary>
    /// 正向查询：从 linkValue 公式中提取所有引用的参数 Key
    /// 返回：参数 key → 匹配到的公式片段（用于后续替换）
    /// </summary>
    fun extractLinkMap(linkValue: String): HashMap<String, String> {
        val result = HashMap<String, String>()
        // Fragments whose quoted key is blank are skipped. A key found in several different
        // fragments keeps only the last one, and eval-style fragments are scanned before
        // getEnumValue ones.
        for (pattern in valuePatterns) {
            val matcher = pattern.matcher(linkValue)
            while (matcher.find()) {
                val match = matcher.group()
                val defu = findFirstMatch(match)
                if (defu.isNullOrBlank()) continue
                result[defu] = match
            }
        }
        return result
    }

    /// <summary>
    /// 反向查询：扫描所有参数，找到 linkValue 中引用了 key 的参数
    /// </summary>
    fun findBeansReferencing(key: String): HashMap<String, ParamsRangeBean> {
        val result = HashMap<String, ParamsRangeBean>()
        // Only entries already in paramRanges are considered, and each linkValue is parsed again
        // on every call.
        for (kv in controller.paramRanges) {
            if (kv.value.linkValue.isNullOrBlank()) continue
            if (extractLinkMap(kv.value.linkValue).containsKey(key)) {
                result[kv.key] = kv.value
            }
        }
        return result
    }

    /// <summary>
    /// 获取参数bean，首次调用无缓存时，使用默认规则初始化参数
    /// </summary>
    fun getBean(key: String, isFdm: Boolean): ParamsRangeBean? {
        // isFdm picks the FDM or LCD key set; a key outside that set stores nothing, so the method
        // returns null.
        if (!controller.paramRanges.containsKey(key)) {
            if (isFdm) {
                val lcdKey = findFdmKey(key)
                if (lcdKey != null)
                    controller.paramRanges[key] = PrintParamRules.instance.fdmRange(lcdKey)
            } else {
                val lcdKey = findLcdKey(key)
                if (lcdKey != null)
                    controller.paramRanges[key] = PrintParamRules.instance.lcdRange(lcdKey)
            }
        }
        return controller.paramRanges[key]
    }

    /// <summary>
    /// 递归收集所有受影响的参数
    /// 核心逻辑：
    ///   1. 找到直接引用 key 的所有参数
    ///   2. 对每个直接引用者，递归查找引用它的参数（传递依赖）
    ///   3. 防止重复收集（按 key 检查 changeList）
    ///   4. 最顶层（changeList == null）时移除 key 本身，并按 level、key 排序
    /// </summary>
    fun collectRelatedBeans(
        key: String,
        isFdm: Boolean,
        changeList: ArrayList<ParamsRangeBean>? = null,
    ): ArrayList<ParamsRangeBean> {

        // Nested calls share this accumulator, so a null changeList marks the outermost call,
        // which alone removes keys and sorts.
        val newChangeList: ArrayList<ParamsRangeBean> = changeList ?: ArrayList()

        val linkBeans = findBeansReferencing(key)

        for (kv in linkBeans) {
            // Adding a bean before recursing stops cycles. If a references b and b references a,
            // collecting for a adds b, then a, then finds b already present and stops; the
            // outermost call then drops a, leaving [b]. Each bean's key is matched against the map
            // key.
            if (newChangeList.firstOrNull { it.key == kv.key } == null) {
                newChangeList.add(kv.value)
                collectRelatedBeans(kv.key, isFdm, newChangeList)
            }
        }

        if (changeList == null) {
            if (isFdm) {
                // For either Z seam key, the Z_SEAM_TYPE entry is removed along with the key
                // itself.
                if (key == ParamsFDMKey.Z_SEAM_TYPE.v || key == ParamsFDMKey.Z_SEAM_CORNER.v) {
                    newChangeList.firstOrNull { it.key == ParamsFDMKey.Z_SEAM_TYPE.v }?.let {
                        newChangeList.remove(it)
                    }
                    newChangeList.firstOrNull { it.key == key }?.let {
                        newChangeList.remove(it)
                    }
                } else
                    newChangeList.firstOrNull { it.key == key }?.let {
                        newChangeList.remove(it)
                    }
            } else {
                newChangeList.firstOrNull { it.key == key }?.let {
                    newChangeList.remove(it)
                }
            }

            // Level decides the order and key breaks ties, so beans with equal levels come out in
            // a deterministic order.
            newChangeList.sortWith(compareBy({ collectSortLevel(it) }, { sortKey(it) }))
        }

        return newChangeList
    }

    companion object {
        private fun createJsEngine(): JSEngine = JSEngine()

        private fun collectSortLevel(it: ParamsRangeBean) = it.level

        private fun sortKey(it: ParamsRangeBean) = it.key

        private fun createKeyPatterns(): ArrayList<Pair<String, Pattern>> {
            return arrayListOf(
                // key 正则：提取 jsonMaps["key"] 或 getEnumValue 中引号内的参数 key
                Pair("jsonMaps", Pattern.compile("(?<=\\\").*?(?=\\\")")),
                Pair("getEnumValue", Pattern.compile("(?<=\\\").*?(?=\\\")"))
            )
        }

        /**
         * The getEnumValue pattern runs only to the first closing parenthesis after the name, and
         * the eval pattern requires the exact jsonMaps getValue shape.
         */
        private fun createValuePatterns(): ArrayList<Pattern> {
            return arrayListOf(
                Pattern.compile("eval\\(jsonMaps\\[\\\".*?\\\"].getValue\\(\\)\\)"),
                Pattern.compile("getEnumValue.*?\\)")
            )
        }

    }
}
