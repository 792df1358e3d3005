/*
 * Serializable holder pairing a generic item with a generic user list.
 */
package com.rentetia.m.group.model

import java.io.Serializable

class CircleItemBean<T1, T2, T3>:Serializable{
    var userList: T2? = null
    val authorUser: T3? = null
    var item: T1? = null
}
