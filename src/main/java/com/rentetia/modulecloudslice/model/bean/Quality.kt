/*
 * Print quality levels, each carrying the integer code that QualityInfoBean stores.
 */
package com.rentetia.modulecloudslice.model.bean

enum class Quality(val v: Int){
    High(1),
    Medium(2),
    Low(3)
}
