/*
 * Serializable settings bundle with defaults: channel "0", other strings empty, flags false and
 * numbers zero.
 */
package com.rentetia.baselibrary.router

import java.io.Serializable

class FlutterConfigBean(
    var debug:Boolean=false,
    var name:String="",
    var avatarUrl:String="",
    var channel:String="0",//当前渠道
    var isModeler:Boolean=false,
    var memberLevel:Int=0,
    var email:String="",
    var themeMode:Int=0,
    var modelModeration:String=""
):Serializable
