/*
 * Serializable data holder for one lottery entry; every field has a default, so a no-argument
 * instance can be built.
 */
package com.rentetia.invite.model.entities

import java.io.Serializable

data class LotteryBean(var id:String="",
                       var kwbeansNum:Int = 0,
                       var lotteryId:Int=0,
                       var lotteryName:String="",
                       var read:Boolean=false,
                       var userId:Long=0) :Serializable
