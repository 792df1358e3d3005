/*
 * Pairs each file suffix with an index, from gcode at 0 to UNKNOWN at 4.
 */
package com.rentetia.libutils

/**
 * GCODE SUFFIX ENUM
 */
enum class EglGCodeTypeIndex(val value: String,val index:Int) {
    TYPE_GCODE("gcode",0),
    TYPE_CXLINE("cxline",1),
    TYPE_CXDLP("cxdlp",2),
    TYPE_CXDLPV4("cxdlpv4",3),
    UNKNOWN("",4);
}
