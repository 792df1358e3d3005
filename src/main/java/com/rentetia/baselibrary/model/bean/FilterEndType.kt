/*
 * Model file suffix filter values, kept lowercase and without a dot.
 */
package com.rentetia.baselibrary.model.bean

/**
 * 后缀名类型
 */
enum class FilterEndType(val v:String) {
    STL("stl"),
    OBJ("obj"),
    PLY("ply"),
    OFF("off"),
    /**
     * Kotlin names cannot start with a digit, hence MF for 3mf.
     */
    MF("3mf"),
    DS("3ds"),
    WRL("wrl"),
    DAE("dae"),
    STP("stp"),
    STEP("step")
}
