package com.rentetia.cloudslice.model

/** Value type of a slicer setting, as the setting definitions name it. */
enum class ParamsType(val v: String) {
    INT("int"),
    FLOAT("float"),
    BOOL("bool"),
    STRING("str"),
    ENUM("enum"),
}
