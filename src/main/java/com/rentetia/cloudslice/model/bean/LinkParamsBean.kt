/*
 * Models a tree of linked slicing parameters, with each node holding its key, flags, parent key
 * and children. addChild builds the tree, findParam and forEach walk it depth-first, and
 * getChildValue derives a child's text value from an input clamped to its range.
 */
package com.rentetia.cloudslice.model.bean

import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsType
import unnamed.PrintParamRules
import java.io.Serializable

/**
 * @description 联动参数
 */
data class LinkParamsBean(
    val key: ParamsFDMKey,
    var link: Boolean = true,//是否联动
    var change: Boolean = false,//当前参数有改变
    var parent: ParamsFDMKey ? = null,//对应父参数
    var children: ArrayList<LinkParamsBean> ? = null,//对应子参数
) : Serializable {

    /**
     * 添加子节点
     */
    fun addChild(bean: LinkParamsBean) {
        if (children == null) {
            children = ArrayList()
        }
        // Only the parent's key is stored, not a reference to the parent node.
        bean.parent = key
        children?.add(bean)
    }

    fun findParam(key: ParamsFDMKey): LinkParamsBean? {
        if (key == this.key) {
            return this
        }
        // Depth-first search in which the first match in child order wins.
        children?.forEach {
            it.findParam(key)?.also {
                return it
            }
        }
        return null;
    }

    fun forEach(each:(ParamsFDMKey) -> Unit) {
        // Visits every descendant key in pre-order, but not this node's own key.
        children?.forEach {
            each(it.key)
            it.forEach(each)
        }
    }

    /**
     * 获取子参数联动值
     */
    fun getChildValue(key: ParamsFDMKey, inputV: Float, rangeBean: ParamsRangeBean): String {
        val maxValue = rangeBean.getMaxValue(0f)
        val minValue = rangeBean.getMinValue(0f)
        val childValue = when (key) {
            // Speed keys take half the input, then clamp it: an input of 60 with a range of 10 to
            // 100 gives 30. Other keys clamp the input itself.
            ParamsFDMKey.SPEED_WALL, ParamsFDMKey.SPEED_TB, ParamsFDMKey.SPEED_LAYER_0 -> minValue
                .coerceAtLeast(inputV.div(2f)).coerceAtMost(maxValue)

            else -> minValue.coerceAtLeast(inputV).coerceAtMost(maxValue)
        }
        return if (key.type == ParamsType.INT.v) {
            childValue.toInt().toString()
        } else {
            PrintParamRules.fdmFormat(key).format(childValue)!!;
        }
    }
}
