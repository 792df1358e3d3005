/*
 * Maps each support placement choice to the Int that SupportInfoBean stores.
 */
package com.rentetia.modulecloudslice.model.bean

enum class SupportPlacement(val v:Int) {
    All(1),//全部
    Build(2),//接触平台
}
