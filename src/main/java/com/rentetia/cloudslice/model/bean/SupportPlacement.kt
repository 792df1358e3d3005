/*
 * Maps the two support placement choices to string codes held in v.
 */
package com.rentetia.cloudslice.model.bean

/**
 * 支撑的放置范围
 */
enum class SupportPlacement(val v: String) {
    All("everywhere"),
    Build("buildplate")
}
