/*
 * Adhesion types, each carrying an Int code from 1 to 4.
 */
package com.rentetia.modulecloudslice.model.bean

/**
 * 说明:adhesion 附着方式
 */
enum class Adhesion(val v: Int) {
    None(0x01),
    Skirt(0X02),
    Brim(0X03),
    Raft(0x04),
}
