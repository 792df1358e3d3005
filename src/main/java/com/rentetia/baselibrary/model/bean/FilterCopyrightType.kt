package com.rentetia.baselibrary.model.bean

enum class FilterCopyrightType(val v:String) {
    CCBY("CC BY"),
    CCBYSA("CC BY-SA"),
    CCBYNC("CC BY-NC"),
    CCBYNCSA("CC BY-NC-SA"),
    CCBYND("CC BY-ND"),
    CCBYNCND("CC BY-NC-ND"),
    CC0("CC0"),
    /**
     * Unlike the other labels, this one has no CC prefix.
     */
    COMMONLY("CXY-SL")
}
