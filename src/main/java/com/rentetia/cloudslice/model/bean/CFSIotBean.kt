/*
 * Groups a CFS unit's ports with its humidity and drier state, hands out ports by position, and
 * builds a name from an index that setCFSIndex must set first.
 */
package com.rentetia.cloudslice.model.bean

import java.io.Serializable

/**
 *CFS模块
 */
data class CFSIotBean(
    //通道列表
    var portList: ArrayList<CFSIotPortBean> = arrayListOf(),
    //柜子内湿度
    var humidity: Int = 0,
    //干燥状态
    var drierState: Int = 0,
) : Serializable {

    // 是第几个CFS 取列表内第一个端口CId中的数字 例如 cfs0-0 取出 0
    private var index = 0

    //获取第一个通道
    fun getA(): CFSIotPortBean {
        // A missing position yields a new unselected placeholder rather than null.
        return portList.getOrNull(0) ?: CFSIotPortBean(selected = false)
    }

    //获取第二个通道
    fun getB(): CFSIotPortBean {
        return portList.getOrNull(1) ?: CFSIotPortBean(selected = false)
    }

    //获取第三个通道
    fun getC(): CFSIotPortBean {
        return portList.getOrNull(2) ?: CFSIotPortBean(selected = false)
    }

    //获取第四个通道
    fun getD(): CFSIotPortBean {
        return portList.getOrNull(3) ?: CFSIotPortBean(selected = false)
    }

    //获取CFS名称
    fun getCFSName(): String {
        // Reads "CFS0" until setCFSIndex has run.
        return "CFS$index"
    }

    //从第一个端口CId中解析序号，解析不到则使用传入值
    fun setCFSIndex(index: Int) {
        if (portList.isNotEmpty()){
            val regex=Regex("\\d")
            // Only the first single digit counts, so "cfs0-0" gives 0 and "cfs12-0" gives 1.
            val match=regex.find(portList.first().cId)
            match?.let {
                it.value.toIntOrNull()?.let {cindex->
                    this.index=cindex
                    return
                }
            }
        }
        // Reached when there are no ports or the first port's cId has no digit.
        this.index = index
    }
}
