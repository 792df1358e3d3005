/*
 * Six fixed tab identifiers; declaration order sets ordinals, DETAIL 0 to COMMENT 5.
 */
package com.rentetia.modulemodel.module.modeldetail.data

enum class ModelDetailTab{
    DETAIL,
    FILE,
    SOURCE,
    REMIXES,
    EXAMPLE,
    COMMENT,
}
