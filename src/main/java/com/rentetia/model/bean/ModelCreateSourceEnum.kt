/*
 * Lists where a model creation began; index holds each source's code as a string, "1" through
 * "14".
 */
package com.rentetia.model.bean

enum class ModelCreateSourceEnum(val index: String) {
    TOOLS("1"),
    REC("2"),
    LCD("3"),
    CATEGORY("4"),
    TASK("5"),
    MINE("6"),
    TOPIC("7"),
    DRAFT("8"),
    OUT("9"),
    OTHER("10"),
    NEW_MODER("11"),
    NEW_WEB_UP_MODEL("12"),
    NEW_UPLOAD_ERROR("13"),
    NEW_HOME("14"),
}
