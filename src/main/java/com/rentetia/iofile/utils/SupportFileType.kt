package com.rentetia.iofile.utils

/**
 * The kinds of file a model group can hold, each with its extensions (no dot); matched in this
 * order.
 */
enum class SupportFileType(val value: List<String>) {
    MODEL(EglTypeIndex.entries.filter { it != EglTypeIndex.UNKNOWN }.map { it.value }),
    ZIP(listOf("zip")),
    OTHER(OtherFileType.entries.map { it.value }),
    NO(emptyList()),
}
