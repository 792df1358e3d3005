/*
 * Pairs each supported model file extension with a fixed integer index.
 */
package com.rentetia.iofile.utils

/**
 * egl文件模型解析支持的文件类型
 */
enum class EglTypeIndex(val value: String,val index: Int) {

    TYPE_CXBIN("cxbin",0),
    TYPE_STL("stl",1),
    /**
     * The index is not the declaration order: PLY carries 3, OBJ 2, 3DS 7 and DAE 6.
     */
    TYPE_PLY("ply",3),
    TYPE_OBJ("obj",2),
    TYPE_OFF("off",4),
    TYPE_3MF("3mf",5),
    TYPE_3DS("3ds",7),
    TYPE_DAE("dae",6),
    TYPE_WRL("wrl",8),
    UNKNOWN("unknown",9),
    TYPE_STP("stp", 10),
    TYPE_STEP("step", 11),

}
