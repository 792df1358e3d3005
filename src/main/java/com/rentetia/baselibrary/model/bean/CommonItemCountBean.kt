package com.rentetia.baselibrary.model.bean

import java.io.Serializable

/**
 *
 * item数据对象
 */
data class CommonItemCountBean(
    var id :Int=0,
    var iconId :Int=0,
    var name :String="",
    var type :String="",
    var status:String="",
    var count:String=""
):Serializable
