/*
 * Parameter default entry that adds an optional children list, a rank and a key to the default,
 * max and min values; equality and hash use only key and exact class.
 */
package com.rentetia.cloudslice.model.bean

/**
 * 切片参数默认值对象，包含默认值、范围、子项
 */
open class SPDefaultChildren: SPDefaultChildAtomBean() {

    var children: List<String>? = null
        private set

    var rank: Double = 0.0
        private set
    /**
     * 二级属性名
     */
    var key: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SPDefaultChildren

        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }


}
